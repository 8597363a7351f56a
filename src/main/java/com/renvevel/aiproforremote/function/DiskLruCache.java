package com.renvevel.aiproforremote.function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small disk cache in one folder, limited to maxSize bytes: the least recently used entries are
 * deleted first. Value 0 of an entry is the file named by its key (value i > 0 is "key.i"), so
 * other code can read a cached file by name. Instead of a journal the folder itself is the index;
 * a ".version" file holds the app version, and a cache written by another version is emptied on
 * open.
 */
public final class DiskLruCache {

    private static final String VERSION_FILE = ".version";
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    /** Entry sizes by key, least recently used first. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * These keys have an open Editor. edit refuses them, and trimToSize does not evict them.
     */
    private final Set<String> editing = new HashSet<>();

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /** Opens the cache in directory, creating it if needed. */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File version = new File(directory, VERSION_FILE);
        String oldVersion = readString(version);
        // readString gives null when ".version" is missing or unreadable. Files are then kept, so
        // a folder with no version file is taken over as it is.
        if (!String.valueOf(appVersion).equals(oldVersion)) {
            File[] old = directory.listFiles();
            if (oldVersion != null && old != null) {
                for (File f : old) {
                    // Only plain files are deleted; subfolders stay, and readEntries skips them.
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
            writeString(version, String.valueOf(appVersion));
        }
        cache.readEntries();
        // Trim on open, since maxSize may be smaller than what is already on disk.
        cache.trimToSize();
        return cache;
    }

    /** Fills the index from the folder, oldest files first. */
    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Oldest first, so each key ends up ordered by the newest of its files.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            String name = f.getName();
            // ".tmp" files from unfinished edits are not indexed and not counted in size.
            if (!f.isFile() || name.equals(VERSION_FILE) || name.endsWith(TMP_SUFFIX)) {
                continue;
            }
            String key = keyOf(name);
            Long old = entries.get(key);
            // A key's files are summed. With valueCount 2, "a.jpg" of 100 bytes and "a.jpg.1" of
            // 20 give key "a.jpg" a size of 120.
            entries.put(key, (old == null ? 0 : old) + f.length());
            size += f.length();
        }
    }

    /** The key of a value file: "key.i" belongs to key when i is a value index above 0. */
    private String keyOf(String name) {
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            try {
                // With valueCount 2, "clip.1" gives "clip", while "clip.2" and "photo.jpg" stay
                // whole. Because dot > 0, ".x" also stays whole.
                int index = Integer.parseInt(name.substring(dot + 1));
                if (index > 0 && index < valueCount) {
                    return name.substring(0, dot);
                }
            } catch (NumberFormatException e) {
                // an ordinary extension, part of the key
            }
        }
        return name;
    }

    private File valueFile(String key, int index) {
        // Value 0 uses the bare key, so other code can open the cached file by its key.
        return new File(directory, index == 0 ? key : key + "." + index);
    }

    /** Returns an editor for key, or null if key is being edited already. */
    public synchronized Editor edit(String key) {
        // A key stays locked from edit until commit. A second edit before then returns null.
        if (editing.contains(key)) {
            return null;
        }
        editing.add(key);
        return new Editor(key);
    }

    /** Deletes the files of key. */
    private void remove(String key) {
        Long length = entries.remove(key);
        if (length == null) {
            return;
        }
        // All valueCount names are deleted, whether or not they exist.
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
        size -= length;
    }

    /** Nothing is buffered; the files are complete once an edit is committed. */
    public synchronized void flush() {
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> evict = new ArrayList<>();
        long left = size;
        // left is the size after evicting the keys collected so far. With maxSize 100, a=60
        // (oldest) and b=50 give size 110; evicting a leaves 50. Keys being edited are skipped, so
        // the cache can stay above maxSize.
        while (left > maxSize && it.hasNext()) {
            Map.Entry<String, Long> e = it.next();
            if (!editing.contains(e.getKey())) {
                evict.add(e.getKey());
                left -= e.getValue();
            }
        }
        // Removal waits until the loop ends because remove changes entries, which would break the
        // open iterator.
        for (String key : evict) {
            remove(key);
        }
    }

    /** Moves the written values in place of the old ones and trims the cache. */
    private synchronized void commitEdit(Editor editor) throws IOException {
        String key = editor.key;
        // The key is released before the renames, so a failed rename still frees it.
        editing.remove(key);
        for (OutputStream out : editor.streams) {
            // Streams are closed first so every byte is in the file before it is renamed.
            out.close();
        }
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            File tmp = editor.tmpFile(i);
            File dst = valueFile(key, i);
            // A value not written this edit keeps its old file, and that file's length still
            // counts.
            if (tmp.exists()) {
                // The old file is deleted first because renameTo does not replace an existing file
                // on every platform.
                dst.delete();
                if (!tmp.renameTo(dst)) {
                    throw new IOException("cannot rename " + tmp);
                }
            }
            length += dst.length();
        }
        // put also makes the key the most recently used.
        Long old = entries.put(key, length);
        // Only the difference is added. Replacing 120 bytes with 80 lowers size by 40.
        size += length - (old == null ? 0 : old);
        trimToSize();
    }

    /** Writes the values of one entry; they replace the old ones on commit. */
    public final class Editor {
        private final String key;
        /** Streams handed out, closed on commit. */
        private final List<OutputStream> streams = new ArrayList<>();

        private Editor(String key) {
            this.key = key;
        }

        private File tmpFile(int index) {
            // For example "clip.1.tmp"; the ".tmp" suffix makes readEntries skip it.
            return new File(directory, valueFile(key, index).getName() + TMP_SUFFIX);
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Each call opens a new stream. A second call for the same index truncates the
            // temporary file, and commit closes both streams.
            OutputStream out = new FileOutputStream(tmpFile(index));
            streams.add(out);
            return out;
        }

        public void commit() throws IOException {
            commitEdit(this);
        }
    }

    private static String readString(File f) {
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[(int) f.length()];
            int n = in.read(buf);
            // trim drops a trailing newline, so "3\n" matches version 3.
            return n <= 0 ? "" : new String(buf, 0, n, "UTF-8").trim();
        } catch (IOException e) {
            // A read error counts like a missing file, so the cached files are kept.
            return null;
        }
    }

    private static void writeString(File f, String s) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(s.getBytes("UTF-8"));
        }
    }
}

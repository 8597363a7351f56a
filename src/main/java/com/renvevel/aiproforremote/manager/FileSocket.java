package com.renvevel.aiproforremote.manager;

import android.content.Intent;

import com.renvevel.aiproforremote.app.Application;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The data channel to the camera (port 8787): raw file bytes. After a get-file reply it reads the
 * announced number of bytes into the current transfer's file; after a put-file reply it pushes the
 * file whose MD5 was last taken with getMd5ByFile.
 */
public class FileSocket {

    static final String TAG = "Aipro-FileSocket";

    public static final int PORT = 8787;
    /**
     * 5000 ms, so a connect attempt gives up after 5 s.
     */
    static final int CONNECT_TIMEOUT = 5000;
    /**
     * 64 × 1024 = 65536 bytes, used by the MD5, receive and push buffers.
     */
    static final int BUFFER_SIZE = 64 * 1024;

    static void Logd(String msg) {
        Application.Logd(TAG, msg);
    }

    static void Loge(String msg) {
        Application.Loge(TAG, msg);
    }

    private static class FileSocketProduce {
        static FileSocket instance = new FileSocket();
    }

    public static FileSocket getInstance() {
        return FileSocketProduce.instance;
    }

    /** true while a push is running; clearing it stops the push. */
    public volatile boolean startPush = false;

    private Socket socket;
    /** the file getMd5ByFile last read: the one a following put sends */
    private File pushFile;
    private volatile boolean receiving;

    private FileSocket() {
    }

    /** (Re)connects to the camera's data port; an open connection is closed first. */
    public synchronized void Connect() {
        // Closing first means a reconnect never leaves the old socket open. If the connect fails,
        // socket stays null.
        Close();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(Application.getConnectIp(), PORT), CONNECT_TIMEOUT);
            // socket is set only once the connect has succeeded.
            socket = s;
            Logd("connected");
        } catch (IOException e) {
            Loge("connect failed: " + e);
        }
    }

    public synchronized void Close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Loge("close: " + e);
            }
            socket = null;
        }
    }

    /** The camera gave up sending the file: ends the running download as failed. */
    synchronized void abortReceive() {
        // Closing the socket makes the receive thread's blocked read throw, so the download ends
        // through transferFail.
        if (receiving) {
            Close();
        }
    }

    /** Hex MD5 of the file, which is also noted as the file a following put sends. */
    public String getMd5ByFile(File file) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(file);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            // The file is noted only when all of it was read; a read error returns null and keeps
            // the earlier file.
            pushFile = file;
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Two lowercase hex digits per byte, so the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Loge("md5: " + e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Loge("md5 close: " + e);
            }
        }
    }

    /**
     * Reads size bytes into the current transfer's file on a thread of its own, then ends the
     * transfer as complete or failed. A transfer without a path (thumbnails) only drains the bytes.
     */
    void startReceive(final int size) {
        // Captured before the thread starts. getDownPath must not return null; "" means the bytes
        // are only drained.
        final String path = TransferFileManager.getInstance().getDownPath();
        // Captured so that a later Connect cannot swap the stream mid-file. A null socket fails in
        // the thread and ends through transferFail.
        final Socket s = socket;
        receiving = true;
        start(new Runnable() {
            @Override
            public void run() {
                sendBroadcast("file_download_size", size);
                OutputStream out = null;
                try {
                    InputStream in = s.getInputStream();
                    if (!path.equals("")) {
                        out = new FileOutputStream(path);
                    }
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int total = 0;
                    while (total < size) {
                        // Never reads past size, so bytes after this file stay in the stream. With
                        // size 100000 the reads are 65536, then 34464.
                        int n = in.read(buffer, 0, Math.min(buffer.length, size - total));
                        // End of stream before size bytes counts as a failed transfer.
                        if (n < 0) {
                            throw new IOException("data connection ended after " + total + " of " + size);
                        }
                        if (out != null) {
                            out.write(buffer, 0, n);
                        }
                        total += n;
                        sendBroadcast("file_downloading", total);
                    }
                    // The file is closed before transferCompletely, so it is whole on disk when
                    // the listener runs.
                    close(out);
                    out = null;
                    receiving = false;
                    Logd("received " + path + " " + total);
                    TransferFileManager.getInstance().transferCompletely();
                } catch (Exception e) {
                    Loge("receive failed: " + e);
                    close(out);
                    receiving = false;
                    // the stream position is lost, so the connection is of no further use
                    synchronized (FileSocket.this) {
                        // If a Connect made a new socket meanwhile, that one is kept.
                        if (socket == s) {
                            Close();
                        }
                    }
                    TransferFileManager.getInstance().transferFail();
                }
            }
        }, "FileSocket-receive");
    }

    /** Pushes the noted file on a thread of its own; the camera answers with put_file_complete. */
    void startPushFile() {
        // A null pushFile fails in the thread and moves the queue on through nextCommand.
        final File file = pushFile;
        final Socket s = socket;
        startPush = true;
        start(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    OutputStream out = s.getOutputStream();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int n;
                    while (startPush && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        // Unlike file_downloading, push_loading carries this chunk's size, not a
                        // running total.
                        sendBroadcast("push_loading", n);
                    }
                    out.flush();
                    Logd("pushed " + file);
                } catch (Exception e) {
                    Loge("push failed: " + e);
                    // no put_file_complete will come, so the put leaves the queue here
                    CommandSocket.getInstance().nextCommand();
                } finally {
                    // Cleared on every path, so a stop request never outlives the push.
                    startPush = false;
                    close(in);
                }
            }
        }, "FileSocket-push");
    }

    private static void start(Runnable work, String name) {
        Thread thread = new Thread(work, name);
        // Daemon threads, so a running transfer does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Loge("close: " + e);
            }
        }
    }

    private static void sendBroadcast(String action, int value) {
        Intent intent = new Intent(action);
        // The value always travels under the extra "key_int".
        intent.putExtra("key_int", value);
        Application.getInstance().sendBroadcast(intent);
    }
}

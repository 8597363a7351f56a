// Stands in for the Wi-Fi dash-cam device: its JSON command port, its data port and its HTTP file server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain stand-in for the dash-cam: it keeps its card in a folder (the tree the app's paths name,
 * SD0/... and the error-mode NORMAL/, EVENT/, PHOTO/ folders; command paths are that tree under
 * "/tmp"), answers the app's JSON commands on 127.0.0.1 one object after another, moves file bytes
 * over the data port and serves the card's files over HTTP.
 *
 * Files are named like the camera names them: yyyyMMdd_HHmmss then "A" (main file), "B" (its
 * second stream, error-mode clips only) or "T" (thumbnail in the Thumb folder beside), e.g.
 * 20240101_120000A.MP4 with Thumb/20240101_120000T.jpg, 20240101_120000A.JPG with
 * Thumb/20240101_120000T.JPG. Listings are oldest first; the app shows them reversed.
 */
public class DashCam {

    static final String[] DIRS = {"SD0/Video/M_video", "SD0/Event/M_video", "SD0/Parking/M_video",
            "SD0/Photo/M_photo", "NORMAL/S_video", "EVENT/S_video", "PHOTO/M_photo"};
    static final int NOTIFICATION = 7;

    private final File mFolder;
    private final String mBrand;
    private final Map<String, String> mSettings = new LinkedHashMap<>();
    private final ServerSocket mCommandServer;
    private final ServerSocket mDataServer;
    private final HttpServer mHttp;
    private final ExecutorService mTransfers = Executors.newSingleThreadExecutor(DashCam::daemon);
    private final List<Client> mClients = new ArrayList<>();
    private final Object mDataLock = new Object();
    private Socket mData;
    private Client mHolder;
    private int mToken;
    private boolean mRecording;
    private volatile boolean mStopped;

    /** One command connection and the session token it was given. */
    class Client {
        final Socket socket;
        final OutputStream out;
        int token = -1;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(JsonObject json) {
            synchronized (out) {
                try {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    close(socket);
                }
            }
        }
    }

    private DashCam(File folder, String brand, int commandPort, int dataPort, int httpPort) throws IOException {
        mFolder = folder;
        mBrand = brand;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        mCommandServer = new ServerSocket(commandPort, 50, local);
        mDataServer = new ServerSocket(dataPort, 50, local);
        mHttp = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        mHttp.createContext("/", this::serveHttp);
        mHttp.setExecutor(Executors.newCachedThreadPool(DashCam::daemon));
    }

    public static DashCam start(File folder, String brand, int commandPort, int dataPort, int httpPort) {
        try {
            DashCam cam = new DashCam(folder, brand, commandPort, dataPort, httpPort);
            cam.resetSettings();
            String[] present = folder.list();
            cam.makeFolders();
            if (present == null || present.length == 0) {
                cam.addSamples();
            }
            cam.startRecord();
            cam.mHttp.start();
            daemon(cam::acceptCommands).start();
            daemon(cam::acceptData).start();
            return cam;
        } catch (IOException e) {
            throw new IllegalStateException("dash-cam stand-in cannot start", e);
        }
    }

    public File getFolder() {
        return mFolder;
    }

    public String getSetting(String key) {
        synchronized (mSettings) {
            return mSettings.get(key);
        }
    }

    public void stop() {
        mStopped = true;
        mHttp.stop(0);
        close(mCommandServer);
        close(mDataServer);
        synchronized (mDataLock) {
            close(mData);
        }
        synchronized (mClients) {
            for (Client c : mClients) {
                close(c.socket);
            }
        }
        mTransfers.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        File folder = null;
        String brand = "brisavio"; // Application.brands[0]
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--folder")) {
                folder = new File(args[i + 1]);
            } else if (args[i].equals("--brand")) {
                brand = args[i + 1];
            }
        }
        if (folder == null) {
            folder = Files.createTempDirectory("dashcam").toFile();
        }
        folder.mkdirs();
        start(folder, brand, 7878, 8787, 80);
        System.out.println("dash-cam stand-in on 127.0.0.1 (command 7878, data 8787, http 80), card " + folder);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- settings and card

    private void resetSettings() {
        synchronized (mSettings) {
            mSettings.put("app_status", mRecording ? "record" : "idle");
            mSettings.put("Apk_fw", "591B.1.0.35");
            mSettings.put("clip_duration", "1min");
            mSettings.put("Apk_video_res", "1080P");
            mSettings.put("Apk_time_sync", "On");
            mSettings.put("Apk_streamSrc", "Apk_vin0");
            mSettings.put("apk_parking_mode", "off");
            mSettings.put("apk_motion_detect", "off");
            mSettings.put("apk_sys_sound", "mid");
            mSettings.put("apk_mic", "on");
            mSettings.put("apk_gsensor", "mid");
            mSettings.put("apk_adas", "off");
            mSettings.put("apk_edog", "off");
            mSettings.put("apk_poweron_beep", "on");
            mSettings.put("Apk_alarm", "On");
            mSettings.put("Apk_time_style", "24h");
            mSettings.put("Apk_trouble_file", "close");
            mSettings.put("AP_SSID", "Sample_DVR");
            mSettings.put("AP_PASSWD", "88888888");
        }
    }

    private synchronized void makeFolders() {
        for (String dir : DIRS) {
            new File(mFolder, dir).mkdirs();
            new File(new File(mFolder, dir).getParentFile(), "Thumb").mkdirs();
        }
    }

    /** A few sample files, made when the card folder starts out empty. */
    private synchronized void addSamples() throws IOException {
        long now = System.currentTimeMillis();
        long min = 60_000L;
        addClip("SD0/Video/M_video", now - 180 * min, false);
        addClip("SD0/Video/M_video", now - 120 * min, false);
        addClip("SD0/Video/M_video", now - 60 * min, false);
        addClip("SD0/Event/M_video", now - 90 * min, false);
        addClip("SD0/Parking/M_video", now - 300 * min, false);
        addPhoto("SD0/Photo/M_photo", now - 100 * min);
        addPhoto("SD0/Photo/M_photo", now - 40 * min);
        addClip("NORMAL/S_video", now - 240 * min, true);
        addClip("EVENT/S_video", now - 200 * min, true);
        addPhoto("PHOTO/M_photo", now - 210 * min);
    }

    /** Writes a clip (and its B stream for the error folders) with its thumbnail; returns it. */
    private File addClip(String dir, long time, boolean withB) throws IOException {
        File clip = freeName(dir, time, "A.MP4");
        byte[] bytes = clipBytes(clip.getName());
        Files.write(clip.toPath(), bytes);
        if (withB) {
            Files.write(new File(clip.getParentFile(), clip.getName().replace("A.", "B.")).toPath(), bytes);
        }
        Files.write(thumbOf(clip).toPath(), jpeg(160, 90, time));
        return clip;
    }

    private File addPhoto(String dir, long time) throws IOException {
        File photo = freeName(dir, time, "A.JPG");
        Files.write(photo.toPath(), jpeg(320, 180, time));
        Files.write(thumbOf(photo).toPath(), jpeg(160, 90, time));
        return photo;
    }

    /** The camera's name for a file made at time, a second later while that name is taken. */
    private File freeName(String dir, long time, String suffix) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        File file;
        do {
            file = new File(new File(mFolder, dir), format.format(new Date(time)) + suffix);
            time += 1000;
        } while (file.exists());
        return file;
    }

    /** Thumb/xT.jpg for a clip xA.MP4 or xB.MP4, Thumb/xT.JPG for a photo xA.JPG. */
    static File thumbOf(File file) {
        String name = file.getName().replace("A.", "T.").replace("B.", "T.").replace(".MP4", ".jpg");
        return new File(new File(file.getParentFile().getParentFile(), "Thumb"), name);
    }

    static byte[] clipBytes(String name) {
        // A clip here is 8192 bytes of a text header and filler rather than encoded video, unlike
        // the camera's MP4 recordings, so a player or frame decoder finds no picture in it.
        byte[] bytes = new byte[8192];
        byte[] head = ("stand-in clip " + name + "\n").getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = i < head.length ? head[i] : (byte) (i * 31 + name.hashCode());
        }
        return bytes;
    }

    /** A small JPEG with a gradient that differs with seed. */
    static byte[] jpeg(int width, int height, long seed) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int tint = (int) (seed / 1000 % 200);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, ((x * 255 / width) << 16) | ((y * 255 / height) << 8) | (tint + (x ^ y) % 56));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The card file for a command path: the tree under "/tmp", looked up ignoring case (FAT). */
    File devicePath(String path) {
        if (path.startsWith("/tmp/")) {
            path = path.substring(4);
        }
        return resolve(path);
    }

    /** A path relative to the card folder; each part matched ignoring case when it exists. */
    File resolve(String path) {
        File file = mFolder;
        for (String part : path.split("/")) {
            if (part.isEmpty() || part.equals(".") || part.equals("..")) {
                continue;
            }
            File next = new File(file, part);
            String[] names = file.list();
            if (names != null) {
                for (String name : names) {
                    if (name.equalsIgnoreCase(part)) {
                        next = new File(file, name);
                    }
                }
            }
            file = next;
        }
        return file;
    }

    /** The folder a file list type reads; event and photo read the error folders in trouble mode. */
    private File listFolder(String type) {
        boolean trouble = "open".equals(getSetting("Apk_trouble_file"));
        switch (type) {
            case "video":
                return new File(mFolder, "SD0/Video/M_video");
            case "normal":
                return new File(mFolder, "NORMAL/S_video");
            case "event":
                return new File(mFolder, trouble ? "EVENT/S_video" : "SD0/Event/M_video");
            case "parking":
                return new File(mFolder, "SD0/Parking/M_video");
            case "photo":
                return new File(mFolder, trouble ? "PHOTO/M_photo" : "SD0/Photo/M_photo");
            default:
                return null;
        }
    }

    /** Deletes a file, its thumbnail and, for an A file, its B stream. */
    private synchronized boolean delete(File file) {
        if (!file.isFile()) {
            return false;
        }
        file.delete();
        thumbOf(file).delete();
        new File(file.getParentFile(), file.getName().replace("A.", "B.")).delete();
        return true;
    }

    private synchronized void format() throws IOException {
        File[] files = mFolder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            deleteTree(f);
        }
        makeFolders();
        if (mRecording) {
            addClip("SD0/Video/M_video", System.currentTimeMillis(), false);
        }
    }

    private static void deleteTree(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteTree(f);
            }
        }
        dir.delete();
    }

    /** Recording writes a new clip into SD0/Video/M_video; it is the newest one listed. */
    private synchronized void startRecord() throws IOException {
        if (!mRecording) {
            // Starting to record writes one whole clip at once and nothing more is added while
            // recording lasts; clip_duration is stored but never read, unlike the camera, which
            // keeps recording new clips the whole time.
            mRecording = true;
            addClip("SD0/Video/M_video", System.currentTimeMillis(), false);
        }
        putSetting("app_status", "record");
    }

    private synchronized void stopRecord() {
        mRecording = false;
        putSetting("app_status", "idle");
    }

    private void putSetting(String key, String value) {
        synchronized (mSettings) {
            mSettings.put(key, value);
        }
    }

    // ---------------------------------------------------------------- command port

    private void acceptCommands() {
        while (!mStopped) {
            try {
                Client client = new Client(mCommandServer.accept());
                synchronized (mClients) {
                    mClients.add(client);
                }
                daemon(() -> serve(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Client client) {
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(client.socket.getInputStream(), StandardCharsets.UTF_8));
            reader.setLenient(true);
            while (!mStopped) {
                JsonElement request = JsonParser.parseReader(reader);
                if (!request.isJsonObject()) {
                    break;
                }
                handle(client, request.getAsJsonObject());
            }
        } catch (Exception e) {
            // connection closed or unreadable
        } finally {
            close(client.socket);
            synchronized (mClients) {
                mClients.remove(client);
                if (mHolder == client) {
                    mHolder = null;
                }
            }
        }
    }

    private void handle(Client client, JsonObject request) throws IOException {
        int msgId = request.get("msg_id").getAsInt();
        String type = text(request, "type");
        String param = text(request, "param");
        JsonObject reply = reply(0, msgId);

        if (msgId == 257) {
            startSession(client);
            reply.addProperty("param", client.token);
            client.send(reply);
            return;
        }
        int token = request.has("token") ? request.get("token").getAsInt() : -1;
        synchronized (mClients) {
            if (mHolder != client || token != client.token) {
                client.send(reply(-4, msgId));
                return;
            }
        }
        switch (msgId) {
            case 258: // stop session
                synchronized (mClients) {
                    mHolder = null;
                }
                break;
            case 11: // device info
                // Apart from the brand passed to start and the stored firmware setting, these
                // values are fixed, so model, serial number and MAC are the same on every run,
                // unlike a real camera, which reports its own.
                reply.addProperty("brand", mBrand);
                reply.addProperty("model", "591B");
                reply.addProperty("api_ver", "1.0");
                reply.addProperty("fw_ver", getSetting("Apk_fw"));
                reply.addProperty("app_type", "DVR");
                reply.addProperty("sn", "SN0000000001");
                reply.addProperty("WiFi-MAC", "02:00:00:00:00:01");
                reply.addProperty("edog", "20230101"); // e-dog data version
                reply.addProperty("logo", mBrand);
                break;
            case 2: // set setting: type is the key, param the value
                if ("Apk_default".equals(type)) {
                    resetSettings();
                } else if (type != null && param != null) {
                    putSetting(type, param);
                }
                reply.addProperty("type", type);
                reply.addProperty("param", param);
                break;
            case 3: // all settings, each value a string
                JsonArray all = new JsonArray();
                synchronized (mSettings) {
                    for (Map.Entry<String, String> e : mSettings.entrySet()) {
                        JsonObject one = new JsonObject();
                        one.addProperty(e.getKey(), e.getValue());
                        all.add(one);
                    }
                }
                reply.add("param", all);
                break;
            case 4: // format
                format();
                break;
            case 513: // record start
                startRecord();
                break;
            case 514: // record stop
                stopRecord();
                break;
            case 769: { // take photo, then the photo-taken notice with its path
                File photo;
                try {
                    synchronized (this) {
                        // The photo is a generated 320x180 gradient JPEG, not a picture taken by
                        // the camera's lens.
                        photo = addPhoto("SD0/Photo/M_photo", System.currentTimeMillis());
                    }
                } catch (IOException e) { // no card (or it can't be written)
                    client.send(reply(-1, msgId));
                    return;
                }
                client.send(reply);
                client.send(notice("photo_taken", "/tmp/SD0/Photo/M_photo/" + photo.getName()));
                return;
            }
            case 0x10000005: // event clip
                try {
                    synchronized (this) {
                        addClip("SD0/Event/M_video", System.currentTimeMillis(), false);
                    }
                } catch (IOException e) { // no card (or it can't be written)
                    reply = reply(-1, msgId);
                }
                break;
            case 0x10000002: { // file list by type, oldest first
                File dir = listFolder(type == null ? "" : type);
                if (dir == null) {
                    reply = reply(-24, msgId);
                }
                reply.addProperty("type", type);
                JsonArray listing = new JsonArray();
                if (dir != null) {
                    for (String name : listNames(dir)) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("filename", name);
                        listing.add(entry);
                    }
                }
                reply.add("listing", listing);
                break;
            }
            case 0x0800000f: // normal clip, event clip, photo lists, each written to a list file
            case 0x08000010:
            case 0x08000011:
                reply.addProperty("param", writeList(msgId));
                break;
            case 1281: // delete
                if (param == null || !delete(devicePath(param))) {
                    reply = reply(-26, msgId);
                }
                break;
            case 1285: // get file
            case 1025: { // get thumbnail
                File file = param == null ? null : devicePath(param);
                if (file != null && msgId == 1025) {
                    file = thumbOf(file);
                }
                Socket data = dataSocket();
                if (file == null || !file.isFile() || data == null) {
                    client.send(reply(data == null ? -1 : -26, msgId));
                    return;
                }
                reply.addProperty("size", file.length());
                if (msgId == 1025) {
                    reply.addProperty("type", type);
                }
                client.send(reply);
                File source = file;
                mTransfers.execute(() -> sendFile(client, data, source));
                return;
            }
            case 1286: { // put file: size bytes follow on the data port
                Socket data = dataSocket();
                if (data == null) {
                    client.send(reply(-1, msgId));
                    return;
                }
                File target = devicePath(param);
                long size = request.get("size").getAsLong();
                client.send(reply);
                mTransfers.execute(() -> receiveFile(client, data, target, size));
                return;
            }
            case 1538: // Wi-Fi: "AP_SSID=name\nAP_PASSWD=password\n"
                if (param != null) {
                    // The SSID and password are only stored as settings, so no Wi-Fi network
                    // changes, unlike the camera, whose access point takes the new name and
                    // password.
                    for (String line : param.split("\n")) {
                        int eq = line.indexOf('=');
                        if (eq > 0) {
                            putSetting(line.substring(0, eq), line.substring(eq + 1));
                        }
                    }
                }
                break;
            default:
                break;
        }
        client.send(reply);
    }

    /** Gives the client a new token; a client that held the session is told another one took it. */
    private void startSession(Client client) {
        Client previous;
        synchronized (mClients) {
            previous = mHolder;
            mHolder = client;
            client.token = ++mToken;
        }
        if (previous != null && previous != client) {
            previous.send(notice("disconnect_shutdown", null));
        }
    }

    /** Names in a list folder, oldest first; a B stream is left out when its A file is there. */
    private synchronized List<String> listNames(File dir) {
        String[] names = dir.list();
        List<String> list = new ArrayList<>();
        if (names == null) {
            return list;
        }
        Arrays.sort(names);
        List<String> all = Arrays.asList(names);
        for (String name : names) {
            if (new File(dir, name).isFile() && !(name.contains("B.") && all.contains(name.replace("B.", "A.")))) {
                list.add(name);
            }
        }
        return list;
    }

    /**
     * Writes the list a list-file request asks for to fuse_d/NetCtrl/NormalFileList.txt (or
     * Event..., Photo...), one command path a line ending in CR LF, oldest first; returns its path.
     */
    private synchronized String writeList(int msgId) throws IOException {
        String kind = new String[] {"Normal", "Event", "Photo"}[msgId - 0x0800000f];
        String dir = kind.equals("Normal") ? "video" : kind.toLowerCase(Locale.US);
        File folder = listFolder(dir);
        String prefix = "/tmp/" + mFolder.toPath().relativize(folder.toPath()).toString().replace(File.separatorChar, '/') + "/";
        StringBuilder text = new StringBuilder();
        for (String name : listNames(folder)) {
            text.append(prefix).append(name).append("\r\n");
        }
        File list = new File(mFolder, "fuse_d/NetCtrl/" + kind + "FileList.txt");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return "/tmp/fuse_d/NetCtrl/" + list.getName();
    }

    // ---------------------------------------------------------------- data port

    private void acceptData() {
        while (!mStopped) {
            try {
                Socket socket = mDataServer.accept();
                synchronized (mDataLock) {
                    close(mData);
                    mData = socket;
                    mDataLock.notifyAll();
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The open data connection, or null; waits up to a second for the app to make one. */
    private Socket dataSocket() {
        synchronized (mDataLock) {
            long end = System.currentTimeMillis() + 1000;
            try {
                while ((mData == null || mData.isClosed()) && System.currentTimeMillis() < end) {
                    mDataLock.wait(100);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return mData == null || mData.isClosed() ? null : mData;
        }
    }

    private void sendFile(Client client, Socket data, File file) {
        long sent = 0;
        MessageDigest md5 = md5();
        try (InputStream in = new FileInputStream(file)) {
            OutputStream out = data.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                md5.update(buf, 0, n);
                sent += n;
            }
            out.flush();
            client.send(transferNotice("get_file_complete", sent, hex(md5.digest())));
        } catch (IOException e) {
            close(data);
            client.send(transferNotice("get_file_fail", sent, null));
        }
    }

    private void receiveFile(Client client, Socket data, File target, long size) {
        MessageDigest md5 = md5();
        try {
            InputStream in = data.getInputStream();
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                long left = size;
                while (left > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) {
                        throw new IOException("data connection closed");
                    }
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    left -= n;
                }
            }
            JsonObject done = notice("put_file_complete", null);
            done.addProperty("param", size);
            done.addProperty("md5sum", hex(md5.digest()));
            client.send(done);
        } catch (IOException e) {
            close(data); // the bytes left over would spoil the next transfer
            client.send(notice("put_file_fail", null));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = resolve(path);
        if (!exchange.getRequestMethod().equals("GET") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getName().toUpperCase(Locale.US);
        exchange.getResponseHeaders().set("Content-Type",
                name.endsWith(".JPG") ? "image/jpeg" : name.endsWith(".MP4") ? "video/mp4" : "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A reply with rval and msg_id first, as the app's parser needs them before other keys. */
    static JsonObject reply(int rval, int msgId) {
        JsonObject json = new JsonObject();
        json.addProperty("rval", rval);
        json.addProperty("msg_id", msgId);
        return json;
    }

    /** A notification: msg_id 7, then type, then param (the parser reads param by type). */
    static JsonObject notice(String type, String param) {
        JsonObject json = new JsonObject();
        json.addProperty("msg_id", NOTIFICATION);
        json.addProperty("type", type);
        if (param != null) {
            json.addProperty("param", param);
        }
        return json;
    }

    static JsonObject transferNotice(String type, long sent, String md5) {
        JsonObject json = notice(type, null);
        JsonArray param = new JsonArray();
        JsonObject bytes = new JsonObject();
        bytes.addProperty("bytes sent", sent);
        param.add(bytes);
        if (md5 != null) {
            JsonObject sum = new JsonObject();
            sum.addProperty("md5sum", md5);
            param.add(sum);
        }
        json.add("param", param);
        return json;
    }

    static String text(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "dashcam");
        t.setDaemon(true);
        return t;
    }

    static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}

/*
 * Runs each download as an enqueued OkHttp call. download registers the call in downCalls under
 * its URL, then OkHttp's callback thread streams the response body to a file named after the URL's
 * last segment. Every observer event is posted through mainHandler, so DownLoadObserver runs on
 * the main thread. A download ends by removing its URL from downCalls and posting either
 * onComplete or onError, and the error path deletes the file. The folder is read when download is
 * called, so setDownloadPatn has to come first. All progress events of one download share a single
 * DownloadInfo.
 */
package com.renvevel.aiproforremote.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP with OkHttp into the folder set by setDownloadPatn, naming each file
 * after the last segment of its URL. Running calls are kept by URL so callers can cancel them.
 */
public class DownloadManager {

    /**
     * Created lazily and only through the synchronized getInstance, so concurrent first calls
     * still get one instance.
     */
    private static DownloadManager instance;
    /** Running calls by URL. */
    private static final Map<String, Call> downCalls = new ConcurrentHashMap<>();
    /**
     * The file name is appended to this with no separator added, so it must end in '/'. Downloads
     * already started keep the folder they were given.
     */
    private static String downloadPath = "";

    /**
     * One client serves every download of this instance, so they share its connection pool and
     * dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp callbacks arrive on background threads, and every observer call goes through this
     * handler to reach the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Sets the folder (ending in '/') that the next downloads are saved into. */
    public static void setDownloadPatn(String path) {
        downloadPath = path;
    }

    /**
     * Returns the live map itself, so a caller can look up the Call for a URL and cancel it.
     */
    public static Map<String, Call> getDownloadCalls() {
        return downCalls;
    }

    /** Forgets the running calls; callers cancel them first. */
    public static void cleanDownCalls() {
        downCalls.clear();
    }

    /** Starts downloading url in the background and reports to observer on the main thread. */
    public void download(final String url, final DownLoadObserver observer) {
        // The name is everything after the last '/', e.g. a URL ending in /dir/clip.mp4 saves to
        // downloadPath + "clip.mp4".
        final File file = new File(downloadPath + url.substring(url.lastIndexOf('/') + 1));
        Call call = client.newCall(new Request.Builder().url(url).build());
        // The call is put in the map before it is enqueued, so it can be cancelled as soon as
        // download returns. A second download of the same URL replaces the earlier entry.
        downCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downCalls.remove(url);
                postError(observer, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, file, observer);
                    // save can return normally even if the call was cancelled meanwhile. Such a
                    // call still takes the error path, so its file is deleted and onError is
                    // posted instead of onComplete.
                    if (call.isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    downCalls.remove(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onComplete();
                        }
                    });
                } catch (IOException e) {
                    downCalls.remove(url);
                    // Removes a partial or unfinished file, so a failed download leaves nothing
                    // under its name.
                    file.delete();
                    postError(observer, e);
                } finally {
                    // Releases the response on every path, which also closes the body stream that
                    // save read from.
                    response.close();
                }
            }
        });
    }

    private void save(Response response, File file, final DownLoadObserver observer) throws IOException {
        // isSuccessful means a 2xx status; any other status fails before the file is opened.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        final DownloadInfo info = new DownloadInfo();
        info.setTotal(body.contentLength());
        // The first event reports 0 bytes, so the observer learns the total (or -1) before any
        // data arrives.
        postNext(observer, info, 0);

        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            long lastPost = System.currentTimeMillis();
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                // progress goes to the main thread at most every 200 ms
                if (System.currentTimeMillis() - lastPost >= 200) {
                    lastPost = System.currentTimeMillis();
                    postNext(observer, info, done);
                }
            }
            // The loop may skip the last chunks inside a 200 ms window, so a final event always
            // reports the full byte count.
            postNext(observer, info, done);
        } finally {
            out.close();
        }
    }

    /**
     * The count is passed by value and written into the shared info inside the Runnable. Each
     * onNext therefore sees the count of its own post, in posting order.
     */
    private void postNext(final DownLoadObserver observer, final DownloadInfo info, final long progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                info.setProgress(progress);
                observer.onNext(info);
            }
        });
    }

    private void postError(final DownLoadObserver observer, final IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                observer.onError(e);
            }
        });
    }
}

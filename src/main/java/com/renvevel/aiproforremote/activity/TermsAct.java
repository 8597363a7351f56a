/*
 * Shows a terms page in a WebView: it picks an HTML asset by the device's language, and the back
 * button closes the screen. findWidget binds the WebView and the back button. initWidget then sets
 * up the WebView, reads the chosen asset into a String with readTextFile and loads it as inline
 * HTML. Languages de, fr, nl, es, pt, it, ru and ja each have their own asset, and every other
 * language gets the English one.
 */
package com.renvevel.aiproforremote.activity;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.f37.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TermsAct extends BaseActivity {
    private WebView mWebView;
    private ImageButton ib_back;


    @Override
    protected int getContentViewId() {return R.layout.activity_terms;}

    @Override
    public Object getClassInstance() {return this;}

    @Override
    protected void findWidget() {
        // initWidget uses both views without null checks, so they must be found here first.
        mWebView = (WebView) findViewById(R.id.webView111);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
    }

    @Override
    protected void initWidget() {
        initWebView(mWebView);
        try {

            // getLanguage gives the bare language code without a region, so de_AT and de_DE both
            // yield "de", and the matching below is exact.
            String mlang=getResources().getConfiguration().locale.getLanguage();
            Log.i("MYZ_", "language = "+ mlang);

            if (mlang.equals("de")){
                // With a null base URL the page has no assets origin, so relative links or images
                // inside the HTML do not resolve against the assets folder.
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-de.html")),
                        "text/html", "UTF-8", null);
            }else if (mlang.equals("fr")){
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-fr.html")),
                        "text/html", "UTF-8", null);
            }else if (mlang.equals("nl")){
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-nl.html")),
                        "text/html", "UTF-8", null);
            }else if (mlang.equals("es")){
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-es.html")),
                        "text/html", "UTF-8", null);
            }else if (mlang.equals("pt")){
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-pt.html")),
                        "text/html", "UTF-8", null);
            }else if (mlang.equals("it")){
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-it.html")),
                        "text/html", "UTF-8", null);
            }else if (mlang.equals("ru")){
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-ru.html")),
                        "text/html", "UTF-8", null);
            }else if (mlang.equals("ja")){
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-ja.html")),
                        "text/html", "UTF-8", null);
            }else {
                // Fallback: for example "zh" or "ko" loads the English terms.
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("terms-en.html")),
                        "text/html", "UTF-8", null);
            }

        } catch (Exception e) {
            // A missing asset makes open throw, and the page then stays blank. The back button
            // below is still wired because it sits outside the try.
            e.printStackTrace();
        }

        ib_back.setOnClickListener(v -> {finish();});
    }


    // 初始化WebView
    public void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true); // 启用JS
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            webView.setBackgroundColor(0); // 设置背景色
        } else {
            // Alpha 1 of 255 gives black that is almost fully transparent, while older versions
            // get a fully transparent 0.
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
    }
    // 获取Assets文件内容
    public String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            // Copies in chunks until read returns -1 at the end of the stream. Only len bytes are
            // written, since the last chunk may be shorter than 1024.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // On a read error, the bytes copied so far are still returned, which may be a cut-off
            // page.
            e.printStackTrace();
        }
        // Decodes with the platform default charset.
        return outputStream.toString();
    }


}

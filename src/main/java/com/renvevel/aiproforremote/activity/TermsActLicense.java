/*
 * Shows the license terms in a WebView and closes on the back button. It chooses
 * termsLicense-fr.html, termsLicense-ja.html or the default termsLicense.html from assets by the
 * device language. Setup follows the same order as the plain terms screen: findWidget binds the
 * views, then initWidget sets up the WebView, reads the asset with readTextFile and loads it as
 * inline HTML.
 */
package com.renvevel.aiproforremote.activity;

import android.graphics.Color;
import android.os.Build;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.f37.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TermsActLicense extends BaseActivity {

    private WebView mWebView;
    private ImageButton ib_back;

    @Override
    protected int getContentViewId() {return R.layout.activity_terms_license;}

    @Override
    public Object getClassInstance() {return this;}

    @Override
    protected void findWidget() {
        mWebView = (WebView) findViewById(R.id.webView111);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
    }

    @Override
    protected void initWidget() {
        initWebView(mWebView);
        try {
            // French is checked first, so a language passing both tests gets the French page.
            // Anything else, for example "de", gets the default asset.
            if (isFr())
            {
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("termsLicense-fr.html")),
                        "text/html", "UTF-8", null);
            }
            else if (isJa())
            {
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("termsLicense-ja.html")),
                        "text/html", "UTF-8", null);
            }else {
                mWebView.loadDataWithBaseURL(null, readTextFile(this.getAssets().open("termsLicense.html")),
                        "text/html", "UTF-8", null);
            }

        } catch (Exception e) {
            // If opening or loading fails, the page stays blank, but the back button is still set
            // below.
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
            // Nearly transparent black, with alpha 1 of 255.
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
            // Only len bytes are written, since the last read may fill less than the 1024-byte
            // buffer.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns whatever was copied, even after an IOException, decoded with the platform
        // default charset.
        return outputStream.toString();
    }


    private boolean isFr() {

        String language=getResources().getConfiguration().locale.getLanguage();

        // Uses endsWith rather than equals, so it is true for "fr" and for any other code ending
        // in those letters.
        return language.endsWith("fr");
    }
    private boolean isJa() {
        return getResources().getConfiguration().locale.getLanguage().endsWith("ja");
    }


}

package com.renvevel.aiproforremote.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renvevel.aiproforremote.widget.NewWebView;

/**
 * The end-user licence agreement dialog: its text (assets/eula.html) in a NewWebView and two
 * buttons, positive "Decline" and negative "Accept".
 */
public class DialogUtil {

    public static final String EULA_URL = "file:///android_asset/eula.html";

    public interface AlertDialogBtnClickListener {
        void clickPositive();

        void clickNegative();
    }

    /**
     * Shows the dialog. Empty title, message or button texts keep the dialog's own: with no
     * message the licence text is shown. showNegative says whether the negative button is there,
     * cancelable whether Back / a touch outside may close it. Either button closes the dialog and
     * then calls the listener.
     */
    public static AlertDialog showAlertDialog(Activity activity, String title, String msg,
                                              String positiveText, String negativeText,
                                              boolean showNegative, boolean cancelable,
                                              AlertDialogBtnClickListener listener,
                                              NewWebView.OnScrollChangeListener scrollListener) {
        // null or "" gives the default texts. With no message, the dialog loads the licence page.
        return showWebDialog(activity, orDefault(title, "End User License Agreement"), msg, EULA_URL,
                orDefault(positiveText, "Decline"), orDefault(negativeText, "Accept"),
                showNegative, cancelable, listener, scrollListener);
    }

    static String orDefault(String text, String defaultText) {
        // Only null and "" count as empty; a text of spaces is kept.
        return text == null || text.equals("") ? defaultText : text;
    }

    /**
     * Builds and shows an AlertDialog whose view is a NewWebView holding msg, or the page at url
     * when msg is empty.
     */
    static AlertDialog showWebDialog(Activity activity, String title, String msg, String url,
                                     String positiveText, String negativeText,
                                     boolean showNegative, boolean cancelable,
                                     final AlertDialogBtnClickListener listener,
                                     NewWebView.OnScrollChangeListener scrollListener) {
        NewWebView webView = new NewWebView(activity, null);
        webView.setOnScrollChangeListener(scrollListener);
        if (msg == null || msg.equals("")) {
            webView.loadUrl(url);
        } else {
            // With no base URL, relative links in msg do not resolve to assets.
            webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must not be null once a button is pressed.
                        listener.clickPositive();
                    }
                });
        // Without it the dialog has only the positive button.
        if (showNegative) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.clickNegative();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Touching outside follows cancelable, the same as Back.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}

package com.renvevel.aiproforremote.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.renvevel.aiproforremote.widget.NewWebView;

/**
 * The privacy-policy dialog: its text (assets/privacy.html) in a NewWebView and two buttons,
 * positive "Disagree" and negative "Agree". Built like DialogUtil's dialog.
 */
public class DialogUtil_PrivacyPolicy {

    /**
     * The page loaded into the web view; the file must be shipped under assets as privacy.html.
     */
    public static final String PRIVACY_URL = "file:///android_asset/privacy.html";

    /**
     * Adds no methods, so any DialogUtil listener behaves the same here.
     */
    public interface AlertDialogBtnClickListener extends DialogUtil.AlertDialogBtnClickListener {
    }

    /** Same arguments as DialogUtil.showAlertDialog; with no message the policy text is shown. */
    public static AlertDialog showAlertDialog(Activity activity, String title, String msg,
                                              String positiveText, String negativeText,
                                              boolean showNegative, boolean cancelable,
                                              AlertDialogBtnClickListener listener,
                                              NewWebView.OnScrollChangeListener scrollListener) {
        // Positive is "Disagree" and negative is "Agree", so listeners read the buttons the other
        // way round from an OK/Cancel dialog.
        return DialogUtil.showWebDialog(activity, DialogUtil.orDefault(title, "Privacy Policy"), msg,
                PRIVACY_URL, DialogUtil.orDefault(positiveText, "Disagree"),
                DialogUtil.orDefault(negativeText, "Agree"), showNegative, cancelable, listener,
                scrollListener);
    }
}

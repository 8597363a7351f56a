/*
 * Abstract base activity that fixes the setup order every subclass goes through in onCreate:
 * language hook, saved-state hook, initMember, layout inflation, intent handling, ButterKnife view
 * binding, initWidget and then initOther. After setup it registers the activity with Application
 * under the canonical class name of getClassInstance(), which also serves as the log tag in Logd.
 * createLoadingDialog is a helper that builds a spinner progress HUD for subclasses to show.
 */
package com.renvevel.aiproforremote.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.renvevel.aiproforremote.appinterface.OnGetClassObjectInt;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Locale;

/**
 * 绑定butterknife后的BaseActivity
 */
public abstract class VideoBaseActivity extends AppCompatActivity implements OnGetClassObjectInt {

    public static final String APP_NAME = "drivingManage";
    private Locale[] mLocales = {Locale.getDefault(),
            Locale.ENGLISH, Locale.CHINA};

    /**
     * 布局的ID
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化相关
     */
    public abstract void initWidget();

    public abstract void initMember();

    public abstract void initOther();

    /**
     * The tag comes from getClassInstance() rather than this, so each subclass logs under the
     * class its own getClassInstance() reports.
     */
    public void Logd(String msg) {
        Application.Logd(getClassInstance().getClass().getCanonicalName(), msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, before any layout is inflated, so a subclass override can switch the locale
        // before resources are read.
        changeAppLanguage();//切换语言

        handleState(savedInstanceState);
        // initMember runs before setContentView, so it must not touch views; nothing is inflated
        // or bound yet.
        initMember();
        setContentView(getLayoutId());
        if (getIntent() != null) {
            // handleIntent runs after the layout exists but before ButterKnife.bind, so fields
            // annotated for binding are still null here.
            handleIntent(getIntent());
        }
        // bind must follow setContentView because it looks views up in the inflated layout;
        // initWidget and initOther can then rely on bound fields.
        ButterKnife.bind(this);
        initWidget();
        initOther();

        // 为本类添加对应的类名Tag
        Application.getInstance().addActivity(this, getClassInstance().getClass().getCanonicalName());
    }

    /**
     * Empty hook that onCreate calls first; subclasses override it to change language.
     */
    public void changeAppLanguage() {
    }

    /**
     * @param title
     * @return
     */
    public KProgressHUD createLoadingDialog(Context context, String title) {
        // Cancellable indeterminate spinner at speed 2 with half-dimmed background. The label is
        // only set for a non-empty title, so null or "" gives a bare spinner. The HUD is returned
        // unshown; the caller must call show().
        KProgressHUD dialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        if (!TextUtils.isEmpty(title)) {
            dialog.setLabel(title);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化参数
     *
     * @param savedInstanceState
     */
    protected void handleState(Bundle savedInstanceState) {

    }

    /**
     * 处理由其它地方传递过来的intent
     *
     * @param intent
     */
    protected void handleIntent(Intent intent) {

    }

}

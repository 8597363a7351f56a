/*
 * Builds a top bar from the top_function_bar layout, configures it from XML attributes, and passes
 * taps on its buttons to a TopFunctionBarInterface given through setResponse. initAttributeSet
 * reads the title, text-button label, "more" flag, icon and colours into fields. initWidget then
 * applies them to the views that findWidget looked up, so the views must be found before
 * initWidget runs. One shared click listener dispatches by view id, while the "more" toggle
 * reports its checked state through a listener of its own. Public methods change the title, the
 * counter text and the colours, and switch between selection mode (cancel and choose-all) and
 * normal mode (back button).
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;

/**
 * 顶部功能栏
 */
public class TopFunctionBar extends CustomGroupWidget {

    private ImageButton mXFCancel; // 消防取消按钮
    private ImageButton mChooseAll; // 消防全选按钮
    private ImageButton imageBtnBack; // 返回按钮
    private Button btnText; // 文本按钮
    private TextView titleText; // 标题
    private ToggleButtonEx toggleBtnMore; // 更多按钮
    private ImageButton imageBtnFunction; // 功能图标按钮
    private FrameLayout notificationFrameLayout; // 通知图标
    private RelativeLayout rl_root; // 根布局
    /**
     * The view with id bottomView, hidden by hideBottomView.
     */
    View bottomView;
    /**
     * Shows the count passed to SetTotalNumber.
     */
    private TextView tv_totalNumber;

    /**
     * 是否有更多按钮
     */
    boolean bHaveMore;

    /**
     * 文本按钮上的内容
     */
    String textBtnString;

    /**
     * 标题
     */
    String title;

    /**
     * 顶部的背景色，1 表示不设置
     */
    int bgColor;

    /**
     * 功能按钮的图标drawable
     */
    Drawable drawable;

    /**
     * 文字颜色，0 表示不设置
     */
    int textColor;


    /**
     * 消息具体响应
     */

    private TopFunctionBarInterface topUserBarInterface;

    /**
     * 按键监听器
     */
    private TopFunctionBarBtnListener topFunctionBarBtnListener;

    /**
     * One instance serves the cancel, choose-all, back, text and function buttons, and the clicked
     * view's id picks the callback. A new button therefore needs both a registration in
     * setBtnOnListener and a case here.
     */
    class TopFunctionBarBtnListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clicks that come before setResponse are logged and dropped instead of throwing.
            if (topUserBarInterface == null) {
                Loge("TopFunctionBar not set response interface");
                return;
            }
            switch (view.getId()) {
                case R.id.topfunctionbar_imagebtn_back:
                    Logd("141117 - topUserBarInterface");
                    topUserBarInterface.onClickBack();
                    break;
                case R.id.topfunctionbar_btn_register:
                    topUserBarInterface.onClickTextBtn();
                    break;
                case R.id.topfunctionbar_btn_xf_cancel:
                    topUserBarInterface.onClickXFCancel();
                    break;
                case R.id.topfunctionbar_imagebtn_function:
                    topUserBarInterface.onClickFunctionBtn();
                    break;
                case R.id.topfunctionbar_imagebtn_choose_all:
                    topUserBarInterface.onClickChooseAll();
                    break;

                // Any other id given this listener is ignored.
                default:
                    break;
            }
        }
    }

    public TopFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopFunctionBar(Context context) {
        super(context);
    }

    @Override
    protected int getViewsId() {
        return R.layout.top_function_bar;
    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {

        // Text color defaults to 0 and background to 1, and both are treated as "not set".
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopFunctionBar);
        // A string attribute that is not set comes back null, and initWidget relies on a null
        // textBtnString to hide the text button.
        title = array.getString(R.styleable.TopFunctionBar_topBarTitle);
        textBtnString = array.getString(R.styleable.TopFunctionBar_topBarTextBtn);
        bHaveMore = array.getBoolean(R.styleable.TopFunctionBar_topBarHaveMore, false);
        drawable = array.getDrawable(R.styleable.TopFunctionBar_topBarIcon);
        textColor = array.getColor(R.styleable.TopFunctionBar_topBarTextColor, 0);
        bgColor = array.getColor(R.styleable.TopFunctionBar_topBarBgColor, 1);
        // All values are read into fields before the TypedArray is recycled, because it must not
        // be used after recycle.
        array.recycle();
    }

    /**
     * Both listeners read this field at event time, so a later call redirects every button,
     * including the more toggle.
     */
    public void setResponse(TopFunctionBarInterface topUserBarInterface) {
        this.topUserBarInterface = topUserBarInterface;
    }

    @Override
    protected void initWidget() {
        titleText.setText(title);
        // When bHaveMore is true the toggle stays visible, and neither the icon nor the text
        // button is configured. Without it the icon takes precedence: if an icon is set, the text
        // button is left as the layout defines it.
        if (!bHaveMore) {
            toggleBtnMore.setVisibility(View.GONE);
            if (drawable != null) {
                imageBtnFunction.setImageDrawable(drawable);
            } else {

                if (textBtnString == null) {
                    btnText.setVisibility(View.GONE);
                }else{
                    // 0 is the "not set" value, so fully transparent (colour int 0) cannot be
                    // applied to the text through the attribute.
                    if (textColor != 0) {
						btnText.setTextColor(textColor);
					}
                	btnText.setText(textBtnString);
                }
            }
        }
        // 1 is the "not set" value from initAttributeSet, and any other colour, 0 included, goes
        // to the root layout.
        if (bgColor != 1) {
            rl_root.setBackgroundColor(bgColor);
        }
    }

    /***
     * @category 隐藏上级按钮
     */
    public void hideBackBtn() {

        imageBtnBack.setVisibility(View.GONE);

    }

    @Override
    protected void findWidget() {
        // Each cast must match the widget type in top_function_bar. A missing id yields null, and
        // the later calls on that field in initWidget or the setters throw NullPointerException.
        mXFCancel = (ImageButton) findViewById(R.id.topfunctionbar_btn_xf_cancel);
        mChooseAll = (ImageButton) findViewById(R.id.topfunctionbar_imagebtn_choose_all);
        imageBtnBack = (ImageButton) findViewById(R.id.topfunctionbar_imagebtn_back);
        btnText = (Button) findViewById(R.id.topfunctionbar_btn_register);
        titleText = (TextView) findViewById(R.id.topfunctionbar_tv_title);
        tv_totalNumber = (TextView) findViewById(R.id.topfunctionbar_tv_number);
        toggleBtnMore = (ToggleButtonEx) findViewById(R.id.topfunctionbar_togglebtnex_more);
        imageBtnFunction = (ImageButton) findViewById(R.id.topfunctionbar_imagebtn_function);
        notificationFrameLayout = (FrameLayout) findViewById(R.id.topfunctionbar_flayout_notification);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        bottomView = findViewById(R.id.bottomView);
    }

    @Override
    protected void initMember() {
        // setBtnOnListener registers this same instance on five buttons, so it must exist before
        // that method runs.
        topFunctionBarBtnListener = new TopFunctionBarBtnListener();
        super.initMember();
    }

    @Override
    protected void setBtnOnListener() {
        mXFCancel.setOnClickListener(topFunctionBarBtnListener);
        mChooseAll.setOnClickListener(topFunctionBarBtnListener);
        imageBtnBack.setOnClickListener(topFunctionBarBtnListener);
        btnText.setOnClickListener(topFunctionBarBtnListener);
        imageBtnFunction.setOnClickListener(topFunctionBarBtnListener);
        // The toggle reports its new checked state to onClickMore. Unlike the click listener, it
        // skips silently when no response is set.
        toggleBtnMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean on) {
                if (topUserBarInterface != null)
                    topUserBarInterface.onClickMore(on);
            }
        });

    }

    /**
     * @category 获取标题控件
     */
    public TextView getTitleView() {

        return titleText;
    }

    public void SetTitle(String title) {

        // Only the view changes: the title field read from XML keeps its old value.
        titleText.setText(title);
    }

    /**
     * @category 设置消防选中数量
     */
    public void SetTotalNumber(int totalNumber) {

        // For example, 5 is shown as "(5)".
        tv_totalNumber.setText("(" + totalNumber + ")");
    }

    public void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }

    /**
     * @category 设置顶部标题字体的颜色
     */

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }


    public void hideBtnText() {

        btnText.setVisibility(View.GONE);

    }

    /***
     * @param status 选择状态下显示取消和全选按钮，否则显示返回按钮
     */
    public void isStatusVisibility(boolean status) {
        // The two modes use opposite visibility sets, so passing false also brings back a back
        // button hidden earlier by hideBackBtn.
        if (status) {
            mXFCancel.setVisibility(View.VISIBLE);
            mChooseAll.setVisibility(View.VISIBLE);
            imageBtnBack.setVisibility(View.GONE);
        } else {
            mXFCancel.setVisibility(View.GONE);
            mChooseAll.setVisibility(View.GONE);
            imageBtnBack.setVisibility(View.VISIBLE);
        }
    }

}

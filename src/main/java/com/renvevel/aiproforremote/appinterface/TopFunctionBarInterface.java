/*
 * Callbacks from a shared top bar with a back button and title: back, more (told whether a popup
 * window is open so it can be closed), text button, icon button, choose-all and a cancel action.
 */
package com.renvevel.aiproforremote.appinterface;

/**
 * 播放器等左上角有返回按钮、标题的公共顶部功能栏
 */
public interface TopFunctionBarInterface {
    /**
     * 点击顶部功能栏"返回"按钮
     */
    public void onClickBack();

    /**
     * 点击顶部功能栏右侧更多按钮
     * @param headerIsShowPopuwindow 用于标示功能栏是否有popuwindow弹窗，方便做出关闭弹窗处理
     */
    public void onClickMore(boolean headerIsShowPopuwindow);

    /**
     * 点击文字功能按钮
     */
    public void onClickTextBtn();

    /**
     * 点击图标功能按钮，如：退出选择模式
     */
    public void onClickFunctionBtn();

    public void onClickChooseAll();

    public void onClickXFCancel();
}

package com.renvevel.aiproforremote.appinterface;

/**
 * Clicks of a FunctionBar's buttons.
 */
public interface FunctionBarBtnInterface {
    /**
     * @param btnIndex the button's index, FunctionBar.BTN_ALLSELECT for select-all
     */
    public void onClickBtn(int btnIndex);

    /**
     * The bar has hidden itself after a button other than select-all.
     */
    public void barHide();
}

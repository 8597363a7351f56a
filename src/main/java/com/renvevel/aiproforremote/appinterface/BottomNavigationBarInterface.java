package com.renvevel.aiproforremote.appinterface;

/**
 * Callback of the bottom navigation bar.
 */
public interface BottomNavigationBarInterface {
    /**
     * @param resID view id of the tab that was chosen (R.id.fragment_item_*)
     */
    public void onClickNavigationBtn(int resID);
}

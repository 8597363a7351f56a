package com.renvevel.aiproforremote.appinterface;

import java.util.List;

/**
 * Function bar clicks from FileListView, passed on with the selected item positions.
 */
public interface FileListInterface {
    /**
     * selectedItemList holds list positions, not ids or file names.
     */
    public void clickFunctionBarItem(int index, List<Integer> selectedItemList);
}

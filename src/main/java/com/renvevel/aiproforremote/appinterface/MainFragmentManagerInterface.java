package com.renvevel.aiproforremote.appinterface;

/**
 * Host of a MainFragmentManager: told the title of the fragment it has just shown.
 */
public interface MainFragmentManagerInterface {
    /**
     * The title is that of the fragment now shown, not the one left.
     */
    public void setTitle(String title);
}

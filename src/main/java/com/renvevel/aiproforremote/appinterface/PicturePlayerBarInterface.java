package com.renvevel.aiproforremote.appinterface;

/**
 * Button clicks from the picture viewer's top bar (PicturePlayerBar).
 */
public interface PicturePlayerBarInterface {
    /**
     * There is one method per bar button, and an implementer must provide all four.
     */
    public void clickBack();

    public void clickPre();

    public void clickNext();

    public void clickShared();
}

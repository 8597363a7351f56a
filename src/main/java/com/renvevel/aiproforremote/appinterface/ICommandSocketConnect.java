/*
 * Single no-argument callback named for command-socket connection.
 */
package com.renvevel.aiproforremote.appinterface;

public interface ICommandSocketConnect {
    public void callBack();
}

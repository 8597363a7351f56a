package com.renvevel.aiproforremote.appinterface;

/**
 * Gives the concrete object, used for log tags and activity records.
 */
public interface OnGetClassObjectInt {
    /**
     * The activities shown return this, so the object is the implementer.
     */
    public Object getClassInstance();
}

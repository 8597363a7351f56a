package com.renvevel.aiproforremote.entity;

/**
 * Which camera folder a thumbnail comes from. getType() gives the hashCode of the enum constant,
 * which is what DeviceAllInfo.addThumb compares against.
 */
public class ThumbType {

    public enum typeEnum {
        photo,
        normal_video,
        event_video
    }

    private final typeEnum type;

    public ThumbType(typeEnum type) {
        this.type = type;
    }

    public int getType() {
        // An enum's hashCode is its identity hash. It differs between runs, so never store or send
        // it.
        return type.hashCode();
    }
}

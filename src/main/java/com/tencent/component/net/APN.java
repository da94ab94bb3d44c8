package com.tencent.component.net;

/**
 * The kind of network the device is on. The int value is what the protocol head carries.
 */
public enum APN {
    NONE(0),
    WIFI(1),
    MOBILE(2),
    UNKNOWN(3);

    private final int intValue;

    APN(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}

package com.tencent.component.net;

/**
 * A snapshot of the current network: its kind, the mobile operator (MCC+MNC, "" when unknown),
 * the mobile network type (TelephonyManager.NETWORK_TYPE_*, 0 off mobile), and whether a mobile
 * connection goes through a wap access point.
 */
public class NetInfo {
    public APN apn = APN.NONE;
    public String networkOperator = "";
    public int networkType;
    public boolean isWap;
}

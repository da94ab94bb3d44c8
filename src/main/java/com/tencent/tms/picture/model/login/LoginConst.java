/*
 * Holds the WX_APP_ID constant, which Java inlines into every class that reads it.
 */
package com.tencent.tms.picture.model.login;

/**
 * 登录相关常量
 *
 */
public class LoginConst {

    public final static String WX_APP_ID = "YOUR_WX_APP_ID";
}

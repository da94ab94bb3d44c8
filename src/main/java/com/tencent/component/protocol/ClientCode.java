/*
 * Defines the client's integer error codes in ranges: small negatives for transport, upload and
 * protocol failures, -10001 to -10014 for exceptions thrown during HTTP calls, and the -20000 band
 * for the wtloginSDK and its platform. Static converters move codes from other sources into their
 * own bands. getErrorCodeFromException maps a throwable to a code, and getErroMessage turns a code
 * into text from the app's string resources. setContext stores the Context that the message lookup
 * prefers.
 */
package com.tencent.component.protocol;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;

import com.tencent.tms.picture.app.AstApp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * 客户端错误码
 * 
 */
public class ClientCode {

    /**
     * Zero is success, and every other code in this class is negative.
     */
    public static final int SUCCESS = 0;

    /* ==================== 传输层错误码 =========================== */
    /** 网络不可达，解析地址失败 **/
    public static final int NETWORK_UNREACHABLE = -1;
    /**
     * 传输层错误 - 解析未成功
     */
    @Deprecated
    public static final int TRANSFER_DECODE_FAIL = -2;
    /** 业务层逻辑上的错误 **/
    public static final int BUSINESS_EXCEPTION = -3;
    /** 请求重定向 **/
    public static final int NETWORK_NEED_WIFI_AUTHORIZATION = -4;

    public static final int HTTP_RESPONSE_DECODE_FAIL = -5;
    /** 请求超时 **/
    public static final int NETWORK_TIMEOUT = -6;
    /** 返回的数据类型与请求的不一致 **/
    public static final int NETWORK_CONTENT_TYPE_MISMATCH = -7;
    /** 网络错误码, 当请求的保存需要更多存储空间 **/
    public static final int NETWORK_STORAGE_NOT_ENOUGH = -8;

    /** 请求被取消 **/
    public static final int NETWORK_REQUEST_CANCLED = -9;
    /** HTTP合并请求时，没有解析到任何请求 */
    public static final int PROTOCOL_MERGE_REQUEST_EMPTY_RESP = -10;
    /** HTTP合并请求时，解析不到任何pkg对应的请求 */
    public static final int PROTOCOL_MERGE_REQUEST_NO_RESP = -11;
    /** cgi的响应中没有对应的协议请求的响应 */
    public static final int PROTOCOL_NO_RESP = -12;

    /**
     * http协议错误，参考http错误码定义
     */
    public static final int HTTP_EXP_PROTOCOL_EXCEPTION = -10001;
    /**
     * https类型错误，证书校验错误
     */
    public static final int HTTP_EXP_SSL_PEER_UNVERIFIED_EXCEPTION = -10002;
    /**
     * 无HTTP回复
     */
    public static final int HTTP_EXP_NO_HTTP_RSP_EXCEPTION = -10003;
    /**
     * dns不可达
     */
    public static final int HTTP_EXP_UNKNOW_HOST_EXCEPTION = -10004;

    public static final int HTTP_EXP_CONNECT_POOL_TIMEOUT_EXCEPTION = -10005;
    /**
     * 连接超时
     */
    public static final int HTTP_EXP_CONNECT_TIMEOUT_EXCEPTION = -10006;
    /**
     * 连接状态错误
     */
    public static final int HTTP_EXP_ILLEGAL_STATE_EXCEPTION = -10007;
    /**
     * socket错误
     */
    public static final int HTTP_EXP_SOCKET_EXCEPTION = -10008;
    /**
     * http超时
     */
    public static final int HTTP_EXP_SOCKET_TIMEOUT_EXCEPTION = -10009;
    /**
     * http文件不可达
     */
    public static final int HTTP_EXP_FILE_NOT_FOUND_EXCEPTION = -10010;
    /**
     * 连接关闭
     */
    public static final int HTTP_EXP_CONNECT_CLOSED_EXCEPTION = -10011;
    /**
     * http IO错误
     */
    public static final int HTTP_EXP_IO_EXCEPTION = -10012;

    /**
     * 其他错误
     */
    public static final int HTTP_EXP_OTHER_EXCEPTION = -10013;

    /**
     * Returned by getErrorCodeFromException for an OutOfMemoryError.
     */
    public static final int HTTP_EXP_OOM = -10014;

    /**
     * request url illegal
     */
    public static final int HTTP_URL_ILLEGAL = -100;

    public static final int UPLOAD_APPY_NO_RSP = -101;

    public static final int UPLOAD_CONTENT_PARSE_FAILED = -102;

    public static final int UPLOAD_CONTENT_PARSE_IOEXCEPTION = -103;

    public static final int UPLOAD_CONTENT_WRAP_DATA_FAILED = -104;

    public static final int UPLOAD_CONTENT_READ_PIECE_DATA_FAILED = -105;

    /* ==================== 协议层错误码 =========================== */

    public static final int PROTOCOL_DECODE_PKG_RESP_FAILED = -20;

    public static final int PROTOCOL_DECODE_NO_CMDRESP = -21;

    public static final int PROTOCOL_DECODE_NO_CMDHEADER = -22;

    public static final int PROTOCOL_DECODE_BIZ_BODY_FAILED = -23;

    /* ==================== wtloginSDK 错误码 =========================== */
    /** 内部错误 **/
    public static final int E_WTSDK_FATAL_EXCEPTION = -20512;

    /** 临时状态，表示被其他请求占用 **/
    public static final int E_WTSDK_IS_BUSY = -20511;
    
    /** 网络不可达 **/
    public static final int E_WTSDK_NETWORK_UNREACHABLE = -20509;

    /** 返回成功，但是返回码没有a2 **/
    public static final int E_WTSDK_SUCCESS_BUT_NULL_A2 = -20510;


    /** 返回码错误 **/
    public static final int E_WTSDK_NO_RET = -20256;
    public static final int E_WTSDK_PENDING = -20257;
    public static final int E_WTSDK_DECRYPT = -20258;
    /** 无法获取登录token **/
    public static final int E_WTSDK_NO_UIN = -20259;
    public static final int E_WTSDK_NO_KEY = -20260;
    public static final int E_WTSDK_TLV_VERIFY = -20261;
    /** 04000失败 **/
    public static final int E_WTSDK_NO_TGT = -20262;
    /** 无法解析服务器地址，DNS失败 **/
    public static final int E_WTSDK_DNS = -20263;
    public static final int E_WTSDK_INVALID_NAME = -20264;
    public static final int E_WTSDK_PK_LEN = -20265;
    public static final int E_WTSDK_NO_REG_LEN = -20266;
    /** 注册失败 **/
    public static final int E_WTSDK_PUSH_REG = -20267;
    public static final int E_WTSDK_SYSTEM = -20268;
    public static final int E_WTSDK_ENCODING = -20269;
    public static final int E_WTSDK_A1_DECRYPT = -20270;
    public static final int E_WTSDK_TLV_DECRYPT = -20271;
    public static final int E_WTSDK_A1_INVALID = -20272;

    /** 平台返回的错误码取 20000 值 */
    public static final int E_WT_WRONG_PASSWORD = -20001; //密码错误
    public static final int E_WT_NEED_VERIFYCODE = -20002; //需要验证码
    public static final int E_WT_CLIENTCLG_FAILED = -20003; // 发clientclg失败
    public static final int E_WT_WRONG_VERIFY_CODE = -20004; //验证码错误
    public static final int E_WT_ILLEGAL_ACCOUNT_NAME = -20005; //非法用户名
    public static final int E_WT_INFO_LACK = -20006; //资料不完整
    public static final int E_WT_LOGIN_NOT_ALLOWED = -20007; // 禁止登陆
    public static final int E_WT_ILLEGAL_APPID = -20008; // appid非法
    public static final int E_WT_LOGIN_PACKAGE_ERROR = -20009; //安装包非法
    public static final int E_WT_LOGIN_TOO_OFTEN = -20010; // 操作太频繁
    public static final int E_WT_ILLEGAL_SIG_REQUEST = -20011; // 非法请求
    public static final int E_WT_NEED_ACCOUNT_NAME = -20012; //需要帐号名称
    public static final int E_WT_A2_EXPIRED = -20015; // a2过期
    public static final int E_WT_EXPIRED_ERROR = -20016; // 帐号过期
    public static final int E_WT_ACCOUNT_NOT_EXIST = -20018; // 帐号不存在
    public static final int E_WT_WTLOGIN_OTHERERROR = -20014; // 其它未明确的错误
    public static final int E_WT_ACCOUNT_IN_BLACKLIST = -20033; // 帐号在黑名单中
    public static final int E_WT_ACCOUNT_IS_FROZEN = -20032; // 帐号已失效
    public static final int E_WT_ACCOUNT_IS_DENIED = -20040; // 帐号被禁用
    public static final int E_WT_TENPAY_DENIED = -20044; // 帐号为财付通帐号
    public static final int E_WT_ACCOUNT_IS_LOCKED = -20042; // 帐号已被锁定
    public static final int E_WT_ACCOUNT_SERVICE_EXPIRED = -20041; // 帐号服务已过期
    public static final int E_WT_ACCOUNT_IS_NOT_TENPAY = -20043;
    public static final int E_WT_ACCOUNT_IS_DENIED_FOR_STAFF = -20113; // 你帐号虽然可以登录，但只有公司员工才能使用
    public static final int E_WT_WTLOGIN_SECURITY_CENTER_ERROR = -20128; // 登录服务器的安全校验服务出错，清稍候重试
    public static final int E_WT_WTLOGIN_SESSION_ERROR = -20129; // 登录服务器的会话服务出错，请稍候重试
    public static final int E_WT_WTLOGIN_DBSERVER_ERROR = -20131; // 登录服务器的自动化测试出错，请稍候重试
    public static final int E_WT_WTLOGIN_ACCOUNT_NAME_ERROR = -20130; // 帐号错误
    public static final int E_WT_WTLOGIN_PTLOGIN_ERROR = -20132; // 登录服务器的用户验证服务出错，请稍候重试
    public static final int E_WT_WTLOGIN_CLIENTCLG_DENIED = -20133; // 手机登陆用户的clg返回错误
    public static final int E_WT_WTLOGIN_OPENSYSTEM_ERROR = -20134; // 登录服务器的内部错误，请稍住重试
    public static final int E_WT_NO_PERMISSION_FOR_SIGS = -20048; // 帐号没有申请Sigs的权限
    public static final int E_WT_WTLOGIN_NOT_ALLOWED = -20064; // 你的帐号暂时无法登陆
    public static final int E_WT_SERVER_INNER_TIMEOUT = -20154; // 服务器内部超时
    public static final int E_WT_NEED_SMS_VERIFYCODE = -20160; //需要手机验证码
    public static final int E_WT_SMS_TOO_OFTEN = -20161; // 请求验证码太频繁
    public static final int E_WT_SMS_REQUEST_FAILED = -20162; // 获取手机验证码失败
    public static final int E_WT_SMS_VERIFY_FAILED = -20163; // 短信验证码不正确

    /**
     * Read only by getErroMessage. setContext stores the application context in place of an
     * Activity or Service, so this static field holds that longer-lived context rather than the
     * component.
     */
    private static Context context;

    public static void setContext(Context context) {
        if (context instanceof Activity || context instanceof Service) {
            ClientCode.context = context.getApplicationContext();
        } else {
            // Any other Context, including null, is stored as given.
            ClientCode.context = context;
        }
    }

    /**
     * A positive code c becomes -20000 - c, so 1 gives -20001 (E_WT_WRONG_PASSWORD). A negative
     * code is first turned into -744 - code, so -1000 becomes 256 and then -20256
     * (E_WTSDK_NO_RET), and -1016 becomes 272 and then -20272. Zero gives -20000.
     */
    public static int convertWtloginCode(int code) {
        return -20000 - (code < 0 ? (-744 - code) : code);
    }

    /**
     * Codes above -40000 become -40000 - |code|, so 5 and -5 both give -40005. Codes at or below
     * -40000 come back unchanged, which means a second call on a converted value does nothing.
     */
    public static int convertWeixinErrorCode(int code) {
        return code > -40000 ? -40000 - Math.abs(code) : code;
    }

    /**
     * Codes above -100000 become -100000 - code, so 3 gives -100003 and -3 gives -99997. Codes at
     * or below -100000 are returned unchanged.
     */
    public static int convertQTErrorCode(int code) {
        return code > -100000 ? -100000 - code : code;
    }

    /**
     * Codes above -11000 become -11000 - code, so an HTTP status of 404 gives -11404. Any positive
     * status lands below -11000.
     */
    public static int convertHttpErrorCode(int code) {
        return code > -11000 ? -11000 - code : code;
    }

    public static int getErrorCodeFromException(Throwable t) {
        // The default covers a null argument and any Throwable that is neither an Exception nor an
        // OutOfMemoryError.
        int errCode = ClientCode.HTTP_EXP_OTHER_EXCEPTION;
        // The first match wins, so order matters. ConnectionPoolTimeoutException is a subclass of
        // ConnectTimeoutException in Apache HttpClient, and most of the specific types tested
        // first are IOExceptions. Moving the IOException or Exception test higher would hide those
        // specific codes.
        if (t instanceof ClientProtocolException) {
            errCode = ClientCode.HTTP_EXP_PROTOCOL_EXCEPTION;
        } else if (t instanceof SSLPeerUnverifiedException) {
            errCode = ClientCode.HTTP_EXP_SSL_PEER_UNVERIFIED_EXCEPTION;
        } else if (t instanceof NoHttpResponseException) {
            errCode = ClientCode.HTTP_EXP_NO_HTTP_RSP_EXCEPTION;
        } else if (t instanceof UnknownHostException) {
            errCode = ClientCode.HTTP_EXP_UNKNOW_HOST_EXCEPTION;
        } else if (t instanceof ConnectionPoolTimeoutException) {
            errCode = ClientCode.HTTP_EXP_CONNECT_POOL_TIMEOUT_EXCEPTION;
        } else if (t instanceof ConnectTimeoutException) {
            errCode = ClientCode.HTTP_EXP_CONNECT_TIMEOUT_EXCEPTION;
        } else if (t instanceof IllegalStateException) {
            errCode = ClientCode.HTTP_EXP_ILLEGAL_STATE_EXCEPTION;
        } else if (t instanceof SocketException) {
            errCode = ClientCode.HTTP_EXP_SOCKET_EXCEPTION;
        } else if (t instanceof SocketTimeoutException) {
            errCode = ClientCode.HTTP_EXP_SOCKET_TIMEOUT_EXCEPTION;
        } else if (t instanceof FileNotFoundException) {
            errCode = ClientCode.HTTP_EXP_FILE_NOT_FOUND_EXCEPTION;
        } else if (t instanceof ConnectionClosedException) {
            errCode = ClientCode.HTTP_EXP_CONNECT_CLOSED_EXCEPTION;
        } else if (t instanceof IOException) {
            errCode = ClientCode.HTTP_EXP_IO_EXCEPTION;
        } else if (t instanceof Exception) {
            errCode = ClientCode.HTTP_EXP_OTHER_EXCEPTION;
        } else if (t instanceof OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it gets here only after the
            // Exception test has failed.
            errCode = ClientCode.HTTP_EXP_OOM;
        }
        return errCode;
    }

    /**
     * Builds a resource name from "error_", then "minor_" for a negative code, then the absolute
     * value. So -10009 looks up error_minor_10009 and 5 looks up error_5. With no Context the bare
     * code is returned as text. A null Resources or a NotFoundException leaves the empty string.
     */
    public static String getErroMessage(int errCode) {
        String msg = "";
        // Falls back to AstApp.getInstance() when setContext was never called.
        Context context = ClientCode.context != null ? ClientCode.context : AstApp.getInstance();
        if (context == null) {
            return String.valueOf(errCode);
        }
        Resources res = context.getResources();
        if (res != null) {
            StringBuilder name = new StringBuilder();
            name.append("error_");
            // The minor_ marker keeps -5 and 5 on different resource names.
            if (errCode < 0) {
                name.append("minor_");
            }
            name.append(Math.abs(errCode));
            int identifier;
            try {
                identifier = res.getIdentifier(name.toString(), "string", context.getPackageName());
                // getIdentifier returns 0 when no such string exists, so a missing resource gives
                // the generic busy text with the code appended.
                if (identifier != 0) {
                    msg = res.getString(identifier);
                } else {
                    msg = "网络繁忙，请稍后重试(" + errCode + ")";
                }
            } catch (Resources.NotFoundException e) {
                // 无法获取时忽略
            }
        }
        return msg;
    }
}

/*
 * Shared statistics constants: page scene values, pop-card and shield-reason codes, push-related
 * keys, smart-card error values, extra-data type bytes, and the parameter keys that
 * UserActionManager.buildAction reads from its params map.
 */
package com.tencent.tms.picture.st;

public class STConst {
    /**
     * Default slot value, held as a string unlike the int page constants.
     */
    public static final String ST_DEFAULT_SLOT = "-1";

    // slot 为页面入口统计的内容
    public static final int ST_PAGE_PREVIEW = 10000;
    public static final int ST_PAGE_DETAIL = 10001;
    public static final int ST_PAGE_SETTING = 10002;
    public static final int ST_PAGE_SELF_UPDATE = 10003;
    public static final int ST_PAGE_FEEDBACK = 10004;
    public static final int ST_PAGE_INVITATION = 10005;
    public static final int ST_PAGE_ORIGINAL = 2000;    // 原图页
    public static final int ST_PAGE_SELF_UPDATE_PUSH = 201401; // push后弹出自升级提示
    public static final int ST_PAGE_PUSH = 2014;    // push 弹出小图引用
    public static final int ST_PLUGIN_PRE_OTHER = 3;// 在卡片拉起时，扩展使用

    
    /**
     * 弹卡片时，value为 ST_START_POP_TIMEOUT  系统未提供恢复的卡片
     */
    public static final int ST_START_POP_TIMEOUT = 1;


    public static final int ST_START_POP_MAX = 2;

    // 上报屏蔽原因
    public static final byte ST_SHIELD_TYPE_SHOW = 0;
    /**
     * Shield reasons run from 0 to 8; the first two are declared byte and the rest int, so code
     * needing a byte must cast the later ones.
     */
    public static final byte ST_SHIELD_TYPE_SELF = 1;
    public static final int ST_SHIELD_TYPE_FRONT = 2;
    public static final int ST_SHIELD_TYPE_OTHER = 3;
    public static final int ST_SHIELD_TYPE_NO_CARD_MATCHED = 4;
    public static final int ST_SHIELD_TYPE_LACK_EXTRA_DATA = 5;
    public static final int ST_SHIELD_TYPE_BUILD_CARD_CRASH = 6;
    public static final int ST_SHIELD_TYPE_SERVER_NO_DATA = 7;
    public static final int ST_SHIELD_TYPE_IMAGE_ERROR = 8;
    
    
    public static final String ST_KEY_PUSH_TYPE = "st_key_push_type";
    public static final String ST_KEY_PUSH_PUSHID = "st_key_push_pushid";
    public static final String ST_KEY_PUSH_NOTI_ID = "st_key_push_noti_id";
    public static final String ST_KEY_PUSH_SHIELD_TYPE = "st_key_push_shield_type";
    public static final String ST_KEY_PUSH_TEMPLATE_TYPE = "st_key_push_template_type";
    public static final String ST_KEY_PUSH_PUSHINFO = "st_key_push_pushinfo";
    
    
    
    /**
     * smartcard error record value
     */
    public static final int ST_SMARTCARD_ERROR_MAX = 1;
    /**
     * Smart-card error values run from 1 to 7 and are distinct from the pop-card values above,
     * which reuse 1 and 2.
     */
    public static final int ST_SMARTCARD_ERROR_MAX_DAY = 2;
    public static final int ST_SMARTCARD_ERROR_MIN_COUNT = 3;
    public static final int ST_SMARTCARD_ERROR_ENTER = 4;
    public static final int ST_SMARTCARD_ERROR_POPED = 5;
    public static final int ST_SMARTCARD_ERROR_VERSION = 6;
    public static final int ST_SMARTCARD_ERROR_ACCOUNT = 7;

    /**
     * 行为的内容类型
     */
    public static final byte ST_USER_ACTION_EXTRADATA_TYPE_DEFAULT = 0;
    /**
     * buildAction checks its type argument against these. A value of 1 takes the string stored
     * under KEY_TMA_ST_OTHER_EXTRADATA as bytes, 2 takes the byte array passed in, and any other
     * value, including 0, leaves otherData unset.
     */
    public static final byte ST_USER_ACTION_EXTRADATA_TYPE_STRING = 1;
    public static final byte ST_USER_ACTION_EXTRADATA_TYPE_VECTOR_BYTE = 2;
    
    
    //////////////////////////////////////////////////////////////////////////
    /**
     * 客户端上报参数 key value
     */
    // tma_st_extradata 原样上报 
    public static final String KEY_TMA_ST_EXTRADATA = "tma_st_extradata";
    /**
     * buildAction copies the extra-data and cfr entries into the action unchanged.
     */
    public static final String KEY_TMA_ST_CFRFROM = "tma_st_cfr";
    public static final String KEY_TMA_ST_EXPATIATION = "tma_st_expatiation";
    public static final String KEY_TMA_ST_VIA = "tma_st_via";
    public static final String KEY_TMA_ST_SEARCH_PRE_ID = "tma_st_search_pre_id";
    public static final String KEY_TMA_ST_HOST_VERSIONCODE = "tma_st_host_versioncode";
    
    /**
     * buildAction parses this entry as a long caller uin and falls back to StGlobals' uin; a
     * non-numeric value leaves callerUin unset.
     */
    public static final String KEY_TMA_ST_UIN = "tma_st_uin"; //业务方的QQ号码，当TMS宿主是Mobile QQ的时候，由业务方提供，否则可以没有；
    
    /**
     * Read only when the action's type byte is 1.
     */
    public static final String KEY_TMA_ST_OTHER_EXTRADATA = "tma_st_other_extradata"; //可选，扩展字段，当type为其他预留类型1时，将extradata以此为key放在map中
}

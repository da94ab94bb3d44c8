package com.tencent.component.utils;

import com.qq.taf.jce.JceStruct;
import com.tencent.component.protocol.JceProtocolRequest;

/**
 * JCE bytes of a struct and back, the same encoding (UTF-8 strings) the protocol requests use.
 */
public class WupTools {

    public static byte[] encodeWup(JceStruct struct) {
        return JceProtocolRequest.encodeWup(struct);
    }

    public static <T extends JceStruct> T decodeWup(Class<T> clazz, byte[] data) {
        return JceProtocolRequest.decodeWup(clazz, data);
    }
}

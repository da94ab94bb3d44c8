/*
 * Adapts ProtocolRequest to byte payloads in the Jce format. A subclass builds the request struct
 * and names the response class, buildRequestDatas encodes the struct, and decodeResponse decodes
 * the reply and passes it to fillResponse. Decode failures are logged, and fillResponse then
 * receives null, so an override has to handle a null struct.
 */
package com.tencent.component.protocol;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.component.utils.log.LogUtil;

public abstract class JceProtocolRequest extends ProtocolRequest<byte[]> {

    public abstract Class<? extends JceStruct> getJceRespClass();

    public abstract JceStruct buildReqJceDatas();

    /**
     * Returns null for a null struct. Encoding and decoding both set UTF-8 as the server encoding,
     * and the two must agree. A struct that fails to write itself is rethrown as a
     * RuntimeException naming the class, so no partial bytes are sent.
     */
    public static byte[] encodeWup(JceStruct req) {
        if (req == null) {
            return null;
        }

        JceOutputStream os = null;
        try {
            os = new JceOutputStream();
            os.setServerEncoding("UTF-8");
            req.writeTo(os);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("encode wup failed(class:" + req.getClass().getName() + ")",
                    e);
        }
        return os.toByteArray();
    }

    /**
     * Returns null for a null class or a null or empty buffer. It also returns null when the class
     * cannot be instantiated, because those two exceptions are caught silently, so retClass needs
     * an accessible no-argument constructor. Only a JceDecodeException is rethrown, as a
     * RuntimeException that decodeResponse catches.
     */
    public static <T extends JceStruct> T decodeWup(Class<T> retClass, byte[] buf) {
        if (retClass == null || buf == null || buf.length <= 0) {
            return null;
        }
        T t = null;
        try {
            t = retClass.newInstance();
            JceInputStream is = new JceInputStream(buf);
            is.setServerEncoding("UTF-8");
            t.readFrom(is);
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        } catch (JceDecodeException e) {
            e.printStackTrace();
            throw new RuntimeException("decode wup failed(class:" + retClass.getName() + ")", e);
        }
        return t;
    }

    @Override
    public byte[] buildRequestDatas() {
        JceStruct rd = buildReqJceDatas();
        // A null struct sends an empty body instead of the null that encodeWup would return.
        if (rd == null) {
            return new byte[0];
        }
        return encodeWup(rd);
    }

    @Override
    protected ProtocolResponse decodeResponse(byte[] data) {
        JceStruct rd = null;
        try {
            rd = decodeWup(getJceRespClass(), data);
        } catch (Exception e) {
            LogUtil.error("ProtocolRequest", "decode failed( " + getCmdString() + ")." + e.getMessage(),
                    e);
        }
        // Built with fake set to false even when decoding failed, unlike the no-argument
        // ProtocolResponse constructor.
        ProtocolResponse resp = new ProtocolResponse(false);
        fillResponse(rd, resp);
        return resp;
    }

    /**
     * 将返回的jce对象的内容填充到ProtocolResponse对象中（有必要的话子类可以做）
     * 
     * @param rd 返回的jce
     * @param resp 返回的ProtocolResponse
     */
    protected void fillResponse(JceStruct rd, ProtocolResponse resp) {

    }
}

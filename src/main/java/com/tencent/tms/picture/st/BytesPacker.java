package com.tencent.tms.picture.st;

import com.tencent.component.utils.CommonUtil;

import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Joins stored records into one report payload, each as a 4-byte length followed by its bytes:
 * the layout UserActionManager.send writes for a single action.
 */
class BytesPacker {

    static byte[] pack(List<byte[]> dataList) {
        ByteArrayBuffer bb = new ByteArrayBuffer(1024);
        for (byte[] data : dataList) {
            byte[] lenBy = CommonUtil.intToBytes(data.length);
            bb.append(lenBy, 0, lenBy.length);
            bb.append(data, 0, data.length);
        }
        return bb.toByteArray();
    }
}

/*
 * Exposes one shared constant array holding two integer identifiers.
 */
package com.tencent.tms.picture;

public final class PictureAttrs {

    public static final int[] attrIds = new int[]{2130771968, 2130771969};

}

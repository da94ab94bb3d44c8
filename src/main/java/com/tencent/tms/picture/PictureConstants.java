/*
 * Declares an empty final class that holds no members at all.
 */
package com.tencent.tms.picture;

public final class PictureConstants {
}

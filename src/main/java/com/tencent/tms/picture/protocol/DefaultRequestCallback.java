/*
 * Empty RequestCallback that BaseCmdRequest shares as its default.
 */
package com.tencent.tms.picture.protocol;

final class DefaultRequestCallback implements RequestCallback {
}

/*
 * Outcome of one request task, created by the request's ResponseHandler. The identifier must be
 * non-empty, as asserted, and state and data are fixed objects mutated in place.
 */
package com.tencent.component.net.http;

import android.text.TextUtils;

import com.tencent.component.utils.AssertUtil;

public class HttpResult
{
  private final String identifier;
  private final TaskState state = new TaskState();
  private final RequestStats stats = new RequestStats();
  private final ResponseData data = new ResponseData();

  public HttpResult(String identifier) {
    AssertUtil.assertTrue(!TextUtils.isEmpty(identifier));
    this.identifier = identifier;
  }

  public TaskState getState() {
    return this.state;
  }

  public ResponseData getData() {
    return this.data;
  }
}

/*
 * Job that performs the network exchange for one key, retrying under the request's RetryHandler.
 * Each task builds its own DefaultHttpClient, with the manager's interceptors, and keeps one
 * HttpContext across attempts. An attempt stops on cancellation or no network, takes proxy
 * settings from the retry handler, sends the request and sorts the status: 200 or 206 goes to the
 * ResponseHandler, 404 ends at once, and any other failure or exception may be retried. The
 * manager's configureClient and onRequestComplete hooks run after the last attempt.
 */
package com.tencent.component.net.http;

import android.content.Context;

import com.tencent.component.net.http.request.AsyncHttpRequest;
import com.tencent.component.net.http.retry.ProxyConfig;
import com.tencent.component.net.http.retry.RetryHandler;
import com.tencent.component.utils.HttpUtil;
import com.tencent.component.utils.NetworkUtil;
import com.tencent.component.utils.log.Logger;
import com.tencent.component.utils.thread.Job;
import com.tencent.component.utils.thread.JobContext;
import com.tencent.component.utils.thread.ThreadPool;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

class RequestTask
  implements Job
{
  final AsyncHttpManager owner;
  private final ThreadPool.Priority priority;
  private final DefaultHttpClient httpClient;
  private HttpContext httpContext;
  final AsyncHttpRequest request;
  private final String url;
  private final Context context;
  private final HttpUtil.RequestOptions options;
  /**
   * Attempts made so far, passed to the retry handler as the attempt index starting at 0.
   */
  private int retryCount;

  public RequestTask(AsyncHttpManager owner, Context context, AsyncHttpRequest request, String url, ThreadPool.Priority priority)
  {
    this.owner = owner;
    this.httpClient = owner.createHttpClient();
    this.request = request;
    this.httpContext = new BasicHttpContext();
    this.url = url;
    this.context = context;
    this.options = new HttpUtil.RequestOptions();
    this.priority = (priority != null ? priority : ThreadPool.Priority.NORMAL);
    owner.addInterceptors(this.httpClient);
  }

  public ThreadPool.Priority getPriority() {
    return this.priority;
  }

  @Override
  public Object run(JobContext jobContext) {
    return execute(jobContext);
  }

  public HttpResult execute(JobContext jobContext) {
    ResponseHandler responseHandler = this.request.getResponseHandler();
    // Created before any check, so even an early cancel returns a non-null result; its state
    // starts as an error with no error object.
    HttpResult result = responseHandler.createResult(this.url);
    if (jobContext.isCancelled()) {
      return result;
    }
    jobContext.setMode(ThreadPool.MODE_NETWORK);
    boolean needRetry = false;
    HttpUriRequest httpRequest = null;
    ProxyConfig proxyConfig = null;
    do {
      try
      {
        if (jobContext.isCancelled()) {
          return result;
        }
          // Without a network the task ends at once, without asking the retry handler.
          if (!NetworkUtil.isNetworkActive()) {
            result.getState().setError(AsyncHttpManager.unavailableError);
            return result;
          }

          RetryHandler retryHandler = this.request.getRetryHandler();
          if (retryHandler != null) {
            proxyConfig = retryHandler.getProxyConfig(this.retryCount, this.httpContext);
          }
          // Proxy settings persist in options, so an attempt whose handler returns null reuses the
          // previous ones.
          if (proxyConfig != null) {
            this.options.allowProxy = proxyConfig.allowProxy;
            this.options.apnProxy = proxyConfig.apnProxy;
          }
          httpRequest = this.request.generateHttpRequest(this.context, this.options);

          HttpResponse response = this.httpClient.execute(httpRequest, this.httpContext);
          if (response == null) {
            result.getState().setError(new HttpStatusError(-10900));
          } else {
            int statusCode = response.getStatusLine().getStatusCode();
            result.getState().statusCode = statusCode;
            // If handleResponse returns false the state isn't marked done, so the retry check
            // below decides.
            if ((200 == statusCode) || (206 == statusCode)) {
              if (responseHandler.handleResponse(response, result, this.request, jobContext)) {
                result.getState().setDone();
                // break leaves the loop directly, skipping the counter increment and abort below.
                break;
              }
            } else {
              result.getState().setError(new HttpStatusError(statusCode));
              if (404 == statusCode) {
                break;
              }
            }
          }
      } catch (Throwable e) {
        Logger.error("AsyncHttpClient", "http request failed (" + this.url + ") ," + e.getMessage(), e);
        result.getState().setError(new ExceptionError(e));
      }

      if (!result.getState().isDone()) {
        RetryHandler retryHandler = this.request.getRetryHandler();
        needRetry = (retryHandler != null) && retryHandler.shouldRetry(result.getState(), this.retryCount, this.httpContext);
      }
      // Example: the first failure calls shouldRetry with 0, then the count becomes 1 for the next
      // getProxyConfig.
      this.retryCount++;

      if (httpRequest != null) {
        // Releases the connection before the next attempt builds a fresh request.
        httpRequest.abort();
        httpRequest = null;
      }
    }
    while (needRetry);
    this.owner.configureClient(this.httpClient);

    this.owner.onRequestComplete(this.context, jobContext, proxyConfig, this.request, result);
    return result;
  }
}

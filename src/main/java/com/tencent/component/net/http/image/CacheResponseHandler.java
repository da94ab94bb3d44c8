/*
 * Streams an HTTP response body into a cache file for BaseImageDownloader and reports progress.
 * handleResponse calls downloadToFile, which first runs processHeaders to record the length, type,
 * encoding and no-cache flag and to apply the downloader's checker. It then picks a file path from
 * the URL's hash, falling back to a second resolved path when the first lacks space, and copies
 * the body through a pooled buffer. Progress goes to the listeners of the requests the downloader
 * returns for the same identifier. Cancellation yields false at several checkpoints, and an
 * IOException is rethrown unchecked.
 */
package com.tencent.component.net.http.image;

import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.component.cache.common.BytesBuffer;
import com.tencent.component.net.http.HttpResult;
import com.tencent.component.net.http.MessageError;
import com.tencent.component.net.http.ResponseChecker;
import com.tencent.component.net.http.ResponseHandler;
import com.tencent.component.net.http.StorageFullError;
import com.tencent.component.net.http.request.Request;
import com.tencent.component.utils.FileUtil;
import com.tencent.component.utils.thread.TaskContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

class CacheResponseHandler implements ResponseHandler {
    /**
     * Supplies the path resolver, the response checker and the requests that share an identifier.
     */
    final BaseImageDownloader downloader;

    CacheResponseHandler(BaseImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public boolean handleResponse(HttpResponse response, HttpResult result, Request request, TaskContext taskContext) {
        try {
            return downloadToFile(response, request, result, taskContext);
        } catch (IOException e) {
            // rethrown as is, without being declared
            throw sneakyThrow(e);
        }
    }

    private boolean downloadToFile(HttpResponse response, Request request, HttpResult result, TaskContext taskContext)
            throws IOException {

        if (!processHeaders(response, result, taskContext)) {
            return false;
        }

        int statusCode = result.getState().statusCode;
        long contentLength = result.getData().contentLength;

        // The cast holds for results made by createResult, which always builds a FileRequest; any
        // other HttpResult throws ClassCastException.
        FileRequest fileRequest = (FileRequest) result;
        String keyForCache = cacheKeyFor(request.getUrl());
        String cachePath = toCachePath(keyForCache);
        String sdcardCachePath = getCachePath(keyForCache, false);
        // The first path is tried first; when it lacks room, the path from resolve(key, false) is
        // used instead. The download ends with StorageFullError if that path is the same one or is
        // also too small. An unknown length passes any path that prepareFile accepts.
        if (!hasSpaceFor(cachePath, contentLength)) {
            if (TextUtils.equals(cachePath, sdcardCachePath) || !hasSpaceFor(sdcardCachePath, contentLength)) {
                result.getState().setError(new StorageFullError());
                return false;
            }

            fileRequest.setFilePath(sdcardCachePath);
        } else {
            fileRequest.setFilePath(cachePath);
        }

        // A 200 reply carries the whole body, so a file left by an earlier attempt is deleted
        // first; any other status keeps that file as the start of the content.
        if (statusCode == HttpStatus.SC_OK) {
            FileUtil.delete(new File(fileRequest.getFilePath()));
        }

        InputStream is = null;
        OutputStream os = null;
        // The pooled buffer is returned to the pool in the finally block, after both streams are
        // closed.
        BytesBuffer buff = BaseImageDownloader.bufferPool.acquire();
        try {
            File file = new File(fileRequest.getFilePath());
            BaseImageDownloader.prepareFile(file, false);

            // Cancellation is checked once more before the body is opened; the finally block still
            // returns the buffer.
            if (taskContext.isCancelled())
                return false;

            is = response.getEntity().getContent();
            // Appends, so a partial (206) body resumes the file; a 200 body starts on the emptied
            // file.
            os = new FileOutputStream(file, true);

            ArrayList l = new ArrayList();

            long totalSize = 0;
            long offset = file.length();

            int numRead;

            while ((numRead = is.read(buff.data, 0, buff.data.length)) > 0) {
                os.write(buff.data, 0, numRead);
                totalSize += numRead;

                result.getData().size = totalSize;

                // With a known length, progress is the bytes on disk over their expected total.
                // Given 3000 bytes already present and a 7000-byte body, the total is 10000, and
                // after 2000 more bytes the fraction is (3000 + 2000) / 10000 = 0.5.
                if (contentLength > 0) {
                    Collection<Request> reqs = downloader.getRequests(request.getIdentifier(), false, l);
                    long total = contentLength + offset;
                    float percent = (float) (offset + totalSize) / total;
                    notifyProgress(reqs, total, percent);
                }
            }

            // With no known length, one final report gives the number of bytes read as the total
            // and 1.0 as the progress.
            if (contentLength <= 0) {
                notifyProgress(downloader.getRequests(request.getIdentifier(), false, l), totalSize, 1.0f);
            }

            result.getData().size = totalSize;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                if (os != null) {
                    os.close();
                }

                BaseImageDownloader.bufferPool.release(buff);
            }
        }

        return true;
    }

    /**
     * Skips null and cancelled requests; each listener must be a ProgressListener, since the cast
     * throws otherwise.
     */
    private void notifyProgress(Collection<Request> reqs, long total, float progress) {
        if (reqs == null)
            return;

        for (Request req : reqs) {
            if (req == null || req.isCanceled()) {
                continue;
            }

            ProgressListener l = (ProgressListener) req.getRequestListener();
            if (l != null) {
                l.onProgress(req.getUrl(), total, progress);
            }
        }
    }

    /**
     * Requires a non-null entity. Records the length, type and encoding, sets noCache, checks for
     * cancellation twice, and only then runs the downloader's checker, which relies on the stored
     * content type.
     */
    private boolean processHeaders(HttpResponse response, HttpResult result, TaskContext taskContext) {
        HttpEntity entity = response.getEntity();

        long length = entity.getContentLength();
        if (length == -1) {
            Header[] contentLengthHeaders = response.getHeaders("Content-Length");
            if (contentLengthHeaders != null && contentLengthHeaders.length > 0) {
                length = Long.valueOf(contentLengthHeaders[0].getValue());
            }
        }

        result.getData().contentLength = length;

        Header contentType = entity.getContentType();
        if (contentType != null) {
            result.getData().contentType = contentType.getValue();
        }

        Header contentEncoding = entity.getContentEncoding();

        if (contentEncoding != null) {
            result.getData().contentEncoding = contentEncoding.getValue();
        }

        if (taskContext.isCancelled()) {
            return false;
        }

        // Only a Cache-Control header whose whole value is no-cache, ignoring case, sets noCache;
        // a combined value such as "no-cache, no-store" does not.
        HeaderIterator headerIterator = response.headerIterator("Cache-Control");
        if (headerIterator != null) {
            while (headerIterator.hasNext()) {
                Header header = headerIterator.nextHeader();
                if (header != null && "no-cache".equalsIgnoreCase(header.getValue())) {
                    result.getData().noCache = true;
                    break;
                }
            }
        }

        if (taskContext.isCancelled()) {
            return false;
        }

        if (!isResponseValid(result, response)) {
            result.getState().setError(new MessageError(result.getData().contentType));
            return false;
        }

        return true;
    }

    /**
     * The key is the decimal hashCode of the URL, e.g. "a" gives "97". An empty URL gets a random
     * UUID, so it never reuses a file.
     */
    private String cacheKeyFor(String url) {
        return TextUtils.isEmpty(url) ? UUID.randomUUID().toString() : String.valueOf(url.hashCode());
    }

    private String toCachePath(String key) {
        return downloader.pathResolver.resolve(key);
    }

    private String getCachePath(String key, boolean createUniqueFile) {
        return downloader.pathResolver.resolve(key, createUniqueFile);
    }

    /**
     * Returns false for an empty path, when prepareFile fails, or on an IOException. Otherwise it
     * passes the file name to pathResolver.touch. A known size walks up to the nearest existing
     * directory for StatFs and needs strictly more free bytes than spaceNeeded: 1000 blocks of
     * 4096 bytes give 4096000, too few for 5000000.
     */
    private boolean hasSpaceFor(String path, long spaceNeeded) {
        boolean hasSpace = false;

        if (TextUtils.isEmpty(path)) {
            return hasSpace;
        }

        try {
            File file = new File(path);
            if (BaseImageDownloader.prepareFile(file, true)) {
                downloader.pathResolver.touch(file.getName());

                if (spaceNeeded <= 0) {
                    hasSpace = true;
                } else {
                    while (!file.exists()) {
                        file = file.getParentFile();
                    }

                    StatFs stat = new StatFs(file.getAbsolutePath());
                    long blocks = stat.getAvailableBlocks();
                    hasSpace = blocks * stat.getBlockSize() > spaceNeeded;
                }
            }
        } catch (IOException ignore) {
        }

        return hasSpace;
    }

    private boolean isResponseValid(HttpResult result, HttpResponse response) {
        return downloader.responseChecker != null ? downloader.responseChecker.isValidResponse(result, response) : true;
    }

    @Override
    public HttpResult createResult(String url) {
        return new FileRequest(url);
    }

    /**
     * Does nothing: the checker is read from the downloader on each response.
     */
    @Override
    public void setResponseChecker(ResponseChecker checker) {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

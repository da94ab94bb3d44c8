package com.tencent.component.net.http.image;

import android.content.Context;

import com.tencent.component.cache.common.BytesBufferPool;
import com.tencent.component.net.http.AsyncHttpManager;
import com.tencent.component.net.http.DefaultRetryHandler;
import com.tencent.component.net.http.RequestFuture;
import com.tencent.component.net.http.ResponseChecker;
import com.tencent.component.utils.HttpUtil;
import com.tencent.component.utils.HttpUtil.ClientOptions;
import com.tencent.component.utils.thread.ThreadPool;

import java.io.File;
import java.io.IOException;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads files by url into the cache paths its PathResolver names, the body streamed to disk by
 * CacheResponseHandler. Requests for the same url share one download.
 */
public class BaseImageDownloader extends AsyncHttpManager {
    /**
     * Copy buffers for the download loop, shared by every downloader.
     */
    static final BytesBufferPool bufferPool = new BytesBufferPool(4, 8 * 1024);

    /**
     * Names the file a download key (the url's hash as decimal text) is kept in.
     */
    public interface PathResolver {
        /**
         * The path the file for this key is kept at; where a finished download is looked for.
         */
        String resolve(String key);

        /**
         * The path in the second place files may go (external storage), used when the first has
         * no room. With createUniqueFile the name is made unique, so an existing file is not
         * overwritten.
         */
        String resolve(String key, boolean createUniqueFile);

        /**
         * Marks the file as just used.
         */
        void touch(String name);
    }

    private final ClientOptions clientOptions;

    PathResolver pathResolver;

    ResponseChecker responseChecker;

    private final CacheResponseHandler responseHandler = new CacheResponseHandler(this);

    private final DefaultRetryHandler retryHandler = new DefaultRetryHandler();

    public BaseImageDownloader(Context context) {
        this(context, new ClientOptions());
    }

    public BaseImageDownloader(Context context, ClientOptions options) {
        super(context);
        this.clientOptions = options;
    }

    public void setPathResolver(PathResolver resolver) {
        this.pathResolver = resolver;
    }

    public void setResponseChecker(ResponseChecker checker) {
        this.responseChecker = checker;
    }

    /**
     * Starts the download, or joins a running one for the same url. The listener hears progress
     * and the outcome; on success the result is a FileRequest naming the file.
     */
    public RequestFuture download(UrlRequest request, ProgressListener listener) {
        request.setRequestListener(listener);
        request.setResponseHandler(responseHandler);
        request.setRetryHandler(retryHandler);
        return submitRequest(request);
    }

    public void cancel(UrlRequest request) {
        cancelRequest(request);
    }

    /**
     * Makes the file's directory. Unless onlyDirectory is set, also creates the (empty) file when
     * it is missing. Returns whether that worked.
     */
    static boolean prepareFile(File file, boolean onlyDirectory) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            return false;
        }
        if (onlyDirectory) {
            return true;
        }
        return file.exists() || file.createNewFile();
    }

    @Override
    protected DefaultHttpClient createHttpClient() {
        return HttpUtil.createHttpClient(clientOptions);
    }

    @Override
    protected void configureClient(DefaultHttpClient client) {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected ThreadPool createThreadPool() {
        return new ThreadPool("image-download", 2, 3);
    }
}

package com.tencent.component.net.http.image;

import com.tencent.component.net.http.HttpResult;
import com.tencent.component.net.http.ResponseData;

/**
 * Result whose body is written to a file. filePath is where that file is stored.
 */
public class FileRequest extends HttpResult {

    private String filePath;

    public FileRequest(String identifier) {
        super(identifier);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * What is known of the response besides the file; fromStream is set when the body was handed
     * on as a stream rather than only written to the file.
     */
    public ResponseData getResponseInfo() {
        return getData();
    }

}

package com.tencent.component.net.http.image;

import com.tencent.component.net.http.HttpResult;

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

}

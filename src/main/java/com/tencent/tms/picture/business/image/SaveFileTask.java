/*
 * Worker-thread task that ImageSaver starts from saveImage when loadImage returns a drawable
 * directly; run passes the file and the URL's file name to copyToGallery.
 */
package com.tencent.tms.picture.business.image;

import com.tencent.component.utils.StringUtils;
import com.tencent.tms.picture.app.AstApp;

import java.io.File;

class SaveFileTask implements Runnable {
    final File file;
    final String url;
    final ImageSaver outer;
    SaveFileTask(ImageSaver outer, File file, String url) {
        this.outer = outer;
        this.file = file;
        this.url = url;
    }
    @Override
    public void run() {
        outer.copyToGallery(AstApp.getInstance(), file, StringUtils.getUrlFileName(url));
    }

}

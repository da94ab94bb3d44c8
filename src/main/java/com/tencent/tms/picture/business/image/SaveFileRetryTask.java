/*
 * Worker-thread task that ImageSaver starts from onImageLoaded; run copies the loaded file into
 * the tupin folder, named after the URL's file name, through copyToGallery.
 */
package com.tencent.tms.picture.business.image;

import com.tencent.component.utils.StringUtils;
import com.tencent.tms.picture.app.AstApp;

import java.io.File;

class SaveFileRetryTask implements Runnable {
    final File file;
    final String url;
    final ImageSaver outer;

    SaveFileRetryTask(ImageSaver outer, File file, String url) {
        this.outer = outer;
        this.file = file;
        this.url = url;
    }

    @Override
    public void run() {
        outer.copyToGallery(AstApp.getInstance(), file, StringUtils.getUrlFileName(url));
    }

}

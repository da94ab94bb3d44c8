package com.tencent.component.ui.widget.image;

/**
 * An image shown from a URL loaded in the background, as its listener sees it.
 */
public interface AsyncImage {
    /** No URL set, or its load was canceled. */
    int STATUS_NONE = 0;
    int STATUS_LOADING = 1;
    int STATUS_FAILED = 2;
    int STATUS_LOADED = 3;

    int getImageStatus();
}

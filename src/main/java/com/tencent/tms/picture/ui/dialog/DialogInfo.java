package com.tencent.tms.picture.ui.dialog;

/**
 * What a message dialog shows.
 */
public class DialogInfo {
    public String text;
}

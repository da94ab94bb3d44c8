package com.tencent.component.app;

/**
 * Holds the single ExceptionManager, built when first asked for.
 */
class ExceptionManagerHolder {
    static final ExceptionManager instance = new ExceptionManager();
}

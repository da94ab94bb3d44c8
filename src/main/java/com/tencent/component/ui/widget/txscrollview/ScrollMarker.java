package com.tencent.component.ui.widget.txscrollview;

/**
 * Declares no methods. It only marks the types that implement it.
 */
interface ScrollMarker {

}

// End of ScrollMarker.java

/*
 * Mutable holder for one integer x and y coordinate pair.
 */
package com.tencent.component.ui.widget.pulltorefresh;

public class MotionPoint {
	public int x;
	public int y;
}

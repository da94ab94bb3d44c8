/*
 * Holds the pair of point lists that getTimeSpan loads or generates.
 */
package com.tencent.tms.picture.business.timer;

public class TimeSpan {
	/**起始下发点*/
	public int[] startPoints;
	/**延期下发点*/
	public int[] endPoints;
}

/*
 * Leaves every ScheduleJob method for subclasses to implement and adds no behavior of its own.
 */
package com.tencent.tms.picture.business.timer;

public abstract class BaseScheduleJob implements ScheduleJob
{	
}

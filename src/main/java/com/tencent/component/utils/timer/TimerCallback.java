package com.tencent.component.utils.timer;

public interface TimerCallback {
    /**
     * Called on the timer thread at each tick. Returning false stops the timer.
     */
    boolean onTimer(Timer timer);
}

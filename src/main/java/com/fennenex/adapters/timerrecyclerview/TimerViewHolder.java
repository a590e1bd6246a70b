package com.fennenex.adapters.timerrecyclerview;

/**
 * A list item with a countdown: its adapter asks it every second to redraw the countdown, and
 * rebinds the list once an item's time has run out.
 */
public interface TimerViewHolder {
    void redrawCountdown();

    boolean isTimeFinished();
}

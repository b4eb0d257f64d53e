package com.bribelia.diet.arc;

/**
 * Something to run in an agent's thread at an absolute time in ms.
 */
public abstract class ScheduleEvent {

    private final long dueTime;

    public ScheduleEvent(long dueTimeMillis) {
        this.dueTime = dueTimeMillis;
    }

    public long getDueTime() {
        return dueTime;
    }

    public abstract void run();
}

package com.bribelia.diet.arc;

/**
 * Runs events in an agent's thread once they are due.
 */
public interface Scheduler {

    /** May be called from any thread. */
    void pushScheduleEvent(ScheduleEvent event);

    /** Drops the pending events equal to event. */
    void removeScheduleEvent(ScheduleEvent event);
}

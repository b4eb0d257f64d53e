package com.bribelia.diet.arc;

/**
 * A source of events that an EventManagingAgent handles in its own thread.
 */
public interface EventManager {

    /** Called when the manager is added to its agent. */
    void setAgent(EventManagingAgent agent);

    /** When the earliest pending event is due, in ms; Long.MAX_VALUE when none is pending. */
    long getNextEventTime();

    /** Runs one due event; false when none is due. */
    boolean handleDueEvent();
}

package com.bribelia.diet.arc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A scheduler whose events its agent runs in due time order, those due at the same time in the
 * order they were pushed. waitForEvent and handleEvent work on all the events of the agent.
 */
public class SchedulerEventManager implements Scheduler, EventManager {

    private final List events = new ArrayList();
    private volatile EventManagingAgent agent;

    public void setAgent(EventManagingAgent agent) {
        this.agent = agent;
    }

    public void pushScheduleEvent(ScheduleEvent event) {
        synchronized (this) {
            int i = events.size();
            while (i > 0 && ((ScheduleEvent) events.get(i - 1)).getDueTime() > event.getDueTime()) {
                i--;
            }
            events.add(i, event);
        }
        EventManagingAgent a = agent;
        if (a != null) {
            synchronized (a) {
                a.notifyAll();
            }
        }
    }

    public synchronized void removeScheduleEvent(ScheduleEvent event) {
        events.removeAll(Collections.singleton(event));
    }

    public synchronized long getNextEventTime() {
        return events.isEmpty() ? Long.MAX_VALUE : ((ScheduleEvent) events.get(0)).getDueTime();
    }

    public boolean handleDueEvent() {
        ScheduleEvent event;
        synchronized (this) {
            if (events.isEmpty() || ((ScheduleEvent) events.get(0)).getDueTime() > System.currentTimeMillis()) {
                return false;
            }
            event = (ScheduleEvent) events.remove(0);
        }
        event.run();
        return true;
    }

    /** Blocks until the agent has a message or a due event of any of its managers. */
    public void waitForEvent() {
        agent.waitForEvent();
    }

    /** Handles one message or due event of the agent; false when nothing is ready. */
    public boolean handleEvent() {
        return agent.handleEvent();
    }
}

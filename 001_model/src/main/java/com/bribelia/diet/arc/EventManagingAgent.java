package com.bribelia.diet.arc;

import com.bribelia.diet.core.Agent;
import com.bribelia.diet.core.AgentInitialisationException;
import com.bribelia.diet.core.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * An agent whose thread runs startUp and then waits for and handles events until it is
 * destroyed. An event is an incoming message or a due event of one of its event managers.
 */
public class EventManagingAgent extends Agent {

    /** The buffer capacities of the agent; -1 means unbounded. */
    public static class Params {
        public int message_buffer_capacity = -1;
        public int connection_buffer_capacity = -1;
    }

    private final List eventManagers = new ArrayList();
    private String friendlyName;

    protected void initialise(Object params) throws AgentInitialisationException {
        Params p = (Params) params;
        message_buffer_capacity = p.message_buffer_capacity;
        connection_buffer_capacity = p.connection_buffer_capacity;
    }

    protected void addEventManager(EventManager eventManager) {
        eventManagers.add(eventManager);
        eventManager.setAgent(this);
    }

    protected void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public Environment getEnvironment() {
        return env;
    }

    public void run() {
        startUp();
        while (!isDestroyed()) {
            doWait();
        }
    }

    public void startUp() {
    }

    /** Waits for an event, then handles all that are ready. */
    public void doWait() {
        waitForEvent();
        while (handleEvent()) {
        }
    }

    /** Blocks until a message waits, an event is due or the agent is destroyed. */
    void waitForEvent() {
        synchronized (this) {
            while (!isDestroyed() && !hasMessage()) {
                long next = Long.MAX_VALUE;
                for (int i = 0; i < eventManagers.size(); i++) {
                    next = Math.min(next, ((EventManager) eventManagers.get(i)).getNextEventTime());
                }
                long delay = next - System.currentTimeMillis();
                if (delay <= 0) {
                    return;
                }
                try {
                    wait(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Handles one waiting message or due event; false when none is ready. */
    boolean handleEvent() {
        if (handleNextMessage()) {
            return true;
        }
        for (int i = 0; i < eventManagers.size(); i++) {
            if (((EventManager) eventManagers.get(i)).handleDueEvent()) {
                return true;
            }
        }
        return false;
    }
}

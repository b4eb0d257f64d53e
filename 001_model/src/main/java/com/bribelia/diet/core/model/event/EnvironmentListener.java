package com.bribelia.diet.core.model.event;

import java.util.EventListener;

public interface EnvironmentListener extends EventListener {

    /** Called before the new agent starts to run. */
    void agentCreated(EnvironmentEvent e);
}

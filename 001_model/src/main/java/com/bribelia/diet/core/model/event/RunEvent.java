package com.bribelia.diet.core.model.event;

import com.bribelia.diet.core.model.AgentModel;

import java.util.EventObject;

/**
 * A change in the run state of an agent.
 */
public class RunEvent extends EventObject {

    public RunEvent(AgentModel source) {
        super(source);
    }
}

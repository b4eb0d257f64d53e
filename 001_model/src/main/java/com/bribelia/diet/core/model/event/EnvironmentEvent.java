/*
 * Gives the environment as source and the created agent as an AgentModel, so a listener can attach
 * run, agent and property listeners to that agent.
 */
package com.bribelia.diet.core.model.event;

import com.bribelia.diet.core.model.AgentModel;
import com.bribelia.diet.core.model.EnvironmentModel;

import java.util.EventObject;

/**
 * An agent was created in an environment.
 */
public class EnvironmentEvent extends EventObject {

    private final AgentModel agent;

    public EnvironmentEvent(EnvironmentModel source, AgentModel agent) {
        super(source);
        this.agent = agent;
    }

    public AgentModel getAgent() {
        return agent;
    }
}

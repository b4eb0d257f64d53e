package com.bribelia.diet.core.model;

import com.bribelia.diet.core.model.event.AgentListener;
import com.bribelia.diet.core.model.event.PropertyListener;
import com.bribelia.diet.core.model.event.RunListener;

/**
 * What can be observed of an agent: its connections, its run state and its properties.
 */
public interface AgentModel {

    void addAgentListener(AgentListener l);

    void removeAgentListener(AgentListener l);

    void addRunListener(RunListener l);

    void removeRunListener(RunListener l);

    void addPropertyListener(PropertyListener l);

    void removePropertyListener(PropertyListener l);
}

/*
 * Told when an agent's connection end is created, rejected or destroyed.
 */
package com.bribelia.diet.core.model.event;

import java.util.EventListener;

public interface AgentListener extends EventListener {

    void connectionCreated(AgentEvent e);

    void connectionRejected(AgentEvent e);

    void connectionDestroyed(AgentEvent e);
}

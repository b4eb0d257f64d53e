package com.bribelia.diet.core.model.event;

import com.bribelia.diet.core.model.AgentModel;
import com.bribelia.diet.core.model.ConnectionEndModel;

import java.util.EventObject;

/**
 * A connection end of an agent was created, rejected or destroyed. creator tells whether the
 * agent asked for the connection.
 */
public class AgentEvent extends EventObject {

    public final ConnectionEndModel connection;
    public final boolean creator;

    public AgentEvent(AgentModel source, ConnectionEndModel connection, boolean creator) {
        super(source);
        this.connection = connection;
        this.creator = creator;
    }
}

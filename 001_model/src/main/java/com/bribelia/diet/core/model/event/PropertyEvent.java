package com.bribelia.diet.core.model.event;

import com.bribelia.diet.core.model.AgentModel;

import java.util.EventObject;

/**
 * A named property of an agent changed; the new value is passed beside the event.
 */
public class PropertyEvent extends EventObject {

    public final String name;

    public PropertyEvent(AgentModel source, String name) {
        super(source);
        this.name = name;
    }
}

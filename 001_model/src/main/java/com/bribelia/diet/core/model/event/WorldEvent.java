/*
 * Carries the world as source and the added environment as an EnvironmentModel; BasicWorld sends
 * one after storing each environment.
 */
package com.bribelia.diet.core.model.event;

import com.bribelia.diet.core.model.EnvironmentModel;
import com.bribelia.diet.core.model.WorldModel;

import java.util.EventObject;

/**
 * An environment was added to a world.
 */
public class WorldEvent extends EventObject {

    public final EnvironmentModel env;

    public WorldEvent(WorldModel source, EnvironmentModel env) {
        super(source);
        this.env = env;
    }
}

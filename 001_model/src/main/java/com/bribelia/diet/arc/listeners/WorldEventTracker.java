package com.bribelia.diet.arc.listeners;

import com.bribelia.diet.core.model.event.WorldListener;

/**
 * Base of listeners that follow the environments added to a world.
 */
public abstract class WorldEventTracker implements WorldListener {
}

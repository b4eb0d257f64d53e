package com.bribelia.diet.arc.listeners;

import com.bribelia.diet.core.model.event.EnvironmentListener;
import com.bribelia.diet.core.model.event.PropertyListener;

/**
 * Base of listeners that follow the property changes of the agents created in an environment.
 */
public abstract class PropertyEventTracker implements EnvironmentListener, PropertyListener {
}

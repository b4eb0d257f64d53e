package com.bribelia.diet.core.model;

import com.bribelia.diet.core.model.event.WorldListener;

/**
 * What can be observed of a world: the environments added to it.
 */
public interface WorldModel {

    void addWorldListener(WorldListener l);
}

/*
 * Told once for each environment added to a world.
 */
package com.bribelia.diet.core.model.event;

import java.util.EventListener;

public interface WorldListener extends EventListener {

    void environmentAdded(WorldEvent e);
}

/*
 * Has one propertyChanged overload per primitive type plus one for Object; the property name
 * travels in the PropertyEvent. Any listener must implement all eight.
 */
package com.bribelia.diet.core.model.event;

import java.util.EventListener;

public interface PropertyListener extends EventListener {

    void propertyChanged(PropertyEvent e, Object value);

    void propertyChanged(PropertyEvent e, boolean value);

    void propertyChanged(PropertyEvent e, char value);

    void propertyChanged(PropertyEvent e, byte value);

    void propertyChanged(PropertyEvent e, int value);

    void propertyChanged(PropertyEvent e, long value);

    void propertyChanged(PropertyEvent e, float value);

    void propertyChanged(PropertyEvent e, double value);
}

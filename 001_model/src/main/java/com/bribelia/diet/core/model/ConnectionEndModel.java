package com.bribelia.diet.core.model;

import com.bribelia.diet.core.model.event.ConnectionEndListener;

/**
 * What can be observed of one end of a connection: the messages passing through it.
 */
public interface ConnectionEndModel {

    void addConnectionEndListener(ConnectionEndListener l);

    void removeConnectionEndListener(ConnectionEndListener l);
}

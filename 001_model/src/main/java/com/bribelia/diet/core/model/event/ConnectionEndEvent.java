/*
 * Carries one Message, with the connection end that saw it as source; the same type serves
 * sending, receiving, rejecting and accepting.
 */
package com.bribelia.diet.core.model.event;

import com.bribelia.diet.core.Message;
import com.bribelia.diet.core.model.ConnectionEndModel;

import java.util.EventObject;

/**
 * A message passed through a connection end.
 */
public class ConnectionEndEvent extends EventObject {

    public final Message message;

    public ConnectionEndEvent(ConnectionEndModel source, Message message) {
        super(source);
        this.message = message;
    }
}

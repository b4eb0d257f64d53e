/*
 * Told of each message a connection end sends, receives, rejects or accepts, with the message in
 * the event.
 */
package com.bribelia.diet.core.model.event;

import java.util.EventListener;

public interface ConnectionEndListener extends EventListener {

    void messageSent(ConnectionEndEvent e);

    void messageReceived(ConnectionEndEvent e);

    void messageRejected(ConnectionEndEvent e);

    void messageAccepted(ConnectionEndEvent e);
}

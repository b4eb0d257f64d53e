/*
 * One agent's half of a connection. send queues the message into the peer owner's inbox and fires
 * the model's sent event, then accepted or rejected. disconnect turns off the shared open flag
 * once and tells both owners.
 */
package com.bribelia.diet.core;

import com.bribelia.diet.core.model.AbstractConnectionEndModel;
import com.bribelia.diet.core.model.event.ConnectionEndEvent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One agent's end of a connection. Both ends share one open flag.
 */
final class ConnectionEnd extends AbstractConnectionEndModel implements Connection {

    final AgentContext owner;
    final boolean creator;
    ConnectionEnd peer;
    AtomicBoolean open;

    /** Messages of this end waiting in the owner's inbox; guarded by the owner's agent. */
    int pending;

    /**
     * Volatile, so a context set in one thread is seen in another.
     */
    private volatile Object context;

    ConnectionEnd(AgentContext owner, boolean creator) {
        this.owner = owner;
        this.creator = creator;
    }

    public boolean send(Message message) throws ConnectionException {
        if (!open.get()) {
            throw new ConnectionException("Connection is disconnected");
        }
        // The sent event is reused to report rejection or acceptance.
        ConnectionEndEvent event = fireMessageSent(message);
        if (!peer.owner.queue(peer, message)) {
            fireMessageRejected(event);
            return false;
        }
        fireMessageAccepted(event);
        peer.fireMessageReceived(message);
        return true;
    }

    public void disconnect() {
        // Only the first disconnect from either end passes; later calls, such as those from
        // AgentContext.run, do nothing. The caller's owner gets byPeer false, the peer's owner
        // true.
        if (open.compareAndSet(true, false)) {
            owner.ended(this, false);
            peer.owner.ended(peer, true);
        }
    }

    public void setContext(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }
}

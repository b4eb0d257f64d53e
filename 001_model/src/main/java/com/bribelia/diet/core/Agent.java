package com.bribelia.diet.core;

import java.util.LinkedList;

/**
 * The kernel's agent. An environment makes a new one from a prototype, sets env, calls initialise
 * and then runs it in a thread of its own. Messages sent to the agent wait in its inbox until the
 * agent's own thread takes them with handleNextMessage; the agent object is the lock and the
 * monitor that a new message or destroyMe notifies.
 */
public abstract class Agent {

    /** The environment as this agent sees it; set before initialise. */
    protected Environment env;

    /** Most messages waiting in the inbox, and per connection; -1 means unbounded. */
    protected int message_buffer_capacity = -1;
    protected int connection_buffer_capacity = -1;

    /** Most waiting messages of a connection kept when it is disconnected; -1 keeps all. */
    protected int disconnection_buffer_capacity = -1;

    /** Pairs of the receiving ConnectionEnd and the Message, null for a disconnection. */
    final LinkedList inbox = new LinkedList();

    volatile boolean destroyed;

    protected void initialise(Object params) throws AgentInitialisationException {
    }

    /** The agent's life; it should return soon after isDestroyed turns true. */
    public abstract void run();

    /** The tag that others connect to; null when the agent can't be found by family. */
    public Tag getFamilyTag() {
        return null;
    }

    public String getFriendlyName() {
        return getClass().getName();
    }

    /** Number of random bits in this agent's identity. */
    public int getNameTagLength() {
        return 64;
    }

    /** Handles a message that came on one of this agent's connections. */
    protected boolean handleMessage(Message message, Connection connection) {
        return false;
    }

    /** Called after the messages the other end sent before it disconnected. */
    protected void connectionClosed(Connection connection) {
    }

    protected final boolean isDestroyed() {
        return destroyed;
    }

    protected final synchronized boolean hasMessage() {
        return !inbox.isEmpty();
    }

    /**
     * Hands the oldest waiting message to handleMessage, or a disconnection to connectionClosed.
     *
     * @return false when nothing was waiting
     */
    protected final boolean handleNextMessage() {
        Object[] next;
        synchronized (this) {
            if (inbox.isEmpty()) {
                return false;
            }
            next = (Object[]) inbox.removeFirst();
        }
        ConnectionEnd end = (ConnectionEnd) next[0];
        if (next[1] == null) {
            connectionClosed(end);
        } else {
            synchronized (this) {
                end.pending--;
            }
            handleMessage((Message) next[1], end);
        }
        return true;
    }
}

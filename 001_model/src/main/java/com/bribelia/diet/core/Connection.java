package com.bribelia.diet.core;

/**
 * One agent's end of a connection to another agent. Each end has its own context.
 */
public interface Connection {

    /**
     * Queues the message for the agent at the other end, which handles it in its own thread.
     *
     * @return false when a full buffer of the other agent rejected the message
     * @throws ConnectionException once either end has disconnected
     */
    boolean send(Message message) throws ConnectionException;

    /** Closes both ends; messages already sent are still handled. */
    void disconnect();

    void setContext(Object context);

    Object getContext();
}

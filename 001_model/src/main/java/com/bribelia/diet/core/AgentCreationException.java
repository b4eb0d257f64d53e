/*
 * Thrown when an environment cannot create an agent; keeps the cause.
 */
package com.bribelia.diet.core;

public class AgentCreationException extends Exception {

    public AgentCreationException(String message, Throwable cause) {
        super(message, cause);
    }
}

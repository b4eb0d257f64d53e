/*
 * Thrown when an agent or job cannot initialise, so creation fails.
 */
package com.bribelia.diet.core;

public class AgentInitialisationException extends Exception {

    public AgentInitialisationException(String message) {
        super(message);
    }
}

/*
 * A ConnectionException for when a connection can't be set up, such as no matching agent.
 */
package com.bribelia.diet.core;

public class ConnectionSetupException extends ConnectionException {

    public ConnectionSetupException(String message) {
        super(message);
    }
}

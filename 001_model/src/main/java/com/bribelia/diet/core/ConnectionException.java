/*
 * Thrown by send once either end has been disconnected.
 */
package com.bribelia.diet.core;

public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}

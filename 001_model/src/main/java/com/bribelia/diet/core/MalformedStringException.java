/*
 * Thrown when a string can't be read back, as by BasicWorld's address parser.
 */
package com.bribelia.diet.core;

public class MalformedStringException extends Exception {

    public MalformedStringException(String message) {
        super(message);
    }
}

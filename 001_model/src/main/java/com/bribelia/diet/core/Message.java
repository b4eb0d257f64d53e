package com.bribelia.diet.core;

import java.io.Serializable;

/**
 * What agents send each other through a connection: an object under a key naming its kind.
 */
public class Message implements Serializable {

    private final String key;
    private final Object object;

    public Message(String key, Object object) {
        this.key = key;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public String toString() {
        return key + ": " + object;
    }
}

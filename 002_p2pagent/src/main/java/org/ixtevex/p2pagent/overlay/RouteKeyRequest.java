package org.ixtevex.p2pagent.overlay;

import java.io.Serializable;

/**
 * Java bean to be received by route key service
 */
public class RouteKeyRequest implements Serializable {

    private String key;
    private Object message;

    public RouteKeyRequest(String key, Object message) {
        this.key = key;
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public Object getMessage() {
        return message;
    }
}

/*
 * Carries the key to publish and the access point that should receive messages routed to it.
 * PublishKeyService registers a resolver handler under the key, which forwards each matching
 * query's message to this reference. It is Serializable and has no setters.
 */
package org.ixtevex.p2pagent.overlay;

import java.io.Serializable;

import org.ixtevex.p2pagent.hosting.AccessPointReference;

/**
 * Java bean to be received by publish key service
 */
public class PublishRequest implements Serializable {

    private String key;
    private AccessPointReference callbackAddress;

    public PublishRequest(String key, AccessPointReference notification) {
        this.key = key;
        this.callbackAddress = notification;
    }

    public AccessPointReference getCallbackAddress() {
        return callbackAddress;
    }

    public String getKey() {
        return key;
    }
}

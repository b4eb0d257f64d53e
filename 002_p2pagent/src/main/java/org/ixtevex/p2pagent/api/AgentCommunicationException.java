/*
 * Checked exception that wraps a hosting-layer CommException as its cause.
 */
package org.ixtevex.p2pagent.api;

import org.ixtevex.p2pagent.hosting.CommException;

public class AgentCommunicationException extends Exception {
    /**
     * Protected, so only this package and subclasses can create one.
     */
    protected AgentCommunicationException(CommException e) {
        super(e);
    }
}

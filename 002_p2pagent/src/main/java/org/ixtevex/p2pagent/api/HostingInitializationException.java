/*
 * Checked exception for hosting initialization failures; BasicApplication catches it from
 * P2pAgentHosting setup calls. Protected constructors limit creation to this package and
 * subclasses.
 */
package org.ixtevex.p2pagent.api;

public class HostingInitializationException extends Exception {
    protected HostingInitializationException() {
    }
    protected HostingInitializationException(String message, Throwable cause) {
	super(message, cause);
    }
    protected HostingInitializationException(String message) {
	super(message);
    }
    protected HostingInitializationException(Throwable cause) {
	super(cause);
    }    
}

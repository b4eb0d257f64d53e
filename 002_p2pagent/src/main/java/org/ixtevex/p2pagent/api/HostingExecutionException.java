/*
 * Checked exception for hosting execution failures; BasicApplication catches it from
 * P2pAgentHosting setup calls. Protected constructors limit creation to this package and
 * subclasses.
 */
package org.ixtevex.p2pagent.api;

public class HostingExecutionException extends Exception {
    protected HostingExecutionException() {
    }
    protected HostingExecutionException(String message, Throwable cause) {
	super(message, cause);
    }
    protected HostingExecutionException(String message) {
	super(message);
    }
    protected HostingExecutionException(Throwable cause) {
	super(cause);
    }
}

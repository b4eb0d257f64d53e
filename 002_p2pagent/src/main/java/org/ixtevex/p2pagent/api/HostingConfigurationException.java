/*
 * Checked exception for hosting configuration failures; BasicApplication catches it from
 * P2pAgentHosting setup calls. Protected constructors limit creation to this package and
 * subclasses.
 */
package org.ixtevex.p2pagent.api;

public class HostingConfigurationException extends Exception {
    protected HostingConfigurationException() {
    }
    protected HostingConfigurationException(String message, Throwable cause) {
	super(message, cause);
    }
    protected HostingConfigurationException(String message) {
	super(message);
    }
    protected HostingConfigurationException(Throwable cause) {
	super(cause);
    }
}

package org.ixtevex.p2pagent.configuration;

/**
 * Exception thrown whenever some kind of errors occurs during manipulation
 * of configuration parameters.
 * 
 */
public class HostingConfigurationException extends Exception {

	public HostingConfigurationException() {
	}

	public HostingConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public HostingConfigurationException(String message) {
		super(message);
	}

	public HostingConfigurationException(Throwable cause) {
		super(cause);
	}

}

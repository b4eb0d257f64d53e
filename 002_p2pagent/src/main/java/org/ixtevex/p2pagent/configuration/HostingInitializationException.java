package org.ixtevex.p2pagent.configuration;

/**
 * Exception thrown whenever some kind of errors occurs during
 * hosting intialization.
 * 
 * 
 */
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

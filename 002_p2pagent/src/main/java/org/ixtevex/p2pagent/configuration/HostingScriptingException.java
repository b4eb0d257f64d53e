package org.ixtevex.p2pagent.configuration;

/**
 * Exception thrown whenever some kind of errors occur during initialization
 * or execution of hosting scripts.
 * 
 * 
 */
public class HostingScriptingException extends Exception {

	protected HostingScriptingException() {
		
	}

	protected HostingScriptingException(String message, Throwable cause) {
		super(message, cause);
	}

	protected HostingScriptingException(String message) {
		super(message);
	}

	protected HostingScriptingException(Throwable cause) {
		super(cause);
	}

}

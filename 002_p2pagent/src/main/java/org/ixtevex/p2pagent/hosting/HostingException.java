package org.ixtevex.p2pagent.hosting;

/**
 * Exception raised when hosting something went wrong
 *
 */
public class HostingException extends Exception {

	public HostingException(String msg) {
		super(msg);
	}
	
	
}

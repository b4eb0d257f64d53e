/*
 * Checked exception declared by Agent.getHostingEnvironment; inside this package it hides
 * java.lang.SecurityException.
 */
package org.ixtevex.p2pagent.hosting;

public class SecurityException extends Exception {

	public SecurityException(String message) {
		super(message);
	}


}

package org.ixtevex.p2pagent.hosting;

/**
 * This cancels the current protocol between the agent and the service it is connected too.
 * The only thing the agent can do is disconnect.
 *
 */
public class CommException extends HostingException {

	public CommException(String message) {
		super(message);
	}

}

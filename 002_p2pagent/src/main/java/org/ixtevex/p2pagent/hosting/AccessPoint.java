package org.ixtevex.p2pagent.hosting;

/**
 * Impleneted by client application of the hosting environment to receive connection from other agents
 *
 */
public interface AccessPoint {
	
		public void handleConnection(CommEndPoint endPoint, Object connRequest);

}

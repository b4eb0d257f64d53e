/*
 * A message envelope that also carries the target access point and credentials.
 */
package org.ixtevex.p2pagent.hosting;

public interface ConnectionMessageEnvelope extends MessageEnvelope {
	
	public AccessPointReference getAccessPoint();
	public Object getCredentials();
	
}

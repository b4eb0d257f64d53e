/*
 * A message envelope that opens a connection. Besides the sender, destination, type and
 * content kept by DietMessageEnvelope, it carries the target access point reference and the
 * credentials offered for it.
 */
package org.ixtevex.p2pagent.diethosting;

import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.ConnectionMessageEnvelope;

public class DietConnectionMessageEnvelope
	extends DietMessageEnvelope
	implements ConnectionMessageEnvelope {

	protected DietConnectionMessageEnvelope(
		String originator,
		String destination,
		DietAccessPointReference accessPoint,
		int type,
		Object credentials,
		Object content) {
		super(originator,destination,type,content);
		this.accessPoint = accessPoint;
		this.credentials = credentials;
	}
	
	private DietAccessPointReference accessPoint;
	private Object credentials;
	

	public AccessPointReference getAccessPoint() {
		return accessPoint;
	}

	public Object getCredentials() {
		return credentials;
	}

}

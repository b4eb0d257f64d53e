/*
 * A message envelope that opens a connection. Besides the sender, destination, endpoint key and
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
		String oingator,
		String destination,
		DietAccessPointReference accessPoint,
		int enpointKey,
		Object credentials,
		Object content) {
		super(oingator,destination,enpointKey,content);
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

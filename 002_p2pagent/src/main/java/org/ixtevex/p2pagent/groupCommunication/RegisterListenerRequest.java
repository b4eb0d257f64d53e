/*
 * Asks the group agent to add one listener reference to a group; that reference is what later
 * groupcasts connect to.
 */
package org.ixtevex.p2pagent.groupCommunication;

import org.ixtevex.p2pagent.hosting.AccessPointReference;

public class RegisterListenerRequest {
	
	private String group;
	private AccessPointReference listenerReference;
	
	public RegisterListenerRequest(String group,
			AccessPointReference listenerRerefence) {
		super();
		this.group = group;
		this.listenerReference = listenerRerefence;
	}

	public String getGroup() {
		return group;
	}

	public AccessPointReference getListenerReference() {
		return listenerReference;
	}
	


}

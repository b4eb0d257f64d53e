/*
 * Pairs a hosting access point reference with an agent name and location. P2pAgentHosting creates
 * these with an empty location, and turns the three fields into one string joined by "||".
 */
package org.ixtevex.p2pagent.api;

import java.io.Serializable;

import org.ixtevex.p2pagent.hosting.AccessPointReference;

public class P2pAgentReference implements Serializable{
    
	private AccessPointReference ref;
	private String name;
	private String location;
	
	/**
	 * Protected, so code outside this package needs a subclass to create one.
	 */
	protected P2pAgentReference(AccessPointReference ref, String name, String location) {
		this.ref = ref;
		this.name = name;
		this.location=location;
	}
	
	AccessPointReference getRef() {
		return ref;
	}
	
	String getName() {
		return name;
	}
	
	String getLocation() {
		return location;
	}
}

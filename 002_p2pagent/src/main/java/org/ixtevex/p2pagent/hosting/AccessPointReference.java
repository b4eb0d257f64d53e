package org.ixtevex.p2pagent.hosting;

import java.io.Serializable;

/**
 * Object representing a reference to an access point to be sent to agents that want to contact this one.
 * 
 */
public  interface AccessPointReference extends Serializable{
	
	public String getAgentName();
	public String getAccessPointName();
	
	

}

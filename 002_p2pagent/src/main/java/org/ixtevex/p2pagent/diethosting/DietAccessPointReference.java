/*
 * Holds the agent name, access point name and environment address that identify an access point.
 * Only the two names are exposed through AccessPointReference.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.core.EnvironmentAddress;

import org.ixtevex.p2pagent.hosting.AccessPointReference;

public class DietAccessPointReference implements AccessPointReference {

	String agent, accessPoint;
	EnvironmentAddress envAdrress;

	DietAccessPointReference(String agent, String accessPoint, EnvironmentAddress address) {
		super();
		this.agent = agent;
		this.accessPoint = accessPoint;
		this.envAdrress = address;
	}

	public String getAgentName() {
		return agent;
	}

	public String getAccessPointName() {
		return accessPoint;
	}

}

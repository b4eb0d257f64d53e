package org.ixtevex.p2pagent.hosting;

import java.util.Map;

/**
 * The representation of the infrastructure where agents are running. 
 * It provides an interface to make an agent migrate, to find its registered access point and to serialize an access point.
 *
 */
public interface HostingEnvironment {
	
	/**
	 * Create a new agent to execute the provided Task in the same JVM.
	 */
	public void createAgent(String agentName, Task impl);
	
	public void createAgent(String agentName, Task impl, Map arguments);
	
	public void createAgent(String agentName, Task impl, Map arguments, int level);
	
	/**
	 * Get a reference to an access point.
	 * 
	 * @return the reference to the access point or null if no access point is registered with the provided name.
	 */
	public AccessPointReference getAccessPointReferece(String accessPoint);
	
	/**
	 * Allow AccessPointReference to be sent through the network.
	 * 
	 * @return the string representing the access point reference
	 */
	public String serializeAccessPointRef(AccessPointReference apRef); 
	
	/**
	 * Re-construct the access point reference from it serialized form.
	 * 
	 * @return the null if the access point reference cannot be build
	 */
	public AccessPointReference deserializeAccessPointRef(String apRef) throws HostingException;
	
	public void setVariable(String key, String value);
	
	public void setVariables(Map properties);
	
	public String getVariable(String key);
	
	public void registerListener(String key, EventListener listener);
	
	/**
	 * Hand an event to the listener registered for it, as traces and metrics of agents are.
	 */
	public void fireEvent(String key, Object value);

}

/*
 * Defines what a running agent can do: register and unregister named access points, open
 * connections by name or by reference, trace, report metrics, set timers and read variables.
 */
package org.ixtevex.p2pagent.hosting;

import java.util.Map;

/**
 * The API that allow an agent to communicate and register services.
 *
 */
public interface Agent {
	
	public String getAgentName();
	
	public void createAgent(String localName, Task  agentImplementation, Map arguments);
	
	/**
	 * The returned reference can be handed to other agents; the group agent publishes it through
	 * the overlay.
	 */
	public AccessPointReference registerAccessPoint(AccessPoint apImpl , String serviceName );
	
	/**
	 * Connects by service name, or below by a held reference; callers here pass the request as the
	 * token and disconnect right after.
	 */
	public CommEndPoint connect(String serviceAgent, Object token) throws CommException;
	
	public CommEndPoint connect(AccessPointReference targetRef , Object token ) throws CommException;
		
	/**
	 * Takes the same name that was given to registerAccessPoint.
	 */
	public void unregisterAccesPoint (String serviceAgent);
	
	public AccessPointReference getAccessPointReference (String serviceAgent);
	
	public void trace(int severity, String component, String event, String message);
	
	public void trace(int severity, String component, String event, String message , Map properties);
	
	public void trace(String severity, String component, String event, String message);
	
	public void trace(String severity, String component, String event, String message , Map properties);
	
	public void setTimmer(long time, Runnable timedTask);
	
	public void cancelTimmer(Runnable timedTask);
	
	public Map getArguments();
	
	public void reportMetric(String metricName , String value, Map properties);
	
	public void reportMetric(String metricName , String value);
	
	public HostingEnvironment getHostingEnvironment() throws SecurityException ; 
	
	public void setVariable(String name, String value);
	
	public String  getVariable(String name);
	

}

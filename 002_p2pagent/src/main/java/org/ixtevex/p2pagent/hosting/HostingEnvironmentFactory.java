package org.ixtevex.p2pagent.hosting;

import java.util.Map;

/**
 * An hosting environment is a container for agents always running on the same runtime.
 * To create an agent one needs to ask the environment factory for one.
 *
 */
public interface HostingEnvironmentFactory {
	
	public HostingEnvironment getHostingEnvironment(String key);
	public HostingEnvironment[] getAllHostingEnvironments();
	
	/**
	 * Create a new environment, as a conveniency a "default" environment is always provided.
	 * The properties are provided in a map<String , String>
	 */
	public HostingEnvironment createHostingEnvironment(Map properties);
	public HostingEnvironment getDefaultHostingEnvironment();

}

/*
 * Holds one environment's name, variables, and lists of hosting agent, application agent and
 * script names. initializeEnvironment sets the variables, then creates each hosting agent at level
 * 0 and each application agent at level 2.
 */
package org.ixtevex.p2pagent.configuration;

import java.util.Map;

/**
 * Configuration of a single environment
 * 
 */
public class EnvironmentConfig {

	private String name;
	private Map variables;
	private String[] hostingAgents;
	private String[] applicationAgents;
	private String[] scripts;
	
	/**
	 * The arrays are stored as given; initializeEnvironment reads the length of both agent arrays,
	 * so they must not be null.
	 */
	public EnvironmentConfig(String name,
							Map variables,
							String[] hostingAgents,
							String[] applicationAgents,
							String[] scripts) {
		this.name = name;
		this.variables =variables;
		this.hostingAgents = hostingAgents;
		this.applicationAgents = applicationAgents;
		this.scripts = scripts;
	}

	public String[] getApplicationAgents() {
		return applicationAgents;
	}

	protected String[] getHostingAgents() {
		return hostingAgents;
	}

	public String getName() {
		return name;
	}

	public Map getVariables() {
		return variables;
	}

	public String[] getScripts() {
		return scripts;
	}
	
	
}

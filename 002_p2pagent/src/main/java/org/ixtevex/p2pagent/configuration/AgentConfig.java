/*
 * Holds one agent's name, implementation class name and argument map. HostingConfiguration loads
 * the class by that name, creates an instance of it and adds the instance to an environment with
 * these arguments.
 */
package org.ixtevex.p2pagent.configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents configuration of a single agent with a name, 
 * parameters and framework that it needs.
 * 
 * 
 */
public class AgentConfig {
    
	private String name;
	private String className;
	/**
	 * Set to null in the constructor and never changed, so getBaseClass always returns null.
	 */
	private Class baseClass;
	private Map arguments;
	
	public AgentConfig(String name, String className, Map arguments) {
		this.name = name;
		this.className = className;
		this.baseClass = null;
		this.arguments = arguments;
	}
	
	/**
	 * Builds a new map on each call with only the "Class" and "Name" keys. The arguments are not
	 * included.
	 */
	public Map getFieldsMap() {
		HashMap fields = new HashMap();
		fields.put("Class", className);
		fields.put("Name", name);
		
		return fields;
	}
	
	/**
	 * Returns the stored map itself, and instantiateAgent adds any non-null override parameters to
	 * it with putAll.
	 */
	public Map getArguments() {
		return arguments;
	}

	public Class getBaseClass() {
		return baseClass;
	}

	public String getClassName() {
		return className;
	}

	public String getName() {
		return name;
	}
}

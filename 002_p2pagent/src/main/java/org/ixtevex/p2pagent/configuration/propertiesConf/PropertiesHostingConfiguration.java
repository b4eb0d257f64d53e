/*
 * Builds the hosting configuration from a properties file, an optional defaults file and a map of
 * extra properties. load must run first, because every other method reads the shared config it
 * creates. It loads the files, applies the map and then builds the single "DEFAULT" environment.
 * Agent entries are keyed by short name under "agent.<name>.*", and prefixed groups such as "boot"
 * or "variable" become maps without their prefix.
 */
package org.ixtevex.p2pagent.configuration.propertiesConf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.ixtevex.p2pagent.configuration.AgentConfig;
import org.ixtevex.p2pagent.configuration.EnvironmentConfig;
import org.ixtevex.p2pagent.configuration.HostingConfiguration;
import org.ixtevex.p2pagent.configuration.HostingConfigurationException;
import org.ixtevex.p2pagent.configuration.ScriptConfig;

public class PropertiesHostingConfiguration extends HostingConfiguration {

	private String propertiesFile;
	private String defaultsFile;
	private PropertiesConfiguration config;
	/**
	 * agents caches every AgentConfig built for the default environment, keyed by short name;
	 * environments holds only "DEFAULT" after load.
	 */
	private Map agents, scripts, environments;
	private String[] environmentNames;
	
	public PropertiesHostingConfiguration(String propertiesFile) {
		this(propertiesFile,null);
	}
	
	public PropertiesHostingConfiguration(String propertiesFile, String defaulsFile) {
		super();
		this.propertiesFile = propertiesFile;
		this.defaultsFile = defaulsFile;
		this.agents = new HashMap();
		this.scripts = new HashMap();
		this.environmentNames = new String[0];
		this.environments = new HashMap();
	}

	/**
	 * The defaults file is loaded into the config before the main file, and the map is applied
	 * after both. A ConfigurationException from either file is wrapped in
	 * HostingConfigurationException, and the environment is then not built.
	 */
	public void load(Map propertiesMap) throws HostingConfigurationException {
		
		try {
			config = new PropertiesConfiguration();
			if(defaultsFile!=null) config.load(defaultsFile);
			config.load(propertiesFile);
		} catch(ConfigurationException e) {
			throw new HostingConfigurationException(e);
		}
		
		loadPropertiesMap(propertiesMap);
		
		//only default environment is loaded in the static configuration 
		environments.put("DEFAULT", loadDefaultEnvironment());
		
	}
	
	public void load() throws HostingConfigurationException {
		load(new HashMap());
	}
	
	/**
	 * Keys and values must be Strings or the casts fail. setProperty replaces any value the files
	 * gave for that key, so the map wins over both files.
	 */
	private void loadPropertiesMap(Map propertiesMap) {
		Iterator i = propertiesMap.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry entry = (Map.Entry)i.next();
			String propertyName = (String)entry.getKey();
			String propertyValue = (String)propertiesMap.get(propertyName);
			config.setProperty(propertyName, propertyValue);
		}
	}
	
	/**
	 * Hosting agents are added to the agents cache before application agents, so an application
	 * agent with the same short name replaces the hosting one in the cache.
	 */
	private EnvironmentConfig loadDefaultEnvironment() {
		Map variables = getPropertiesMap("variable");
		
		String[] hostingAgents = config.getStringArray("hosting.agents");
		agents.putAll(loadAgents(hostingAgents));
		String[] applicationAgents = config.getStringArray("agents");
		agents.putAll(loadAgents(applicationAgents));
		String[] scripts = config.getStringArray("scripts");
		return new EnvironmentConfig(
				"DEFAULT",
				variables, 
				hostingAgents, 
				applicationAgents, 
				scripts);
	}

	public Map getHostingBoostraptConfig() {
		return getPropertiesMap("boot");
	}
	
	protected EnvironmentConfig getDefaultEnvironmentConfig() {
		return (EnvironmentConfig)environments.get("DEFAULT");
	}

	/**
	 * Builds a new AgentConfig from the config on every call instead of reading the agents cache,
	 * so it also works for names listed in neither agent list.
	 */
	protected AgentConfig getAgent(String name) {
		return loadAgent(name);
	}
	
	protected EnvironmentConfig getEnvironmentConfig(String name) {
		return (EnvironmentConfig)environments.get(name);
	}

	protected String [] getEnvironmentConfigurations() {
		return environmentNames;
	}
	
	protected ScriptConfig getScrip(String name) {
		return (ScriptConfig)scripts.get(name);
	}
	
	/**
	 * Strips the prefix and its dot from each key under it; for example, with prefix "boot" the
	 * key "boot.port=9000" becomes "port" -> "9000".
	 */
	private Map getPropertiesMap(String prefix) {
		Map properties = new HashMap();
		Iterator iterator = config.getKeys(prefix);
		while(iterator.hasNext()) {
			String  key = (String)iterator.next();
			String value = config.getString(key);
			properties.put(key.substring(prefix.length()+1), value);
		}
		return properties;
	}

	private Map loadAgents(String [] agentShortNames) {
		Map agents = new HashMap();
		for (int i=0; i < agentShortNames.length; i++) {	
			AgentConfig agent = loadAgent(agentShortNames[i]);
			agents.put(agentShortNames[i],agent);
		}
		return agents;
		
	}
	
	/**
	 * For short name "foo" it reads "agent.foo.name", falling back to "foo", then
	 * "agent.foo.class" and every "agent.foo.param.*" key; "agent.foo.param.x" becomes param "x".
	 */
	private AgentConfig loadAgent(String agentShortName) {
		String agentName = config.getString(
				new StringBuffer("agent.").append(agentShortName).append(".name").toString(),
				agentShortName);
		String className = config.getString(
				new StringBuffer("agent.").append(agentShortName).append(".class").toString());
		Map params = getPropertiesMap(
				new StringBuffer("agent.").append(agentShortName).append(".param").toString());
		return new AgentConfig(agentName,className,params);
	}
	

}

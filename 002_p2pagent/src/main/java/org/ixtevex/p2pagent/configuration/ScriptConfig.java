/*
 * Holds one script's name, language, script file, variable map and properties file.
 * HostingConfiguration.getScrip returns it and ScriptEngine.execute takes it.
 */
package org.ixtevex.p2pagent.configuration;

import java.util.Map;

/**
 * Configuration of a single script
 * 
 * 
 */
public class ScriptConfig {

	private String name;
	private String language;
	private String scriptFile;
	/**
	 * Stored by the constructor but has no getter, so only this class can read it.
	 */
	private Map variables;
	private String propertiesFile;
	
	public ScriptConfig(String name, String language, String scriptFile, Map variables, String propertiesFile) {
		this.name = name;
		this.language = language;
		this.scriptFile = scriptFile;
		this.variables = variables;
		this.propertiesFile = propertiesFile;
	}
	
	public String getPropertiesFile() {
		return propertiesFile;
	}

	public String getScriptFile() {
		return scriptFile;
	}

	public String getLanguage() {
		return language;
	}

	public String getName() {
		return name;
	}
}

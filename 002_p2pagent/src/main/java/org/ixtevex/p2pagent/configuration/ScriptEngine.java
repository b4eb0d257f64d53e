package org.ixtevex.p2pagent.configuration;

import java.util.HashMap;

import org.ixtevex.p2pagent.hosting.HostingEnvironment;

/**
 * Interface to be implemented to allow instantiation of a scripting language
 * supported by P2P agent
 * 
 *
 */
public interface ScriptEngine {

	void initialize(HashMap hpsProperties);
	
	void execute(ScriptConfig scriptProperties,	HostingEnvironment env)
	throws HostingScriptingException;
}

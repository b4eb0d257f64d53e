/*
 * Base for programs that drive the hosting environment directly. Each constructor initializes
 * P2pAgentHosting from a file path or argument pairs, then stores the environment it returns for
 * subclasses. Checked hosting exceptions become unchecked IllegalStateExceptions.
 */
package org.ixtevex.p2pagent.api;

import java.util.HashMap;

/** 
 * BasicApplication is a marker class to be used when a program uses the Hosting
 * Environment directly and not running inside a hosting agent. 
 */
public abstract class BasicApplication {
    protected P2pAgentHosting env;
    
    public BasicApplication(String configFile) {
	try {
	    P2pAgentHosting.initialize(configFile);
	    env = P2pAgentHosting.getHostingEnvironment();
	} catch (HostingConfigurationException e1) {
	    // Rethrown unchecked so subclass constructors need no throws clause.
	    throw new IllegalStateException(e1);
	} catch (HostingInitializationException e) {
	    throw new IllegalStateException(e);
	} catch (HostingExecutionException e) {
	    throw new IllegalStateException(e);
	}
    }  
    
    public BasicApplication(String[] args) {
	HashMap argsMap = new HashMap();
        
	// Reads args as key/value pairs; with five elements, two pairs are stored and args[4] is
	// dropped.
	for(int i = 0; i < args.length / 2 ; i++) {
	    argsMap.put(args[i*2], args[i*2 + 1]);
	}
	
	try {
	    // initialize must run before getHostingEnvironment is called.
	    P2pAgentHosting.initialize(argsMap);
	    env = P2pAgentHosting.getHostingEnvironment();
	} catch (HostingConfigurationException e1) {
	    throw new IllegalStateException(e1);
	} catch (HostingInitializationException e) {
	    throw new IllegalStateException(e);
	} catch (HostingExecutionException e) {
	    throw new IllegalStateException(e);
	}
    }  


    public BasicApplication() {
	// This path is relative to the working directory.
	this("./HostingConfig.properties");
    }
    
    protected P2pAgentHosting getHostingEnvironment() {
	return env;
    }
}

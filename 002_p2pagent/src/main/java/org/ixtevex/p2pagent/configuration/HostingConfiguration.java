package org.ixtevex.p2pagent.configuration;

import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.HostingEnvironmentFactory;
import org.ixtevex.p2pagent.hosting.HostingException;
import org.ixtevex.p2pagent.hosting.Task;

/**
 * <p> Superclass of classes containing configuration parameters of hosting and
 * initializations parameters of hosting environments and tasks deployed in such
 * environments. </p> 
 */
public abstract class HostingConfiguration {

	/**
	 * Load configuration parameters.
	 * 
	 * @throws HostingConfigurationException If some error occurs during loading of
	 *                                       configuration parameters.
	 * @see #load(Map)
	 */
	public abstract void load()
	throws HostingConfigurationException;
	
	/**
	 * Load overriding configuration parameters (if specified) from specified Map or
	 * from multiple maps (if a sucessor of this class has implemented a more specific method).
	 * Note that valid parameters types depend on actual subclass implementing HostingConfiguration.
	 * 
	 * @throws HostingConfigurationException If some error occurs during loading of
	 *                                       configuration parameters.
	 * @see #load()
	 */
	public abstract void load(Map overridingParams)
	throws HostingConfigurationException;
	
	/**
	 * Obtain a map containing bootstrap paremeters that must be used to intializate
	 * hosting.
	 * 
	 * @return Map containing bootstrap paremeters to be used to intializate hosting
	 */
	public abstract Map getHostingBoostraptConfig();
	
	/**
	 * Obtain configuration of a named agent.
	 *
	 * @param agentName name of agent whose configuration must be obtained
	 * @return Configuration of agent with the specified name or {@code null} if no agent 
	 *         with specified name exists
	 */
	protected abstract AgentConfig getAgent(String agentName);

	/**
	 * Obtain configuration of a named environment 
	 *
	 * @param environmentName name of environment whose configuration must be obtained
	 * @return Configuration of environment with the specified name or {@code null} 
	 *         if no environment with specified name exists
	 *         
	 * @see #getDefaultEnvironmentConfig()
	 */
	protected abstract EnvironmentConfig getEnvironmentConfig(String environmentName);
	
	/**
	 * Obtain names of all environment whose configuration is specified into receiving configuration objects 
	 * 
	 * @return A vector containing names of environments whose configuration is specified into receiving 
	 *         configuration objects 
	 */
	protected abstract String[] getEnvironmentConfigurations();
	
	/**
	 * Obtain configuration of default environment, i.e. the environment which must be used 
	 * if no explicit environment name is specified. 
	 *
	 * @return Configuration of default environment 
	 * 
	 * @see #getEnvironmentConfig(String)
	 */
	protected abstract EnvironmentConfig getDefaultEnvironmentConfig();
	
	/**
	 * Obtain configuration of a named scrit
	 *
	 * @param scriptName name of script whose configuration must be obtained
	 * @return Configuration of script with the specified name or {@code null} 
	 *         if no script with specified name exists
	 */
	protected abstract ScriptConfig getScrip(String scriptName);
	

	/**
	 * Instantiate an agent and add it to specified environment
	 * with the specified parameters. 
	 * The agent is create by passing to it all parameters contained in
	 * the arguments of the agent configuration plus all parameters contained 
	 * in parameters object passed as parameter, i.e. parameters(key, value) overrides
	 * configured arguments with the same key.
	 *   
	 * @param agent Configuration of the agent which must be instantiated
	 * @param parameters Parameters to be passed to task, may be null
	 * @param level Level at which the agent is added to environment
	 * @param env Environment to which agent must be added
	 */
	private final void instantiateAgent(AgentConfig agent, Map parameters, int level, HostingEnvironment env)
	throws HostingException, org.ixtevex.p2pagent.api.HostingInitializationException {
		if (agent == null) {
			throw new HostingException("No configuration of an agent of the environment");
		}
		Map agentParm = agent.getArguments();
		if (parameters != null) {
			agentParm.putAll(parameters);
		}
		
		try {
			Class baseClass = Class.forName(agent.getClassName());
			env.createAgent(agent.getName(), (Task) baseClass.newInstance(), agentParm, level);
		} catch (java.lang.ClassNotFoundException e) {
			throw new HostingException("Cannot create agent " + agent.getName() + ": " + e);
		} catch (java.lang.InstantiationException e) {
			throw new HostingException("Cannot create agent " + agent.getName() + ": " + e);
		} catch (java.lang.IllegalAccessException e) {
			throw new HostingException("Cannot create agent " + agent.getName() + ": " + e);
		} 
	}

	/**
	 * Obtain a scripting engine to execute script of the specified
	 * language.
	 *   
	 * @param language Script language for which a scripting engine must be instantiated
	 * @return Scripting engine for the language; currently always {@code null}
	 * @throws HostingScriptingException
	 */
	protected ScriptEngine getScriptingEngine(String language)
	throws org.ixtevex.p2pagent.api.HostingInitializationException, HostingScriptingException {
		return null;
	}

	/**
	 * Execute a script by using the specified scripting engine.
	 * Currently does nothing.
	 *   
	 * @param script Configuration of the script which must be executed
	 * @param engine Scripting engine to be used to execute script
	 */
	private void executeScript(ScriptConfig script,	ScriptEngine engine)
	throws HostingScriptingException {
	}
	
	/**
	 * Instantiate an hosting environment with specified name.
	 * Currently always returns {@code null}.
	 *   
	 * @param environmentName Name of environment to get
 	 * @param hostingFactory Factory used to provide hosting environments
	 * @return Instantiated environment
	 */
	public HostingEnvironment createEnvironment(String environmentName, 
		                                        HostingEnvironmentFactory hostingFactory)
    throws HostingException {
		return null;
	}
	
	
	/**
	 * Instantiate an hosting environment with specified name by using
	 * the specified factory. Environment variables and agents are read from
	 * the corresponding environment configuration
	 *   
	 * @param name Name of the environment to create
 	 * @param hostingFactory Factory used to provide hosting environments
	 * @return Environment which has just be instantiated
	 */
    public HostingEnvironment createEnvironment(HostingEnvironmentFactory hostingFactory, String name)
	throws HostingException, org.ixtevex.p2pagent.api.HostingInitializationException {
    	EnvironmentConfig config = getEnvironmentConfig(name);
    	if (config == null) {
    		throw new HostingException("No configuration of environment " + name);
    	}
    	HashMap arguments = new HashMap();
    	arguments.put("name", name);
    	HostingEnvironment env = hostingFactory.createHostingEnvironment(arguments);
    	
    	initializeEnvironment(env, config);
    	
    	return env;
    }

	/**
	 * Create default environment for hosting. Environment variables and agents are read from
	 * the default environment configuration
	 * 
	 * @param hostingManager Interface of hosting manager that must be used to obtain environment 
	 * to be returned
	 * @return Default environment of hosting.
	 */
	public HostingEnvironment createDefaultEnvironment(HostingEnvironmentFactory hostingManager)
	throws HostingException, org.ixtevex.p2pagent.api.HostingInitializationException {
		EnvironmentConfig config = getDefaultEnvironmentConfig();
		HostingEnvironment env = hostingManager.getDefaultHostingEnvironment();
		
		initializeEnvironment(env, config);

		return env;
	}

	/**
	 * Initialize an hosting environment by using configuration parameters read from 
	 * specified configuration file(s) by method {@link #load}
	 * 
	 * @param env Environemnt to initialize
	 * @param config Configuration to use to get environment variables and agents
	 */
	private void initializeEnvironment(HostingEnvironment env, EnvironmentConfig config) 
	throws HostingException, org.ixtevex.p2pagent.api.HostingInitializationException {
    	env.setVariables(config.getVariables());
    	// hosting agents are added at level 0, application agents at level 2
    	for (int i=0; i<config.getHostingAgents().length; i++) {
    		instantiateAgent(getAgent(config.getHostingAgents()[i]), null, 0, env);
    	}
    	for (int i=0; i<config.getApplicationAgents().length; i++) {
    		instantiateAgent(getAgent(config.getApplicationAgents()[i]), null, 2, env);
    	}
 	}
}

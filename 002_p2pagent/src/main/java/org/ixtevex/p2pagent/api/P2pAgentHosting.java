package org.ixtevex.p2pagent.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ixtevex.p2pagent.configuration.HostingConfiguration;
import org.ixtevex.p2pagent.configuration.propertiesConf.PropertiesHostingConfiguration;
import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.Hosting;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.HostingEnvironmentFactory;
import org.ixtevex.p2pagent.hosting.HostingException;
import org.ixtevex.p2pagent.hosting.LogInfo;

/**
 * This class is a singleton! It allows un tasks to have access to a hosting environment 
 * in order to obtain their resources (e.g. variables) and execute hosting actions. 
 * 
 *
 */
public class P2pAgentHosting {
	
	/**
	 * Default cnoifguration file used to configure hosting environment 
	 */
	private static String DEFAULT_CONFIGURATION_FILE = "HostingConfig.properties";

	/**
	 * Unique instance of this class, initialized by the initilize method
	 */
	private static P2pAgentHosting singletonInstance;
	
	/**
	 * Hosting environment in which this class instance is running
	 */
	private HostingEnvironment env;

	/**
	 * Constructor. As this class is a singleton the constructor is private and
	 * the unique instance is created at initialization time
	 * @param configuration
	 */
	private P2pAgentHosting(HostingConfiguration configuration)
	throws org.ixtevex.p2pagent.configuration.HostingInitializationException, HostingInitializationException {
		try {
			Hosting.initialize(configuration.getHostingBoostraptConfig());
			env = configuration.createDefaultEnvironment(Hosting.getEnvironmentFactory());
		} catch ( org.ixtevex.p2pagent.hosting.HostingException e1) {
			throw new HostingInitializationException(e1);
		}
	}
	
	private P2pAgentHosting(HostingEnvironment env) {
		this.env = env;
	}
	

	public static String LOG_SYSTEM="SYSTEM";
	public static String LOG_DEBUG="DEBUG";
	public static String LOG_INFO="INFO";
	public static String LOG_WARNING="WARNING";
	public static String LOG_ERROR="ERROR";
	public static String LOG_SYSTEM_FATAL="SYSTEM_FATAL";
	
	private static String ALL_LOG_LEVELS = new StringBuffer(":")
	                                                           .append(LOG_SYSTEM).append(":")
															   .append(LOG_DEBUG).append(":")
															   .append(LOG_INFO).append(":")
															   .append(LOG_WARNING).append(":")
															   .append(LOG_ERROR).append(":")
															   .append(LOG_SYSTEM_FATAL).append(":")
															   .toString();
	private String logLevel = LOG_ERROR;
	
	public void setLogLevel(String level) {
		if (ALL_LOG_LEVELS.indexOf(level) >= 0) {
			logLevel = level;
		}
	}
	
	String getLogLevel() {
		return logLevel;
	}
	
	public static int DEFAULT_TIMEOUT = 5000; 
	
	/**
	 * Set name of default configuration file used to configure hosting environment,
	 * by default its name is HostingConfig.properties
	 * @param file Name of new default configuration file
	 */
	public static void setDefaultConfigFile(String file) {
		DEFAULT_CONFIGURATION_FILE = file;
	}

	/**
	 * Configure hosting and create unique instance of this class by using specified 
	 * configuration
	 * 
	 * @param configuration Configuration to use to initialize the singleton instance 
	 * of this class
	 * 
	 * @see #initialize()
	 */
	private static void initialize(HostingConfiguration configuration)
	throws org.ixtevex.p2pagent.configuration.HostingConfigurationException,
	org.ixtevex.p2pagent.configuration.HostingInitializationException, HostingInitializationException {
		configuration.load();
		singletonInstance = new P2pAgentHosting(configuration);
	}
	
	/**
	 * Configure hosting and create unique instance of this class by using default 
	 * configuration file.
	 * @throws org.ixtevex.p2pagent.configuration.HostingConfigurationException
	 * @throws org.ixtevex.p2pagent.configuration.HostingInitializationException
	 * @throws HostingInitializationException if the hosting could not start
	 * @see #initialize(HostingConfiguration)
	 */
	public static void initialize()
	throws org.ixtevex.p2pagent.configuration.HostingConfigurationException,
	org.ixtevex.p2pagent.configuration.HostingInitializationException, HostingInitializationException {
		HostingConfiguration configuration = new PropertiesHostingConfiguration(DEFAULT_CONFIGURATION_FILE);
		initialize(configuration);
	}

	/**
	 * Configure hosting and create unique instance of this class  by using 
	 * configuration file passed as parameter.
	 * 
	 * @param configFile Name of file to be used to confgiure hosting and 
	 *                   to create singleton instance of this class
	 * @see #initialize(HostingConfiguration)
	 */
	public static void initialize(String configFile)
	throws HostingConfigurationException, HostingInitializationException {
		HashMap configMap = new HashMap();
		configMap.put("config.file", configFile);
		initialize(configMap);
	}
	
	/**
	 * Configure hosting and create unique instance of this class by using parameters contained 
	 * in map passed as parameter. There must be a config.file parameter in such map which indicates 
	 * name of file to be used to configure hosting and to create singleton instance of this class
	 * 
	 * @param configMap Parameters of configuration method
	 * @see #initialize(HostingConfiguration)
	 */
	public static void initialize(Map configMap)
	throws HostingConfigurationException, HostingInitializationException {
		try {
		  String configFile = (String) configMap.get("config.file");
		  if (configFile == null) {
			  configFile = DEFAULT_CONFIGURATION_FILE;
		  }
		  HostingConfiguration config = new PropertiesHostingConfiguration(configFile);
		  config.load();
		  
		  config.load(configMap);
		  
		  Hosting.initialize(config.getHostingBoostraptConfig());
		  HostingEnvironmentFactory envFactory = Hosting.getEnvironmentFactory();
		  
		  HostingEnvironment env = config.createDefaultEnvironment(envFactory);
		  singletonInstance = new P2pAgentHosting(env); 
		} catch ( org.ixtevex.p2pagent.hosting.HostingException e1) {
			throw new HostingInitializationException(e1);
		} catch ( org.ixtevex.p2pagent.configuration.HostingConfigurationException e2) {
			throw new HostingConfigurationException(e2);
		}
	}
	
	/**
	 *  Return instance of this class (i.e. singleton)
	 *  @return unique instance of this class
	 */
	public static P2pAgentHosting getHostingEnvironment()
	throws HostingExecutionException {
		if (singletonInstance == null) {
			throw new HostingExecutionException("Not initialized");
		}
		return singletonInstance;
	}
	
	/**
	 * Set a variable of environment in which this environment object is running
	 * @param name variable name
	 * @param value variable value
	 */
	public void setVariable(String name, String value) {
		env.setVariable(name, value);
	}
	
	/**
	 * Get value of variable whose name is passed as paramater from environment in 
	 * which this environment object is running
	 * 
	 * @param name variable name
	 * @return variable value
	 */
	public String getVariable(String name) {
		return env.getVariable(name);
	}
	
	/**
	 *  Create a new instance of P2pAgent by using the specified name, P2pAgent 
	 *  and common arguments.
	 *  
	 *  @param name Name of agent
	 *  @param agent Task providing P2PAgent functionalities
	 *  @param parameters Parameters to pass to task
	 *  @return Status of the agent
	 */
	public AgentStatus createAgent(String name, P2pAgent agent, Arguments parameters) {
		env.createAgent(name, agent, parameters);
		return agent.getStatus();
	}
	
	/**
	 * Build a reference to a named agent
	 * @param name Name of the agent to be referenced
	 * @return Referece to agent with the specified name or null if agent is not accessible
	 */
	public P2pAgentReference getAgentRefence(String name) {
	    AccessPointReference ref = 
	    	env.getAccessPointReferece(new StringBuffer(String.valueOf(name)).append(".DEFAULT").toString());
	    if (ref != null) {
	    	return new P2pAgentReference(ref,name,"");
	    } else {
	    	return null;
	    }
	}
	
	/**
	 * Get a string representation of specified agent reference 
	 * that can be used to deserializa reference itself
	 * @param ref Reference to serialize
	 * @return String that can be used to deserialize specified reference
	 */
	public String serializeReference(P2pAgentReference ref) {
		return new StringBuffer(String.valueOf(env.serializeAccessPointRef(ref.getRef())))
		                    .append("||")
							.append(ref.getName())
							.append("||")
							.append(ref.getLocation()).toString();
	}
	
	/**
	 * Obtain a P2pAgentReference object starting from a serialized reference, i.e. a 
	 * reference that has been serialized by using {@link #serializeReference(P2pAgentReference)} method
	 * @param serializedRef Serialized reference
	 * @return Reference contained into serialized passed reference
	 */
	P2pAgentReference deserializeReference(String serializedRef) throws HostingExecutionException {
		// "||" is the literal field separator; keep trailing empty fields (e.g. empty location)
		String[] refFields = serializedRef.split("\\|\\|", -1);
		if (refFields.length != 3) {
			throw new HostingExecutionException("Invalid AccessPointReference");
		}
		
		AccessPointReference ref = null;
		try {
			ref = env.deserializeAccessPointRef(refFields[0]);
		} catch ( HostingException e) {
			throw new HostingExecutionException("Invalid AccessPointReference");
		}
		
		return new P2pAgentReference(ref, refFields[1], refFields[2]);
	}
	

	/**
	 * Report a metric to application monitoring infrastructure
	 * @param name name of metric to report
	 * @param value value of metric to report
	 */
	public void reportMetric(String name, String value) {
		HashMap metrics = new HashMap();
		metrics.put(name, value);
		reportMetrics(metrics);
	}
	
	/**
	 * Report a list of metrics to application monitoring infrastructure
	 * @param metrics metrics to report
	 */
	public void reportMetrics(Map metrics) {
		Iterator i = metrics.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry metric = (Map.Entry) i.next();
			HashMap attributes = new HashMap();
			attributes.put("timeStamp", String.valueOf(System.currentTimeMillis()));
			env.fireEvent(EventListener.HOSTING_METRIC_PROPERTY,
					new Metric((String) metric.getKey(), (String) metric.getValue(), attributes));
		}
	}
	
	/**
	 * Log a debug message
	 * 
	 * @param component component/class/source where log message has been generated
	 * @param event Related event
	 * @param message Message to be logged by agent
	 * @param properties message properties
	 */
	public void logDebug(String component, String event, String message, Map properties) {
		log(LOG_DEBUG, component, event, message, properties);
	}
	
	/**
	 * Log an info message
	 * 
	 * @param component component/class/source where log message has been generated
	 * @param event Related event
	 * @param message Message to be logged by agent
	 * @param properties message properties
	 */
	public void logInfo(String component, String event, String message, Map properties) {
		log(LOG_INFO, component, event, message, properties);
	}
	
	/**
	 * Log a warning
	 * 
	 * @param component component/class/source where log message has been generated
	 * @param event Related event
	 * @param message Message to be logged by agent
	 * @param properties message properties
	 */
	public void logWarning(String component, String event, String message, Map properties) {
		log(LOG_WARNING, component, event, message, properties);
	}
	
	/**
	 * Log an error
	 * 
	 * @param component component/class/source where log message has been generated
	 * @param event Related event
	 * @param message Message to be logged by agent
	 * @param properties message properties
	 */
	public void logError(String component, String event, String message, Map properties) {
		log(LOG_ERROR, component, event, message, properties);
	}

	/**
	 * Hand a log record at or above the log level to the environment's trace listener
	 */
	private void log(String level, String component, String event, String message, Map properties) {
		if (ALL_LOG_LEVELS.indexOf(level) >= ALL_LOG_LEVELS.indexOf(logLevel)) {
			env.fireEvent(EventListener.HOSTING_TRACE_PROPERTY,
					new LogInfo(level, null, component, event, System.currentTimeMillis(), message, properties));
		}
	}
}

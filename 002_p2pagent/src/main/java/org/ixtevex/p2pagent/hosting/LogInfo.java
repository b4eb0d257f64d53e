/*
 * Holds one trace entry, namely severity, agent, component, event, time, text and extra
 * properties, set only by the constructor and returned as stored.
 */
package org.ixtevex.p2pagent.hosting;

import java.util.Map;

public class LogInfo {
	
	/**
	 * Severity names are strings; the group agent passes them to the String overload of
	 * Agent.trace.
	 */
	public static String LOG_LEVEL_SYSTEM = "SYSTEM";
	public static String LOG_LEVEL_DEBUG  = "DEBUG";
	public static String LOG_LEVEL_INFO   = "INFO";
	public static String LOG_LEVEL_WARNING = "WARNING";
	public static String LOG_LEVEL_ERROR   = "ERROR";
	
	private String severity;
	private String agentName;
	private String component;
	private String event;
	private long timestamp;
	private String message;
	/**
	 * Kept as the very map passed in, so later changes to that map show here.
	 */
	private Map properties;
	
	
	public LogInfo(String severity, String agentName, String component, String event, long timestamp,
			String message, Map properties) {
		super();
		this.severity = severity;
		this.agentName = agentName;
		this.component = component;
		this.event = event;
		this.timestamp = timestamp;
		this.message = message;
		this.properties = properties;
	}


	public String getAgentName() {
		return agentName;
	}


	public String getComponent() {
		return component;
	}


	public String getEvent() {
		return event;
	}


	public String getMessage() {
		return message;
	}


	public Map getProperties() {
		return properties;
	}


	public String getSeverity() {
		return severity;
	}


	public long getTimestamp() {
		return timestamp;
	}
	
	


}

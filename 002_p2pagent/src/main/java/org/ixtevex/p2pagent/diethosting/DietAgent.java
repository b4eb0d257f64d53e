/*
 * Hosts a task inside an event-driven agent. initialise takes a DietAgentParams, sets up a
 * scheduler event manager and a message dispatcher, and startUp hands the agent to the task as its
 * TaskManager and runs it. Incoming messages go to the dispatcher; timers become scheduled events
 * that doWait processes. Traces and metrics are sent as property changes on env, and finishing the
 * task destroys the agent.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.arc.EventManager;
import com.bribelia.diet.arc.EventManagingAgent;
import com.bribelia.diet.arc.Scheduler;
import com.bribelia.diet.arc.SchedulerEventManager;
import com.bribelia.diet.core.AgentInitialisationException;
import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.Message;
import com.bribelia.diet.core.Tag;

import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.api.Metric;
import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.LogInfo;
import org.ixtevex.p2pagent.hosting.MessageEnvelope;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

public class DietAgent extends EventManagingAgent implements org.ixtevex.p2pagent.hosting.Agent, TaskManager {

	public int getNameTagLength() {
		return 128;
	}
	
	/**
	 * An instance built with the no-argument constructor and never initialised, so its dispatcher,
	 * scheduler and name are unset.
	 */
	public static final DietAgent PROTOTYPE = new DietAgent();

	private Task task;
	private int executionLevel;
	private String agentName;
    private  Tag familyTag;
    private HashMap arguments;
    private DietMessageDispatcher messageDispatcher;
    private SchedulerEventManager scheduler;
    protected HostingEnvironment hostingEnvironment;
    
    
    /**
     * params must be a DietAgentParams, because the casts read its fields after the superclass has
     * been initialised with it.
     */
    protected void initialise(Object params) throws AgentInitialisationException {
        super.initialise(params);
        this.agentName = ((DietAgentParams)params).agentName; 
        this.task = ((DietAgentParams)params).task;
        this.arguments = (HashMap)((DietAgentParams)params).arguments;
        this.hostingEnvironment = ((DietAgentParams)params).env;
        this.executionLevel = ((DietAgentParams)params).executionLevel;
        
        messageDispatcher = new DietMessageDispatcher(this);
        this.familyTag = new Tag(agentName);
        scheduler = new SchedulerEventManager ();
        this.addEventManager(scheduler);
        this.setFriendlyName(agentName);
        
    }
    
    protected DietAgent() {
    }
    
    public String getAgentName() {
    	return agentName;
    }
    
    public Tag getFamilyTag() {
    	return familyTag;
    }
    
    /**
     * Every message object must be a MessageEnvelope, which the dispatcher routes with its
     * connection. Returning true marks it as handled.
     */
    protected boolean handleMessage(Message msg, Connection conn) {
        messageDispatcher.dispatchMessage((MessageEnvelope)msg.getObject(),conn);
        return true;
    }
    
    /**
     * The task receives the arguments from the params and runs on the agent's startup call.
     */
    public void startUp() {
    	trace(0,"DietAgent","Starup","FamilyTag: "+familyTag.toString());
    	task.initialize(this,arguments);
    	task.run();
    }
    
    /**
     * Blocks until one event arrives, then handles events until handleEvent returns false, so a
     * burst of ready events is cleared in one call.
     */
    public void doWait() {
    	 scheduler.waitForEvent();
         while (scheduler.handleEvent());
    }
    
    public void terminated(Map results) {
    	env.destroyMe();
    }
    
    public Map getArguments() {
    	return arguments;
    }
    
    /**
     * @return Returns the messageDispatcher.
     */
    public DietMessageDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }
    
    protected Scheduler getScheduler() {
    	return scheduler;
    }

   public Agent getAgent() {
    	return this;
    }
    
    public void createAgent(String name, Task task, Map arguments) {
    	hostingEnvironment.createAgent(name,task, arguments);
    }
    
	public void initialize(TaskManager taskMgr, Map arguments) {

	}
	
	public AccessPointReference registerAccessPoint(AccessPoint accessPoint,
			String accessPointName) {
		return messageDispatcher.registerAccepoint(accessPoint,accessPointName);
	}


public CommEndPoint connect(String accessPoint, Object credentials)
		throws CommException {
	
	return messageDispatcher.connect(accessPoint, credentials);
}

	public void unregisterAccesPoint(String accessPoint) {
		messageDispatcher.unregisterAccesPoint(accessPoint);
	}
	

public CommEndPoint connect(AccessPointReference accessPointRef,
		Object credentials) throws CommException {
	return messageDispatcher.connect((DietAccessPointReference)accessPointRef, credentials);
}

	public AccessPointReference getAccessPointReference(String completeName) {
		return hostingEnvironment.getAccessPointReferece(completeName);
	}
	
	
	public void trace(String severity, String component, String action, String message) {
		this.trace(severity, component, action, message, null);
	}
	/**
	 * Wraps the entry in a LogInfo stamped with the agent name and the current time, and fires it
	 * as "HOSTING_TRACE_PROPERTY" on env.
	 */
	public void trace(String severity, String component, String action, String message, Map properties){
		LogInfo logInfo = new LogInfo(severity, agentName, component, action,System.currentTimeMillis(),message, properties);
		env.firePropertyChange(EventListener.HOSTING_TRACE_PROPERTY,logInfo);
		
	}

static String[] LOG_SEVERITY_LEVELS = {"SYSTEM","DEBUG","INFO","WARNING","ERROR"};


/**
 * Severity is an index into LOG_SEVERITY_LEVELS: 2 gives "INFO", while -1 or 5 gives "UNKOWN".
 */
public void trace(int severity, String component, String event,
		String message, Map properties) {
		
		String severityString = "";
		if(severity >= 0 && severity < LOG_SEVERITY_LEVELS.length)
			severityString = LOG_SEVERITY_LEVELS[severity];
		else severityString = "UNKOWN";

		this.trace(severityString, component, event, message, properties);
}

public void trace(int severity, String component, String event, String message){
	this.trace(severity,component,event,message,null);
}


public String getFriendlyName() {
	return this.getAgentName();
}

/**
 * Only execution levels 0 and 1 may reach the hosting environment. DietAgentParams defaults to 2,
 * so by default this throws.
 */
public HostingEnvironment getHostingEnvironment()
	throws org.ixtevex.p2pagent.hosting.SecurityException {
	if(executionLevel > 1)
		throw new org.ixtevex.p2pagent.hosting.SecurityException("Agent has no privileges");
	return hostingEnvironment;
}

	/**
	 * The time is absolute in milliseconds, not a delay, so callers pass the current time plus the
	 * delay. handler runs on the agent's scheduler thread inside doWait.
	 */
	public void setTimmer(long timmeInMiliseconds, Runnable handler) {
		scheduler.pushScheduleEvent(new DietAgentEvent(timmeInMiliseconds,handler));
	}
	
	public void cancelTimmer(Runnable run) {
		scheduler.removeScheduleEvent(new DietAgentEvent(0,run));
	}

	protected void addEventManager(EventManager eventManager) {
		super.addEventManager(eventManager);
	}
	
	public void terminate() {
	}
	
	public void reportMetric(String name, String value) {
		Map attributes = new HashMap();
		this.reportMetric(name, value, attributes);
	}
	
	/**
	 * The caller's attributes are copied, so the map passed in stays unchanged. The "timeStamp"
	 * and "agent" keys are written last and overwrite caller entries with the same names.
	 */
	public void reportMetric(String name, String value, Map attributes) {
		
		HashMap metricAttributes = new HashMap();
		metricAttributes.putAll(attributes);
		metricAttributes.put("timeStamp", String.valueOf(System.currentTimeMillis()));
		metricAttributes.put("agent", this.getAgentName());
		Metric metricsInfo = new Metric(name,value,metricAttributes); 
		env.firePropertyChange(EventListener.HOSTING_METRIC_PROPERTY,metricsInfo);
	}
	

	
	public void setVariable(String key, String value) {
		hostingEnvironment.setVariable(key, value);
	}
	
	public String getVariable(String key) {
		return hostingEnvironment.getVariable(key);
	}
	
	/**
	 * Any task finishing, whatever its results, destroys the whole agent.
	 */
	public void done(Task task, Map results) {
		env.destroyMe();
	}
}

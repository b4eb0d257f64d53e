package org.ixtevex.p2pagent.api;

import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.groupCommunication.GroupcastRequest;
import org.ixtevex.p2pagent.groupCommunication.RegisterListenerRequest;
import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

/**
 * P2pAgent is a Peer-to-Peer mobile agent class. It implements the 
 * {@link org.ixtevex.p2pagent.hosting.Task Task} interface adding the message
 * handling. Each P2pAgent instance has a reference and can handle asynchronous
 * messages. The P2pAgent class also maintains the global context of a message
 * transaction and keeps the agent results and status. To be used, P2pAgent
 * must be extended and the {@link #execute()} method implemented. Hierarchical
 * agents can be created by the P2pAgent.
 */
public abstract  class P2pAgent implements Task, AccessPoint {
    private static final String GROUPCAST_SERVICE = "GroupCommunication."
	                                            + "GroupCastService";
    private static final String REGISTER_LISTENER_SERVICE = 
	                                                "GroupCommunication."
	                                                + "RegisterListenerService";
    private Arguments arguments;
    private Arguments results;
    private Agent agent;
    private TaskManager taskMgr;
    private P2pAgentReference p2pAgentRef;
    
    private class GroupCastAccessPoint implements AccessPoint {
        GroupCastAccessPoint() {
	}
	public void handleConnection(CommEndPoint endPoint, Object message) {
	   GroupcastRequest request = (GroupcastRequest)message;
	   handleGroupCast(request.getGroup(), 
			   (AgentMessage) request.getMessage()); 
	}
    }
    
    private class EventHandler implements Runnable {
	private Event event;
	
	public  EventHandler(Event event) {
	    this.event = event;
	}
	
	public void run() {
	    handleEvent(event);
	}
    }
    
    private AgentStatus status = new AgentStatus();
    private AgentContext context; 
    private AccessPointReference groupCastRef;
    
    /**
     * Initializes the P2pAgent.
     */
    public void initialize(TaskManager taskMgr, Map arguments) {
	this.taskMgr = taskMgr;
	agent = taskMgr.getAgent();
	this.arguments = new Arguments(arguments);
	results = new Arguments();

	AccessPointReference ref = agent.registerAccessPoint(this, 
                                  getAgentName() + ".DEFAULT");

	p2pAgentRef = new P2pAgentReference(ref, getAgentName(), "");

	context = new AgentContext("", getAgentName(), "");   
	
	groupCastRef = agent.registerAccessPoint(new GroupCastAccessPoint(), 
                                  agent.getAgentName() + ".GROUPCAST");
	
        status.setStatus(AgentStatus.INITIALIZED);
    }
    
    /**
     * Implement the P2pAgent execution logic.
     */
    public void run() {
	try {
	    status.setStatus(AgentStatus.RUNNING);
	    execute();
	} catch (Exception e) {
	    error(e.getMessage());
	}
    }
    
    /**
     * Terminate the P2pAgent when its task is done.
     */
    public final void terminate() {
        taskMgr.done(this, null);
    }
    
    /**
     * Handles agent messages.
     */
    public void handleConnection(CommEndPoint endPoint, Object message) {
	endPoint.disconnect();
	handleMessage((AgentMessage)message);
    }
    
    /**
     * Get the hosting agent
     */
    Agent getHostingAgent() {
        return taskMgr.getAgent();
    }
    
    /**
     * Get the P2pAgent status
     */
    AgentStatus getStatus() {
	return status;
    }
    
    /**
     * Dispatch an AgentMessage to its destination.
     */
    private void dispatchMessage(AgentMessage message) 
	throws AgentCommunicationException {

	try {
	    agent.connect(message.getDestination().getRef(), message);
	    Metric metric = new Metric("P2pAgent.messageSent");
	    metric.setAttribute("correlationKey", message.getOriginatorContext()
				                          .getTransactionId());
	    metric.setLongValue(1);
	    reportMetric(metric);
	} catch (CommException e) {
	    throw new AgentCommunicationException(e);
	}
    }
    
    /**
     * Get an boolean argument from the current set of arguments.
     */
    protected boolean getBooleanArgument(String name) {
	return arguments.getBoolean(name);
    }
    
    /**
     * Get an double argument from the current set of arguments.
     */
    protected double getDoubleArgument(String name) {
	return arguments.getDouble(name);
    }
    
    /**
     * Get an integer argument from the current set of arguments.
     */
    protected int getIntArgument(String name) {
	return arguments.getInt(name);
    }
    
    /**
     * Get an long argument from the current set of arguments.
     */
    protected long getLongArgument(String name) {
	return arguments.getLong(name);
    }
    
    /**
     * Get an Object argument from the current set of arguments.
     */
    protected Object getObjectArgument(String name) {
	return arguments.getObject(name);
    }
   
    /**
     * Get an String argument from the current set of arguments.
     */
    protected String getStringArgument(String name) {
	return arguments.getString(name);
    }
    
    /**
     * Check if the current set of arguments is empty.
     */
    protected boolean isArgumentsEmpty() {
	return arguments.isEmpty();
    }
    
    /**
     * Sets an integer result.
     */
    protected void setIntgResult(String name, int value) {
	results.setInt(name, value);
    }
    
    /**
     * Sets an long result.
     */
    protected void setLongResult(String name, long value) {
	results.setLong(name, value);
    }
    
    /**
     * Sets an double result.
     */
    protected void setDoubleResult(String name, double value) {
	results.setDouble(name, value);
    }
    
    /**
     * Sets an boolean result.
     */
    protected void setBooleanResult(String name, boolean value) {
	results.setBoolean(name, value);
    }
    
    /**
     * Sets an String result.
     */
    protected void setStringResult(String name, String value) {
	results.setString(name, value);
    }
    
    /**
     * Sets an Objct result.
     */
    protected void setObjectResult(String name, Object value) {
	results.setObject(name, value);
    }
       
    /**
     * Send a message to a P2pAgent.
     */
    protected void send(P2pAgentReference destination, Object content) 
	throws AgentCommunicationException {

	AgentMessage agentMessage = new AgentMessage(context, p2pAgentRef,  
	                                             destination, content); 
	dispatchMessage(agentMessage);
    }
    
    /**
     * Reply a message to the originator of a message.
     */
    protected void reply(AgentMessage message, Object content)
        throws AgentCommunicationException {
	AgentMessage newMessage = new AgentMessage(message, context, p2pAgentRef,
	                                           message.getSource(), content);
	dispatchMessage(newMessage);
    }
    
    /**
     * Forward a message.
     */
    protected void forward(AgentMessage message, P2pAgentReference destination, 
	                      Object content) throws AgentCommunicationException {
	AgentMessage newMessage = new AgentMessage(message, context, p2pAgentRef, 
	                                           destination, content);
	dispatchMessage(newMessage);
    }
    
    protected void joinGroup(String group) throws AgentCommunicationException {
	RegisterListenerRequest request = new RegisterListenerRequest(
	                                                          group, 
	                                                          groupCastRef);
	try {
	    CommEndPoint groupcastEndP = agent.connect(
					 REGISTER_LISTENER_SERVICE
					 , request);
	    groupcastEndP.disconnect();
	} catch (CommException e) {
	    throw new AgentCommunicationException(e);
	}
    }
    
    /**
     * Send a groupcast message.
     */
    protected void groupCast(String group, Object content, long ttl)  
	                throws AgentCommunicationException {
	AgentMessage message = new AgentMessage(context, p2pAgentRef, null,
		                                content);
	GroupcastRequest request = new GroupcastRequest(message
				                        , (int) ttl, group);
	try {
	    CommEndPoint groupcastEndP = agent.connect(GROUPCAST_SERVICE
		                                       , request);
	    groupcastEndP.disconnect();
	} catch (CommException e) {
	    throw new AgentCommunicationException(e);
	}
    } 
    
    /**
     * Send a groupcast message.
     */
    protected void groupCast(String group, Object message) 
	throws AgentCommunicationException {
	groupCast(group, message, 0); 
    }
    
    /**
     * Create a new agent
     */
    protected final void 
	createAgent(String name, P2pAgent agent, Map arguments) {	
	this.agent.createAgent(name, agent, arguments);
    }
    
    /**
     * Get the hosting agent name.
     */
    protected String getAgentName() {
	return agent.getAgentName();
    }
    
    /**
     * Start a new transaction.
     */
    protected String startTransaction() {
	return context.startTransaction();
    }
    
    /**
     * Get the current transaction id.
     */
    protected String getTransactionId() {
	return context.getTransactionId();
    }
    
    /**
     * Log debug information
     */
    protected final void logDebug(String component, String event, 
	    			  String message) {
	agent.trace(LogEntry.DEBUG, component, event,  message);
    }
    
    /**
     * Log information
     */
    protected final void logInfo(String component, String event, 
	    			  String message) {
	agent.trace(LogEntry.INFO, component, event,  message);
    }
    
    /**
     * Log warning information
     */
    protected final void  logWarning(String component, String event, 
	    			  String message) {
	agent.trace(LogEntry.WARNING, component, event,  message);
    }
    
    /**
     * Log error information
     */
    protected final void logError(String component, String event, 
	    			  String message) {
	agent.trace(LogEntry.ERROR, component, event,  message);
    }
    
    /**
     * Log information. To implement.
     */
    protected void log(LogEntry entry) {
    }
        
    /**
     * Report a P2pAgent metric to the hosting environment.
     */
    protected final void reportMetric(Metric metric) {
	Map attributes = new HashMap( metric.getAttributes());
	attributes.put("transaction", context.getTransactionId());
	agent.reportMetric(metric.getName(), metric.getValue(), attributes);
    }
    
    /**
     * Report a P2pAgent metric to the hosting environment.
     */
    protected final void reportMetric(String name, String value) {
	reportMetric(new Metric(name, value));
    }
    
    /**
     * Report a P2pAgent metric to the hosting environment.
     */
    protected void reportMetric(String name, String value,
	    			  String keyValue) {
	Map attributes = new HashMap();
	attributes.put("correlationKey", keyValue);
	reportMetric(new  Metric(name, value, attributes));
    }
    
    /**
     * Terminate the P2pAgent when its task is done indicating
     * that it finished with success.
     */
    protected void done(Map results) {
	this.results.putAll(results);
	status.done(AgentStatus.DONE, this.results);
	taskMgr.done(this, null);
    }
    
    /**
     * Terminate the P2pAgent when its task is done and not results are 
     * expected.
     */
    protected void done() {
 	done(new Arguments());
    }
    
    /**
     * Terminate the P2pAgent when its task is done indicating that 
     * it finished with errors. The reason should be provided.
     */
    protected void error(String reason) {
        status.setErroCause(reason);
	status.done(AgentStatus.ERROR, new Arguments());
	taskMgr.done(this, null);
    }
    
    /**
     * Schedule an event to be delivered by the hosting environment.
     */
    protected void scheduleEvent(Event event) {
	agent.setTimmer(event.getDeadLine(), new EventHandler(event));	
    }
    
    /**
     * Get the reference of the current P2pAgent.
     */
    public P2pAgentReference getAgentRefence() {
	return p2pAgentRef;
    }
    
    /**
     * Execute the P2pAgent task.
     */
    protected abstract void execute();
    
    /**
     * Message message handler.
     */
    protected void handleMessage(AgentMessage message) {
	logError("P2pAgent", "handleMessage", "Unhandle Message");
    }
    
    /**
     * GroupCast handler.
     */
    protected void handleGroupCast(String group, AgentMessage message) {
	logError("P2pAgent", "handleGroupCast", 
		 "Unhandle groupcast to group:" + group);
    }
    
    /**
     * Handler for schedule event.  
     */
    protected void handleEvent(Event event) {
	logError("P2pAgent", "handleEvent", "Unhandle event");
    }
}

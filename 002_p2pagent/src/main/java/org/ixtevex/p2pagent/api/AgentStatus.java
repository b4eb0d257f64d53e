package org.ixtevex.p2pagent.api;

/**
 * AgentStatus contains the status of a running P2PAgent.
 */
public class AgentStatus {
    public static String CREATED = "Created";  
    public static String INITIALIZED = "Initialized";
    public static String RUNNING = "Running";
    public static String DONE = "Done";
    public static String ERROR = "Error"; 

    private String status = CREATED;
    private String errorCause;
    private Arguments results = new Arguments(); 
    private volatile boolean isDone = false; 
    private Object waitingLock;
    
    AgentStatus() {
	 errorCause = "";
	 waitingLock = new Object();
    }

    /**
     * Check if the agent is done.
     */
    public boolean isDone() {
        return isDone;
    }
    
    /**
     * Wait until the agent finishes its execution. The maximum waiting time
     * is set with the timeout parameter.
     */
    public void waitForAgent (long timeout) {
	synchronized (waitingLock) {
            try {
		long deadline = System.currentTimeMillis() + timeout;
		while (!isDone) {
		    long left = deadline - System.currentTimeMillis();
		    if (timeout > 0 && left <= 0)
			break;
		    waitingLock.wait(timeout > 0 ? left : 0);
		}
	    } catch (InterruptedException e) {
		Thread.currentThread().interrupt();
	    }
	}
    }
    
    /**
     * Get the agent results.
     */
    public Arguments getResults() {
        return results;
    }
     
    /**
     * Check the agent's status.
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * If the agent execution failed then this method returns the reason.
     */
    public String getErrorCause() {
	return errorCause;
    }
    
    void done(String status, Arguments results) {
	synchronized (waitingLock) {
	    this.status = status;
	    this.results = results;
	    isDone = true;
	    waitingLock.notifyAll();
	}
    }
    
    private static final String ALL_STATUS = CREATED + ":" + INITIALIZED +
                                             ":" + RUNNING +  ":" + DONE +
                                             ":" + ERROR;
    
    void setStatus(String status) {
	if(ALL_STATUS.indexOf(status) >= 0) {
            this.status = status;
	} else {
            throw new Error("Invalid argument: Undefined Status");
	}
    }
    
    void setErroCause(String cause) {
        errorCause = cause;
    }
}

package org.ixtevex.p2pagent.api;

/**
 * Events are scheduled by P2PAgents and are delivered at a specified deadline.
 */
public class Event {
    private String name;
    private long deadline;
    private Arguments arguments;

    /**
     * Create the event object.
     * @param name Event name.
     * @param deadline Delivery date.
     * @param arguments Event arguments.
     */
    public Event(String name, long deadline, Arguments arguments) {
        this.name = name;
        this.deadline = deadline;
	this.arguments = arguments;
    }
    
    /**
     * Create the event object without arguments.
     * @param name Event name.
     * @param deadline Delivery date.
     */
    public Event(String name, long deadline) {
        this.name = name;
        this.deadline = deadline;
	this.arguments = new Arguments();
    }
    
    /**
     * Get the event name.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Get the time when the event must be delivered to the P2pAgent.
     * The value uses such 
     * {@link java.lang.System#currentTimeMillis() System.currentTimeMillis()}
     * format.
     */
    public long getDeadLine() {
        return deadline;
    }
    
    /**
     * Get the event arguments.
     */
    public Arguments getArguments() {
        return arguments;
    }
}

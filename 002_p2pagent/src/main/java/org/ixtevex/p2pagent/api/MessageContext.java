package org.ixtevex.p2pagent.api;

import java.io.Serializable;
import java.util.Random;

/**
 * Represents P2pAgent message context. The MessageContext is created by the
 * sender of the message and it transported with the P2pAgentMessage. For
 * that, it must be of a type that can be serialized to the string. To create
 * a transaction between P2pAgents, the MessageContext is returned when a reply
 * is sent back to the originator.
 */

public class MessageContext implements Serializable {
    private String transId;
    private static Random randGen = new Random();
    private String agentName;
    private String node;
    private String principal; 
    private long timeStamp;
    
    /**
     * Create a MessageContext from the given agent context.
     */
    protected MessageContext(AgentContext context) {
	transId = context.getTransactionId();
	agentName = context.getAgentName();
	node = context.getNode();
	principal = context.getPrincipal();
	timeStamp = System.currentTimeMillis();
    }
    
    /**
     * Messages correlation id. All messages ina  transaction must have 
     * the same transaction id. 
     */
    public String getTransactionId() {
	return transId;
    }

    /**
     * Agent worker class name. 
     */
    public String getAgentName()  {
        return agentName;
    }
    
    /**
     * Sender node.
     */
    public String getNode() {
        return node;
    }
    
    /**
     * Message creation timestamp.
     */
    public long getTimeStamp() {
	return timeStamp;
    }
    
    /**
     * Sender principal information. 
     */
    public String getPrincipal() {
	return principal;
    }
}

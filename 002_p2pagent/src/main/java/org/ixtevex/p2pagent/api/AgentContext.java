/*
 * Holds an agent's node, name and current transaction id; the id is generated in the constructor
 * and replaced on each startTransaction call.
 */
package org.ixtevex.p2pagent.api;

import java.util.Random;

/**
 * The AgentContext class encapsulates the information associated with the
 * messaging state of the P2pAgent.
 */
public class AgentContext {
    private String transId;
    /**
     * Static, so every context shares one generator for the random suffix.
     */
    private static Random randGen = new Random();
    private String agentName;
    private String node;
    private String principal; 
    
    /**
     * Create an AgentContext.
     */
    protected AgentContext(String node, String agentName, String principal) {
	this.agentName = agentName;
	this.node = node;
	this.principal = principal;
	// Generating an id here means getTransactionId never returns null after construction.
	startTransaction();
    }
    
    /**
     * Replaces the current id; a MessageContext built earlier keeps the id it copied.
     */
    protected String startTransaction() {	
	transId = genUUID(node + "/" + agentName);
	
	return transId;
    }
    
    protected String getTransactionId() {
	return transId;
    }

    protected String getAgentName() {
        return agentName;
    }
    
    protected String getNode() {
        return node;
    }
    
    protected String getPrincipal() {
	return null;
    }
    
    /**
     * Node "n1" and agent "a" give "n1/a.<millis>.<random long>"; the random part keeps ids built
     * in the same millisecond apart.
     */
    private static String genUUID(String seed) {        
        return seed + '.' + System.currentTimeMillis() + "." +
                           randGen.nextLong();
    }
}

package org.ixtevex.p2pagent.api;

import java.io.Serializable;

/**
 * AgentMessage is the message object exchanged between P2pAgents.
 */
public class AgentMessage implements Serializable {
    private MessageContext originatorContext; 
    private MessageContext senderContext;

    private P2pAgentReference source;
    private P2pAgentReference destination;
    private Object content;

    AgentMessage(AgentContext context, P2pAgentReference source,
	         P2pAgentReference destination, Object content) {
	senderContext = new MessageContext(context);
	originatorContext =  senderContext;

	this.source = source;
	this.destination = destination;
	this.content = content;
    }
    
    AgentMessage(AgentMessage originalMessage, AgentContext context,
	         P2pAgentReference source, P2pAgentReference destination, 
		 Object content) {
	this.content = content;
        this.destination = destination;
	this.source = source;
	originatorContext = originalMessage.originatorContext;
	senderContext =  new MessageContext(context);
	
    }
    
    /**
     * Get the message content.
     */
    public Object getContent() {
        return content;
    }
    
    /**
     * Get the source P2pAgent reference.
     */
    public P2pAgentReference getSource() {
        return source;
    }
    
    /**
     * Get the P2pAgent message originator context.
     */
    public MessageContext getOriginatorContext() {
        return originatorContext;
    }
    
    /** 
     * Get the senders P2pagent context. 
     */
    public MessageContext getSenderContext() {
        return senderContext;
    }
    
    /**
     * Get the destination P2pAgent reference.
     */
    public P2pAgentReference getDestination() {
        return destination;
    }
}

package org.ixtevex.p2pagent.hosting;

import java.io.Serializable;

/**
 * Defines an envelopes format for messages sent from (and to) an agent. It need to be extened for subclass that define other type of messages : 
 * e.g. connect messages.
 * The content of a data message received from an Agent can be any primitive data type or serializable abject, connection message must have an 
 * access point reference.
 *
 */


public interface MessageEnvelope extends Serializable {
	
	public static final int MESSAGE_TYPE_CONNECTION  = 1;
	public static final int MESSAGE_TYPE_DATA = 2;
	public static final int MESSAGE_TYPE_EXCEPTION = 3;
		
	public int getType();
	public Object getContent();
			
	//the string representing the agent that sent this message
	public String getOriginator(); 
	
	// the string representing the destination agent for this message
	public String getDestination(); 
	
	
}

/*
 * Echoes each incoming message back to its sender after a random delay. handleMessage does not
 * reply at once; it schedules a "reply" event that carries the message. handleEvent later takes
 * the message back out and replies with the same content.
 */
package org.ixtevex.p2pagent.apiSamples.Echoes;

import java.util.Random;

import org.ixtevex.p2pagent.api.AgentCommunicationException;
import org.ixtevex.p2pagent.api.AgentMessage;
import org.ixtevex.p2pagent.api.Event;
import org.ixtevex.p2pagent.api.P2pAgent;

public class EchoServer extends P2pAgent{

    private double averageTime;
    private double varTime;
    private Random rand;
    
    protected void execute(){
	rand=new Random();
	averageTime=getDoubleArgument("averageTime");
	varTime=getDoubleArgument("varTime");
	logInfo( "EchoServer",
		 "execution",
		 "Initiating agent");
    }

    protected void handleMessage(AgentMessage message){
	logInfo( "Server",
		 "handleMessage",
		 "Request Received");
	// The delay is Gaussian around averageTime. With 2000 and 500, a draw of 1.2 gives 2600 ms,
	// and a draw below -4 gives a negative delay. The cast truncates toward zero.
	long delay=(long)(averageTime+rand.nextGaussian()*varTime);
	Event event=new Event("reply",System.currentTimeMillis()+delay);
	event.getArguments().setObject("message",message);
	scheduleEvent(event);
    }

    protected void handleEvent(Event event){
	logInfo( "Server",
		 "handleEvent",
		 "Event expired");
	AgentMessage message=
	    (AgentMessage)event.getArguments().getObject("message");
	try {
	    reply(message,message.getContent());
	} catch (AgentCommunicationException ex){
	    logError( "EchoServer", 
		      "handleMessage" , 
		      "AgentCommunicationException replying to requestor");
	}
    }
	
}

/*
 * Sends a set number of echo requests to one server agent, one at a time, and stores their mean
 * round-trip time as the "average" result. execute reads the arguments and sends the first
 * request. Each reply reaching handleMessage records its elapsed time and calls makeRequest for
 * the next one, so only one request is outstanding at a time and the single requestTime field is
 * enough.
 */
package org.ixtevex.p2pagent.apiSamples.Echoes;

import java.util.Vector;

import org.ixtevex.p2pagent.api.AgentCommunicationException;
import org.ixtevex.p2pagent.api.AgentMessage;
import org.ixtevex.p2pagent.api.Metric;
import org.ixtevex.p2pagent.api.P2pAgent;
import org.ixtevex.p2pagent.api.P2pAgentReference;

public class EchoClient extends P2pAgent{

    private int numRequest;
    private P2pAgentReference serverRef;
    private int currentRequest;
    private long requestTime;
    private Vector responseTimeSerie;
    private Metric responseTimeMetric;

    protected void execute(){
	logInfo( "EchoRequestor",
		 "execute",
		 "Initiating Agent");
	numRequest=getIntArgument("numRequests");
	serverRef=(P2pAgentReference)getObjectArgument("serverRef");
	currentRequest=0;
	responseTimeMetric=new Metric("ResponseTime");
	responseTimeSerie=new Vector();
	makeRequest();
    }

    private void makeRequest(){
	// The count is checked before it is incremented. With numRequests 3, the replies to requests
	// 1, 2 and 3 each come back here, and only the third finds 3 == 3 and finishes.
	if(currentRequest==numRequest) {
	    calculateResults();
	    done();
	    return;
	}
	currentRequest++;
	requestTime=System.currentTimeMillis();
	logInfo( "EchoRequestor", 
		 "makeRequest" , 
		 "Making request number: "+currentRequest);	
	try{
	    send(serverRef,"Echo request: "+currentRequest);
	    
	} catch (AgentCommunicationException ex){
	    //make sure this node is reachable and is not getting disconnected
	    //from the network.
	    logError( "EchoRequestor", 
		      "makeRequest" , 
		      "AgentCommunicationException sending request");
	    error("AgentCommunicationException sending request");
	}
    } 

    protected void handleMessage(AgentMessage message){
	long responseTime=System.currentTimeMillis()-requestTime;
	responseTimeSerie.add(new Long(responseTime));
	responseTimeMetric.setLongValue(responseTime);
	reportMetric(responseTimeMetric);
	logInfo( "EchoRequestor",
		 "Request completation" ,
		 "Request execution time: "+responseTime);	
	
	makeRequest();
    }

    private void calculateResults(){
	double average=0;
	for (int i=0;i<responseTimeSerie.size();i++){
	    average=average+((Long)responseTimeSerie.get(i)).longValue();
	}
	// With zero requests the series is empty, so this is 0.0/0 and gives NaN.
	average=average/responseTimeSerie.size();
	setDoubleResult("average",average);
    }
    
}

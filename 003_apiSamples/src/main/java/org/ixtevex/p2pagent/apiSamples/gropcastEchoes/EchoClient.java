/*
 * Broadcasts one echo request to every agent in the "Echoes" group and averages the response times
 * of the replies that come back. Every response is timed from the single requestTime taken before
 * the groupcast. Results are calculated and done is called in one of two cases: when
 * minimunResponses replies have arrived in handleMessage, or when the timeout event scheduled at
 * the end of execute fires in handleEvent.
 */
package org.ixtevex.p2pagent.apiSamples.gropcastEchoes;

import java.util.Vector;

import org.ixtevex.p2pagent.api.AgentCommunicationException;
import org.ixtevex.p2pagent.api.AgentMessage;
import org.ixtevex.p2pagent.api.Event;
import org.ixtevex.p2pagent.api.Metric;
import org.ixtevex.p2pagent.api.P2pAgent;

public class EchoClient extends P2pAgent{

    private long timeout;
    private int minimunResponses;
    private int numResponses;    
    private long requestTime;
    private Vector responseTimeSerie;
    private Metric responseTimeMetric;

    protected void execute(){
	logInfo( "EchoRequestor",
		 "execute",
		 "Initiating Agent");
	timeout=getLongArgument("timeout");
	minimunResponses=getIntArgument("minimunResponses");
	responseTimeMetric=new Metric("ResponseTime");
	responseTimeSerie=new Vector();
	requestTime=System.currentTimeMillis();	
	numResponses=0;
	logInfo( "EchoRequestor",
		 "makeRequest" ,
		 "Making requests");	
	try {	    
	    groupCast("Echoes","Request");	   
	} catch (AgentCommunicationException ex){
	    //make sure this node is reachable and is not getting disconnected
	    //from the network.
	    logError( "EchoRequestor", 
		      "make request" , 
		      "CommException sending request");
	    error("CommException sending request");
	}
	//Launches the timeout event
	Event event=new Event("timeout", System.currentTimeMillis()+timeout);
	scheduleEvent(event);
    }

    protected void handleMessage(AgentMessage message){
	numResponses++;
	long responseTime=System.currentTimeMillis()-requestTime;
	responseTimeSerie.add(new Long(responseTime));
	responseTimeMetric.setLongValue(responseTime);
	reportMetric(responseTimeMetric);
	logInfo( "EchoRequestor",
		 "Response received" ,
		 "Request "+numResponses+" execution time: "+responseTime);
	// With minimunResponses 5, the fifth reply triggers the results, so five replies within 3 s
	// finish well before a 10000 ms timeout.
	if (numResponses==minimunResponses){
	    calculateResults();
	    done();
	}
    }

    protected void handleEvent(Event event){
	// A timeout with no replies is an error. With, say, three replies, the average of those three
	// is reported.
	if (numResponses==0) {
	    error("Time out expired with no response");
	    return;
	}
	calculateResults();
	done();
    }
 

    private void calculateResults(){
	logInfo( "EchoClient",
		 "Handling timeout",
		 "Time out expired. Number of responses: "
		 +numResponses);
	double average=0;
	for (int i=0;i<responseTimeSerie.size();i++){
	    average=average+((Long)responseTimeSerie.get(i)).longValue();
	}
	// The mean is taken over however many replies arrived. The timeout path only reaches this
	// point with at least one reply.
	average=average/responseTimeSerie.size();
	setDoubleResult("average",average);
    }
    
}

/*
 * Starts only the groupcast echo client, which needs servers started elsewhere, for example by
 * EchoesServerMainApp. It then waits for the client and prints either the average echo time or the
 * error cause.
 */
package org.ixtevex.p2pagent.apiSamples.gropcastEchoes;

import org.ixtevex.p2pagent.api.AgentStatus;
import org.ixtevex.p2pagent.api.Arguments;
import org.ixtevex.p2pagent.api.BasicApplication;

public class EchoesClientMainApp extends BasicApplication{


    /**
     * Receives command line arguments
     * see main in {@link BasicApplication}
     * for more info on possible arguments.
     */
    public static void main(String[] args) {
	EchoesClientMainApp app=new EchoesClientMainApp(args);
	app.run();
    }

    public EchoesClientMainApp(String[] args){
	super (args);
    }

    protected void run(){
	//create EchoClient
	Arguments clientArg=new Arguments();
	// The client waits up to 10000 ms for replies but finishes as soon as 5 servers have answered.
	clientArg.setLong("timeout",10000);
	clientArg.setInt("minimunResponses",5);
	AgentStatus status=getHostingEnvironment().createAgent("EchoClient",
						new EchoClient(), 
						clientArg);
	//block until the agent finishes
	System.out.println("Waiting for the agent to complete");
	status.waitForAgent(0);
	if (status.getStatus().equals(AgentStatus.DONE)){
	    System.out.println("Agent has finished ");
	    System.out.println("Average echo time: "+
			       status.getResults().getDouble("average"));
	} else {
	    // The client calls error() when no reply arrives before the timeout or when the groupcast
	    // fails, and the cause is printed here.
	    System.err.println("Agent has finished unexpectly:"+
			       status.getErrorCause());
	}
    }
    
}

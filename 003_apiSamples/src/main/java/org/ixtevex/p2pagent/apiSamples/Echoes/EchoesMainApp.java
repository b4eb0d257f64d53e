/*
 * Starts an echo server and an echo client in the hosting environment. It then waits for the
 * client to end and prints either its average echo time or a failure line.
 */
package org.ixtevex.p2pagent.apiSamples.Echoes;

import org.ixtevex.p2pagent.api.AgentStatus;
import org.ixtevex.p2pagent.api.Arguments;
import org.ixtevex.p2pagent.api.BasicApplication;

public class EchoesMainApp extends BasicApplication{


    /**
     * Receives command line arguments
     * see main in {@link BasicApplication}
     * for more info on possible arguments.
     */
    public static void main(String[] args) {
	EchoesMainApp app=new EchoesMainApp(args);
	app.run();
    }

    public EchoesMainApp(String[] args){
	super (args);
    }

    protected void run(){
	//create EchoServer
	Arguments serverArg=new Arguments();
	serverArg.setDouble("averageTime",2000);
	serverArg.setDouble("varTime",500);
	// The server is created first because the client's serverRef argument is looked up below by
	// the name "EchoServer".
	getHostingEnvironment().createAgent("EchoServer",new EchoServer(), serverArg);
	//create EchoClient
	Arguments clientArg=new Arguments();
	clientArg.setLong("numRequests",10);
	clientArg.setObject("serverRef",
			    getHostingEnvironment().getAgentRefence("EchoServer"));
	AgentStatus status=
	    getHostingEnvironment().createAgent("EchoClient",
						new EchoClient(), 
						clientArg);
	//block until the agent finishes
	System.out.println("Waiting for the agent to complete");
	status.waitForAgent(0);
	// Only a DONE status means the client set its "average" result; any other status prints to
	// standard error instead.
	if (status.getStatus().equals(AgentStatus.DONE)){
	    System.out.println("Agent has finished ");
	    System.out.println("Average echo time: "+
			       status.getResults().getDouble("average"));
	} else {
	    System.err.println("Agent has finished unexpectly");
	}
    }
    
}

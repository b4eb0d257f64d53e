package org.ixtevex.p2pagent.apiSamples.gropcastEchoes;

import org.ixtevex.p2pagent.api.Arguments;
import org.ixtevex.p2pagent.api.BasicApplication;

public class EchoesServerMainApp extends BasicApplication{


    /**
     * Receives command line arguments
     * see main in {@link BasicApplication}
     * for more info on possible arguments.
     */
    public static void main(String[] args) {
	EchoesServerMainApp app=new EchoesServerMainApp(args);
	app.run();
    }

    public EchoesServerMainApp(String[] args){
	super (args);
    }

    protected void run(){
	//create EchoServer
	Arguments serverArg=new Arguments();
	serverArg.setDouble("averageTime",2000);
	serverArg.setDouble("varTime",500);
	getHostingEnvironment().createAgent("EchoServer",new EchoServer(), serverArg);
    }
    
}

package org.ixtevex.p2pagent.hosting;

import java.util.Map;

/**
 * Defines what an Agent is.
 * 
 */

public interface Task  {

	//the initialize must return "quickly"; 
	public void initialize(TaskManager taskMgr, Map arguments ) ;
	//the run must return "quickly"
	public void run();
	public void terminate();

}

package org.ixtevex.p2pagent.hosting;

import java.util.Map;

/**
 * It has the responsibility to make an agent execution context persistent but also to ensure that this Task terminates quickly.
 * It provides a method to build and fire an event making this task alive again. It has a complete control over the agent lifecycle.
 * 
 * The TaskManger role is to make an agent persistent and to know when the execution of the task is completed.
 *
 */
public interface TaskManager extends Task {
	
	public void done (Task task, Map resultsMap); 
	
	public Agent getAgent() ; 

	
	
}

/*
 * A task manager that can also accept added tasks, each with its own argument map, and hand back a
 * collection of results.
 */
package org.ixtevex.p2pagent.coordination;

import java.util.Collection;
import java.util.Map;

import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

public interface CompositeTaskManager extends TaskManager {
	
	public Collection getResults();
	
	public void addTask(Task task, Map arguments);

}

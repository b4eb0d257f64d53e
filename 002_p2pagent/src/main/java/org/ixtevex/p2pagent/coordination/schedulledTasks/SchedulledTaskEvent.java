/*
 * Runs one task again and again on its agent's timer, rearming itself after each run until the
 * task reports done or the deadline would be passed. The owning SchedulledTaskManager creates it
 * and serves as the task's task manager.
 */
package org.ixtevex.p2pagent.coordination.schedulledTasks;

import java.util.Map;

import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

public class SchedulledTaskEvent implements TaskManager, Runnable {

	public Map getArguments() {
		return null;
	}

	public void initialize(TaskManager taskMgr, Map arguments) {
		this.agent = taskMgr.getAgent();
	}

	/**
	 * After the task runs, a done call stops the loop. Otherwise, with period 1000 and the
	 * deadline 500 ms away, now + 1000 passes the deadline, so the task is terminated instead of
	 * being rearmed. A deadline of 0 never stops it.
	 */
	public void run() {
		task.run();
		if(terminated) return ;
		if(deadline != 0 && (System.currentTimeMillis() + this.period) > this.deadline) {
			task.terminate();
		} else {
			manager.getAgent().setTimmer(System.currentTimeMillis()+this.period, this);
		}
		
	}

	private static String myClassName = SchedulledTaskEvent.class.getName();

	public SchedulledTaskEvent(long period, long deadline, SchedulledTaskManager manager, Task task) {
		super();
		this.period = period;
		this.deadline = deadline;
		this.manager = manager;
		this.task = task;
		terminated = false;
	}

	public Agent getAgent() {
		return agent;
	}

	private long period, deadline;
	private SchedulledTaskManager manager;
	private Task task;
	private boolean terminated;
	private Agent agent;

	public void done(Task task, Map results) {
		terminated = true;
		manager.done(task, results);
	}

	public void terminate() {
		
	}
}

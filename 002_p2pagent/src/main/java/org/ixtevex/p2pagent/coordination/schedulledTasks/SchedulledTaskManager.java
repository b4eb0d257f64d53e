/*
 * Schedules tasks to run periodically on one agent, wrapping each added task in its own
 * SchedulledTaskEvent that shares this manager's period and deadline.
 */
package org.ixtevex.p2pagent.coordination.schedulledTasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.coordination.CompositeTaskManager;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

public class SchedulledTaskManager implements CompositeTaskManager {
	
	public Agent getAgent() {
		return agent;
	}

	public void initialize(TaskManager taskMgr, Map arguments) {
		
	}

	public Collection getResults() {
		return results;
	}
	
	private Agent agent;
	private HashMap events;
	private ArrayList results = new ArrayList();
	private long period, deadline;
	

	public SchedulledTaskManager(Agent agent, long period, long deadline) {
		super();
		this.agent = agent;
		this.deadline = deadline;
		this.period = period;
	}

	/**
	 * The event takes the agent from this manager before the task is initialised with the event as
	 * its manager, so the task's done call reaches the event. The first run is one period from
	 * now, not at once.
	 */
	public void addTask(Task task, Map arguments) {
		SchedulledTaskEvent event = new SchedulledTaskEvent(period, deadline, this, task);
		event.initialize(this,null);
		task.initialize(event, arguments);
		agent.setTimmer(System.currentTimeMillis()+period,event);
	}

	public void done(Task task, Map results) {
		this.results.add(results);
	}
	
	public void terminated(Map results) {
		
	}
	public void terminate() {
		
	}
	public void run() {
		
	}
}

package com.bribelia.diet.arc.jobs;

import com.bribelia.diet.arc.Job;
import com.bribelia.diet.arc.JobAgent;
import com.bribelia.diet.arc.Scheduler;
import com.bribelia.diet.arc.SchedulerEventManager;
import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.Message;

/**
 * Gives the other jobs of an agent a scheduler whose events run in the agent's thread.
 */
public class SchedulerJob implements Job {

    private final SchedulerEventManager scheduler = new SchedulerEventManager();

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void initialise(JobAgent agent) {
        agent.addEventManager(scheduler);
    }

    public boolean handleMessage(Message message, Connection connection) {
        return false;
    }

    public void connectionClosed(Connection connection) {
    }
}

package com.bribelia.diet.arc;

import com.bribelia.diet.core.AgentInitialisationException;
import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.Message;

/**
 * Runs several jobs side by side for the whole life of their agent.
 */
public class DaemonJobManager implements Job {

    private final Job[] jobs;

    public DaemonJobManager(Job... jobs) {
        this.jobs = jobs;
    }

    public void initialise(JobAgent agent) throws AgentInitialisationException {
        for (int i = 0; i < jobs.length; i++) {
            jobs[i].initialise(agent);
        }
    }

    /** Offers the message to each job in turn until one takes it. */
    public boolean handleMessage(Message message, Connection connection) {
        for (int i = 0; i < jobs.length; i++) {
            if (jobs[i].handleMessage(message, connection)) {
                return true;
            }
        }
        return false;
    }

    public void connectionClosed(Connection connection) {
        for (int i = 0; i < jobs.length; i++) {
            jobs[i].connectionClosed(connection);
        }
    }
}

package com.bribelia.diet.arc;

import com.bribelia.diet.core.AgentInitialisationException;
import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.Message;

/**
 * A part of what a JobAgent does. The job is initialised when its agent is, in the thread that
 * creates the agent, so that a job that can't start makes the creation fail; the rest runs in
 * the agent's thread.
 */
public interface Job {

    void initialise(JobAgent agent) throws AgentInitialisationException;

    /** @return true when the job took the message */
    boolean handleMessage(Message message, Connection connection);

    void connectionClosed(Connection connection);
}

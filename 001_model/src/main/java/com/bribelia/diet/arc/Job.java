package com.bribelia.diet.arc;

import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.Message;

/**
 * A part of what a JobAgent does, run in the agent's thread.
 */
public interface Job {

    void startUp(JobAgent agent);

    /** @return true when the job took the message */
    boolean handleMessage(Message message, Connection connection);

    void connectionClosed(Connection connection);
}

/*
 * Hands each message and connection closing of an agent to one root job, which Params supplies.
 * initialise copies the options into the agent, then initialises that job in the thread that
 * creates the agent, so a failing job makes the creation fail. A DaemonJobManager as root lets
 * several jobs share the agent.
 */
package com.bribelia.diet.arc;

import com.bribelia.diet.core.AgentInitialisationException;
import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.Message;

/**
 * An agent whose work is done by its root job.
 */
public class JobAgent extends EventManagingAgent {

    /**
     * The prototype that environments are given to create these agents, for example by
     * MessageChannelServer.
     */
    public static final JobAgent PROTOTYPE = new JobAgent();

    public static class Params extends EventManagingAgent.Params {
        private final Job rootJob;
        private String friendlyName;
        /**
         * -1 keeps every waiting message of a disconnected connection.
         */
        private int disconnectionBufferCapacity = -1;

        public Params(Job rootJob) {
            this.rootJob = rootJob;
        }

        public Params setFriendlyName(String friendlyName) {
            this.friendlyName = friendlyName;
            return this;
        }

        /** Most waiting messages of a connection still handled after it is disconnected. */
        public Params setDisconnectionBufferCapacity(int capacity) {
            this.disconnectionBufferCapacity = capacity;
            return this;
        }
    }

    private Job rootJob;

    /**
     * The super call sets the buffer capacities first; the root job is initialised last so it sees
     * the finished agent, and its exception propagates.
     */
    protected void initialise(Object params) throws AgentInitialisationException {
        super.initialise(params);
        Params p = (Params) params;
        rootJob = p.rootJob;
        setFriendlyName(p.friendlyName);
        disconnection_buffer_capacity = p.disconnectionBufferCapacity;
        rootJob.initialise(this);
    }

    /**
     * Public so that jobs, such as SchedulerJob, can add event managers.
     */
    public void addEventManager(EventManager eventManager) {
        super.addEventManager(eventManager);
    }

    /**
     * The root job's answer says whether the message was taken.
     */
    protected boolean handleMessage(Message message, Connection connection) {
        return rootJob.handleMessage(message, connection);
    }

    protected void connectionClosed(Connection connection) {
        rootJob.connectionClosed(connection);
    }
}

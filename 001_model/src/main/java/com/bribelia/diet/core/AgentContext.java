/*
 * Binds one agent to its environment. It answers the agent's Environment calls, reports on the
 * agent through the inherited model and runs the agent's thread. connect pairs two ConnectionEnds
 * that share one open flag and registers each with its owner's context. queue and ended change the
 * agent's inbox under the agent's lock, which is also the lock that handleNextMessage and the
 * agent's waiting use. When run ends, every listed connection is disconnected, so each peer is
 * told of the closing.
 */
package com.bribelia.diet.core;

import com.bribelia.diet.core.model.AbstractAgentModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The kernel's side of one agent: the Environment the agent sees, the model that reports on it,
 * and the body of its thread.
 */
final class AgentContext extends AbstractAgentModel implements Environment, Runnable {

    final EnvironmentImp environment;
    final Agent agent;
    AgentIdentity identity;

    /**
     * Guarded by its own monitor, not the agent's, so ends can be added or removed from other
     * agents' threads.
     */
    private final List connections = new ArrayList();

    AgentContext(EnvironmentImp environment, Agent agent) {
        this.environment = environment;
        this.agent = agent;
    }

    public AgentIdentity create(Agent prototype, Object params) throws AgentCreationException {
        return environment.create(prototype, params);
    }

    public Connection connectMe(Tag family) throws ConnectionSetupException {
        return connect(environment.find(family), family);
    }

    public Connection connectMe(AgentIdentity agent) throws ConnectionSetupException {
        return connect(environment.find(agent), agent);
    }

    /**
     * The returned end is the creator's. The shared AtomicBoolean lets a disconnect from either
     * end close both.
     */
    private Connection connect(AgentContext target, Object name) throws ConnectionSetupException {
        if (target == null) {
            throw new ConnectionSetupException("No agent " + name + " in " + environment);
        }
        ConnectionEnd mine = new ConnectionEnd(this, true);
        ConnectionEnd theirs = new ConnectionEnd(target, false);
        mine.peer = theirs;
        theirs.peer = mine;
        mine.open = theirs.open = new AtomicBoolean(true);
        added(mine);
        target.added(theirs);
        return mine;
    }

    public EnvironmentAddress getAddress() {
        return environment.getAddress();
    }

    /**
     * Sets the flag and notifies under the agent's lock, so a thread waiting in
     * EventManagingAgent.waitForEvent wakes and sees it.
     */
    public void destroyMe() {
        synchronized (agent) {
            agent.destroyed = true;
            agent.notifyAll();
        }
    }

    public void firePropertyChange(String name, Object value) {
        super.firePropertyChange(name, value);
    }

    public String toString() {
        return environment.toString();
    }

    /** Runs the agent, then closes its connections and takes it out of its environment. */
    public void run() {
        fireRunStarted();
        try {
            agent.run();
            fireRunTerminated();
        } catch (RuntimeException e) {
            fireRunCrashed(e);
            // The crash is reported and then rethrown to the thread.
            throw e;
        } finally {
            // Set even after a crash, so isDestroyed is true for anything still looking.
            agent.destroyed = true;
            environment.remove(this);
            // Copied first because each disconnect calls ended, which removes the end from
            // connections while the loop runs.
            Object[] ends;
            synchronized (connections) {
                ends = connections.toArray();
            }
            for (int i = 0; i < ends.length; i++) {
                ((ConnectionEnd) ends[i]).disconnect();
            }
        }
    }

    private void added(ConnectionEnd end) {
        synchronized (connections) {
            connections.add(end);
        }
        fireConnectionCreated(end, end.creator);
    }

    /** Queues a message for the agent unless a bounded buffer is full. */
    boolean queue(ConnectionEnd end, Message message) {
        synchronized (agent) {
            // Example: with message_buffer_capacity 2 and two messages waiting, the third is
            // refused and the sender's send returns false; connection_buffer_capacity counts only
            // this end's pending messages.
            if ((agent.message_buffer_capacity >= 0 && agent.inbox.size() >= agent.message_buffer_capacity)
                    || (agent.connection_buffer_capacity >= 0 && end.pending >= agent.connection_buffer_capacity)) {
                return false;
            }
            agent.inbox.add(new Object[] {end, message});
            // Lowered by handleNextMessage when the message is taken; disconnection entries are
            // not counted.
            end.pending++;
            agent.notifyAll();
            return true;
        }
    }

    /**
     * An end of this agent was disconnected: drops its waiting messages past the disconnection
     * buffer capacity and, when the other agent disconnected, queues the news behind them.
     */
    void ended(ConnectionEnd end, boolean byPeer) {
        synchronized (agent) {
            int kept = 0;
            for (Iterator i = agent.inbox.iterator(); i.hasNext();) {
                Object[] waiting = (Object[]) i.next();
                // kept counts only this end's messages. Example: capacity 1 with three waiting
                // keeps the first and removes the other two; capacity -1 removes none.
                if (waiting[0] == end && agent.disconnection_buffer_capacity >= 0
                        && kept++ >= agent.disconnection_buffer_capacity) {
                    i.remove();
                }
            }
            // Only the agent that did not call disconnect gets a null entry and so a
            // connectionClosed call.
            if (byPeer) {
                agent.inbox.add(new Object[] {end, null});
                agent.notifyAll();
            }
        }
        synchronized (connections) {
            connections.remove(end);
        }
        fireConnectionDestroyed(end, end.creator);
    }
}

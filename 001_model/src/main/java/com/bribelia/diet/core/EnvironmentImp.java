/*
 * Holds the agents of one environment and makes new ones from a prototype's class. Each new agent
 * gets an AgentContext bound here, is initialised, is given an identity built from its family tag,
 * is registered and announced to the environment listeners, and only then starts on its own
 * thread. find and remove are package-private and work on the same list. Every access locks that
 * list, so agent threads and callers can share it.
 */
package com.bribelia.diet.core;

import com.bribelia.diet.core.model.EnvironmentModel;
import com.bribelia.diet.core.model.event.EnvironmentEvent;
import com.bribelia.diet.core.model.event.EnvironmentListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * A place where agents live, find each other by family tag and connect.
 */
public class EnvironmentImp implements EnvironmentModel {

    private final String name;
    private final EnvironmentAddress address;
    /**
     * Holds AgentContext entries in creation order, so find returns the earliest match.
     */
    private final List agents = new ArrayList();
    private final EventListenerList listeners = new EventListenerList();

    public EnvironmentImp(String name, EnvironmentAddress address) {
        this.name = name;
        this.address = address;
    }

    /**
     * Makes a new agent of the prototype's class, initialises it with params, tells the
     * environment listeners and starts its thread.
     */
    public AgentIdentity create(Agent prototype, Object params) throws AgentCreationException {
        Agent agent;
        try {
            // Only the prototype's class is used: it needs a no-argument constructor, and
            // setAccessible lets a non-public one be called.
            Constructor constructor = prototype.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            agent = (Agent) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AgentCreationException("Cannot instantiate " + prototype.getClass().getName(), e);
        }
        AgentContext context = new AgentContext(this, agent);
        // Set before initialise, so the agent already has its environment while it initialises.
        agent.env = context;
        try {
            agent.initialise(params);
        } catch (AgentInitialisationException e) {
            // On this failure the agent is neither registered nor started.
            throw new AgentCreationException(e.getMessage(), e);
        }
        // Built after initialise, because the family tag may depend on params; KernelTest's agents
        // read it from theirs.
        context.identity = new AgentIdentity(agent.getFamilyTag(), agent.getNameTagLength());
        synchronized (agents) {
            agents.add(context);
        }
        EnvironmentListener[] ls = (EnvironmentListener[]) listeners.getListeners(EnvironmentListener.class);
        for (int i = 0; i < ls.length; i++) {
            // Listeners hear of the agent before its thread starts, so a run listener they attach
            // still receives the start.
            ls[i].agentCreated(new EnvironmentEvent(this, context));
        }
        new Thread(context, String.valueOf(agent.getFriendlyName())).start();
        return context.identity;
    }

    /** The live agent whose identity or family tag equals key, or null. */
    AgentContext find(Object key) {
        synchronized (agents) {
            for (Iterator i = agents.iterator(); i.hasNext();) {
                AgentContext context = (AgentContext) i.next();
                if (!context.agent.destroyed
                        && (key.equals(context.identity) || key.equals(context.agent.getFamilyTag()))) {
                    return context;
                }
            }
        }
        return null;
    }

    void remove(AgentContext context) {
        synchronized (agents) {
            agents.remove(context);
        }
    }

    public EnvironmentAddress getAddress() {
        return address;
    }

    public EnvironmentImp getEnvironmentImp() {
        return this;
    }

    public void addEnvironmentListener(EnvironmentListener l) {
        listeners.add(EnvironmentListener.class, l);
    }

    public String getFriendlyName() {
        return name;
    }

    public String toString() {
        return address.toString();
    }
}

package com.bribelia.diet.core;

/**
 * The environment as one agent sees it: what the agent may ask of the place it lives in.
 */
public interface Environment {

    /** Creates and starts an agent of the prototype's class, initialised with params. */
    AgentIdentity create(Agent prototype, Object params) throws AgentCreationException;

    /** Connects the calling agent to an agent of this environment whose family tag is family. */
    Connection connectMe(Tag family) throws ConnectionSetupException;

    /** Connects the calling agent to the agent with that identity. */
    Connection connectMe(AgentIdentity agent) throws ConnectionSetupException;

    EnvironmentAddress getAddress();

    /** Ends the calling agent once it returns to its event loop. */
    void destroyMe();

    /** Tells the property listeners of the calling agent's model. */
    void firePropertyChange(String name, Object value);
}

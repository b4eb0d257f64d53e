package com.bribelia.diet.arc.remote;

import com.bribelia.diet.arc.JobAgent;
import com.bribelia.diet.arc.Scheduler;
import com.bribelia.diet.core.AgentInitialisationException;
import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.EnvironmentAddress;
import com.bribelia.diet.core.Message;
import com.bribelia.diet.core.Tag;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The mirror on the side that asks for the remote agent. It opens a message channel to the
 * world of the remote environment, names the environment and the receiver's family tag, and
 * waits for the other side's answer, so that the mirror can't be created when the address can't
 * be reached or no such agent is there. The agent that created it then connects to it.
 */
public class MasterMirrorJob extends MirrorJob {

    private static final int TIMEOUT = 5000;

    private final EnvironmentAddress remote;

    public MasterMirrorJob(Scheduler scheduler, EnvironmentAddress remote, Tag receiver) {
        super(scheduler, new Socket(), null, receiver);
        this.remote = remote;
    }

    public void initialise(JobAgent agent) throws AgentInitialisationException {
        this.agent = agent;
        try {
            channel.connect(new InetSocketAddress(remote.getHost(), remote.getPort()), TIMEOUT);
            channel.setSoTimeout(TIMEOUT);
            out = new ObjectOutputStream(channel.getOutputStream());
            out.writeObject(remote.getName());
            out.writeObject(receiver.toString());
            out.flush();
            in = new ObjectInputStream(channel.getInputStream());
            in.readObject();
            channel.setSoTimeout(0);
        } catch (Exception e) {
            try {
                channel.close();
            } catch (IOException e2) {
                // nothing more to end
            }
            throw new AgentInitialisationException("No agent " + receiver + " at " + remote + ": " + e);
        }
        startReading();
    }

    public boolean handleMessage(Message message, Connection connection) {
        local = connection;
        return super.handleMessage(message, connection);
    }
}

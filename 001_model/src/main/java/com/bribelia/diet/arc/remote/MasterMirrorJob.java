package com.bribelia.diet.arc.remote;

import com.bribelia.diet.arc.JobAgent;
import com.bribelia.diet.arc.Scheduler;
import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.EnvironmentAddress;
import com.bribelia.diet.core.Message;
import com.bribelia.diet.core.Tag;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The mirror on the side that asked for the remote agent. With the first message of the local
 * connection it opens a message channel to the world of the remote environment and names the
 * environment and the receiver's family tag; when that fails the mirror ends.
 */
public class MasterMirrorJob extends MirrorJob {

    private static final int CONNECT_TIMEOUT = 5000;

    private final EnvironmentAddress remote;

    public MasterMirrorJob(Scheduler scheduler, EnvironmentAddress remote, Tag receiver) {
        super(scheduler, null, null, receiver);
        this.remote = remote;
    }

    public void startUp(JobAgent agent) {
        this.agent = agent;
    }

    public boolean handleMessage(Message message, Connection connection) {
        if (channel == null) {
            local = connection;
            channel = new Socket();
            try {
                channel.connect(new InetSocketAddress(remote.getHost(), remote.getPort()), CONNECT_TIMEOUT);
                out = new ObjectOutputStream(channel.getOutputStream());
                out.writeObject(remote.getName());
                out.writeObject(receiver.toString());
            } catch (IOException e) {
                close();
                return true;
            }
            startReading();
        }
        return super.handleMessage(message, connection);
    }
}

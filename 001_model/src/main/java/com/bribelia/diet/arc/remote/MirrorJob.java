package com.bribelia.diet.arc.remote;

import com.bribelia.diet.arc.Job;
import com.bribelia.diet.arc.JobAgent;
import com.bribelia.diet.arc.ScheduleEvent;
import com.bribelia.diet.arc.Scheduler;
import com.bribelia.diet.core.AgentInitialisationException;
import com.bribelia.diet.core.Connection;
import com.bribelia.diet.core.ConnectionException;
import com.bribelia.diet.core.Message;
import com.bribelia.diet.core.Tag;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Stands in for an agent of another world: the messages of its local connection go out on a
 * message channel as serialized objects, and what comes in on the channel is sent on the local
 * connection, in the agent's thread. When either the channel or the local connection ends, the
 * other ends too, and so does the mirror agent.
 *
 * This is the side that a message channel server makes for an incoming channel: it connects to
 * the receiver in its own environment and answers the other side with the receiver's tag.
 */
public class MirrorJob implements Job {

    /** Sends what came in on the channel, or ends the mirror for null. */
    private class Relay extends ScheduleEvent {
        private final Message message;

        Relay(Message message) {
            super(0);
            this.message = message;
        }

        public void run() {
            try {
                if (message == null || !local.send(message)) {
                    close();
                }
            } catch (ConnectionException e) {
                close();
            }
        }
    }

    protected final Scheduler scheduler;
    protected final Tag receiver;
    protected JobAgent agent;
    protected Socket channel;
    protected ObjectInputStream in;
    protected ObjectOutputStream out;
    protected Connection local;

    public MirrorJob(Scheduler scheduler, Socket channel, ObjectInputStream in, Tag receiver) {
        this.scheduler = scheduler;
        this.channel = channel;
        this.in = in;
        this.receiver = receiver;
    }

    public void initialise(JobAgent agent) throws AgentInitialisationException {
        this.agent = agent;
        try {
            local = agent.getEnvironment().connectMe(receiver);
            out = new ObjectOutputStream(channel.getOutputStream());
            out.writeObject(receiver.toString());
            out.flush();
        } catch (Exception e) {
            if (local != null) {
                local.disconnect();
            }
            throw new AgentInitialisationException("No mirror of " + receiver + ": " + e.getMessage());
        }
        startReading();
    }

    /** Writes the message of the local connection to the channel. */
    public boolean handleMessage(Message message, Connection connection) {
        try {
            out.writeObject(message);
            out.reset();
            out.flush();
        } catch (IOException e) {
            close();
        }
        return true;
    }

    public void connectionClosed(Connection connection) {
        close();
    }

    protected void startReading() {
        Thread reader = new Thread(this::read, "mirror of " + receiver);
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        try {
            while (true) {
                scheduler.pushScheduleEvent(new Relay((Message) in.readObject()));
            }
        } catch (Exception e) {
            scheduler.pushScheduleEvent(new Relay(null));
        }
    }

    /** Ends the channel and the agent; the kernel then disconnects the local connection. */
    protected void close() {
        try {
            channel.close();
        } catch (IOException e) {
            // the channel is gone either way
        }
        agent.getEnvironment().destroyMe();
    }
}

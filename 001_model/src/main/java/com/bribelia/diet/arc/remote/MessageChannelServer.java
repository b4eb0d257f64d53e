package com.bribelia.diet.arc.remote;

import com.bribelia.diet.arc.DaemonJobManager;
import com.bribelia.diet.arc.JobAgent;
import com.bribelia.diet.arc.jobs.SchedulerJob;
import com.bribelia.diet.core.EnvironmentImp;
import com.bribelia.diet.core.Tag;
import com.bribelia.diet.core.imp.BasicWorld;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts message channels on the world's access port, on all of this machine's addresses. Each channel
 * names an environment of the world and a family tag; a mirror agent made in that environment
 * connects to the agent of that tag and relays the channel.
 */
public class MessageChannelServer implements Runnable {

    private final BasicWorld world;
    private final ServerSocket server;

    public MessageChannelServer(BasicWorld world) throws IOException {
        this.world = world;
        this.server = new ServerSocket(world.getAccessPort());
        Thread accepter = new Thread(this, "message channels :" + world.getAccessPort());
        accepter.setDaemon(true);
        accepter.start();
    }

    public void run() {
        while (true) {
            Socket channel = null;
            try {
                channel = server.accept();
                ObjectInputStream in = new ObjectInputStream(channel.getInputStream());
                EnvironmentImp env = world.getEnvironment((String) in.readObject());
                Tag receiver = new Tag((String) in.readObject());
                SchedulerJob scheduler = new SchedulerJob();
                env.create(JobAgent.PROTOTYPE, new JobAgent.Params(new DaemonJobManager(scheduler,
                        new MirrorJob(scheduler.getScheduler(), channel, in, receiver)))
                        .setFriendlyName("mirror of " + receiver).setDisconnectionBufferCapacity(-1));
            } catch (Exception e) {
                try {
                    if (channel != null) {
                        channel.close();
                    }
                } catch (IOException e2) {
                    // nothing more to end
                }
            }
        }
    }
}

package org.ixtevex.p2pagent;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ixtevex.p2pagent.diethosting.DietHostingEnvironmentFactory;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

/** Worlds and tasks for the tests. */
public class TestHosting {

    /** A new world's environment; its message channels are on when port is above 0. */
    public static HostingEnvironment environment(int port) {
        Map boot = new HashMap();
        boot.put("test.world_access_port", String.valueOf(port));
        boot.put("test.enable_message_channels", String.valueOf(port > 0));
        return DietHostingEnvironmentFactory.getInstance(boot).getDefaultHostingEnvironment();
    }

    /** The hosting agent of a new agent of env that does nothing. */
    public static Agent agent(HostingEnvironment env, String name) throws InterruptedException {
        BlockingQueue<Agent> created = new LinkedBlockingQueue<>();
        env.createAgent(name, new TestTask() {
            public void run() {
                created.add(agent);
            }
        });
        return created.poll(5, TimeUnit.SECONDS);
    }

    /** The text of file once it contains expected, or after 5 s. */
    public static String waitFor(File file, String expected) throws Exception {
        String text = "";
        for (int i = 0; i < 50 && !text.contains(expected); i++) {
            Thread.sleep(100);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        }
        return text;
    }

    /** A loopback port that nothing listens on now. */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A task whose work is its run method. */
    public abstract static class TestTask implements Task {
        protected TaskManager taskMgr;
        protected Agent agent;

        public void initialize(TaskManager taskMgr, Map arguments) {
            this.taskMgr = taskMgr;
            this.agent = taskMgr.getAgent();
        }

        public void terminate() {
        }
    }
}

/*
 * Tests connections between separate hosting environments, each created on a free port of its own.
 * It covers an echo reply across environments, and connection failures for an address with nothing
 * listening or for an unregistered access point. It also covers delivery of a reported metric from
 * a node's collector agent to a global collector that writes it to a file. Access point references
 * cross from one environment to the other only in serialized string form.
 */
package org.ixtevex.p2pagent.diethosting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ixtevex.p2pagent.TestHosting;
import org.ixtevex.p2pagent.TestHosting.TestTask;
import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.metrics.GlobalMetricsCollectorAgent;
import org.ixtevex.p2pagent.metrics.MetricsCollectorAgent;
import org.junit.Test;

/** Agents of two worlds, each with message channels on a port of its own. */
public class RemoteTest {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /** Connects to the access point that ref names and hands on its reply or failure. */
    private void connectFrom(HostingEnvironment env, AccessPointReference ref) {
        env.createAgent("Client", new TestTask() {
            public void run() {
                try {
                    // Sends "hello" as the request and waits up to 2 s for the reply. If connect
                    // or receive throws, disconnect is skipped and only the exception message is
                    // queued.
                    CommEndPoint endP = agent.connect(ref, "hello");
                    results.add(endP.receive(2000));
                    endP.disconnect();
                } catch (CommException e) {
                    results.add(e.getMessage());
                }
            }
        });
    }

    @Test
    public void agentOfAnotherWorldRepliesThroughTheChannel() throws Exception {
        HostingEnvironment a = TestHosting.environment(TestHosting.freePort());
        a.createAgent("Server", new TestTask() {
            public void run() {
                agent.registerAccessPoint(new AccessPoint() {
                    public void handleConnection(CommEndPoint endP, Object request) {
                        try {
                            // The reply names the serving agent, so the assertion shows it came
                            // from Server in environment a.
                            endP.send("echo " + request + " from " + agent.getAgentName());
                        } catch (CommException e) {
                            results.add(e);
                        }
                    }
                }, "Server.echo");
            }
        });
        HostingEnvironment b = TestHosting.environment(TestHosting.freePort());
        // Environment a serializes the reference and b parses it, so the client created in b
        // reaches the server in a.
        connectFrom(b, b.deserializeAccessPointRef(a.serializeAccessPointRef(a.getAccessPointReferece("Server.echo"))));
        assertEquals("echo hello from Server", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void unreachableAddressOrMissingAgentFailsTheConnection() throws Exception {
        HostingEnvironment a = TestHosting.environment(TestHosting.freePort());
        HostingEnvironment b = TestHosting.environment(TestHosting.freePort());
        // A reference written by hand, pointing at a fresh free port on which no environment was
        // created.
        connectFrom(b, b.deserializeAccessPointRef("127.0.0.1:" + TestHosting.freePort() + "/default::Server.echo::Server"));
        // The 10 s wait leaves room for the connection attempt to fail.
        assertEquals("Failed to connect to remote agent", results.poll(10, TimeUnit.SECONDS));
        // Nobody.echo was never registered in a, yet a reference to it is still produced and
        // serialized. The test expects the same failure message as for the unreachable address.
        connectFrom(b, b.deserializeAccessPointRef(a.serializeAccessPointRef(a.getAccessPointReferece("Nobody.echo"))));
        assertEquals("Failed to connect to remote agent", results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void collectorSendsTheMetricsOfItsEnvironmentToTheGlobalCollector() throws Exception {
        // Temporary folder where the global collector is expected to write one file per metric;
        // here that is ResponseTime.txt.
        File dir = Files.createTempDirectory("metrics").toFile();
        HostingEnvironment global = TestHosting.environment(TestHosting.freePort());
        Map args = new HashMap();
        // The path ends with a separator, so a file name can be appended to it directly.
        args.put("metricsPath", dir.getPath() + File.separator);
        args.put("metrics", "ResponseTime,Other");
        global.createAgent("Global", new GlobalMetricsCollectorAgent(), args, 0);

        HostingEnvironment node = TestHosting.environment(TestHosting.freePort());
        // The node finds the global collector through this variable, which holds the serialized
        // reference of the collector's CollectionService access point.
        node.setVariable("globalMetricsCollector",
                global.serializeAccessPointRef(global.getAccessPointReferece("Global.CollectionService")));
        args = new HashMap();
        // Collects and retries the connection every 100 ms, buffers up to 10 metrics, and is
        // switched on.
        args.put("collectionPeriod", "100");
        args.put("reconnectionPeriod", "100");
        args.put("metricsBufferSize", "10");
        args.put("metricsActive", "true");
        node.createAgent("Collector", new MetricsCollectorAgent(), args, 0);
        node.createAgent("Reporter", new TestTask() {
            public void run() {
                // once the collector has registered its listener
                agent.setTimmer(System.currentTimeMillis() + 500, () -> agent.reportMetric("ResponseTime", "42"));
            }
        });

        File file = new File(dir, "ResponseTime.txt");
        // Polls up to 50 times at 100 ms intervals, about 5 s, stopping as soon as the file has
        // content.
        for (int i = 0; i < 50 && file.length() == 0; i++) {
            Thread.sleep(100);
        }
        String line = new String(Files.readAllBytes(file.toPath()));
        // Expected line: digits, then Reporter, null, the metric name and its value 42, ending in
        // a newline.
        assertTrue(line, line.matches("\\d+,Reporter,null,ResponseTime,42\n"));
    }
}

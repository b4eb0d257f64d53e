/*
 * Checks that a message sent from one agent to another in a test hosting environment is reported
 * to the environment's metric listeners under the name P2pAgent.messageSent. The receiver, the
 * sender and the metric listener all push into one shared queue. The test therefore reads two
 * entries and keeps the one that is not the delivered content.
 */
package org.ixtevex.p2pagent.api;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ixtevex.p2pagent.TestHosting;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.junit.Test;

public class P2pAgentTest {

    @Test
    public void aSentMessageIsReportedAsAMetricOfTheHostingEnvironment() throws Exception {
        HostingEnvironment env = TestHosting.environment(0);
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // The listener casts every reported metric to Metric and queues only its name, so metric
        // names and message contents share the queue.
        env.registerListener(EventListener.HOSTING_METRIC_PROPERTY, (type, metric) -> results.add(((Metric) metric).getName()));
        env.createAgent("Receiver", new P2pAgent() {
            protected void execute() {
            }

            protected void handleMessage(AgentMessage message) {
                results.add(message.getContent());
            }
        }, new HashMap());
        env.createAgent("Sender", new P2pAgent() {
            protected void execute() {
                try {
                    // The reference is built from the receiver's DEFAULT access point. A failed
                    // send queues the exception instead, and the final assertion then fails.
                    send(new P2pAgentReference(env.getAccessPointReferece("Receiver.DEFAULT"), "Receiver", ""), "hello");
                } catch (AgentCommunicationException e) {
                    results.add(e);
                }
            }
        }, new HashMap());
        Object first = results.poll(5, TimeUnit.SECONDS);
        Object second = results.poll(5, TimeUnit.SECONDS);
        // The metric and the delivered "hello" can arrive in either order. If first is "hello" the
        // metric name is second, otherwise it is first.
        assertEquals("P2pAgent.messageSent", first.equals("hello") ? second : first);
    }
}

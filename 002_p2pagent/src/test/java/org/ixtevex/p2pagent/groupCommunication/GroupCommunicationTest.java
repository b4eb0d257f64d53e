/*
 * Tests GroupCommunicationAgent against an OverlayAgent whose publish and route services only
 * queue each request they receive. Joining a group should publish the group key to the overlay. A
 * groupcast should reach local listeners of the group and also be routed by key through the
 * overlay. A groupcast to a group with no local listener should go only to the overlay.
 */
package org.ixtevex.p2pagent.groupCommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ixtevex.p2pagent.TestHosting;
import org.ixtevex.p2pagent.TestHosting.TestTask;
import org.ixtevex.p2pagent.api.AgentMessage;
import org.ixtevex.p2pagent.api.P2pAgent;
import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.overlay.PublishRequest;
import org.ixtevex.p2pagent.overlay.RouteKeyRequest;
import org.junit.Test;

/** GroupCommunicationAgent in one environment, beside an overlay that only records its requests. */
public class GroupCommunicationTest {

    private final HostingEnvironment env = TestHosting.environment(0);
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private Object next() throws InterruptedException {
        return results.poll(5, TimeUnit.SECONDS);
    }

    private void startGroupCommunication() {
        env.createAgent("OverlayAgent", new TestTask() {
            public void run() {
                // One access point serves both service names, so publish and route requests land
                // in the same queue and are never answered.
                AccessPoint recorder = new AccessPoint() {
                    public void handleConnection(CommEndPoint endP, Object request) {
                        results.add(request);
                    }
                };
                agent.registerAccessPoint(recorder, "OverlayAgent.PublishKeyService");
                agent.registerAccessPoint(recorder, "OverlayAgent.RouteKeyService");
            }
        });
        env.createAgent("GroupCommunication", new GroupCommunicationAgent());
    }

    @Test
    public void groupcastReachesTheListenersOfTheGroupAndTheOverlay() throws Exception {
        startGroupCommunication();
        env.createAgent("Listener", new P2pAgent() {
            protected void execute() {
                try {
                    joinGroup("Echoes");
                } catch (Exception e) {
                    results.add(e);
                }
            }

            protected void handleGroupCast(String group, AgentMessage message) {
                results.add(group + ": " + message.getContent());
            }
        }, new java.util.HashMap());
        // Joining makes the group agent publish the key Echoes. Waiting for that request before
        // casting ensures the listener has already joined.
        assertEquals("Echoes", ((PublishRequest) next()).getKey());

        env.createAgent("Caster", new P2pAgent() {
            protected void execute() {
                try {
                    groupCast("Echoes", "hello");
                } catch (Exception e) {
                    results.add(e);
                }
            }
        }, new java.util.HashMap());
        // Local delivery and the route request can arrive in either order, so both are read and
        // then told apart by type.
        Object first = next();
        Object second = next();
        RouteKeyRequest route = (RouteKeyRequest) (first instanceof RouteKeyRequest ? first : second);
        assertEquals("Echoes: hello", first instanceof RouteKeyRequest ? second : first);
        assertEquals("Echoes", route.getKey());
        // The routed message is a GroupcastRequest wrapping the AgentMessage whose content is
        // hello.
        assertEquals("hello", ((AgentMessage) ((GroupcastRequest) route.getMessage()).getMessage()).getContent());
    }

    @Test
    public void groupcastToAGroupWithoutListenersOnlyGoesToTheOverlay() throws Exception {
        startGroupCommunication();
        // The request is built by hand and sent straight to GroupCastService rather than through
        // groupCast; its group is Nobody.
        GroupcastRequest request = new GroupcastRequest("hello", 0, "Nobody");
        env.createAgent("Caster", new TestTask() {
            public void run() {
                try {
                    // The connection is dropped at once, since this request gets no reply.
                    agent.connect("GroupCommunication.GroupCastService", request).disconnect();
                } catch (Exception e) {
                    results.add(e);
                }
            }
        });
        RouteKeyRequest route = (RouteKeyRequest) next();
        assertEquals("Nobody", route.getKey());
        // The overlay receives the very object sent, which the identity check can see because both
        // agents share one environment.
        assertSame(request, route.getMessage());
        // No local delivery follows within 200 ms.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }
}

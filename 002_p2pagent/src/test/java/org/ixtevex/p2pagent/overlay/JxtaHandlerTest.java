/*
 * Tests OverlayAgent's JxtaHandler, which decodes XStream XML carried in a JXTA resolver query. A
 * query holding a route request for a group is passed on to the access point the handler was
 * created for. A query holding a class outside the accepted ones is refused with
 * ForbiddenClassException.
 */
package org.ixtevex.p2pagent.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jxta.endpoint.EndpointAddress;
import net.jxta.impl.protocol.ResolverQuery;

import org.ixtevex.p2pagent.TestHosting;
import org.ixtevex.p2pagent.TestHosting.TestTask;
import org.ixtevex.p2pagent.groupCommunication.GroupcastRequest;
import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;
import org.junit.Test;

public class JxtaHandlerTest {

    @Test
    public void queryMadeAsRouteKeyServiceMakesItReachesThePublishedListener() throws Exception {
        HostingEnvironment env = TestHosting.environment(0);
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        env.createAgent("Listener", new TestTask() {
            public void run() {
                agent.registerAccessPoint(new AccessPoint() {
                    public void handleConnection(CommEndPoint endP, Object request) {
                        results.add(request);
                    }
                }, "Listener.broadcast.Echoes");
            }
        });
        // The overlay is initialized by hand with a TaskManager whose only work is returning this
        // test agent. Every other method does nothing, and no arguments are passed.
        Agent overlayAgent = TestHosting.agent(env, "OverlayAgent");
        OverlayAgent overlay = new OverlayAgent();
        overlay.initialize(new TaskManager() {
            public Agent getAgent() {
                return overlayAgent;
            }
            public void done(Task task, Map results) { }
            public void initialize(TaskManager taskMgr, Map arguments) { }
            public void run() { }
            public void terminate() { }
        }, null);

        // The listener's own reference serves as both the handler's target and the payload of the
        // request, which the test checks on arrival.
        AccessPointReference listener = env.getAccessPointReferece("Listener.broadcast.Echoes");
        ResolverQuery query = new ResolverQuery();
        // The query text is the XML of a RouteKeyRequest for Echoes that wraps a GroupcastRequest.
        query.setQuery(new XStream().toXML(new RouteKeyRequest("Echoes", new GroupcastRequest(listener, 0, "Echoes"))));
        // processQuery is called directly on a handler created for the group Echoes and the
        // listener's reference.
        overlay.new JxtaHandler("Echoes", listener).processQuery(query);

        GroupcastRequest request = (GroupcastRequest) results.poll(5, TimeUnit.SECONDS);
        assertEquals("Echoes", request.getGroup());
        // The GroupcastRequest reaching the listener still holds the decoded reference, with its
        // access point name intact.
        assertEquals("Listener.broadcast.Echoes", ((AccessPointReference) request.getMessage()).getAccessPointName());
    }

    @Test
    public void aQueryHoldingAClassOfNeitherThePlatformNorItsApplicationsIsRefused() {
        ResolverQuery query = new ResolverQuery();
        // EndpointAddress is a JXTA class that the decoder does not accept, so XStream throws
        // ForbiddenClassException while reading it.
        query.setQuery(new XStream().toXML(new RouteKeyRequest("Echoes", new EndpointAddress("tcp://127.0.0.1:9701"))));
        // No agent or listener is needed, because the refusal happens while the query is being
        // decoded.
        assertThrows(ForbiddenClassException.class, () -> new OverlayAgent().new JxtaHandler("Echoes", null).processQuery(query));
    }
}

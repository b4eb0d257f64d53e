/*
 * Starts the JXTA overlay singleton from its arguments and exposes two access points named after
 * the agent: one publishes a key by registering a resolver handler under it, and the other routes
 * a request to a key by sending an XML resolver query. When any peer's query for a published key
 * arrives, JxtaHandler decodes it back into a RouteKeyRequest and delivers its message to the
 * callback access point given at publish time. If arguments are missing or the overlay fails to
 * start, initialize calls terminate and registers no access points. run does nothing, because all
 * work happens in access point and resolver callbacks.
 */
package org.ixtevex.p2pagent.overlay;

import com.thoughtworks.xstream.XStream;

import java.util.HashMap;
import java.util.Map;

import net.jxta.impl.protocol.ResolverQuery;
import net.jxta.protocol.ResolverQueryMsg;
import net.jxta.protocol.ResolverResponseMsg;
import net.jxta.resolver.QueryHandler;
import net.jxta.resolver.ResolverService;

import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.LogInfo;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

/**
 * This interface makes requests to the Jxta Platform. The agent runs in the default peer group
 */
public class OverlayAgent implements Task {

    private static String CLASS_NAME = OverlayAgent.class.getName();

    /**
     * Appended to the agent name, so agent "n1" exposes "n1.PublishKeyService" and
     * "n1.RouteKeyService".
     */
    private static String PUBLISH_KEY_SERVICE = "PublishKeyService";
    private static String ROUTE_KEY_SERVICE = "RouteKeyService";
    private static String LOOKUP_KEY_SERVICE = "LookUpService";

    private TaskManager taskMgr;
    private Agent agent;
    private HashMap keys;

    private JxtaOverlay overlay;

    public void initialize(TaskManager taskMgr, Map arguments) {
        this.taskMgr = taskMgr;
        this.agent = taskMgr.getAgent();
        keys = new HashMap();

        // Without arguments there is no overlay configuration, so the task ends at once and no
        // access points are registered.
        if (arguments == null) {
            agent.trace(LogInfo.LOG_LEVEL_ERROR, CLASS_NAME, "initialize",
                    "No jxta parameters received");
            terminate();
            return;
        }

        agent.trace(LogInfo.LOG_LEVEL_INFO, CLASS_NAME, "initialize",
                "initializing jxta with parameters:", arguments);
        try {
            // JxtaOverlay.initialize throws if an overlay already exists, so a second OverlayAgent
            // in the same JVM fails here and terminates.
            JxtaOverlay.initialize(arguments);
            overlay = JxtaOverlay.getInstance();

        } catch (OverlayConfException e) {
            agent.trace(LogInfo.LOG_LEVEL_ERROR, CLASS_NAME, "initialize",
                    "OverlayConfException initializing overlay"
            );
            terminate();
            return;
        }
        // register the access points..........
        String publishKeyAccesPointName = agent.getAgentName() + "." + PUBLISH_KEY_SERVICE;
        // Registration comes only after the overlay is available, because both services call
        // overlay.getResolver().
        agent.registerAccessPoint(new PublishKeyService(), publishKeyAccesPointName);

        String routeKeyAccesPointName = agent.getAgentName() + "." + ROUTE_KEY_SERVICE;
        agent.registerAccessPoint(new RouteKeyService(), routeKeyAccesPointName);
    }

    public void run() {
    }


    public void terminate() {
        taskMgr.done(this, null);
    }

    private class LookupKeyService implements AccessPoint {

        public void handleConnection(CommEndPoint endPoint, Object message) {

        }
    }


    private class PublishKeyService implements AccessPoint {
        public void handleConnection(CommEndPoint endPoint, Object message) {
            PublishRequest request = (PublishRequest) message;
            // The resolver handler name is the key itself, so a query whose handler name equals
            // this key reaches the JxtaHandler that notifies the callback.
            overlay.getResolver().registerHandler(request.getKey(), new JxtaHandler(request.getKey(), request.getCallbackAddress()));
        }
    }

    private class RouteKeyService implements AccessPoint {


        // query ids are counted per service instance, starting at zero
        private int queryId = 0;
        /**
         * The key becomes the handler name, so on receiving peers the query is dispatched to the
         * JxtaHandler that PublishKeyService registered for that key.
         */
        public void handleConnection(CommEndPoint endPoint, Object message) {
            RouteKeyRequest request = (RouteKeyRequest) message;
            ResolverQuery query =  new ResolverQuery();
            query.setHandlerName(request.getKey());
            // The first query of this instance gets id 0, the next 1, and so on.
            query.setQueryId(queryId++);
            // serialize the request as XML
            query.setQuery(new XStream().toXML(request));
            agent.trace(LogInfo.LOG_LEVEL_SYSTEM, CLASS_NAME, "handleConnection", "sending JXTA resolver query: " + query.getQueryId());
            // A null destination peer makes the resolver propagate the query through the group
            // instead of sending it to a single peer.
            overlay.getResolver().sendQuery(null, query);
        }
    }


    /**
     * One instance per published key, holding where to deliver the messages routed to that key.
     */
    public class JxtaHandler implements QueryHandler {

        private String handlerName;
        private  AccessPointReference notificationRef;

        public JxtaHandler( String handlerName,  AccessPointReference notificationRef) {
            this.notificationRef = notificationRef;
            this.handlerName = handlerName;
        }

        /**
         * Any query that names a type outside the allowed packages makes fromXML throw, and one of
         * an allowed type other than RouteKeyRequest fails the cast. Each delivery opens a
         * connection, sends the message and disconnects at once. A CommException is only traced,
         * and the query is still repropagated.
         */
        public int processQuery(ResolverQueryMsg query) {
            XStream xstream = new XStream();
            // a query comes from any peer: read back only the platform's and its applications' classes
            xstream.allowTypesByWildcard(new String[] {"org.ixtevex.**", "com.bribelia.**"});
            RouteKeyRequest request = (RouteKeyRequest) xstream.fromXML(query.getQuery());
            agent.trace(LogInfo.LOG_LEVEL_INFO, CLASS_NAME, "processQuery", " JXTA handler processing a query: " + query.getQueryId());
            try {
                CommEndPoint endP = agent.connect(notificationRef,request.getMessage());
                endP.disconnect();
            } catch (CommException e) {
                agent.trace(LogInfo.LOG_LEVEL_ERROR, CLASS_NAME, "processQuery", "Exception contacting listener " + e);
            }
            // hand the query on, so that the other peers with listeners of the group get it too
            return ResolverService.Repropagate;
        }

        /**
         * Only queries are expected on this handler, so any response is traced and otherwise
         * ignored.
         */
        public void processResponse(ResolverResponseMsg response) {
            agent.trace(3, CLASS_NAME, "processResponse", " THIS HANDLER NOT EXPECTED TO NEED TO PROCEESS RESPONSES!!  ");
        }
    }

}

/*
 * Two self-rescheduling timer events, started by run after initialize, share collectorEndP.
 * ReconnectionEvent sets it when it is null, and CollectorEvent sends through it and sets it back
 * to null when a send fails, which hands control back to the reconnection loop. The metrics buffer
 * is shared in the same way: the registered MetricsCollector adds to it and CollectorEvent removes
 * from it. terminate hands the task back to its manager, which ends the agent and both timers.
 */
package org.ixtevex.p2pagent.metrics;

import java.util.Map;

import org.apache.commons.collections.Buffer;
import org.apache.commons.collections.BufferUtils;
import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.ixtevex.p2pagent.api.Metric;
import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.HostingException;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

/**
 * 
 * The MetricsCollector agent collects the metrics published in the hosting
 * environment into a circular buffer. Every "collectionPeriod" the buffered
 * metrics are sent to the global metrics collector, if a connection to it
 * exists; otherwise they stay in the buffer, and the oldest ones are dropped
 * when the buffer is full. Every "reconnectionPeriod" a reconnection event
 * looks up the global metrics collector reference in the hosting environment
 * and connects to it when there is no current connection.
 * 
 */
public class MetricsCollectorAgent implements Task {
    /**
     * Name of the class
     */
    private static String CLASS_NAME;

    private static int RECONNECTION_WARN;

    static {
        CLASS_NAME = MetricsCollectorAgent.class.getName();
        // Failed connection attempts are traced only after the counter passes this value.
        RECONNECTION_WARN = 10;
    }

    /**
     * The TaskEvent object to be executed when some amount of time , the
     * reconectionPeriod, passes.
     */
    private class ReconnectionEvent implements Runnable {

        /**
         * Counts runs since the last successful connect, including runs where a connection already
         * existed. It reaches 11 on the eleventh run without one, and from then on each
         * CommException is traced.
         */
        private int reconnectionCount = 0;
        
        /**
         * Connects to the global metrics collector if there is
         * no current connection.
         */
        public void run() {
            reconnectionCount++;
            // if your current connection to the collector endpoint has
            // dissapeared or if was never created, then reconnect to the agent
            if (collectorEndP == null) {
                try {
                    // The global collector's reference is stored as a serialized string in the
                    // hosting variable globalMetricsCollector. If it is absent, nothing happens
                    // until the next period.
                    String globalCollectorSerializedRef = agent
                            .getHostingEnvironment().getVariable(
                                    "globalMetricsCollector");
                    // if not null deserialize the string with
                    // the globalMetricsCollector and connect to it.
                    if (globalCollectorSerializedRef != null) {
                        globalCollectorRef = agent.getHostingEnvironment()
                                .deserializeAccessPointRef(
                                        globalCollectorSerializedRef);
                        // The global side's handleConnection ignores this greeting and arms a
                        // receive, after which sent metrics are read one by one.
                        collectorEndP = agent.connect(globalCollectorRef,
                                "HELLO");
                        reconnectionCount = 0;
                    }
                } catch (org.ixtevex.p2pagent.hosting.SecurityException se) {
                    agent.trace(2, CLASS_NAME, "intialize",
                            "SecurityException getting global metrics "
                                    + "collector reference");
                } catch (CommException ce) {
                    // The first ten failures stay silent, since the collector may simply not be up
                    // yet.
                    if (reconnectionCount > RECONNECTION_WARN) {
                        agent.trace(0, CLASS_NAME,
                                "ReconnectionEvent.run",
                                "CommException contacting the Global "
                                        + "Collector:" + ce.getMessage());
                    }
                } catch (HostingException ex2) {
                    agent.trace(2, CLASS_NAME, "intialize",
                            "HostingException deserializing global "
                                    + "metrics collector reference");
                }
            }
            // repeat one more time after reconnectionPeriod
            agent.setTimmer(System.currentTimeMillis() + reconnectionPeriod,
                    this);
        }
    }

    /**
     * The TaskEvent object to be executed when some amount of time, the
     * collectionPeriod, passes.
     */
    private class CollectorEvent implements Runnable {

        /**
         * Sends the Metrics objects residing in the internal buffer.
         */
        public void run() {
            // getting if the agent should be collecting metrics or not
            if (agent.getVariable("metricsActive") != null) {
                // The agent variable overrides the initial metricsActive argument at every tick,
                // and the last value read persists.
                metricsActive = Boolean
                        .valueOf(agent.getVariable("metricsActive")).booleanValue();
            }
            // if this metric agent is active and we have a connection endpoint
            // to the collector then send the metric to this endP
            // otherwise simply we dont require to empty the buffer.
            if (metricsActive && (collectorEndP != null)) {
                // When the agent is inactive or disconnected, nothing is sent and metrics wait in
                // the buffer, which keeps only the newest metricsBufferSize entries.
                while (!metricsBuffer.isEmpty()) {
                    // 2. get a Metric object from the buffer
                    Metric metric = (Metric) metricsBuffer.get();
                    agent
                            .trace(0, CLASS_NAME, "CollectorEvet",
                                    "Collecting metric", metric.getAttributes());
                    // 3. send the metric object to the endP
                    try {
                        // get only peeks, and the metric is removed only after send succeeds. A
                        // failed send leaves it at the head to be sent first after reconnecting. A
                        // metric added to the full buffer meanwhile has evicted the sent one.
                        collectorEndP.send(metric);
                        synchronized (metricsBuffer) {
                            if (metricsBuffer.get() == metric)
                                metricsBuffer.remove();
                        }
                    } catch (CommException ce) {
                        // Disconnecting and setting the endpoint to null lets the next
                        // ReconnectionEvent connect again. The break is required because the loop
                        // would otherwise call send on null.
                        collectorEndP.disconnect();
                        agent.trace(0, CLASS_NAME,
                                "CollectorEvent.run",
                                "CommException sending metrics");
                        collectorEndP = null;
                        break;
                    }
                }
            }
            // repeat one more time after collectionPeriod
            agent.setTimmer(System.currentTimeMillis() + collectionPeriod,
                    this);
        }
    }

    /**
     * size of the buffer where the Metric types are stored
     */
    private int metricsBufferSize = 100;

    /**
     * Size of the collectiong period.
     */
    private long collectionPeriod;

    /**
     * Period of metrics reconnection
     */
    private long reconnectionPeriod;

    /**
     * Agent associated to this task manager.
     */
    private Agent agent;

    private TaskManager taskMgr;

    /**
     * Places where to store the collected metrics.
     */
    private Buffer metricsBuffer;

    /**
     * AccessPointRefeference to collect data from.
     */
    private AccessPointReference globalCollectorRef;

    /**
     * Current connection Endpoint for sending collected metrics
     */
    private CommEndPoint collectorEndP;

    /**
     * Flag indicating whether the collection actually happens or not
     */
    private boolean metricsActive;
    

    /**
     * Initializes this Task given the arguments. As parameters the agent should
     * receive the collection and reconnection periods, the metrics buffer size
     * and whether metrics are active.
     */
    public void initialize(TaskManager taskMgr, Map arguments) {
        // familiarizing with the metricCollector Agent
        this.taskMgr = taskMgr;
        this.agent = taskMgr.getAgent();
        // storing the collection and reconnection period
        collectionPeriod = Long.valueOf(
                (String) arguments.get("collectionPeriod"))
                .longValue();
        // The period and size arguments must be present and numeric, or parsing throws
        // NumberFormatException. A missing metricsActive means false.
        reconnectionPeriod = Long.valueOf(
                (String) arguments.get("reconnectionPeriod")).longValue();
        // The circular buffer rejects a size below 1 with IllegalArgumentException.
        metricsBufferSize = Integer.valueOf(
                (String) arguments.get("metricsBufferSize")).intValue();
        metricsActive = Boolean.valueOf(
                (String) arguments.get("metricsActive")).booleanValue();
        // creating the metrics buffer
        metricsBuffer = BufferUtils.synchronizedBuffer(new CircularFifoBuffer(
                metricsBufferSize));
        // making sure that  the  collectorEndP is null.
        collectorEndP = null;
        // register the listener to the agent environment
        try {
            // If registration is refused, the failure is only traced. The buffer then never fills,
            // and the timers run with nothing to send.
            agent.getHostingEnvironment().registerListener(
                    EventListener.HOSTING_METRIC_PROPERTY,
                    new MetricsCollector(metricsBuffer));
        } catch (org.ixtevex.p2pagent.hosting.SecurityException e) {
            agent.trace(0, CLASS_NAME, "initialize",
                    "SecurityException registering the listener:" + e.getMessage());
        }

    }

    /**
     * It basically initializes the metrics collection as a periodic timmer
     * event.
     */
    public void run() {
        // Both events first fire one period after this call. Metrics cannot leave until a
        // reconnection tick has connected, so the earliest send is at the first collection tick
        // after that.
        agent.trace(0, CLASS_NAME, "run",
                "initializing periodic events");
        // 1. configure event for collection (repeat)
        agent.setTimmer(System.currentTimeMillis() + collectionPeriod,
                new CollectorEvent());
        // 2. configure event for reconnection (repeat)
        agent.setTimmer(System.currentTimeMillis() + reconnectionPeriod,
                new ReconnectionEvent());
    }

    /**
     * Disconnects from the global collector and hands the task back to its manager.
     */
    public void terminate() {
        if (collectorEndP != null)
            collectorEndP.disconnect();
        taskMgr.done(this, null);
    }

}

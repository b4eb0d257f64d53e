/*
 * Gathers hosting-environment metrics into a bounded buffer and writes them periodically to one
 * text file per metric name. initialize must run first: it builds a synchronized circular buffer,
 * opens the file sink and registers a MetricsCollector that is handed that buffer. run then
 * schedules a CollectorEvent, which drains the buffer into the sink and reschedules itself every
 * collectionPeriod milliseconds. The metricsActive flag can be changed at runtime through the
 * agent variable of that name, and terminate closes the files before reporting the task done.
 */
package org.ixtevex.p2pagent.metrics;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.collections.Buffer;
import org.apache.commons.collections.BufferUtils;
import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.ixtevex.p2pagent.api.Metric;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

public class PrintMetricsCollectorAgent implements Task {

    /**
     * Timer callback that reuses the same instance for every period.
     */
    private class CollectorEvent implements Runnable {
        CollectorEvent() {
        }

        public void run() {
            // The agent variable overrides the initial argument on every tick; if it is unset, the
            // previous value is kept, and any text other than "true" (case-insensitive) turns
            // collection off.
            if (agent.getVariable("metricsActive") != null) {
                metricsActive = Boolean.valueOf(agent.getVariable("metricsActive")).booleanValue();
            }
            // While inactive, metrics stay in the circular buffer, and once it is full the oldest
            // are evicted, so only the latest metricsBufferSize survive until collection resumes.
            if (metricsActive) {
                // Drains everything queued at this tick, so a whole period's burst is written at
                // once.
                while (!metricsBuffer.isEmpty()) {
                    Metric metric = (Metric) metricsBuffer.remove();
                    agent.trace(0, CLASS_NAME, "CollectorEvet", "Collecting metric", metric.getAttributes());
                    metricsSink.writeMetric(metric);
                }
            }
            // wait before checking for more metrics
            agent.setTimmer(System.currentTimeMillis() + collectionPeriod, this);
        }
    }

    /**
     * Only a default; initialize always overwrites it from the arguments.
     */
    private int metricsBufferSize = 100;
    private Agent agent;
    private Buffer metricsBuffer;
    private long collectionPeriod;
    private MultiFileMetricsSink metricsSink;
    private TaskManager taskMgr;
    /**
     * Package-private and rewritten by CollectorEvent on each tick from the agent variable.
     */
    boolean metricsActive;

    private static String CLASS_NAME = PrintMetricsCollectorAgent.class.getName();

    public void initialize(TaskManager taskMgr, Map arguments) {
        this.taskMgr = taskMgr;
        agent = taskMgr.getAgent();
        // collectionPeriod and metricsBufferSize are required: a missing value makes valueOf throw
        // NumberFormatException, while a missing metricsActive just yields false.
        collectionPeriod = Long.valueOf((String) arguments.get("collectionPeriod")).longValue();
        metricsBufferSize = Integer.valueOf((String) arguments.get("metricsBufferSize")).intValue();
        metricsActive = Boolean.valueOf((String) arguments.get("metricsActive")).booleanValue();
        // When full, CircularFifoBuffer drops its oldest entry on add, so with size 100 the 101st
        // undrained metric evicts the first; it is synchronized because the listener fills it
        // while the timer event drains it.
        metricsBuffer = BufferUtils.synchronizedBuffer(new CircularFifoBuffer(metricsBufferSize));

        String metricsPath = (String) arguments.get("metricsPath");

        // Names are not trimmed: "cpu,mem" gives files path/cpu.txt and path/mem.txt, but "cpu,
        // mem" gives " mem.txt".
        String[] metrics = ((String) arguments.get("metrics")).split(",");
        metricsSink = new MultiFileMetricsSink(metricsPath, metrics);
        // The sink is opened before the listener is registered, so every metric that arrives finds
        // its streams in place.
        metricsSink.open();
        try {
            // A SecurityException is only traced; the task keeps running with a buffer that
            // nothing fills.
            agent.getHostingEnvironment().registerListener(EventListener.HOSTING_METRIC_PROPERTY, new MetricsCollector(metricsBuffer));
        } catch (org.ixtevex.p2pagent.hosting.SecurityException e) {
            agent.trace(0, CLASS_NAME, "initialize", "SecurityException registering the listener:" + e.getMessage());
        }
    }

    public void run() {
        agent.trace(0, CLASS_NAME, "run", "initializing periodic events");
        // The first drain happens one full period after run, not immediately.
        agent.setTimmer(System.currentTimeMillis() + collectionPeriod, new CollectorEvent());
    }

    public void terminate() {
        metricsSink.close();
        taskMgr.done(this, null);
    }

    private class MultiFileMetricsSink {
        private String path;

        private String[] metrics;

        private HashMap metricsFiles;
        private HashSet ignoredMetrics;
        private boolean open;

        public MultiFileMetricsSink(String path, String[] metrics) {
            this.path = path;
            this.metrics = metrics;
            metricsFiles = new HashMap();
            ignoredMetrics = new HashSet();
            open = false;

        }

        /**
         * FileOutputStream truncates existing files; a file that cannot be created gets a
         * NullOutputStream, so that metric's records are silently dropped.
         */
        void open() {
            open = true;
            for (int i = 0; i < metrics.length; i++) {
                OutputStream outStream;
                try {
                    outStream = new FileOutputStream(path + "/" + metrics[i] + ".txt");
                } catch (FileNotFoundException e) {
                    agent.trace(3, CLASS_NAME, "MetricsSink.open", "Exception creating output Stream "
                            + path + metrics[i] + "\n" + e.getMessage());
                    outStream = new NullOutputStream();
                }
                metricsFiles.put(metrics[i], outStream);
            }
        }

        /**
         * Does nothing if open was never called, so terminate is harmless after a failed start.
         */
        void close() {
            if (!open)
                return;
            for (int i = 0; i < metrics.length; i++) {
                OutputStream outStream = (OutputStream) metricsFiles.get(metrics[i]);
                try {
                    outStream.close();
                } catch (IOException e) {
                    agent.trace(3, CLASS_NAME, "MetricsSink.close", "IOException closing output Stream "
                            + path + metrics[i] + "\n");
                }
            }
        }

        /**
         * A name without a configured file is traced only the first time and then remembered in
         * ignoredMetrics, so repeated unknown metrics cost one set lookup each.
         */
        public void writeMetric(Metric metric) {
            OutputStream outStream = (OutputStream) metricsFiles.get(metric.getName());
            if (outStream == null) {
                if (!ignoredMetrics.contains(metric.getName())) {
                    agent.trace(3, CLASS_NAME, "MultiFileMetricsSink.write", "No outfile defined for metric: "
                            + metric.getName());
                    ignoredMetrics.add(metric.getName());
                }
                return;
            }
            String metricRecord = format(metric);
            try {
                // getBytes uses the platform default charset.
                outStream.write(metricRecord.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                agent.trace(3, CLASS_NAME, "MultiFileMetricsSink.writemetric", "Exception writing to output Stream " + path + "\n" + e.getMessage());
                // After a write failure the name's stream is replaced by a NullOutputStream, so
                // later records for it are discarded without further errors.
                metricsFiles.put(metric.getName(), new NullOutputStream());
            }

        }


        /**
         * Builds one CSV line: timeStamp "1000", agent "a1", key "k", name "cpu", value 5 gives
         * "1000,a1,k,cpu,5\n"; a missing attribute appears as "null", and a non-String attribute
         * throws ClassCastException.
         */
        private String format(Metric metric) {
            String metricRecord = "";
            metricRecord += (String) metric.getAttributes().get("timeStamp");
            metricRecord += ("," + (String) metric.getAttributes().get("agent"));
            metricRecord += ("," + (String) metric.getAttributes().get("key"));
            metricRecord += ("," + metric.getName() +
                    "," + metric.getValue());
            metricRecord += "\n";
            return metricRecord;
        }

        /**
         * Discards every byte written; close is inherited and does nothing.
         */
        private class NullOutputStream extends OutputStream {

            public void write(int b) {
            }

            public void write(byte[] data) {
            }

            public void write(byte[] data, int offset, int length) {
            }

        }
    }
}

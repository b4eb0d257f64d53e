/*
 * Receives Metric objects sent by remote agents and appends each one to a text file chosen by the
 * metric's name. initialize opens one stream per configured name and registers an access point.
 * Each connection accepted there gets a MetricsReportHandler, which writes incoming metrics
 * through the single shared sink and asks for the next message, so one connection can deliver any
 * number of metrics. run does nothing because all work is driven by incoming messages, and
 * terminate closes the files.
 */
package org.ixtevex.p2pagent.metrics;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.api.Metric;
import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.MessageHandler;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

/**
 * 
 * A global agent to collect metrics on a P2P memetic network. The local
 * endpoint collected in each node will eventually transmit the data collected
 * here over communication means. In addition, it will store the metrics in a
 * file in the local node.
 * 
 */
public class GlobalMetricsCollectorAgent implements Task {
    /**
     * Name of the class
     */
    private static String CLASS_NAME;

    private static String COLLECTION_SERVICE;

    static {
        CLASS_NAME = GlobalMetricsCollectorAgent.class.getName();
        // The access point is registered as the agent's name, a dot and this suffix.
        COLLECTION_SERVICE = "CollectionService";
    }

    /**
     * Keeps one output stream per configured metric name in a map. The streams must be opened
     * before writeMetric can find them, and close releases them.
     */
    private class MultiFileMetricsSink {
        /*
         * A Null OutputStream implementation; useful for handling
         * exceptions!!!! You assing the stream to an object of type
         * NullOutputStream and that's it!
         */
        private class NullOutputStream extends OutputStream {
            public void write(int b) {
            }

            public void write(byte[] b) {
            }

            public void write(byte[] b, int off, int len) {
            }
        }

        private String path;

        private String[] metrics;

        private HashMap metricsFiles;

        private boolean open;

        public MultiFileMetricsSink(String path, String[] metrics) {
            this.path = path;
            this.metrics = metrics;
            metricsFiles = new HashMap();
            open = false;
        }

        void open() {
            OutputStream outStream;
            // The flag is set before the loop, so close releases whatever was opened even if some
            // files failed. Failed ones get a NullOutputStream, so every configured name has an
            // entry.
            open = true;
            // for every metric open an outputstream
            for (int i = 0; i < metrics.length; i++) {
                try {
                    // The path is joined to the name with no separator added. Path "/data/m/" and
                    // metric "cpu" give "/data/m/cpu.txt", while "/data/m" would give
                    // "/data/mcpu.txt".
                    outStream = new FileOutputStream(new StringBuffer(path)
                            .append(metrics[i]).append(".txt").toString());
                } catch (FileNotFoundException e) {
                    agent.trace(3, CLASS_NAME,
                            "MetricsSink.open",
                            "Exception creating output Stream " + path
                                    + metrics[i] + "\n" + e.getMessage());
                    // creating a null stream so we can continue the
                    // operation in case of failure.
                    outStream = new NullOutputStream();
                }
                metricsFiles.put(metrics[i], outStream);
            }
        }

        void close() {
            // Calling close before open does nothing.
            if (!open) {
                return;
            }
            for (int i = 0; i < metrics.length; i++) {
                OutputStream outStream = (OutputStream) metricsFiles
                        .get(metrics[i]);
                try {
                    outStream.close();
                } catch (IOException e) {
                    agent.trace(3, CLASS_NAME,
                            "MetricsSink.close", "IOException closing "
                                    + "output Stream " + path + metrics[i]
                                    + "\n");
                }
            }
        }

        public void writeMetric(Metric metric) {
            // get the appropriate stream for this metric
            OutputStream outStream;
            // get the fileStream corresponding to that metric
            outStream = (OutputStream) metricsFiles.get(metric.getName());

            // A metric whose name was not in the configured list has no stream. It is traced and
            // dropped.
            if (outStream == null) {
                agent.trace(3, CLASS_NAME,
                        "MultiFileMetricsSink.write",
                        "No outfile defined for metric: "
                                + metric.getName());
                return;
            }
            // writing the metric value in the file with timestamp.
            String metricRecord = format(metric);
            // create the line to be printed to file
            try {
                // getBytes uses the platform default charset.
                outStream.write(metricRecord.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                agent.trace(3, CLASS_NAME,
                        "MultiFileMetricsSink.writemetric",
                        "Exception writing to output Stream " + path + "\n"
                                + e.getMessage());
                metricsFiles.put(metric.getName(), new NullOutputStream());
            }
        }

        /**
         * Builds a comma-separated line of timeStamp, agent, key, name and value. For example,
         * attributes "1000", "a1", "k" with metric cpu of value 0.5 give the line
         * "1000,a1,k,cpu,0.5". A missing attribute shows up as the text null.
         */
        private String format(Metric metric) {
            String metricRecord = "";
            // appending the timestamp
            metricRecord = metricRecord + (String) metric.getAttributes().get("timeStamp");
            metricRecord = metricRecord + "," + (String) metric.getAttributes().get("agent");
            metricRecord = metricRecord + "," + (String) metric.getAttributes().get("key");
            metricRecord = metricRecord + "," + metric.getName();
            // adding the actual metric
            metricRecord = metricRecord + "," + metric.getValue();
            metricRecord = metricRecord + "\n";
            return metricRecord;
        }

    }

    public class MetricsCollectionService implements AccessPoint {
        /**
         * Accept an incoming communication in this endpoint. When a
         * communication attempt is received in this endpoint here in the
         * handleConnection method of the AccessPoint we should place a receive
         * method associated with the MessageHandler for this Agent.
         */
        public void handleConnection(CommEndPoint endP, Object message) {
            // Each connection gets its own handler. The message sent while connecting is not used.
            endP.receive(new MetricsReportHandler(), 0);
        }
    }

    private MultiFileMetricsSink metricsSink;

    private Agent agent;

    /**
     * Initializes this Task given the TaskManager and the arguments As
     * parameters the agent should receive metricsPath and the metrics names.
     */
    public void initialize(TaskManager taskMgr, Map arguments) {

        // metricsPath and metrics must both be supplied, and metrics is a comma-separated list
        // of names. A missing list fails when it is split.
        this.agent = taskMgr.getAgent();
        String metricsPath = (String) arguments.get("metricsPath");

        String[] metrics = ((String) arguments.get("metrics")).split(",");

        metricsSink = new MultiFileMetricsSink(metricsPath, metrics);
        metricsSink.open();

        agent.trace(0, CLASS_NAME, "Initialize",
                "registering accesspoint to collect metrics");
        // For an agent named g1 the service is reachable as "g1.CollectionService". This is the
        // name remote collectors connect to.
        agent.registerAccessPoint(new MetricsCollectionService(), agent
                .getAgentName()
                + "." + COLLECTION_SERVICE);

    }

    public void run() {
    }

    public void terminate() {
        metricsSink.close();
    }

    private class MetricsReportHandler implements MessageHandler {
        public void handleException(CommEndPoint endPoint,
                CommException exception) {
        }

        public void handleTimeOut(CommEndPoint endPoint) {
        }

        public void handleMessage(CommEndPoint endP, Object content) {
            // Every message on this connection is cast to Metric, so any other content throws
            // ClassCastException.
            Metric metric = (Metric)content;
            agent.trace(0, CLASS_NAME, "handleMessage", 
                    "Collecting metric: " + metric.getName() + " with value: " + 
                    metric.getValue() + " and attributes: " + metric.getAttributes());
            //writting metric collected to the sink
            metricsSink.writeMetric(metric);
            // The receive is armed again only after a successful message. handleException and
            // handleTimeOut do not re-arm it, so after either of them this connection is no longer
            // read.
            endP.receive(this, 0);
        }

    }
}

/*
 * Starts P2pAgentHosting and logs one record below the warning level and one above it. It then
 * reports two metrics and polls the files under target that the hosting writes.
 */
package org.ixtevex.p2pagent.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import org.ixtevex.p2pagent.TestHosting;
import org.junit.Test;

/** The hosting of HostingConfig.properties: a logger, a metrics printer and a reporting agent. */
public class P2pAgentHostingTest {

    @Test
    public void logRecordsAndMetricsReachTheHostingAgents() throws Exception {
        // Old metric files are removed so the existence checks below reflect this run only.
        new File("target/ResponseTime.txt").delete();
        new File("target/Other.txt").delete();
        P2pAgentHosting.initialize();
        P2pAgentHosting hosting = P2pAgentHosting.getHostingEnvironment();
        Thread.sleep(300);
        hosting.setLogLevel(P2pAgentHosting.LOG_WARNING);
        hosting.logInfo("Test", "event", "info record", null);
        hosting.logError("Test", "event", "error record", null);
        hosting.reportMetric("ResponseTime", "5");
        hosting.reportMetric("Unconfigured", "1");

        String log = TestHosting.waitFor(new File("target/hosting-log.txt"), "error record");
        assertTrue(log, log.contains("Severity: ERROR\n     AgentName: null\n     Component: Test"));
        // The info record is below LOG_WARNING, so it must be dropped.
        assertFalse(log, log.contains("info record"));
        String metrics = TestHosting.waitFor(new File("target/ResponseTime.txt"), "App");
        assertTrue(metrics, Pattern.compile("^\\d+,null,null,ResponseTime,5$", Pattern.MULTILINE).matcher(metrics).find());
        // The test itself does not report this line with App and 7; the earlier waitFor waits for
        // it.
        assertTrue(metrics, Pattern.compile("^\\d+,App,null,ResponseTime,7$", Pattern.MULTILINE).matcher(metrics).find());
        // No file appears for Unconfigured, while Other.txt does, though the test reports no Other
        // metric.
        assertFalse(new File("target/Unconfigured.txt").exists());
        assertTrue(new File("target/Other.txt").exists());
    }
}

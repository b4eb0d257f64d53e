/*
 * Tests LoggerAgent, which writes the environment's trace records to a file. It filters records by
 * a level, and its level and on/off switch follow environment variables. Before each test a logger
 * is started on a fresh temporary file with level INFO. App is a plain agent used only to produce
 * traces.
 */
package org.ixtevex.p2pagent.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.TestHosting;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.junit.Before;
import org.junit.Test;

public class LoggerAgentTest {

    private final HostingEnvironment env = TestHosting.environment(0);
    private File log;
    private Agent app;

    @Before
    public void startLogger() throws Exception {
        log = File.createTempFile("log", ".txt");
        Map args = new HashMap();
        // Reports every 100 ms, with a buffer of 32 records.
        args.put("reportingPeriod", "100");
        args.put("logBufferSize", "32");
        args.put("logPath", log.getPath());
        args.put("logLevel", "INFO");
        args.put("logActive", "true");
        env.createAgent("Logger", new LoggerAgent(), args, 0);
        app = TestHosting.agent(env, "App");
        // 200 ms lets the logger start before the tests trace anything.
        Thread.sleep(200);
    }

    @Test
    public void writesTheRecordsAtOrAboveItsLevelToItsFile() throws Exception {
        // DEBUG is below INFO, so this record must stay out of the file.
        app.trace("DEBUG", "Test", "event", "debug record");
        app.trace("WARNING", "Test", "event", "warning record");
        String text = TestHosting.waitFor(log, "warning record");
        // Each record field is written on its own indented line.
        assertTrue(text, text.contains("AgentName: App\n     Component: Test\n     Event: event\n     Message: warning record"));
        assertFalse(text, text.contains("debug record"));
    }

    @Test
    public void followsTheLogLevelAndLogActiveVariables() throws Exception {
        // The variable is named LogLevel while the start argument was logLevel. The 300 ms pause
        // lets the logger pick up the change before tracing.
        env.setVariable("LogLevel", "ERROR");
        Thread.sleep(300);
        app.trace("WARNING", "Test", "event", "warning record");
        app.trace("ERROR", "Test", "event", "error record");
        String text = TestHosting.waitFor(log, "error record");
        assertTrue(text, text.contains("error record"));
        assertFalse(text, text.contains("warning record"));

        // While logActive is false the record is held back, not dropped: it appears once logging
        // is switched on again.
        env.setVariable("logActive", "false");
        Thread.sleep(300);
        app.trace("ERROR", "Test", "event", "held back");
        Thread.sleep(300);
        assertFalse(TestHosting.waitFor(log, "").contains("held back"));
        env.setVariable("logActive", "true");
        assertTrue(TestHosting.waitFor(log, "held back").contains("held back"));
    }
}

/*
 * Writes the log records of agents in the hosting environment to a file or to standard output.
 * initialize reads the arguments, builds a bounded synchronized buffer, opens the output stream
 * and registers a LogCollector on HOSTING_TRACE_PROPERTY, so initialize must come before run. run
 * then schedules a CollectorEvent that reschedules itself every reportingPeriod. Between ticks the
 * listener fills the shared buffer. Each tick empties it into the stream and copies any LogLevel
 * value from the environment into both this agent and the listener.
 */
package org.ixtevex.p2pagent.logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Map;

import org.apache.commons.collections.Buffer;
import org.apache.commons.collections.BufferUtils;
import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.LogInfo;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;

/**
 * 
 * The LoggerAgent defines a way to filter the information of
 * an Agent running on a P2P hosting environment. This Agent filters
 * the entries and places then in a local file.
 * 
 */
public class LoggerAgent implements Task{
    /**
     * Name of the class
     */
    private static String CLASS_NAME;

    static {
        CLASS_NAME = LoggerAgent.class.getName();
    }
    
    /**
     * The TaskEvent object to be executed when some amount
     * of time, the reportingPeriod, passes.
     */
    private class CollectorEvent implements Runnable {

        /**
         * Stores the LogInfo objects residing
         * in the internall buffer.
         */
        public void run() {
            // getting whether the agent should be loggin or not
            if (agent.getVariable("logActive") != null) {
                // The agent variable is read again at every tick and overrides the initial
                // argument. If the variable is later removed, the last value read stays in effect.
                logActive = Boolean.valueOf(agent.getVariable("logActive"));
            }
            // When logging is inactive, records stay in the buffer. Once it is full, new records
            // evict the oldest.
            if (logActive) {
                String logLine;
                // 1. loop until the buffer is empty
                while (logBuffer.isEmpty() == false) {
                    // 2. get a LogInfo object from the buffer
                    LogInfo logInfo = (LogInfo) logBuffer.remove();
                    // printing the properties of the hosting
                    // environment associated with that LogInfo message
                    String properties = "";
                    if (logInfo.getProperties() != null) {
                        properties = new StringBuffer( "     Properties: ").append(
                                logInfo.getProperties().toString()).toString();
                    }
                    //2. store the entry in the file
                    logLine = new StringBuffer( "***  Timestamp: ").append( logInfo
                            .getTimestamp()).append( "\n").append(
                            "     Severity: ").append(logInfo.getSeverity()).append( "\n").append(
                            "     AgentName: ").append(logInfo.getAgentName()).append( "\n").append(
                            "     Component: ").append(logInfo.getComponent()).append( "\n").append(
                            "     Event: ").append(logInfo.getEvent()).append( "\n").append(
                            "     Message: ").append(logInfo.getMessage()).append( "\n").append(
                            properties).toString();
                    log.println(logLine);
                    // printing also in standard out if required
                    if (logToStdOut && (log != System.out)) {
                        // The extra copy is skipped when log is already System.out, which happens
                        // when no logPath was given or the file failed to open, so a line is never
                        // printed twice.
                        System.out.println(logLine);
                    }
                }
            }
            
            // updating any dynamic logging
            // variables from hosting environment
            if (env.getVariable("LogLevel") != null) {
                // The level comes from the hosting environment, not from the agent variables, and
                // is refreshed even while logging is inactive. Handing it to the collector changes
                // filtering for the records that arrive after this point.
                logLevel = env.getVariable("LogLevel");
                logCollector.setLogLevel(logLevel);
            }
            // repeat one more time after reportingPeriod
            agent.setTimmer(System.currentTimeMillis() + reportingPeriod,
                    this);
        }
    }
    
    /**
     * size of the buffer where the LogInfo types are stored
     */
    private int logBufferSize = 32; // as example 32 entries.
    /**
     * Agent local manager of all tasks in JVM.
     */
    private TaskManager taskMgr;
    /**
     * Agent associated to this task manager.
     */
    private Agent agent;
    /**
     * Size of the reporting period in milliseconds.
     */
    private long reportingPeriod;
    /**
     * Places where to store the collected log entries.
     */
    private Buffer logBuffer;
    /**
     * application or agent log level. only messages with equal or
     * greater log level will be stored in the log
     */
    private String logLevel;
    /**
     * Environment object to get some parameters.
     */
    private HostingEnvironment env;
    /**
     * The LogEventListener registered to the hosting
     * environment so we can store all the log information
     * generated by the hosted agents.
     */
    private LogCollector logCollector;
    /**
     * The path where the log file will be stored.
     */
    private String logPath;
    /**
     * The stream to write the information corresponding to
     * this log
     */
    private PrintStream log;
    /**
     * flag indicating if should be displayed also in standard
     * out.
     */
    private boolean logToStdOut;
    /**
     * Flag indicating whether the agent should be logging or not
     */
    private boolean logActive;
   
    /**
     * Initializes this Task given the TaskManager and the arguments
     * reportingPeriod, logBufferSize, logPath, logToStdOut, logLevel
     * and logActive.
     */
    public void initialize(TaskManager taskMgr, Map arguments) {
        
        this.taskMgr = taskMgr;
        this.agent = taskMgr.getAgent();
        // get the reporting period from the arguments
        reportingPeriod = Long.valueOf((String)arguments.get("reportingPeriod")).longValue();
        // Both numeric arguments must be present and numeric. A missing one gives a null string,
        // and parsing it throws NumberFormatException.
        logBufferSize = Integer.valueOf((String) arguments.get("logBufferSize")).intValue();
        logPath = (String) arguments.get("logPath");
        // Boolean.valueOf gives false for null or anything other than "true" in any case, so a
        // missing logToStdOut or logActive means off.
        logToStdOut = Boolean.valueOf(
                (String) arguments.get("logToStdOut")).booleanValue();
        logLevel = (String)arguments.get("logLevel");
        logActive = Boolean.valueOf((String)arguments.get("logActive")).booleanValue();
        // by default the logLevel is system
        if (logLevel == null) {
            // SYSTEM ranks lowest in LogCollector, so by default every recognised severity is
            // kept.
            logLevel =  "SYSTEM";
        }
        //creating the event buffer
        try {
            env = agent.getHostingEnvironment();
            // The circular buffer keeps at most logBufferSize entries. For example, with 32 slots
            // and 40 records arriving between ticks, only the last 32 are written. The
            // synchronized wrapper serialises each add, get and remove on one lock.
            logBuffer = BufferUtils.synchronizedBuffer(
                    new CircularFifoBuffer(logBufferSize));
        } catch (org.ixtevex.p2pagent.hosting.SecurityException se) {
            System.out.println(new StringBuffer(CLASS_NAME).append(
                    "SecurityException accessing the environment:").append(
                            se.getMessage()).toString());
            terminate();
            return;
        }
        
        if (logPath != null) {
            try {
                // Opening a PrintStream on a File creates the file, or truncates it to empty if it
                // already exists.
                log = new PrintStream(new File(logPath));
            } catch (FileNotFoundException e) {
                System.err.println("**** Exception openning " +
                		"Log file not found: " + logPath);
                // If the file cannot be opened, output goes to standard output so records are
                // still reported.
                log = System.out;
            }
        } else {
            log = System.out;
        }
        //creating the log collector
        logCollector = new LogCollector(logBuffer, logLevel);
        //2. register the listener to the agent environment
        env.registerListener(EventListener.HOSTING_TRACE_PROPERTY,
                logCollector);
    }

    /**
     * It basically initializes the log reporting as a 
     * periodic timmer event.
     */
    public void run() {
        // Nothing is written immediately. The first drain happens one reportingPeriod after this
        // call.
        System.out.println(new StringBuffer(CLASS_NAME).append(
                "initializing trace reporting").toString());
        //1.configure event for collection (repeat)
        agent.setTimmer(System.currentTimeMillis() + reportingPeriod,
                new CollectorEvent());
    }

    /**
     * remove itsef from the taskManager
     */
    public void terminate() {
        if (log != null && log != System.out)
            log.close();
        // The task hands itself back to its manager with no result.
        taskMgr.done(this, null);
    }

}

/*
 * Filters log records fired by the hosting environment by severity and queues the ones that pass
 * into a buffer handed in by its creator, which drains that buffer on its own schedule. The
 * threshold can be replaced at any time through setLogLevel, and the next event is compared
 * against the new value.
 */
package org.ixtevex.p2pagent.logging;

import org.apache.commons.collections.Buffer;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.LogInfo;

/**
 * Event listener that listen in a hosting environment
 * HOSTING_TRACE_PROPERTY property. This LogEventListener
 * should be the eventListener/writter associated with the
 * LoggerAgent. Whenever is modified it will store the modfication
 * in a given buffer. There is a bijection between the buffer and
 * the LogEventListener in a way that LoggerAgent posses the mapping 
 * LogEventListener --> buffer.
 * 
 */
public class LogCollector implements EventListener {

    /**
     * defines the different types of log, acording to the inferior
     * level serverity it is classified.
     */
    private static String LOG_LEVELS = "SYSTEM|DEBUG|INFO|WARNING|ERROR";
    /**
     * Buffer to store the LogInfo objects as they are generated
     */
    private Buffer logBuffer;
    /**
     * Only messages equal or above this logLevel will be stored in the
     * buffer
     */
    private String logLevel;
    
    /**
     * Adds the LogInfo object to the logBuffer defined. If the 
     * severity of the message does not correspond to the current 
     * log level then ignore the LogInfo object.
     */
    public void eventFired(String event, Object value) {
        // The value is cast without a check, so anything other than a LogInfo makes this throw
        // ClassCastException.
        LogInfo logInfo = (LogInfo)value;
        // A severity's rank is where its name starts in LOG_LEVELS: SYSTEM 0, DEBUG 7, INFO 13,
        // WARNING 18, ERROR 26. With level INFO, a WARNING record (18 >= 13) is kept and a DEBUG
        // record (7) is dropped. A name not in the string ranks -1.
        if (LOG_LEVELS.indexOf(logInfo.getSeverity()) >= 
                LOG_LEVELS.indexOf(logLevel)) {
            // What happens when the buffer is full is up to the buffer. LoggerAgent passes a
            // circular one, which evicts its oldest entry.
            logBuffer.add(logInfo);
        }
    }
    
    /**
     * Creates a LogEventListener with a given logBuffer and a
     * log level. The buffer will be used to store all the LogInfo
     * messages that listener should hear. The log level is used to
     * only store messages that are equal or above that log level.
     * @param logBuffer place to store the information
     * @param logLevel the log level.
     */
    public LogCollector(Buffer logBuffer, String logLevel) {
        this.logLevel = logLevel;
        this.logBuffer = logBuffer;
    }
    
    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }
    
}

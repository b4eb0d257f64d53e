/*
 * Exposes the four log level strings of LogInfo as public static fields for code that uses the
 * P2pAgent API.
 */
package org.ixtevex.p2pagent.api;

import org.ixtevex.p2pagent.hosting.LogInfo;

/**
 * Severities of the records a P2pAgent logs.
 */
public class LogEntry {
    public static String DEBUG = LogInfo.LOG_LEVEL_DEBUG;
    public static String INFO = LogInfo.LOG_LEVEL_INFO;
    public static String WARNING = LogInfo.LOG_LEVEL_WARNING;
    public static String ERROR = LogInfo.LOG_LEVEL_ERROR;
}

package org.ixtevex.p2pagent.api;

/** Reports the metric ResponseTime with its value argument once the hosting agents are up. */
public class ReportingAgent extends P2pAgent {

    protected void execute() {
        scheduleEvent(new Event("report", System.currentTimeMillis() + 300));
    }

    protected void handleEvent(Event event) {
        reportMetric("ResponseTime", getStringArgument("value"));
    }
}

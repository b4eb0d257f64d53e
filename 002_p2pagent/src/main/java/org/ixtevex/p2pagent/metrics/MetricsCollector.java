/*
 * Pushes every value fired on the property it is registered for into a buffer handed in by its
 * creator, with no filtering and no type check. MetricsCollectorAgent registers it on
 * HOSTING_METRIC_PROPERTY and drains the same buffer.
 */
package org.ixtevex.p2pagent.metrics;

import org.apache.commons.collections.Buffer;
import org.ixtevex.p2pagent.hosting.EventListener;

/**
 * Event listener that listen in a hosting environment HOSTING_METRIC_PROPERTY
 * property. This MetricsEventListener should be the eventListener/writter
 * associated with the MetricsCollector. Whenever is modified it will store the
 * modfication in a given buffer. There is a bijection between the buffer and
 * the MetricsEventListener in a way that MetricsCollector posses the mapping
 * MetricsEventListener --> buffer.
 * 
 */
public class MetricsCollector implements EventListener {
    /**
     * Buffer to store the Metric objects as they are generated
     */
    private Buffer metricsBuffer;

    /**
     * Adds the Metrics object to the metricsBuffer defined. If the buffer is
     * full then the new get message must override one in the buffer.
     */
    public void eventFired(String event, Object value) {
        // The event name is ignored. When the circular buffer used by MetricsCollectorAgent is
        // full, it evicts its oldest entry to make room.
        metricsBuffer.add(value);
    }

    /**
     * Creates a MetricsEventListener with a given metricsBuffer. The buffer
     * will be used to store all the metrics messages that listener should hear.
     * 
     * @param metricsBuffer place to store the information.
     */
    public MetricsCollector(Buffer metricsBuffer) {
        // The reference is kept, so this listener and its creator work on the same buffer object.
        this.metricsBuffer = metricsBuffer;
    }
}

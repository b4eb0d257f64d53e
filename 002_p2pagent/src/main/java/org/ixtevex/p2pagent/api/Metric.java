package org.ixtevex.p2pagent.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Metric is used to report performance and internal I-metrics from a P2pAgent. 
 * Metric information is sent to the hosting environment to store them. 
 */
public class Metric implements Serializable {
    private Map attributes;
    private String name;
    private String value;
    

    /**
     * Create the metric object.
     * @param name Metric name.
     */
    public Metric(String name) {
	this(name, "", new HashMap());
    }
    
    /**
     * Create the metric object. 
     * @param name Metric name.
     * @param attributes Metric attributes.
     */
    public Metric(String name, Map attributes) {
        this(name, "", attributes);
    }
    
    /**
     * Create the metric object. 
     * @param name Metric name.
     * @param value Metric value.
     * @param attributes Metric attributes.
     */
    public Metric(String name, String value, Map attributes) {
	this.name = name;
	this.value = value;
	this.attributes = attributes;
    }
    
    /**
     * Create the metric object. 
     * @param name Metric name.
     * @param value Metric value.
     */
    public Metric(String name, String value) {
	this.name = name;
	this.value = value;
	this.attributes = new HashMap();
    }
    
    /**
     * Get the metric name.
     */
    public String getName() {
	return name;
    }
    
    /**
     * Get the metric value.
     */
    public String getValue() {
	return value;
    }
    
    /**
     * Get the metric attributes.
     */
    public Map getAttributes() {
	return attributes;
    }
    
    /**
     * Sets a long metric value.
     */
    public void setLongValue(long value) {
	this.value = String.valueOf(value);
    }
    
    /**
     * Sets a double metric value.
     */
    public void setDoubleValue(double value) {
	this.value = String.valueOf(value);
    }
    
    /**
     * Sets a string metric value.
     */
    public void setStringValue(String value) {
	this.value = value;
    }
    
    /**
     * Set a metric attributes.
     */
    public void setAttributes(Map attributes) {
	this.attributes = attributes;	
    }
    
    /**
     * Set a metric attribute.
     */
    public void setAttribute(String name, String value) {
	attributes.put(name, value);	
    }
    
}

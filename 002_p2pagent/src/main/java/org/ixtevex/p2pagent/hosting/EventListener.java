package org.ixtevex.p2pagent.hosting;

/**
 * The interface EventListener provides a method that is called when an event is fired in the hosting environment.
 *
 */
public interface EventListener {
	
	public final String HOSTING_TRACE_PROPERTY = "HOSTING_TRACE_PROPERTY" ; 
	public final String HOSTING_METRIC_PROPERTY = "HOSTING_METRIC_PROPERTY" ; 
	
	public void eventFired(String type, Object params);
	

}

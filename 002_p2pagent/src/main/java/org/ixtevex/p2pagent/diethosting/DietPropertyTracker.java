/*
 * Routes Diet property changes and locally fired events to one EventListener per event name. It
 * adds itself as property listener on each agent created in the environment. Object-valued
 * property changes are forwarded, under the property name, to the listener registered for that
 * name, and changes with primitive values are dropped by the empty overloads. The table is filled
 * through registerTracker.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.arc.listeners.PropertyEventTracker;
import com.bribelia.diet.core.model.event.EnvironmentEvent;
import com.bribelia.diet.core.model.event.PropertyEvent;

import java.util.HashMap;

import org.ixtevex.p2pagent.hosting.EventListener;

public class DietPropertyTracker extends PropertyEventTracker{
      /**
       * Maps each event name to a single EventListener.
       */
      private HashMap trackers;
	  private DietHostingEnvironment env;

      public DietPropertyTracker(DietHostingEnvironment env) {
			this.trackers    = new HashMap();
			this.env         = env;
      }
	  public void agentCreated( EnvironmentEvent e ) {
			// Only agents created after this tracker was added to the environment get it as
			// property listener.
			e.getAgent().addPropertyListener( this );
	  }
	  public void propertyChanged(PropertyEvent e, Object value) {
			 eventFired(e.name,value);
      }
	  protected void eventFired(String event, Object value) {
			 EventListener tracker = (EventListener)trackers.get(event);
			 // Events with no registered listener are ignored.
			 if (tracker != null){
		         tracker.eventFired(event,value);
			 }
      }
	  public void propertyChanged(PropertyEvent e, boolean value){}
	  public void propertyChanged(PropertyEvent e, char value){}
	  public void propertyChanged(PropertyEvent e, byte value){}
	  public void propertyChanged(PropertyEvent e, int value){}
	  public void propertyChanged(PropertyEvent e, long value){}
	  public void propertyChanged(PropertyEvent e, float value){}
	  public void propertyChanged(PropertyEvent e, double value){}

      protected void registerTracker(String event,EventListener tracker){
              this.trackers.put(event,tracker);
	  }

      protected void unregisterTracker(String event,EventListener tracker){
              // Removal goes by event name only: the listener argument is not compared, so
              // whatever listener holds the name is removed.
              this.trackers.remove(event);
	  }
}

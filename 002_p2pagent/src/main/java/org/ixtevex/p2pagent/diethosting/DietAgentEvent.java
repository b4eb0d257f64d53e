/*
 * Adapts a plain Runnable to a scheduler event that runs it once its due time, in milliseconds,
 * arrives.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.arc.ScheduleEvent;

public class DietAgentEvent
    extends ScheduleEvent
{


    private Runnable handler;
       
    public DietAgentEvent(long due_time, Runnable runnable) {
        super(due_time);
        this.handler = runnable;
    }
    
    public void run()
    {
    	handler.run();
    }

    /**
     * Events of the same Runnable are equal, so cancelling a Runnable removes its pending events.
     */
    public boolean equals(Object o)
    {
    	return o instanceof DietAgentEvent && ((DietAgentEvent)o).handler == handler;
    }

    public int hashCode()
    {
    	return System.identityHashCode(handler);
    }
}

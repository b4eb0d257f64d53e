/*
 * A Diet schedule event that reports a receive timeout. It is built with a timeout, a handler and
 * an end point. When Diet runs it, it traces the expiry through the end point's agent, detaches
 * the end point's handler and then calls handleTimeOut with that end point.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.arc.ScheduleEvent;

import org.ixtevex.p2pagent.hosting.MessageHandler;

public class DietMessageReceiveEvent extends  ScheduleEvent{

        private MessageHandler handler;
        private DietCommEndPoint endP;
		private static String    myClassName = DietMessageReceiveEvent.class.getName();
        public void run()
        {
			   endP.getMessageDispatcher().getDietAgent().trace(0,myClassName,"run","Timeout expired, must communicate to handler");
               // The handler is removed before notification, so it is already detached from the
               // end point when handleTimeOut runs.
               endP.removeHandler();
			   handler.handleTimeOut(endP);
        }

        public DietMessageReceiveEvent (MessageHandler handler,DietCommEndPoint endP,long timeout) {
               super(timeout);
               this.handler = handler;
               this.endP    = endP;
        }
        public MessageHandler getHandler(){
               return handler;
        }
        public DietCommEndPoint getCommEndPoint() {
               return endP;
        }

}

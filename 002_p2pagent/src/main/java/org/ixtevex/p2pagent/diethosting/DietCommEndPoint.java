/*
 * Serves one connection to a remote agent and sends through the shared message dispatcher.
 * Incoming messages go to a waiting handler or into a FIFO buffer until someone asks for them. The
 * endpoint is also its own MessageHandler, so the blocking receive registers itself, pumps
 * dispatcher events until a message, timeout or exception is signalled, and then returns or
 * throws.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.core.Connection;

import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.MessageEnvelope;
import org.ixtevex.p2pagent.hosting.MessageHandler;

public class DietCommEndPoint
	implements CommEndPoint, MessageHandler {
	
	private static String CLASS_NAME = DietCommEndPoint.class.getName();
	
	protected DietCommEndPoint(Connection conn, String remoteAgent, DietMessageDispatcher messageDispatcher) {
		super();
		this.messageDispatcher = messageDispatcher;
		this.remoteAgent = remoteAgent;
		this.connection = conn;
		// The default CircularFifoBuffer holds 32 items and drops the oldest once full.
		messageBuffer = new CircularFifoBuffer();
	}
	
	
	
	 private DietMessageDispatcher messageDispatcher;
	
	private Connection connection;
	
	private String remoteAgent;
	 
	 private MessageHandler handler;
	
	 private DietMessageReceiveEvent event;
	 
	 private CircularFifoBuffer messageBuffer;
	 
	 private boolean eventSignaled = false;
    protected static int EVENT_RECEIVE = 1;
    protected static int EVENT_TIMEOUT = 2;
    protected static int EVENT_EXCEPTION = 3;
    private int eventType = 0;
    private Object eventData = null;

	
	 
	public void send(Object message) throws CommException {
		messageDispatcher.send(message,this);
		
	}
	
	/**
	 * @return Returns the connection.
	 */
	public Connection getConnection() {
		return connection;
	}
	
	/**
	 * @return Returns the remoteAgent.
	 */
	public String getRemoteAgent() {
		return remoteAgent;
	}
	

    public void riseException(CommException ex) {
    	messageDispatcher.riseException(this,ex);
    }
	
	/**
	 * A raised exception goes to the waiting handler, whose pending timeout event is removed, or
	 * waits in the buffer for the next receive, as a message does.
	 */
	public void acceptException(CommException ex) {
		if (messageBuffer.isEmpty() && handler != null) {
			MessageHandler tmpHandler = handler;
			handler = null;
			messageDispatcher.getScheduller().removeScheduleEvent(event);
			tmpHandler.handleException(this,ex);
		} else
			messageBuffer.add(new DietMessageEnvelope(remoteAgent, null, MessageEnvelope.MESSAGE_TYPE_EXCEPTION, ex));
	}

    /**
     * Registers this endpoint as the handler, then pumps dispatcher events until signalEvent or
     * handleMessage sets the flag. The flag is cleared before returning so the next receive waits
     * again. A timeout of 0 schedules no timeout event, so the call waits until a message or
     * exception arrives.
     */
    public Object receive(int timeout) throws CommException {
       receive(this,timeout);
       while(!eventSignaled)
    	   messageDispatcher.waitForEvent();
	   eventSignaled = false;
 
	   if(eventType == EVENT_RECEIVE) return eventData;
	   if(eventType == EVENT_TIMEOUT) throw new CommException("TIME OUT");
	   if(eventType == EVENT_EXCEPTION) throw (CommException)eventData;
	   return null;
    }

 	/**
 	 * A buffered message or exception is taken first and delivered at once, and the handler is
 	 * not kept. Otherwise a timeout
 	 * event due at now + timeout is scheduled, unless timeout is Long.MAX_VALUE, and kept so
 	 * acceptMessage can cancel it.
 	 */
 	public void receive(MessageHandler handler, long timeout) {
 		
		this.handler = handler;
		if(!messageBuffer.isEmpty())
		{
			Object message = messageBuffer.get();
			messageBuffer.remove();
			// served at once: the handler waits no more, so later messages go to the buffer
			this.handler = null;
			if (message instanceof DietMessageEnvelope)
				handler.handleException(this,(CommException)((DietMessageEnvelope)message).getContent());
			else
				handler.handleMessage(this,message);
		} else if(timeout > 0 && timeout != Long.MAX_VALUE)
		{
			DietMessageReceiveEvent event = new DietMessageReceiveEvent(handler,this,System.currentTimeMillis()+timeout);
			this.event = event;
			messageDispatcher.getScheduller().pushScheduleEvent(event);
		}
	}

    private void signalEvent(int type, Object eventData) {
    	this.eventData = eventData;
		eventType = type;
		eventSignaled = true;
    }

	public void handleException(CommEndPoint endPoint, CommException exception) {
	    signalEvent(EVENT_EXCEPTION,exception);
	}

	public void handleTimeOut(CommEndPoint endPoint) {
	    signalEvent(EVENT_TIMEOUT,null);
	}

 	public void disconnect() {
		messageDispatcher.disconnect(this);
	}


	/**
	 * Direct delivery happens only when nothing is buffered and a handler is waiting, which keeps
	 * messages in order. The handler is cleared before it is called so it can register again, and
	 * its pending timeout event is removed so it will not also fire.
	 */
	protected void acceptMessage(Object message) {
		if (messageBuffer.isEmpty() && handler != null) {
			MessageHandler tmpHandler = handler;
			handler = null;
			messageDispatcher.getScheduller().removeScheduleEvent(event);
			tmpHandler.handleMessage(this,message);
		} else
			messageBuffer.add(message);
	}

	protected void removeHandler() {
		handler = null;
	}
	
	
	/**
	 * @return Returns the messageDispatcher.
	 */
	protected DietMessageDispatcher getMessageDispatcher() {
		return messageDispatcher;
	}

	public void handleMessage(CommEndPoint endP, Object content) {
	    eventType = EVENT_RECEIVE;
        eventData = content;
        eventSignaled = true;
    }
	
}

package org.ixtevex.p2pagent.hosting;

/**
 * The object model to allow agent/client to communicate in the DietTodi architecture. 
 * Agents shouldnt create a CommEndPoint object, they are given a reference to one when executing the initial task.
 * 
 */

public interface CommEndPoint {
	
	/**
	 * disconnect from the other end of this communication.
	 */
	public void disconnect();
	
	/**
	 * Send a message to the other end of the communication, as soon as the message fails to be sent an exception will be thrown.
	 * @param obj message to send
	 */
	public void send(Object obj) throws CommException;
	
	/**
	 * Raise an exception to the other end point of the communication.
	 * Errors on the other end while reading this exception are ignored.
	 * @param commException the exception to raise
	 */
	public void riseException(CommException commException);
		
	/**
	 * Receive a message from the other end of the communication.
	 * If no message is received after timeout period, an exception will be thrown.
	 * @param timeout amount of time spend waiting for the message in seconds.
	 * @return the received object
	 */
	public Object receive(int timeout) throws CommException;
	
	/**
	 *  The provided MessageHandler is run as soon as messages arrive or during exceptions. 
	 *  This method does not block the caller, but whenever the communication ends is expected for the caller to disconnect. 
	 *  A timeout value of Long.MAX_VALUE means no timeout is set and no MessageHandler.handleTimeOut() will be run.
	 */
	public void receive(MessageHandler mHandler, long timeout);
	
	/**
	 * Get a string representing the origin agent that is connected with this end point.
	 */
	public String getRemoteAgent();
	

}

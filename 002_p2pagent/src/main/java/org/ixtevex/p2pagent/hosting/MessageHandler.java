/*
 * Callbacks for a non-blocking receive: one per message, one on a communication error, one on
 * timeout.
 */
package org.ixtevex.p2pagent.hosting;

public interface MessageHandler {
	
	public void handleException(CommEndPoint commEndPoint, CommException commException);
	public void handleTimeOut(CommEndPoint commEndPoint);
	public void handleMessage(CommEndPoint commEndPoint, Object message);


}

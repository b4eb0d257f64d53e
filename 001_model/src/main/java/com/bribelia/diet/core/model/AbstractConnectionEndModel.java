/*
 * Gives a connection end model a lazily created EventListenerList of ConnectionEndListeners and
 * protected fire methods that subclasses call as messages move. fireMessageSent and
 * fireMessageReceived build a ConnectionEndEvent around the message on the first matching listener
 * and notify all listeners newest first. fireMessageSent also returns that event, and
 * fireMessageAccepted and fireMessageRejected take an event rather than a message, so the expected
 * order is to fire the send, keep the returned event and later pass it to accepted or rejected; a
 * null event there means no listener saw the send and nothing is fired.
 */
package com.bribelia.diet.core.model;

import com.bribelia.diet.core.Message;
import com.bribelia.diet.core.model.event.ConnectionEndEvent;
import com.bribelia.diet.core.model.event.ConnectionEndListener;

import javax.swing.event.EventListenerList;

/**
 * A default implementation of some of the methods required to implement a ConnectionEndModel
 */
public abstract class AbstractConnectionEndModel implements ConnectionEndModel {

    /**
     * Package-private; null until the first add, and every fire method returns early while it is
     * null.
     */
    EventListenerList listener_list = null;

    public void addConnectionEndListener(ConnectionEndListener l) {
        if (l == null) {
            throw new IllegalArgumentException();
        }
        if (listener_list == null) {
            listener_list = new EventListenerList();
        }
        listener_list.add(ConnectionEndListener.class, l);
    }

    public void removeConnectionEndListener(ConnectionEndListener l) {
        if (listener_list == null) {
            return;
        }
        listener_list.remove(ConnectionEndListener.class, l);
    }



    /**
     * Returns null when the list is null or no ConnectionEndListener is registered, since the
     * event is created only on the first match; otherwise returns the single event every listener
     * received.
     */
    protected ConnectionEndEvent fireMessageSent(Message m) {
        if (listener_list == null) {
            return null;
        }
        ConnectionEndEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ConnectionEndListener.class) {
                if (event == null) {
                    event = new ConnectionEndEvent(this, m);
                }
                ((ConnectionEndListener)listeners[i+1]).messageSent(event);
            }
        }
        return event;
    }

    protected void fireMessageReceived(Message m) {
        if (listener_list == null) {
            return;
        }
        ConnectionEndEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ConnectionEndListener.class) {
                if (event == null) {
                    event = new ConnectionEndEvent(this, m);
                }
                ((ConnectionEndListener)listeners[i+1]).messageReceived(event);
            }
        }
    }

    /**
     * Reuses the caller's event instead of building one, so listeners see the same object they got
     * in messageSent; a null event, as returned when no listener existed, makes this a no-op.
     */
    protected void fireMessageRejected(ConnectionEndEvent event) {
        if (listener_list == null || event == null) {
            return;
        }

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ConnectionEndListener.class) {
                ((ConnectionEndListener)listeners[i+1]).messageRejected(event);
            }
        }
    }

    /**
     * Mirror of fireMessageRejected, calling messageAccepted with the same shared event.
     */
    protected void fireMessageAccepted(ConnectionEndEvent event) {
        if (listener_list == null || event == null) {
            return;
        }

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ConnectionEndListener.class) {
                ((ConnectionEndListener)listeners[i+1]).messageAccepted(event);
            }
        }
    }
}

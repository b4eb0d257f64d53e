/*
 * Keeps one lazily created Swing EventListenerList that holds agent, run and property listeners
 * side by side, each entry tagged with its listener interface's Class, and offers protected fire
 * methods that subclasses call to notify them. The add methods create the list on demand and tag
 * the listener. The remove methods and all fire methods do nothing while the list is still null.
 * Each fire method walks the list from its end, picks the entries whose tag matches, builds one
 * event on the first match and hands that same event to every matching listener.
 */
package com.bribelia.diet.core.model;

import com.bribelia.diet.core.model.event.AgentEvent;
import com.bribelia.diet.core.model.event.AgentListener;
import com.bribelia.diet.core.model.event.PropertyEvent;
import com.bribelia.diet.core.model.event.PropertyListener;
import com.bribelia.diet.core.model.event.RunEvent;
import com.bribelia.diet.core.model.event.RunListener;

import javax.swing.event.EventListenerList;

/**
 * A default implementation of some of the event noticiation methods for AgentModels.
 */
public abstract class AbstractAgentModel implements AgentModel {

    /**
     * Stays null until the first add call, so a model that never gets a listener allocates
     * nothing; every other method checks for null before using it.
     */
    protected EventListenerList listener_list = null;

    /**
     * Rejects null with an IllegalArgumentException before the list is even created, so no null
     * listener is stored under the AgentListener key.
     */
    public void addAgentListener(AgentListener l) {
        if (l == null) {
            throw new IllegalArgumentException();
        }
        if (listener_list == null) {
            listener_list = new EventListenerList();
        }
        listener_list.add(AgentListener.class, l);
    }

    /**
     * Before any add the list is null, so removing then is a silent no-op rather than an error.
     */
    public void removeAgentListener(AgentListener l) {
        if (listener_list == null) {
            return;
        }
        listener_list.remove(AgentListener.class, l);
    }

    /**
     * Same contract as addAgentListener, but the listener is filed under the RunListener Class.
     */
    public void addRunListener(RunListener l) {
        if (l == null) {
            throw new IllegalArgumentException();
        }
        if (listener_list == null) {
            listener_list = new EventListenerList();
        }
        listener_list.add(RunListener.class, l);
    }

    public void removeRunListener(RunListener l) {
        if (listener_list == null) {
            return;
        }
        listener_list.remove(RunListener.class, l);
    }

    /**
     * Creates the list on demand and files the listener under the PropertyListener key.
     */
    public void addPropertyListener(PropertyListener l) {
        if (listener_list == null) {
            listener_list = new EventListenerList();
        }
        listener_list.add(PropertyListener.class, l);
    }

    public void removePropertyListener(PropertyListener l) {
        if (listener_list == null) {
            return;
        }
        listener_list.remove(PropertyListener.class, l);
    }

    /**
     * Notifies AgentListeners that a connection end was created; the event carries this model as
     * source, c, and the creator flag unchanged.
     */
    protected void fireConnectionCreated(ConnectionEndModel c, boolean creator) {
        if (listener_list == null) {
            return;
        }
        AgentEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        // getListenerList returns alternating key/listener pairs, so keys sit at even indices and
        // each listener at i+1. Walking from length-2 down by 2 notifies the most recently added
        // listener first: with A then B added, the array is [AgentListener, A, AgentListener, B],
        // i starts at 2 giving B, then 0 giving A.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Only entries tagged AgentListener are cast and called; run and property entries
            // sharing the list are skipped, which keeps the cast below valid.
            if (listeners[i] == AgentListener.class) {
                // The event is built only once a matching listener exists and is then shared by
                // all of them, so nothing is allocated when only other listener kinds are
                // registered.
                if (event == null) {
                    event = new AgentEvent(this, c, creator);
                }
                ((AgentListener)listeners[i+1]).connectionCreated(event);
            }
        }
    }

    /**
     * Same walk as fireConnectionCreated, calling connectionRejected with an event built from c
     * and creator.
     */
    protected void fireConnectionRejected(ConnectionEndModel c, boolean creator) {
        if (listener_list == null) {
            return;
        }
        AgentEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == AgentListener.class) {
                if (event == null) {
                    event = new AgentEvent(this, c, creator);
                }
                ((AgentListener)listeners[i+1]).connectionRejected(event);
            }
        }
    }

    /**
     * Same walk again, calling connectionDestroyed.
     */
    protected void fireConnectionDestroyed(ConnectionEndModel c, boolean creator) {
        if (listener_list == null) {
            return;
        }
        AgentEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == AgentListener.class) {
                if (event == null) {
                    event = new AgentEvent(this, c, creator);
                }
                ((AgentListener)listeners[i+1]).connectionDestroyed(event);
            }
        }
    }

    /**
     * Run notifications carry only this model as the event source; the run fire methods differ
     * only in which RunListener method they call.
     */
    protected void fireRunStarted() {
        if (listener_list == null) {
            return;
        }
        RunEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == RunListener.class) {
                if (event == null) {
                    event = new RunEvent(this);
                }
                ((RunListener)listeners[i+1]).runStarted(event);
            }
        }
    }

    protected void fireRunTerminated() {
        if (listener_list == null) {
            return;
        }
        RunEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == RunListener.class) {
                if (event == null) {
                    event = new RunEvent(this);
                }
                ((RunListener)listeners[i+1]).runTerminated(event);
            }
        }
    }

    /**
     * The crash exception is not stored in the RunEvent; it is passed as a separate argument to
     * every runCrashed call alongside the shared event.
     */
    protected void fireRunCrashed(RuntimeException crash) {
        if (listener_list == null) {
            return;
        }
        RunEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == RunListener.class) {
                if (event == null) {
                    event = new RunEvent(this);
                }
                ((RunListener)listeners[i+1]).runCrashed(event,crash);
            }
        }
    }

    /**
     * Each RunListener gets runSuspended with the one lazily built RunEvent.
     */
    protected void fireRunSuspended() {
        if (listener_list == null) {
            return;
        }
        RunEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == RunListener.class) {
                if (event == null) {
                    event = new RunEvent(this);
                }
                ((RunListener)listeners[i+1]).runSuspended(event);
            }
        }
    }

    protected void fireRunResumed() {
        if (listener_list == null) {
            return;
        }
        RunEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == RunListener.class) {
                if (event == null) {
                    event = new RunEvent(this);
                }
                ((RunListener)listeners[i+1]).runResumed(event);
            }
        }
    }

    /**
     * runResumeFailed receives only the RunEvent; no cause accompanies it, unlike fireRunCrashed.
     */
    protected void fireRunResumeFailed() {
        if (listener_list == null) {
            return;
        }
        RunEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == RunListener.class) {
                if (event == null) {
                    event = new RunEvent(this);
                }
                ((RunListener)listeners[i+1]).runResumeFailed(event);
            }
        }
    }

    /**
     * Property events hold only this model and the property name; the new value travels beside the
     * event, so one event can be shared across listeners whatever the value's type.
     */
    protected void firePropertyChange(String propertyName, Object val) {
        if (listener_list == null) {
            return;
        }
        PropertyEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyListener.class) {
                if (event == null) {
                    event = new PropertyEvent(this, propertyName);
                }
                ((PropertyListener)listeners[i+1]).propertyChanged(event,val);
            }
        }
    }

    /**
     * Each primitive overload passes val unboxed to the matching propertyChanged overload, which
     * the compiler selects from val's static type; otherwise the walk is identical to the Object
     * version.
     */
    protected void firePropertyChange(String propertyName, boolean val) {
        if (listener_list == null) {
            return;
        }
        PropertyEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyListener.class) {
                if (event == null) {
                    event = new PropertyEvent(this, propertyName);
                }
                ((PropertyListener)listeners[i+1]).propertyChanged(event,val);
            }
        }
    }

    protected void firePropertyChange(String propertyName, char val) {
        if (listener_list == null) {
            return;
        }
        PropertyEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyListener.class) {
                if (event == null) {
                    event = new PropertyEvent(this, propertyName);
                }
                ((PropertyListener)listeners[i+1]).propertyChanged(event,val);
            }
        }
    }

    protected void firePropertyChange(String propertyName, byte val) {
        if (listener_list == null) {
            return;
        }
        PropertyEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyListener.class) {
                if (event == null) {
                    event = new PropertyEvent(this, propertyName);
                }
                ((PropertyListener)listeners[i+1]).propertyChanged(event,val);
            }
        }
    }

    protected void firePropertyChange(String propertyName, int val) {
        if (listener_list == null) {
            return;
        }
        PropertyEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyListener.class) {
                if (event == null) {
                    event = new PropertyEvent(this, propertyName);
                }
                ((PropertyListener)listeners[i+1]).propertyChanged(event,val);
            }
        }
    }

    protected void firePropertyChange(String propertyName, long val) {
        if (listener_list == null) {
            return;
        }
        PropertyEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyListener.class) {
                if (event == null) {
                    event = new PropertyEvent(this, propertyName);
                }
                ((PropertyListener)listeners[i+1]).propertyChanged(event,val);
            }
        }
    }

    protected void firePropertyChange(String propertyName, float val) {
        if (listener_list == null) {
            return;
        }
        PropertyEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyListener.class) {
                if (event == null) {
                    event = new PropertyEvent(this, propertyName);
                }
                ((PropertyListener)listeners[i+1]).propertyChanged(event,val);
            }
        }
    }

    protected void firePropertyChange(String propertyName, double val) {
        if (listener_list == null) {
            return;
        }
        PropertyEvent event = null;

        Object[] listeners = listener_list.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PropertyListener.class) {
                if (event == null) {
                    event = new PropertyEvent(this, propertyName);
                }
                ((PropertyListener)listeners[i+1]).propertyChanged(event,val);
            }
        }
    }
}

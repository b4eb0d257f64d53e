/*
 * Keeps one process's environments by name and gives each an address made of this machine's IP
 * text, the world's access port and the name, then tells the world listeners. The static
 * AddressParser turns such an address string back into an EnvironmentAddress. It keeps no state,
 * so one instance serves every caller.
 */
package com.bribelia.diet.core.imp;

import com.bribelia.diet.core.EnvironmentAddress;
import com.bribelia.diet.core.EnvironmentImp;
import com.bribelia.diet.core.MalformedStringException;
import com.bribelia.diet.core.model.WorldModel;
import com.bribelia.diet.core.model.event.WorldEvent;
import com.bribelia.diet.core.model.event.WorldListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * The environments of one process. Their addresses name this machine's address and the world's
 * access port, where message channels from other worlds come in.
 */
public class BasicWorld implements WorldModel {

    /** Reads back what EnvironmentAddress.toString gives: "host:port/name". */
    public static class AddressParser {
        public EnvironmentAddress parseEnvironmentAddress(String address) throws MalformedStringException {
            int slash = address.indexOf('/');
            int colon = slash < 0 ? -1 : address.lastIndexOf(':', slash);
            try {
                return new EnvironmentAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1, slash)), address.substring(slash + 1));
            } catch (RuntimeException e) {
                throw new MalformedStringException("Not an environment address: " + address);
            }
        }
    }

    private static final AddressParser ADDRESS_PARSER = new AddressParser();

    private final int accessPort;
    private final Map environments = new HashMap();
    private final EventListenerList listeners = new EventListenerList();

    public BasicWorld(int accessPort) {
        this.accessPort = accessPort;
    }

    public static AddressParser getAddressParser() {
        return ADDRESS_PARSER;
    }

    public WorldModel getModel() {
        return this;
    }

    public int getAccessPort() {
        return accessPort;
    }

    public void addWorldListener(WorldListener l) {
        listeners.add(WorldListener.class, l);
    }

    /** Adds an environment of that name and tells the world listeners. */
    public EnvironmentImp createEnvironment(String name) {
        InetAddress host;
        try {
            host = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            // When the local host can't be resolved, the loopback address is used.
            host = InetAddress.getLoopbackAddress();
        }
        EnvironmentImp env = new EnvironmentImp(name, new EnvironmentAddress(host.getHostAddress(), accessPort, name));
        synchronized (environments) {
            // A second environment of the same name replaces the first in the map.
            environments.put(name, env);
        }
        // Listeners are told after the put, so getEnvironment already finds the new environment
        // from inside a listener.
        WorldListener[] ls = (WorldListener[]) listeners.getListeners(WorldListener.class);
        for (int i = 0; i < ls.length; i++) {
            ls[i].environmentAdded(new WorldEvent(this, env));
        }
        return env;
    }

    public EnvironmentImp getEnvironment(String name) {
        synchronized (environments) {
            return (EnvironmentImp) environments.get(name);
        }
    }
}

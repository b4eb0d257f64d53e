package com.bribelia.diet.core;

import java.io.Serializable;

/**
 * Where an environment can be reached: the host and access port of its world and its name.
 * toString gives "host:port/name", which BasicWorld's address parser reads back.
 */
public class EnvironmentAddress implements Serializable {

    private final String host;
    private final int port;
    private final String name;

    public EnvironmentAddress(String host, int port, String name) {
        this.host = host;
        this.port = port;
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        if (!(o instanceof EnvironmentAddress)) {
            return false;
        }
        EnvironmentAddress a = (EnvironmentAddress) o;
        return a.host.equals(host) && a.port == port && a.name.equals(name);
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return host + ":" + port + "/" + name;
    }
}

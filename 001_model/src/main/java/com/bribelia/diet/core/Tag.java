package com.bribelia.diet.core;

import java.io.Serializable;

/**
 * A name that agents of one family share and that others use to find them.
 */
public class Tag implements Serializable {

    private final String name;

    public Tag(String name) {
        this.name = name;
    }

    public boolean equals(Object o) {
        return o instanceof Tag && ((Tag) o).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}

package org.ixtevex.p2pagent.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The Arguments class contains the arguments and results used by a P2PAgent.
 * Arguments is structured as a Map containging the arguments or results.
 * The key is a the argument name and the value is a string with the
 * argument value. The get* methods convert the string values to the
 * a given a specific primitive type.
 */
public class Arguments extends HashMap implements Serializable {
    /**
     * Create with the given arguments map.
     */
    public Arguments(Map arguments) {
        super(arguments);
    }
    
    /**
     * Create an empty argument object.
     */
    public Arguments() {
    }
    
    /**
     * Checks if there is any arguments.
     */
    public boolean isEmpty() {
	return super.isEmpty();
    }
    
    /**
     * Get an integer argument. 
     */
    public int getInt(String name) {
	String value = (String) get(name);
	return Integer.valueOf(value).intValue();
    }
    
    /**
     * Get a long argument. 
     */
    public long getLong(String name) {
	String value = (String) get(name);
	return Long.valueOf(value).longValue();
    }
    
    /**
     * Get a boolean argument. 
     */
    public boolean getBoolean(String name) {
	String value = (String) get(name);
	return  Boolean.valueOf(value).booleanValue();
    }
    
    /**
     * Get a double argument. 
     */
    public double getDouble(String name) {
	String value = (String) get(name);
	return  Double.valueOf(value).doubleValue();
    }
    
    /**
     * Get an object argument. 
     */
    public Object getObject(String name) {
        return get(name);
    }
    
    /**
     * Get a string argument. 
     */
    public String getString(String name) {
        return (String) get(name);
    }
    
    /**
     * Set an integer argument. 
     */
    public void setInt(String name, int  value) {
	put(name, String.valueOf(value));
    }
    
    /**
     * Set a long value. 
     */
    public void setLong(String name, long value) {
	put(name, String.valueOf(value));
    }
    
    /**
     * Set a double value. 
     */
    public void setDouble(String name, double value) {
	put(name, String.valueOf(value));
    }
    
    /**
     * Set a boolean value. 
     */
    public void setBoolean(String name, boolean value) {
	put(name, String.valueOf(value));
    }
    
    /**
     * Set a string value. 
     */
    public void setString(String name, String value) {
	put(name, value);
    }
        
    /**
     * Set an object value. 
     */
    public void setObject(String name, Object value) {
	put(name, value);
    }
}

/*
 * Holds one process-wide factory of hosting environments, set once through initialize and read
 * through getEnvironmentFactory.
 */
package org.ixtevex.p2pagent.hosting;

import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.diethosting.DietHostingEnvironmentFactory;

public class Hosting {
	
	private static DietHostingEnvironmentFactory envFactoryInstance = null;
	
	public static void initialize(Map arguments) throws HostingException{
		
		//make sure there is only one instance
		if (Hosting.envFactoryInstance != null) {
			// Any second call, with or without arguments, fails here.
			throw new HostingException("Already initialized");
		}
				
		envFactoryInstance = DietHostingEnvironmentFactory.getInstance(arguments);
	
	}
	
	
	
	public static void initialize() throws HostingException{
		initialize(new HashMap());
	}
	
	/**
	 * Returns null until initialize has succeeded.
	 */
	public static HostingEnvironmentFactory getEnvironmentFactory(){
		return Hosting.envFactoryInstance;	
	}
}

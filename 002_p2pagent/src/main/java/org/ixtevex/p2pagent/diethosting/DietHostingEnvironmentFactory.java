/*
 * Starts a Diet world application from a map of options and keeps a HostingEnvironment wrapper for
 * each Diet environment that appears in that world. getInstance turns keys of the form
 * "prefix.name" into "--name value" arguments, and the private constructor hands them to BasicApp
 * and runs it. The overridden hooks supply parser defaults and attach an EnvironmentTracker to the
 * world model. Each environmentAdded event builds a DietHostingEnvironment and stores it under the
 * environment's friendly name, which is where createHostingEnvironment and the lookup methods find
 * it.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.app.shared.BasicApp;
import com.bribelia.diet.app.shared.BasicAppArgumentParser;
import com.bribelia.diet.arc.listeners.WorldEventTracker;
import com.bribelia.diet.core.EnvironmentImp;
import com.bribelia.diet.core.model.EnvironmentModel;
import com.bribelia.diet.core.model.event.WorldEvent;
import com.bribelia.diet.util.ArgumentParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.HostingEnvironmentFactory;

/**
 * Utilities for Diet management
 */

public class DietHostingEnvironmentFactory extends BasicApp implements HostingEnvironmentFactory {

		/**
		 * Keyed by Diet friendly name and filled only by environmentCreated.
		 */
		private Map    hostingEnvironments = new HashMap();

		public static class MyArgumentParser extends BasicAppArgumentParser {
			   public MyArgumentParser(DietHostingEnvironmentFactory owner) {
				    this.owner                     = owner;
					// Parser defaults are world access port 8050 and enabled message channels.
					this.world_access_port         = 8050;
					this.enable_message_channels   = true;
			   }
			   final DietHostingEnvironmentFactory owner;
		}

		static protected class EnvironmentTracker extends WorldEventTracker{
              private DietHostingEnvironmentFactory envMgr;
			  /**
			   * createMonitors passes the same factory as both owner and envMgr, and only envMgr
			   * is used.
			   */
			  final DietHostingEnvironmentFactory owner;

			  protected EnvironmentTracker(DietHostingEnvironmentFactory owner, DietHostingEnvironmentFactory envMgr) {
                  this.owner   = owner;
				  this.envMgr  = envMgr;
			  }

			  public void environmentAdded(WorldEvent e) {
                      // This runs for each environment added to the world, including those
                      // requested through createHostingEnvironment.
                      envMgr.environmentCreated(e.env);
			  }
		}

		//private constructor to avoid client applications to use constructor
		private DietHostingEnvironmentFactory(String[] args){
				super(args);
				// run() is called from the constructor, so the application is already running when
				// getInstance returns.
				run();
		}

	  /**
	   * Builds Diet command line arguments from keys of the form "prefix.name"
	   * and starts a new factory with them.
	   */
	  public static DietHostingEnvironmentFactory getInstance(Map arguments){
			List dietParams = new ArrayList();
			Iterator i = arguments.entrySet().iterator();
			while (i.hasNext()) {
				   String key       = (String)((Map.Entry)i.next()).getKey();
				   // Only the segment after the first dot is used: "x.foo" with value "bar" adds
				   // "--foo", "bar", and "a.b.c" yields "b". A key without a dot throws
				   // ArrayIndexOutOfBoundsException.
				   String paramName = key.split("\\.")[1];
				   String paramValue= (String)arguments.get(key);
				   dietParams.add("--" +paramName);
				// An empty value adds the flag alone. Values must be Strings because of the cast.
				if (!paramValue.equals(""))
				   dietParams.add(paramValue);
			}
			String [] args = (String[])dietParams.toArray(new String[0]);
            return new DietHostingEnvironmentFactory(args);
	  }

	  private void initialze(){
            MyArgumentParser options = (MyArgumentParser)getCmdLineOptions();
	  }

	  protected void createAgents(EnvironmentImp[] envs) {
            super.createAgents(envs);
	  }

	public HostingEnvironment getHostingEnvironment (String name) {
         return (HostingEnvironment)hostingEnvironments.get(name);
	}
	public HostingEnvironment[] getAllHostingEnvironments () {
         return (HostingEnvironment[])hostingEnvironments.values().toArray(new HostingEnvironment[0]);
	}

    public HostingEnvironment createHostingEnvironment (Map parameters){
           String name = (String)parameters.get("name");
           // The result is whatever the tracker has stored under this name once createEnvironment
           // returns, or null if nothing is stored.
           world.createEnvironment(name);
           return getHostingEnvironment(name);
    }

	public HostingEnvironment getDefaultHostingEnvironment () {
         if (hostingEnvironments.isEmpty())
             return null;
         // HashMap iteration order is unspecified, so the "default" is whichever entry comes
         // first, not necessarily the earliest environment.
         return (HostingEnvironment)((Map.Entry)hostingEnvironments.entrySet().toArray()[0]).getValue();
	}

	protected void createMonitors() {
            super.createMonitors();
			// The base monitors are set up first, then the tracker that fills hostingEnvironments.
			world.getModel().addWorldListener(new EnvironmentTracker(this,this));
	}

	protected void environmentCreated(EnvironmentModel dietEnv) {
            DietHostingEnvironment env = new DietHostingEnvironment(dietEnv);
			// An environment with a friendly name already in the map replaces the earlier wrapper.
			hostingEnvironments.put(dietEnv.getFriendlyName(),env);
	}

        protected ArgumentParser createArgumentParser () { return new MyArgumentParser(this); }
}

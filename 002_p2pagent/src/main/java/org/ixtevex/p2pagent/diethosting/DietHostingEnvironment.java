/*
 * Adapts one Diet environment to the HostingEnvironment interface. Agents are created through the
 * Diet environment with a DietAgentParams that carries the task, the arguments and this object.
 * Access point references are built from the agent part of a dotted name plus the environment
 * address, and are converted to and from an "address::accessPoint::agent" string. String variables
 * live in a local map. Events fired with fireEvent and property changes reported by Diet both
 * reach the same listener table, held by a DietPropertyTracker that the constructor registers on
 * the Diet environment.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.core.AgentCreationException;
import com.bribelia.diet.core.EnvironmentImp;
import com.bribelia.diet.core.MalformedStringException;
import com.bribelia.diet.core.imp.BasicWorld;
import com.bribelia.diet.core.model.EnvironmentModel;

import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.HostingException;
import org.ixtevex.p2pagent.hosting.Task;

/**
 * Implementation of HostingEnvironment based on Diet
 */

public class DietHostingEnvironment implements HostingEnvironment {
        /**
         * Implementation object of the wrapped environment, used to create agents and to supply
         * the address stored in each access point reference.
         */
        private EnvironmentImp               dietEnv ;
		private long traceLevel;
		private HashMap variables;
		private DietPropertyTracker dietTracker;
        public DietHostingEnvironment (EnvironmentModel dietEnv) {

                this.dietEnv        = dietEnv.getEnvironmentImp();
			    this.variables      = new HashMap();
				this.dietTracker    = new DietPropertyTracker(this);
				// The tracker is registered at construction, so its agentCreated callback sees
				// agents created afterwards and attaches itself to them as property listener.
				dietEnv.addEnvironmentListener(dietTracker);

        }

        public void createAgent (String name, Task task) {
                  // Defaults are an empty argument map and execution level 2.
                  this.createAgent(name,task,new HashMap(),2);
        }

        public void createAgent (String name, Task task, Map arguments) {
                  this.createAgent(name,task,arguments,2);
        }

        public void createAgent (String name, Task task, Map arguments, int level) {
                DietAgentParams params = new DietAgentParams();
                params.agentName                        = name;
                params.task                             = task;
                params.arguments                        = arguments;
				params.env                              = this;
			    params.executionLevel                   = level;
			    params.message_buffer_capacity          = -1;
				params.connection_buffer_capacity       = -1;

				try {
				   // An AgentCreationException is caught and its stack trace printed, so this
				   // method returns normally whether or not the agent was created.
				   dietEnv.create(DietAgent.PROTOTYPE,params);
				 }  catch (AgentCreationException e) {
					 e.printStackTrace();
				 }
        }


        public AccessPointReference getAccessPointReferece (String accessPoint) {
		     // The agent is the text before the first dot, so "peer1.inbox" gives "peer1", and a
		     // name without a dot gives the whole string.
		     String agent                      = accessPoint.split("\\.")[0];
			 return new DietAccessPointReference(agent,accessPoint,dietEnv.getAddress());
        }
        protected void removeAccessPoint (String accessPoint) {
        }
        protected long getTraceLevel () {
             return traceLevel;
        }
        protected void setTraceLevel (long traceLevel) {
             this.traceLevel = traceLevel;
        }

		public void setVariable(String key,String value) {
            variables.put(key,value);
 	   	}

		public String getVariable(String key) {
            return (String)variables.get(key);
	    }

		public void registerListener(String event, EventListener listener) {
             // The tracker keeps one listener per event name, so registering again for the same
             // event replaces the earlier listener.
             dietTracker.registerTracker(event,listener);
        }

		public void fireEvent(String event, Object value) {
             // With no listener registered for the event, nothing happens.
             dietTracker.eventFired(event,value);
        }

		public void setVariables(Map variables) {
			 // Entries are merged in: keys already present are overwritten and the other keys are
			 // kept.
			 this.variables.putAll(variables);
		}

		public String serializeAccessPointRef(AccessPointReference accessPointRef) {
			// The argument must be a DietAccessPointReference. An address A, access point
			// "peer1.inbox" and agent "peer1" give "A::peer1.inbox::peer1".
			return ((DietAccessPointReference)accessPointRef).envAdrress.toString()
			                                      +"::"+ ((DietAccessPointReference)accessPointRef).accessPoint
												  +"::"+ ((DietAccessPointReference)accessPointRef).agent;
		}

		public AccessPointReference deserializeAccessPointRef(String accessPointRef) throws HostingException {
			 // This reverses serializeAccessPointRef and needs at least three "::"-separated
			 // fields; with fewer, indexing throws ArrayIndexOutOfBoundsException rather than
			 // HostingException.
			 String[] address       = accessPointRef.split("::");
			 String envAddress      = address[0];
			 String accessPoint     = address[1];
			 String agent           = address[2];
			 try {
				 // The address text goes through Diet's address parser, and a
				 // MalformedStringException is turned into a HostingException.
				 return new DietAccessPointReference(agent,accessPoint,BasicWorld.getAddressParser().parseEnvironmentAddress(envAddress));
			 } catch (MalformedStringException e) {
				  throw new HostingException("Error parsing AccessPointReference");
			 }
		}
}

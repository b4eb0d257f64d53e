/*
 * Runs a group messaging service on top of an overlay agent, offering one access point that
 * registers listeners for a named group and one that sends a message to a group. The first
 * listener of a group creates a per-group handler, registers it as its own access point and
 * publishes its reference to the overlay under the group name; later listeners join that handler's
 * list. A groupcast goes first to the local handler's listeners, if there is a handler, and is
 * then routed through the overlay with the group as key. initialize must run before either service
 * gets a connection, since it sets the agent and handler map both use.
 */
package org.ixtevex.p2pagent.groupCommunication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.AccessPointReference;
import org.ixtevex.p2pagent.hosting.Agent;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.LogInfo;
import org.ixtevex.p2pagent.hosting.Task;
import org.ixtevex.p2pagent.hosting.TaskManager;
import org.ixtevex.p2pagent.overlay.PublishRequest;
import org.ixtevex.p2pagent.overlay.RouteKeyRequest;




public class GroupCommunicationAgent implements Task {


	private static String CLASS_NAME = GroupCommunicationAgent.class.getName() ;
	
	private static String GROUPCAST_SERVICE_NAME = "GroupCastService";
	private static String REGISTERLISTENER_SERVICE_NAME = "RegisterListenerService";

	/**
	 * Overlay agent service names: a connection to either is opened with the request as token and
	 * closed at once.
	 */
	private static String OVERLAY_ROUTE_SERVICE  = "OverlayAgent.RouteKeyService";
	private static String OVERLAY_PUBLISH_SERVICE = "OverlayAgent.PublishKeyService";

	private Agent agent; 

	String groupcastAccesPointName =  null;
	GroupcastService groupcastService = null;
	String registerListenerAccesPointName = null;
	ResgisterListenerService registerListenerService = null;

	//this is a map of group/GroupCastHandler
	private Map handlers;

	

	public  class GroupcastService implements AccessPoint {


		public void handleConnection(CommEndPoint endP, Object message){

			GroupcastRequest request = (GroupcastRequest) message;

			GroupCastHandler handler = (GroupCastHandler) handlers.get(request.getGroup());

			if (handler != null) {
				handler.dispatchMessage(request);
			}

			// Routing runs whether or not a local handler exists, so a group with no local
			// listeners still reaches remote ones; failures are only logged.
			try {
				RouteKeyRequest routeReq = new RouteKeyRequest(request.getGroup() , request);
				CommEndPoint overlayEndP = agent.connect(OVERLAY_ROUTE_SERVICE, routeReq);

				overlayEndP.disconnect();


			} catch (CommException e) {
				agent.trace(LogInfo.LOG_LEVEL_ERROR, CLASS_NAME, "Handle GoupCast Request" , "CommException contacting Overlau Agent");
			}

		}
	}

	public class ResgisterListenerService implements AccessPoint {

		public void handleConnection(CommEndPoint endP, Object message){

			RegisterListenerRequest request = (RegisterListenerRequest) message;

			GroupCastHandler handler = (GroupCastHandler ) handlers.get(request.getGroup());

			if (handler == null) {

				agent.trace(LogInfo.LOG_LEVEL_SYSTEM, CLASS_NAME, "RegisterListenerService",
						"Registering GroupCast handler for group: " +request.getGroup() );

				handler = new GroupCastHandler(request.getGroup());
				// Handler name is agentName + ".broadcast." + group, e.g. agent "a1" and group
				// "news" give "a1.broadcast.news"; the rollback below unregisters this same name.
				AccessPointReference handlerRef = agent.registerAccessPoint(handler, agent.getAgentName() + ".broadcast." + request.getGroup());

				PublishRequest publishReq = new PublishRequest (request.getGroup(), handlerRef);
				try {
					CommEndPoint overlayEnp = agent.connect(OVERLAY_PUBLISH_SERVICE, publishReq) ; 
					overlayEnp.disconnect();
				} catch (CommException e) {
					agent.trace(LogInfo.LOG_LEVEL_ERROR, CLASS_NAME, "RegisterListenerService", "CommException contacting the OverlayAgent");
					agent.unregisterAccesPoint(agent.getAgentName() + ".broadcast." + request.getGroup());
					// On failure the handler is dropped and the listener is not added, so the
					// caller has to register again.
					return;
				}

				handlers.put(request.getGroup(), handler);	
			}
			// The list keeps duplicates, so a listener registered twice gets each message twice.
			handler.addLister(request.getListenerReference());


		}

	}

	public class  GroupCastHandler implements AccessPoint {

		private String group;

		private ArrayList listeners;

		public GroupCastHandler(String group){
			this.group=group;
			this.listeners = new ArrayList();
		}

		public void addLister(AccessPointReference listenerRef){
			listeners.add(listenerRef);
		}

		public void handleConnection(CommEndPoint endPoint, Object message) {

			GroupcastRequest request = (GroupcastRequest) message;

			agent.trace(LogInfo.LOG_LEVEL_SYSTEM, CLASS_NAME , "Dispaching GroupCast",
					"contacting listeners for group: " + request.getGroup());

			dispatchMessage(request);

		}


		//send the message to all the registered connections
		protected void dispatchMessage(GroupcastRequest request){

			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				AccessPointReference listenerRef = (AccessPointReference) i.next() ;

				try {
					CommEndPoint endP = agent.connect(listenerRef, request);
					endP.disconnect();
				} catch (CommException e) {
					// A failing listener is logged and skipped; the remaining listeners are still
					// contacted.
					agent.trace(LogInfo.LOG_LEVEL_SYSTEM, CLASS_NAME, "Dispaching GroupCast message", "Exception contacting listener " + e);
				}

			}
		}
	}



	public void initialize(TaskManager taskMgr, Map arguments) {


		this.agent = taskMgr.getAgent();

		this.handlers = new HashMap();


		// create and init all the services we are offering

		this.groupcastService =  new GroupcastService();
		groupcastAccesPointName = this.agent.getAgentName() + "." + GROUPCAST_SERVICE_NAME ;
		agent.registerAccessPoint(this.groupcastService, groupcastAccesPointName);


		this.registerListenerService = new ResgisterListenerService();
		registerListenerAccesPointName = this.agent.getAgentName() + "." + REGISTERLISTENER_SERVICE_NAME ;
		agent.registerAccessPoint(this.registerListenerService, registerListenerAccesPointName);


		agent.trace(LogInfo.LOG_LEVEL_INFO, CLASS_NAME, "Initializing", "Initialized");

	}

	/**
	 * run and terminate do nothing; all work happens in the access point callbacks.
	 */
	public void run() {

	}

	public void terminate() {

	}

}

/*
 * Carries a message, its TTL and its target group; the group serves as the overlay routing key and
 * selects the local handler.
 */
package org.ixtevex.p2pagent.groupCommunication;

import java.util.HashMap;
import java.util.Map;

public class GroupcastRequest {
	
	private Object message;
	private int  TTL;
	private String group;
	
	
	
	public String getGroup() {
		return group;
	}


	public void setGroup(String group) {
		this.group = group;
	}


	public GroupcastRequest( Object message, int TTL, String group) {
		super();
		this.message = message;
		this.TTL = TTL;
		this.group = group;
	}
	
	public Object getMessage() {
		return message;
	}


	public int getTTL() {
		return TTL;
	}
	
	
	/**
	 * Builds a new map on each call; TTL is stored as its decimal string, e.g. 5 becomes "5",
	 * while the message is stored as is.
	 */
	public Map getFieldsMap(){
		Map map = new HashMap();
		map.put("Group", this.group);
		map.put("TTL" , String.valueOf(this.TTL));
		map.put("Message", this.message);
		return map;
	}

}

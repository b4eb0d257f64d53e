/*
 * Carries the values DietAgent.initialise reads: agent name, task, arguments, hosting environment
 * and execution level.
 */
package org.ixtevex.p2pagent.diethosting;

import com.bribelia.diet.arc.EventManagingAgent.Params;

import java.util.Map;

import org.ixtevex.p2pagent.hosting.Task;

public class DietAgentParams extends Params {

    public String agentName;
    public Task task = null;
    public Map arguments = null;
    public DietHostingEnvironment env = null;
    public int executionLevel = 2;// by default no execution privileges
    
}

/*
 * Checks that AgentStatus.waitForAgent returns within a second when the status is already done.
 * Also checks that an interrupted wait returns with the thread's interrupt flag still set and the
 * status not done.
 */
package org.ixtevex.p2pagent.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AgentStatusTest {

    @Test
    public void waitForAnAgentThatIsAlreadyDoneReturnsAtOnce() {
        AgentStatus status = new AgentStatus();
        status.done(AgentStatus.DONE, new Arguments());
        long start = System.currentTimeMillis();
        status.waitForAgent(3000);
        assertTrue(System.currentTimeMillis() - start < 1000);
    }

    @Test
    public void anInterruptedWaitKeepsTheInterruptOfTheThread() {
        AgentStatus status = new AgentStatus();
        Thread.currentThread().interrupt();
        status.waitForAgent(3000);
        // Thread.interrupted also clears the flag, so it doesn't carry over to later tests.
        assertTrue(Thread.interrupted());
        assertFalse(status.isDone());
    }
}

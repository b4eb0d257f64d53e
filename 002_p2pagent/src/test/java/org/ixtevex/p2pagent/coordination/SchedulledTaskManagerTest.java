/*
 * Tests the periodic task manager. A task added to it runs once per period until it reports done,
 * or until its next run would pass the deadline, in which case terminate is called instead. The
 * manager is built inside a host agent's task so it is tied to that agent. Every run, terminate
 * and setup step writes to one shared queue that the tests read in order.
 */
package org.ixtevex.p2pagent.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ixtevex.p2pagent.TestHosting;
import org.ixtevex.p2pagent.TestHosting.TestTask;
import org.ixtevex.p2pagent.coordination.schedulledTasks.SchedulledTaskManager;
import org.junit.Test;

public class SchedulledTaskManagerTest {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    /** Counts its runs; done after the third. */
    private class CountingTask extends TestTask {
        /**
         * Counts from 1. On the third run the task reports done with the result map runs=3, which
         * getResults must then return.
         */
        int runs;

        public void run() {
            results.add("run " + ++runs);
            if (runs == 3) {
                taskMgr.done(this, Collections.singletonMap("runs", "3"));
            }
        }

        public void terminate() {
            results.add("terminated");
        }
    }

    private Object next() throws InterruptedException {
        return results.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Creates the manager on the Host agent's thread, then waits up to 5 s for "scheduled", so the
     * array slot is filled before it is returned.
     */
    private SchedulledTaskManager schedule(long period, long deadline) throws InterruptedException {
        // A one-element array lets the anonymous task hand the manager back to the test thread.
        SchedulledTaskManager[] manager = new SchedulledTaskManager[1];
        TestHosting.environment(0).createAgent("Host", new TestTask() {
            public void run() {
                manager[0] = new SchedulledTaskManager(agent, period, deadline);
                manager[0].addTask(new CountingTask(), null);
                results.add("scheduled");
            }
        });
        assertEquals("scheduled", next());
        return manager[0];
    }

    @Test
    public void taskRunsEveryPeriodUntilItIsDoneAndItsResultsAreKept() throws Exception {
        // With deadline 0 the test expects no termination, only three runs ending in done.
        SchedulledTaskManager manager = schedule(50, 0);
        assertEquals("run 1", next());
        assertEquals("run 2", next());
        assertEquals("run 3", next());
        // 200 ms of silence shows that no fourth run follows done.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
        assertEquals(Collections.singletonList(Collections.singletonMap("runs", "3")), manager.getResults());
    }

    @Test
    public void taskIsTerminatedWhenTheNextRunWouldPassTheDeadline() throws Exception {
        // With period 100 and a deadline 250 ms ahead, the test expects two runs and then
        // terminate in place of a third run.
        schedule(100, System.currentTimeMillis() + 250);
        assertEquals("run 1", next());
        assertEquals("run 2", next());
        assertEquals("terminated", next());
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }
}

/*
 * Runs TestAgents in an environment of a world whose access port is 0 and checks message delivery
 * and model events. Each agent's Params holds a blocking log queue shared by the agent and the
 * test. startUp puts the agent itself in that queue, so start can wait for a running agent, and
 * handleMessage records each message with its thread name and connection context. The second test
 * attaches one listener to the environment and, from agentCreated, to every later agent, then
 * reads the events back in order.
 */
package com.bribelia.diet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bribelia.diet.arc.EventManagingAgent;
import com.bribelia.diet.core.imp.BasicWorld;
import com.bribelia.diet.core.model.ConnectionEndModel;
import com.bribelia.diet.core.model.event.AgentEvent;
import com.bribelia.diet.core.model.event.AgentListener;
import com.bribelia.diet.core.model.event.ConnectionEndEvent;
import com.bribelia.diet.core.model.event.ConnectionEndListener;
import com.bribelia.diet.core.model.event.EnvironmentEvent;
import com.bribelia.diet.core.model.event.EnvironmentListener;
import com.bribelia.diet.core.model.event.PropertyEvent;
import com.bribelia.diet.core.model.event.PropertyListener;
import com.bribelia.diet.core.model.event.RunEvent;
import com.bribelia.diet.core.model.event.RunListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class KernelTest {

    /** Records the messages it handles; its startUp hands the agent to the test or crashes. */
    static class TestAgent extends EventManagingAgent {
        /**
         * tag gives the family tag and the thread name; crash makes startUp throw.
         */
        static class Params extends EventManagingAgent.Params {
            final String tag;
            final BlockingQueue<Object> log = new LinkedBlockingQueue<>();
            boolean crash;

            Params(String tag) {
                this.tag = tag;
            }
        }

        private Params params;

        protected void initialise(Object params) throws AgentInitialisationException {
            super.initialise(params);
            this.params = (Params) params;
            // create names the agent's thread after its friendly name, so messages are logged as
            // handled "in B".
            setFriendlyName(this.params.tag);
        }

        public Tag getFamilyTag() {
            // Tag equality is by name, so a fresh Tag on each call still matches in find.
            return new Tag(params.tag);
        }

        public void startUp() {
            if (params.crash) {
                throw new IllegalStateException("crash");
            }
            params.log.add(this);
        }

        protected boolean handleMessage(Message message, Connection connection) {
            params.log.add(message.getObject() + " in " + Thread.currentThread().getName()
                    + " context " + connection.getContext());
            return true;
        }
    }

    /**
     * JUnit builds a new instance for each test, so every test gets its own environment.
     */
    private final EnvironmentImp env = new BasicWorld(0).createEnvironment("test");

    private static Object next(BlockingQueue<Object> q) throws InterruptedException {
        // Returns null after 5 s instead of blocking forever, so a missing entry fails an
        // assertion.
        return q.poll(5, TimeUnit.SECONDS);
    }

    private TestAgent start(TestAgent.Params p) throws Exception {
        // The prototype only lends its class; create makes another instance, and that instance is
        // the one startUp logs.
        env.create(new TestAgent(), p);
        return (TestAgent) next(p.log);
    }

    @Test
    public void messagesReachTheReceiverInOrderUntilDisconnect() throws Exception {
        TestAgent.Params b = new TestAgent.Params("B");
        start(b);
        // A connects by family tag to B, which start has already shown to be running.
        Connection conn = start(new TestAgent.Params("A")).getEnvironment().connectMe(new Tag("B"));
        // The context belongs to A's end only; B's handler sees null.
        conn.setContext("A's end");
        assertTrue(conn.send(new Message("data", "one")));
        conn.send(new Message("data", "two"));
        assertEquals("one in B context null", next(b.log));
        // Both messages arrive in sending order and are handled on B's own thread.
        assertEquals("two in B context null", next(b.log));

        conn.disconnect();
        try {
            // After disconnect, a send throws ConnectionException.
            conn.send(new Message("data", "three"));
            fail("sent on a disconnected connection");
        } catch (ConnectionException expected) {
        }
        try {
            // No live agent has the family tag nobody.
            start(new TestAgent.Params("C")).getEnvironment().connectMe(new Tag("nobody"));
            fail("connected to nobody");
        } catch (ConnectionSetupException expected) {
        }
    }

    @Test
    public void modelEventsReachTheListeners() throws Exception {
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        class Listener implements EnvironmentListener, RunListener, AgentListener, PropertyListener,
                ConnectionEndListener {
            public void agentCreated(EnvironmentEvent e) {
                events.add("created");
                // agentCreated runs before the agent's thread starts, so the run listener added
                // here hears "started".
                e.getAgent().addRunListener(this);
                e.getAgent().addAgentListener(this);
                e.getAgent().addPropertyListener(this);
            }
            public void runStarted(RunEvent e) { events.add("started"); }
            public void runTerminated(RunEvent e) { events.add("terminated"); }
            public void runCrashed(RunEvent e, RuntimeException crash) { events.add("crashed " + crash.getMessage()); }
            public void runSuspended(RunEvent e) { }
            public void runResumed(RunEvent e) { }
            public void runResumeFailed(RunEvent e) { }
            public void connectionCreated(AgentEvent e) {
                events.add("connection created, creator " + e.creator);
                // Adding the end listener here is what makes the sent and rejected events below
                // appear.
                e.connection.addConnectionEndListener(this);
            }
            public void connectionRejected(AgentEvent e) { }
            public void connectionDestroyed(AgentEvent e) { events.add("connection destroyed, creator " + e.creator); }
            public void propertyChanged(PropertyEvent e, Object value) { events.add(e.name + "=" + value); }
            public void propertyChanged(PropertyEvent e, boolean value) { }
            public void propertyChanged(PropertyEvent e, char value) { }
            public void propertyChanged(PropertyEvent e, byte value) { }
            public void propertyChanged(PropertyEvent e, int value) { }
            public void propertyChanged(PropertyEvent e, long value) { }
            public void propertyChanged(PropertyEvent e, float value) { }
            public void propertyChanged(PropertyEvent e, double value) { }
            public void messageSent(ConnectionEndEvent e) { events.add("sent " + e.message.getObject()); }
            public void messageReceived(ConnectionEndEvent e) { events.add("received " + e.message.getObject()); }
            public void messageRejected(ConnectionEndEvent e) { events.add("rejected " + e.message.getObject()); }
            public void messageAccepted(ConnectionEndEvent e) { events.add("accepted " + e.message.getObject()); }
        }
        TestAgent.Params full = new TestAgent.Params("Full");
        // With a buffer capacity of 0 the Full agent refuses the message: send returns false, and
        // "rejected m" follows "sent m".
        full.message_buffer_capacity = 0;
        env.create(new TestAgent(), full);
        // Full is created before the listener is added, so the first event comes from A.
        env.addEnvironmentListener(new Listener());

        TestAgent a = start(new TestAgent.Params("A"));
        assertEquals("created", next(events));
        assertEquals("started", next(events));
        // A String value reaches the Object overload of propertyChanged.
        a.getEnvironment().firePropertyChange("p", "v");
        assertEquals("p=v", next(events));
        Connection conn = a.getEnvironment().connectMe(new Tag("Full"));
        // creator is true because A asked for the connection.
        assertEquals("connection created, creator true", next(events));
        assertFalse(conn.send(new Message("data", "m")));
        assertEquals("sent m", next(events));
        assertEquals("rejected m", next(events));
        conn.disconnect();
        assertEquals("connection destroyed, creator true", next(events));
        // destroyMe ends A, and the run listener hears "terminated".
        a.getEnvironment().destroyMe();
        assertEquals("terminated", next(events));

        TestAgent.Params crashing = new TestAgent.Params("Crashing");
        // startUp throws IllegalStateException, which the run listener gets with its message after
        // "started".
        crashing.crash = true;
        env.create(new TestAgent(), crashing);
        assertEquals("created", next(events));
        assertEquals("started", next(events));
        assertEquals("crashed crash", next(events));
        // No further event may arrive within 100 ms.
        assertNull(events.poll(100, TimeUnit.MILLISECONDS));
    }
}

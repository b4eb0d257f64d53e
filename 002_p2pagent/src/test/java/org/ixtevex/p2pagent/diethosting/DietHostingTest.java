/*
 * Exercises the in-process hosting layer through agents created in one test environment. It covers
 * timers, request/reply connections to an access point, asynchronous handlers with and without
 * timeouts, buffering of replies that arrive between receives, and trace records passed to
 * listeners. Each agent's task and callbacks push into one shared queue. The test thread polls
 * that queue through next with a 5 s limit, so an expected value that never arrives shows up as
 * null.
 */
package org.ixtevex.p2pagent.diethosting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.ixtevex.p2pagent.TestHosting;
import org.ixtevex.p2pagent.TestHosting.TestTask;
import org.ixtevex.p2pagent.hosting.AccessPoint;
import org.ixtevex.p2pagent.hosting.CommEndPoint;
import org.ixtevex.p2pagent.hosting.CommException;
import org.ixtevex.p2pagent.hosting.EventListener;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.LogInfo;
import org.ixtevex.p2pagent.hosting.MessageHandler;
import org.junit.Test;

public class DietHostingTest {

    private final HostingEnvironment env = TestHosting.environment(0);
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private Object next() throws InterruptedException {
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void timerFiresInTheAgentsThreadAndACancelledOneNever() throws Exception {
        env.createAgent("Timers", new TestTask() {
            public void run() {
                Runnable cancelled = () -> results.add("cancelled");
                // The timer is cancelled by passing this same Runnable instance, so cancelTimmer
                // identifies the timer by that object. The 200 ms timer is left running.
                agent.setTimmer(System.currentTimeMillis() + 100, cancelled);
                // Records the current thread's name, so the assertion shows the callback runs in
                // the thread named after the agent, here Timers.
                agent.setTimmer(System.currentTimeMillis() + 200,
                        () -> results.add("fired in " + Thread.currentThread().getName()));
                agent.cancelTimmer(cancelled);
            }
        });
        assertEquals("fired in Timers", next());
        // 300 ms with nothing more shows the cancelled timer never ran.
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
    }

    /**
     * Server.echo answers "echo " + request, raises an exception for "raise", never answers "silent"
     * and answers "later" with "1" at once and "2" and "3" 500 ms later.
     */
    private void startEchoServer() {
        // Each request arrives with its own CommEndPoint. The "later" replies 2 and 3 are sent
        // from a server timer after handleConnection has returned.
        env.createAgent("Server", new TestTask() {
            public void run() {
                agent.registerAccessPoint(new AccessPoint() {
                    public void handleConnection(CommEndPoint endP, Object request) {
                        try {
                            if (request.equals("later")) {
                                endP.send("1");
                                agent.setTimmer(System.currentTimeMillis() + 500, () -> {
                                    try {
                                        endP.send("2");
                                        endP.send("3");
                                    } catch (CommException e) {
                                        results.add(e);
                                    }
                                });
                            } else if (request.equals("raise")) {
                                // Hands an exception to the client side instead of a message. The
                                // client sees it as a CommException with the message "raised".
                                endP.riseException(new CommException("raised"));
                            } else if (!request.equals("silent")) {
                                endP.send("echo " + request);
                            }
                        } catch (CommException e) {
                            // A send failure goes into the queue, where it would show up as an
                            // unexpected value in the assertions.
                            results.add(e);
                        }
                    }
                }, "Server.echo");
            }
        });
    }

    @Test
    public void receiveReturnsTheReplyTimesOutOrThrowsTheRaisedException() throws Exception {
        startEchoServer();
        env.createAgent("Client", new TestTask() {
            public void run() {
                // Requests run one after another, each receive blocking up to 500 ms. "silent"
                // gets no reply, so its receive throws with the message TIME OUT.
                String[] requests = {"hello", "silent", "raise"};
                for (int i = 0; i < requests.length; i++) {
                    try {
                        results.add(agent.connect("Server.echo", requests[i]).receive(500));
                    } catch (CommException e) {
                        results.add(e.getMessage());
                    }
                }
            }
        });
        assertEquals("echo hello", next());
        assertEquals("TIME OUT", next());
        assertEquals("raised", next());
    }

    @Test
    public void handlerWithoutTimeoutWaitsAndAnExceptionRaisedBeforeTheReceiveReachesIt() throws Exception {
        // Handler for asynchronous receives. Each callback queues exactly one entry: the exception
        // message, "TIME OUT", or the message itself.
        MessageHandler recorder = new MessageHandler() {
            public void handleException(CommEndPoint endP, CommException e) {
                results.add(e.getMessage());
            }

            public void handleTimeOut(CommEndPoint endP) {
                results.add("TIME OUT");
            }

            public void handleMessage(CommEndPoint endP, Object message) {
                results.add(message);
            }
        };
        startEchoServer();
        env.createAgent("Client", new TestTask() {
            public void run() {
                try {
                    // With Long.MAX_VALUE as the timeout, the silent connection should never reach
                    // handleTimeOut; the final 300 ms poll checks this.
                    agent.connect("Server.echo", "silent").receive(recorder, Long.MAX_VALUE);
                    CommEndPoint raised = agent.connect("Server.echo", "raise");
                    // The server raises the exception as soon as it gets "raise", about 300 ms
                    // before this receive is registered. The test expects the exception to be kept
                    // and still reach handleException.
                    agent.setTimmer(System.currentTimeMillis() + 300, () -> raised.receive(recorder, 500));
                } catch (CommException e) {
                    results.add(e);
                }
            }
        });
        assertEquals("raised", next());
        // Nothing more may arrive: no timeout for the silent connection and no second report.
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void messagesArrivingAfterAReceiveServedFromTheBufferWaitForTheNextReceives() throws Exception {
        startEchoServer();
        env.createAgent("Client", new TestTask() {
            public void run() {
                try {
                    // The server answers "1" at once and "2" and "3" 500 ms later. The receive at
                    // 250 ms gets "1". The two receives at 1000 ms get "2" and "3", which arrived
                    // in between and must wait for them.
                    CommEndPoint endP = agent.connect("Server.echo", "later");
                    agent.setTimmer(System.currentTimeMillis() + 250, () -> receive(endP, 1));
                    agent.setTimmer(System.currentTimeMillis() + 1000, () -> receive(endP, 2));
                } catch (CommException e) {
                    results.add(e);
                }
            }
        });
        assertEquals("1", next());
        assertEquals("2", next());
        assertEquals("3", next());
    }

    /**
     * Runs count receives one after another in the agent's thread, each waiting up to 500 ms, and
     * queues either the reply or the exception message.
     */
    private void receive(CommEndPoint endP, int count) {
        for (int i = 0; i < count; i++) {
            try {
                results.add(endP.receive(500));
            } catch (CommException e) {
                results.add(e.getMessage());
            }
        }
    }

    @Test
    public void traceRecordReachesTheListenerOfTheHostingEnvironment() throws Exception {
        // The listener queues every trace record of the environment, not only the one traced here.
        env.registerListener(EventListener.HOSTING_TRACE_PROPERTY, (type, record) -> results.add(record));
        env.createAgent("Tracer", new TestTask() {
            public void run() {
                agent.trace(LogInfo.LOG_LEVEL_WARNING, "component", "event", "message");
            }
        });
        LogInfo record;
        // Skips records of other components until the one traced by this test.
        do {
            record = (LogInfo) next();
        } while (!record.getComponent().equals("component"));
        // The record keeps the agent's name, and reports the severity for LOG_LEVEL_WARNING as
        // WARNING.
        assertEquals("Tracer WARNING event message", record.getAgentName() + " " + record.getSeverity()
                + " " + record.getEvent() + " " + record.getMessage());
    }
}

package org.ixtevex.p2pagent.apiSamples.Echoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.ixtevex.p2pagent.api.AgentStatus;
import org.ixtevex.p2pagent.api.Arguments;
import org.ixtevex.p2pagent.api.P2pAgentHosting;
import org.junit.Test;

public class EchoesTest {

    @Test
    public void clientGetsEveryEchoOfTheServer() throws Exception {
        P2pAgentHosting.initialize("EchoesTest.properties");
        P2pAgentHosting hosting = P2pAgentHosting.getHostingEnvironment();
        Arguments serverArg = new Arguments();
        serverArg.setDouble("averageTime", 100);
        serverArg.setDouble("varTime", 0);
        hosting.createAgent("EchoServer", new EchoServer(), serverArg);
        Arguments clientArg = new Arguments();
        clientArg.setLong("numRequests", 3);
        clientArg.setObject("serverRef", hosting.getAgentRefence("EchoServer"));
        AgentStatus status = hosting.createAgent("EchoClient", new EchoClient(), clientArg);

        status.waitForAgent(10000);
        assertEquals(AgentStatus.DONE, status.getStatus());
        double average = status.getResults().getDouble("average");
        assertTrue("average " + average, average >= 100 && average < 1000);
    }
}

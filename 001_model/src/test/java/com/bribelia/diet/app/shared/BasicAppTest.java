/*
 * Checks how BasicApp reads its command line, and that an environment's address survives toString
 * followed by the address parser.
 */
package com.bribelia.diet.app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bribelia.diet.core.EnvironmentAddress;
import com.bribelia.diet.core.EnvironmentImp;
import com.bribelia.diet.core.MalformedStringException;
import com.bribelia.diet.core.imp.BasicWorld;

import org.junit.Test;

public class BasicAppTest {

    @Test
    public void optionsAreReadFromTheCommandLine() {
        BasicAppArgumentParser options = (BasicAppArgumentParser) new BasicApp(
                new String[] {"--world_access_port", "8060", "", "--enable_message_channels"}).getCmdLineOptions();
        assertEquals(8060, options.world_access_port);
        assertTrue(options.enable_message_channels);
        try {
            // An unknown option makes the constructor throw IllegalArgumentException.
            new BasicApp(new String[] {"--no_such_option"});
            fail("took an unknown option");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void environmentAddressParsesBack() throws Exception {
        EnvironmentImp[] created = new EnvironmentImp[1];
        new BasicApp(new String[] {"--world_access_port", "8060"}) {
            // The override keeps the first environment that run hands to createAgents, so its
            // address can be checked.
            protected void createAgents(EnvironmentImp[] envs) {
                created[0] = envs[0];
            }
        }.run();
        EnvironmentAddress address = created[0].getAddress();
        assertEquals(8060, address.getPort());
        // equals compares host, port and name, so each part must parse back unchanged.
        assertEquals(address, BasicWorld.getAddressParser().parseEnvironmentAddress(address.toString()));
        try {
            // There is no colon before the slash, so the parser must refuse this string.
            BasicWorld.getAddressParser().parseEnvironmentAddress("localhost/default");
            fail("parsed an address without a port");
        } catch (MalformedStringException expected) {
        }
    }
}

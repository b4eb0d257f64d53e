/*
 * Tests building a hosting environment from a properties configuration. The order is: load the
 * configuration, get the factory from its bootstrap part, then ask the configuration to create a
 * named environment. The first test checks that the result is the factory's registered environment
 * and carries a configured variable. The second checks that an unknown environment name, or an
 * agent whose class can't be loaded, raises HostingException.
 */
package org.ixtevex.p2pagent.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.ixtevex.p2pagent.configuration.propertiesConf.PropertiesHostingConfiguration;
import org.ixtevex.p2pagent.diethosting.DietHostingEnvironmentFactory;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.ixtevex.p2pagent.hosting.HostingException;
import org.junit.Test;

public class HostingConfigurationTest {

    @Test
    public void createEnvironmentAddsTheNamedEnvironmentToTheWorld() throws Exception {
        HostingConfiguration config = new PropertiesHostingConfiguration("HostingConfig.properties");
        config.load();
        DietHostingEnvironmentFactory factory = DietHostingEnvironmentFactory.getInstance(config.getHostingBoostraptConfig());

        // assertSame checks identity, so the environment returned must be the very one the factory
        // holds under DEFAULT. The test also expects HostingConfig.properties to give it
        // color=blue.
        HostingEnvironment env = config.createEnvironment(factory, "DEFAULT");
        assertSame(env, factory.getHostingEnvironment("DEFAULT"));
        assertEquals("blue", env.getVariable("color"));
    }

    @Test
    public void anEnvironmentWithoutConfigurationOrAnAgentWithoutItsClassIsAHostingError() throws Exception {
        HostingConfiguration config = new PropertiesHostingConfiguration("HostingConfig.properties");
        // The extra properties given to load(Map) list one agent, Missing, whose class does not
        // exist. Creating DEFAULT is therefore expected to fail when it reaches that agent.
        Map missing = new HashMap();
        missing.put("hosting.agents", "Missing");
        missing.put("agent.Missing.class", "org.ixtevex.p2pagent.NoSuchAgent");
        config.load(missing);
        DietHostingEnvironmentFactory factory = DietHostingEnvironmentFactory.getInstance(config.getHostingBoostraptConfig());

        // "Nowhere" has no configuration at all, which must also fail as a hosting error.
        assertThrows(HostingException.class, () -> config.createEnvironment(factory, "Nowhere"));
        assertThrows(HostingException.class, () -> config.createEnvironment(factory, "DEFAULT"));
    }
}

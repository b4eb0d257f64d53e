package org.ixtevex.p2pagent.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.ixtevex.p2pagent.configuration.propertiesConf.PropertiesHostingConfiguration;
import org.ixtevex.p2pagent.diethosting.DietHostingEnvironmentFactory;
import org.ixtevex.p2pagent.hosting.HostingEnvironment;
import org.junit.Test;

public class HostingConfigurationTest {

    @Test
    public void createEnvironmentAddsTheNamedEnvironmentToTheWorld() throws Exception {
        HostingConfiguration config = new PropertiesHostingConfiguration("HostingConfig.properties");
        config.load();
        DietHostingEnvironmentFactory factory = DietHostingEnvironmentFactory.getInstance(config.getHostingBoostraptConfig());

        HostingEnvironment env = config.createEnvironment(factory, "DEFAULT");
        assertSame(env, factory.getHostingEnvironment("DEFAULT"));
        assertEquals("blue", env.getVariable("color"));
    }
}

/*
 * Tests JxtaConfig, which writes a JXTA platform configuration into a home folder from a profile
 * file. The test then reads it back through the JXTA configurators and deletes it, all inside a
 * temporary folder with no network. The profile makes the peer a rendezvous with one seed. The
 * port passed to the constructor must end up in the TCP transport settings.
 */
package org.ixtevex.p2pagent.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;

import net.jxta.impl.protocol.PlatformConfig;
import net.jxta.util.config.PlatformConfiguration;
import net.jxta.util.config.RdvConfigurator;
import net.jxta.util.config.TcpConfigurator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stub configuration JxtaOverlay boots from: written, reloaded and deleted; no network.
 */
public class JxtaConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesReloadsAndDeletesThePlatformConfig() throws Exception {
        File profile = tmp.newFile("server.profile");
        FileWriter out = new FileWriter(profile);
        out.write("rendezvous=true\nseeds=tcp://127.0.0.1:9702\n");
        out.close();
        File home = new File(tmp.getRoot(), "jxtaHome");

        // Arguments are the peer name, description, home folder, TCP port and profile path,
        // followed by two peeruser values.
        JxtaConfig config = new JxtaConfig("testPeer", "test peer", home.getPath(), "9701", profile.getPath(), "peeruser", "peeruser");
        assertFalse(config.configExists());
        // update writes the configuration and returns true on success.
        assertTrue(config.update());
        assertTrue(config.configExists());
        assertTrue(config.getConfigDescription().contains("testPeer"));

        // The configuration is saved as a file named PlatformConfig under the home folder.
        PlatformConfig saved = PlatformConfiguration.load(new File(home, "PlatformConfig").getPath());
        assertEquals(9701, new TcpConfigurator(saved).getPort());
        // The interface address is expected to be this host's local address, not the seed's.
        assertEquals(InetAddress.getLocalHost().getHostAddress(), new TcpConfigurator(saved).getInterfaceAddress());
        assertTrue(new RdvConfigurator(saved).isRendezVous());
        assertEquals("tcp://127.0.0.1:9702", new RdvConfigurator(saved).getRendezVous().get(0));

        assertTrue(config.deleteConfig());
        assertFalse(config.configExists());
        // A second delete returns false, since nothing is left to delete.
        assertFalse(config.deleteConfig());
    }
}

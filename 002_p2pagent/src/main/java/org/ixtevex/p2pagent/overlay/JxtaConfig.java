package org.ixtevex.p2pagent.overlay;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.Iterator;

import net.jxta.exception.ConfiguratorException;
import net.jxta.ext.config.Configurator;
import net.jxta.ext.config.Profile;
import net.jxta.ext.config.TcpTransport;
import net.jxta.ext.config.TcpTransportAddress;
import net.jxta.ext.config.Transport;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Configure a peer to join the jxta net peer group
 */
public class JxtaConfig {

    private final static Logger LOG = Logger.getLogger(JxtaConfig.class.getName());

    private static final String jxtaCoreFile = "jxta_core.properties";

    protected Configurator configurator;

    // information about the peer configuration.
    protected String peerName;
    protected String description;

    private File jxtaHome;

    private String port;
    private String profile;

    public static void main(String args[]) {

        try {
            LOG.setLevel(Level.INFO);
            new JxtaConfig("default@default.example", "desc", "./jxtahome", "9001", "jxtaHome/profile", "peeruser", "peeruser");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Write a new config default connector for the jxta platorm
     *
     * @param peerName name for the peer to store in the CM
     * @param id       username
     * @param password password
     * @throws IOException if could not write the configuration file
     */
    public static void writeConfig(String peerName, String id, String password) throws IOException {
        JxtaConfig config = new JxtaConfig(peerName, id, password);
        try {
            config.update();
        } catch (ConfiguratorException e) {
            throw new IOException("Could not write the configuration", e);
        }
    }

    private JxtaConfig(String peerName, String id, String password) throws IOException {
        this(peerName, "default description", ".", "9001", "./profile.xml", id, password);
        LOG.setLevel(Level.INFO);
    }

    /**
     * constructor with default values for the case that the platform has not been configured yet.
     */
    public JxtaConfig(String peerName, String description, String jxtaHome, String port, String profilePath, String id, String password) throws IOException {
        LOG.setLevel(Level.INFO);

        setJxtaHome(jxtaHome);
        this.peerName = peerName;
        this.description = description;
        this.port = port;

        System.setProperty("JXTA_HOME", this.jxtaHome.getCanonicalPath());
        LOG.info("JXTA_HOME=" + this.jxtaHome.getCanonicalPath());

        Profile prof = new Profile(new File(profilePath).toURL());
        configurator = new Configurator(this.jxtaHome.toURI(), prof);
        // Set the security, name and description.
        configurator.setSecurity(id, password);
        configurator.setDescription(description);
        configurator.setName(peerName);

        // Set the port.
        TcpTransport tcpTrans = null;
        Iterator i = configurator.getTransports().iterator();
        while (i.hasNext()) {  // exit on the first
            Transport trans = (Transport) i.next();
            if (trans instanceof TcpTransport) {
                tcpTrans = (TcpTransport) trans;
                break;
            }
        }
        if (tcpTrans != null) {
            TcpTransportAddress tcpAddress = (TcpTransportAddress) tcpTrans.getAddresses().get(0);
            try {
                String tcpUrl = "tcp://" + InetAddress.getLocalHost().getHostAddress() + ":" + port;
                tcpAddress.setAddress(URI.create(tcpUrl));

                tcpTrans.setAddress(tcpAddress);
                LOG.info("Address of this peer: " + tcpAddress.getAddress());
            } catch (Exception ise) {
                LOG.error("Error setting tcp port", ise);
                throw new IOException("Error setting tcp port " + port, ise);
            }
        }

    }

    /**
     * updates the configuration of the local peer
     *
     * @return true if the config was modified
     */
    public boolean update() throws ConfiguratorException {
        return configurator.save();
    }

    public String getConfigDescription() {
        try {
            return configurator.getPlatformConfig().toString();
        } catch (ConfiguratorException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes the saved configuration of the local peer (the file configExists looks for).
     *
     * @return true if it was deleted
     */
    public boolean deleteConfig() {
        return new File(configurator.getJxtaHome().getPath(), "PlatformConfig").delete();
    }

    boolean configExists() {
        return new File(configurator.getJxtaHome().getPath(), "PlatformConfig").exists();
    }

    public void setJxtaHome(String jxtaHomeName) {
        this.jxtaHome = new File(jxtaHomeName);
    }

    public File getJxtaHome() {
        return jxtaHome;
    }
}

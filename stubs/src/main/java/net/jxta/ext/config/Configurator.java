// Stand-in for the JXTA extension configuration API (net.jxta.ext.config), which no registry
// serves: builds the peer's JXTA 2.0 PlatformConfig from a Profile, writes it into JXTA_HOME and
// lets PeerGroupFactory.newNetPeerGroup() boot from that file (headless, without PSE).
package net.jxta.ext.config;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import net.jxta.document.MimeMediaType;
import net.jxta.document.StructuredDocumentFactory;
import net.jxta.document.StructuredTextDocument;
import net.jxta.exception.ConfiguratorException;
import net.jxta.impl.protocol.PlatformConfig;
import net.jxta.peer.PeerID;
import net.jxta.peergroup.PeerGroup;
import net.jxta.peergroup.PeerGroupFactory;
import net.jxta.util.config.EndpointConfigurator;
import net.jxta.util.config.HttpConfigurator;
import net.jxta.util.config.PlatformConfiguration;
import net.jxta.util.config.RdvConfigurator;
import net.jxta.util.config.RelayConfigurator;
import net.jxta.util.config.TcpConfigurator;

public class Configurator {

    private final URI jxtaHome;
    private final Profile profile;
    private final TcpTransport tcp;

    private String name;
    private String description;
    private PeerID peerID;

    public Configurator(URI jxtaHome, Profile profile) {
        this.jxtaHome = jxtaHome;
        this.profile = profile;
        this.tcp = new TcpTransport(new TcpTransportAddress(profile.tcpAddress));
    }

    /**
     * JXTA 2.0 without PSE (see NoPsePlatform) reads no user nor password: nothing to keep.
     */
    public void setSecurity(String user, String password) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getTransports() {
        return Collections.singletonList(tcp);
    }

    public URI getJxtaHome() {
        return jxtaHome;
    }

    /**
     * The platform config of this peer; it keeps the peer ID of an already saved one.
     */
    public PlatformConfig getPlatformConfig() throws ConfiguratorException {
        URI address = ((TcpTransportAddress) tcp.getAddresses().get(0)).getAddress();
        if (address.getHost() == null || address.getPort() < 0)
            throw new ConfiguratorException("Bad TCP address: " + address);
        try {
            PlatformConfig pc = PlatformConfiguration.createDefaultPlatformConfig();
            if (peerID == null) {
                File file = getFile();
                peerID = file.exists() ? PlatformConfiguration.load(file.getPath()).getPeerID() : pc.getPeerID();
            }
            pc.setPeerID(peerID);
            pc.setName(name);
            pc.setDescription(description);

            TcpConfigurator tcpConf = new TcpConfigurator();
            tcpConf.enable();
            tcpConf.setServerEnabled(true);
            tcpConf.setClientEnabled(true);
            tcpConf.setInterfaceAddress(address.getHost());
            tcpConf.setPort(address.getPort());
            tcpConf.setMulticastState(false);
            tcpConf.save(pc);
            HttpConfigurator http = new HttpConfigurator();
            http.disable();
            http.save(pc);
            RdvConfigurator rdv = new RdvConfigurator();
            rdv.setIsRendezVous(profile.rendezvous);
            rdv.setAutoStart(false);
            rdv.setRendezVous(new Vector(profile.seeds));
            rdv.save(pc);
            new RelayConfigurator(false, false, new Vector(), new Vector()).save(pc);
            new EndpointConfigurator().save(pc);
            StructuredTextDocument off = (StructuredTextDocument)
                    StructuredDocumentFactory.newStructuredDocument(MimeMediaType.XMLUTF8, "Parm");
            off.appendChild(off.createElement("isOff"));
            pc.putServiceParam(PeerGroup.proxyClassID, off);
            return pc;
        } catch (IOException e) {
            throw new ConfiguratorException("Cannot build the platform config", e);
        }
    }

    /**
     * Writes JXTA_HOME/PlatformConfig and makes PeerGroupFactory boot from it.
     *
     * @return true, the config was written
     */
    public boolean save() throws ConfiguratorException {
        File file = getFile();
        try {
            file.getParentFile().mkdirs();
            PlatformConfiguration.save(file.getPath(), getPlatformConfig());
        } catch (IOException e) {
            throw new ConfiguratorException("Cannot save " + file, e);
        }
        PeerGroupFactory.setPlatformClass(NoPsePlatform.class);
        PeerGroupFactory.setConfiguratorClass(FileConfigurator.class);
        return true;
    }

    private File getFile() {
        return new File(new File(jxtaHome), "PlatformConfig");
    }
}

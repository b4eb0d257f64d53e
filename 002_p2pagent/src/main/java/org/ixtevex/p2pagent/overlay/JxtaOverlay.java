package org.ixtevex.p2pagent.overlay;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import net.jxta.discovery.DiscoveryService;
import net.jxta.document.Advertisement;
import net.jxta.endpoint.EndpointAddress;
import net.jxta.peergroup.PeerGroup;
import net.jxta.peergroup.PeerGroupFactory;
import net.jxta.rendezvous.RendezVousService;
import net.jxta.resolver.ResolverService;
import net.jxta.util.config.RdvConfigurator;

/**
 * Provides access to some jxta services.
 * <p/>
 * Meant to be used as a singleton through initialize and getInstance
 */
public class JxtaOverlay {
    static JxtaOverlay instance;

    // how long (ms) startJxta waits at most for an edge peer to reach a rendezvous peer
    private static final long RDV_WAIT = 3000;

    private static PeerGroup netPeerGroup = null;

    // This is the JXTA peer resolver service.
    private ResolverService resolver = null;
    private RendezVousService rendezvous = null;
    private DiscoveryService discovery = null;

    private String jxtaPeerName;
    private String jxtaDescription;
    private String jxtaPort;
    private String jxtaHome;
    private String jxtaProfile;
    private String jxtaUser;
    private String jxtaPassword;

    private boolean jxtaPrintConfig;

    JxtaConfig jxtaConf;

    public static void initialize(Map parameters) throws OverlayConfException {
        if (instance != null) {
            throw new OverlayConfException("Overlay already configured");
        } else {
            instance = new JxtaOverlay(parameters);
        }
    }

    public static JxtaOverlay getInstance() throws OverlayConfException {
        if (instance == null) {
            throw new OverlayConfException("Overlay not configured");
        } else {
            return instance;
        }
    }

    public JxtaOverlay(Map parameters) throws OverlayConfException {
        this.jxtaPeerName = (String) parameters.get("jxtaPeerName");
        this.jxtaDescription = (String) parameters.get("jxtaDescription");
        this.jxtaPort = (String) parameters.get("jxtaPort");
        this.jxtaHome = (String) parameters.get("jxtaHome");
        this.jxtaProfile = (String) parameters.get("jxtaProfile");
        this.jxtaUser = (String) parameters.get("jxtaUser");
        this.jxtaPassword = (String) parameters.get("jxtaPassword");
        this.jxtaPrintConfig = Boolean.valueOf((String) parameters.get("jxtaPrintConfig")).booleanValue();

        try {
            jxtaConf =
                    new JxtaConfig(jxtaPeerName, jxtaDescription, jxtaHome, jxtaPort, jxtaProfile, jxtaUser, jxtaPassword);
            jxtaConf.update();
            if (jxtaPrintConfig)
                System.err.println(jxtaConf.getConfigDescription());
        } catch (Exception e) {
            e.printStackTrace();
            throw new OverlayConfException(e);
        }
        startJxta();

        flushAdvertisements(DiscoveryService.PEER, null, null);
        flushAdvertisements(DiscoveryService.GROUP, null, null);
        flushAdvertisements(DiscoveryService.ADV, null, null);
    }

    public static PeerGroup getNetPeerGroup() {
        return netPeerGroup;
    }

    public DiscoveryService getDiscovery() {
        return discovery;
    }

    public RendezVousService getRendezvous() {
        return rendezvous;
    }

    public ResolverService getResolver() {
        return resolver;
    }

    private void startJxta() throws OverlayConfException {
        try {
            netPeerGroup = PeerGroupFactory.newNetPeerGroup();
            resolver = netPeerGroup.getResolverService();
            rendezvous = netPeerGroup.getRendezVousService();
            discovery = netPeerGroup.getDiscoveryService();
            // JXTA writes its cache's name indexes to disk only when it stops: stop it when the program
            // ends (Ctrl-C), or the next run reads back index entries of advertisements flushed below
            Runtime.getRuntime().addShutdownHook(new Thread(netPeerGroup::stopApp));

            // an edge peer's resolver queries go only to its rendezvous peer, and are lost until it
            // has reached one: connect to the seeds of the saved config and wait, a few seconds at most
            if (!rendezvous.isRendezVous()) {
                boolean connecting = false;
                Iterator seeds = new RdvConfigurator(netPeerGroup.getConfigAdvertisement()).getRendezVous().iterator();
                while (seeds.hasNext()) {
                    try {
                        rendezvous.connectToRendezVous(new EndpointAddress((String) seeds.next()));
                        connecting = true;
                    } catch (IOException e) {
                        // this seed is not running
                    }
                }
                long deadline = System.currentTimeMillis() + RDV_WAIT;
                while (connecting && !rendezvous.isConnectedToRendezVous() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50);
                }
            }
        } catch (Exception e) {
            System.out.println(" FAILS STARTING JXTA PLATFORM");
            e.printStackTrace();
            throw new OverlayConfException(e);
        }
    }

    private void flushAdvertisements(int type, String attribute, String value) {
        try {
            Enumeration me = discovery.getLocalAdvertisements(type, attribute, value);

            while (me.hasMoreElements()) {
                Advertisement anAdv = (Advertisement) me.nextElement();
                discovery.flushAdvertisement(anAdv);
            }
        } catch (Throwable e) {
            // failures while flushing are ignored
        }
    }

}

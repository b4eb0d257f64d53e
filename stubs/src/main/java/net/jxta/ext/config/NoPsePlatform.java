// Part of the stand-in for the JXTA extension configuration API, which no registry serves: the
// world peer group Configurator.save() registers, whose net peer group runs without PSE (null
// membership, no TLS nor CbJX transport, no shell), since jxtasecurity and PureTLS are missing.
package net.jxta.ext.config;

import java.util.Hashtable;

import net.jxta.document.Element;
import net.jxta.document.MimeMediaType;
import net.jxta.impl.endpoint.cbjx.CbJxDefs;
import net.jxta.impl.peergroup.Platform;
import net.jxta.impl.peergroup.StdPeerGroupParamAdv;
import net.jxta.peergroup.PeerGroup;
import net.jxta.protocol.ModuleImplAdvertisement;

public class NoPsePlatform extends Platform {

    public ModuleImplAdvertisement getAllPurposePeerGroupImplAdvertisement() throws Exception {
        ModuleImplAdvertisement implAdv = super.getAllPurposePeerGroupImplAdvertisement();
        StdPeerGroupParamAdv params = new StdPeerGroupParamAdv(implAdv.getParam());
        Hashtable services = params.getServices();
        services.put(PeerGroup.membershipClassID, mkImplAdvBuiltin(PeerGroup.refMembershipSpecID,
                "net.jxta.impl.membership.NullMembershipService", "Null Membership"));
        Hashtable protos = params.getProtos();
        protos.remove(PeerGroup.tlsProtoClassID);
        protos.remove(CbJxDefs.msgtptClassID);
        params.setServices(services);
        params.setProtos(protos);
        params.setApps(new Hashtable());
        implAdv.setParam((Element) params.getDocument(MimeMediaType.XMLUTF8));
        return implAdv;
    }
}

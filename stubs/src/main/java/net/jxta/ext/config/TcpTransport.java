// Stand-in for the JXTA extension configuration API (net.jxta.ext.config), which no registry
// serves: the TCP transport of the peer's configuration, with a single address.
package net.jxta.ext.config;

import java.util.Collections;
import java.util.List;

public class TcpTransport implements Transport {

    private TcpTransportAddress address;

    TcpTransport(TcpTransportAddress address) {
        this.address = address;
    }

    public List getAddresses() {
        return Collections.singletonList(address);
    }

    public void setAddress(TcpTransportAddress address) {
        this.address = address;
    }
}

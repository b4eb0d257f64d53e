// Stand-in for the JXTA extension configuration API (net.jxta.ext.config), which no registry
// serves: the address (tcp://interface:port) the TCP transport listens on.
package net.jxta.ext.config;

import java.net.URI;

public class TcpTransportAddress {

    private URI address;

    TcpTransportAddress(URI address) {
        this.address = address;
    }

    public URI getAddress() {
        return address;
    }

    public void setAddress(URI address) {
        this.address = address;
    }
}

// Stand-in for the JXTA extension configuration API (net.jxta.ext.config), which no registry
// serves: the peer profile, a java properties file with these keys (all optional):
//   rendezvous=true|false                            whether this peer is a rendezvous (false)
//   seeds=tcp://127.0.0.1:9701,tcp://127.0.0.1:9702  rendezvous peers to connect to (none)
//   tcp.interface=127.0.0.1                          default TCP interface (loopback)
//   tcp.port=9701                                    default TCP port (9701)
package net.jxta.ext.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

public class Profile {

    final boolean rendezvous;
    final Vector seeds = new Vector();
    final URI tcpAddress;

    public Profile(URL url) throws IOException {
        Properties props = new Properties();
        InputStream in = url.openStream();
        try {
            props.load(in);
        } finally {
            in.close();
        }
        rendezvous = Boolean.valueOf(props.getProperty("rendezvous", "false").trim()).booleanValue();
        String[] list = props.getProperty("seeds", "").trim().split("[,\\s]+");
        for (int i = 0; i < list.length; i++) {
            if (list[i].length() > 0)
                seeds.add(list[i]);
        }
        tcpAddress = URI.create("tcp://" + props.getProperty("tcp.interface", InetAddress.getLoopbackAddress().getHostAddress()).trim() + ":"
                + props.getProperty("tcp.port", "9701").trim());
    }
}

// Stand-in for the JXTA extension configuration API (net.jxta.ext.config), which no registry
// serves: a transport of the peer's configuration.
package net.jxta.ext.config;

public interface Transport {
}

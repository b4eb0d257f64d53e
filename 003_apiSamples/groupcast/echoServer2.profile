# Peer profile of the second Echoes server (java properties, read by net.jxta.ext.config.Profile).
# Servers are rendezvous peers: resolver queries only go to rendezvous peers, never down to edges.
rendezvous=true
# The other server: each server must know the other so that a query can go on from one to the other.
seeds=tcp://127.0.0.1:9701
# Default TCP address; JxtaConfig replaces it with InetAddress.getLocalHost() and the jxtaPort parameter.
tcp.interface=127.0.0.1
tcp.port=9702

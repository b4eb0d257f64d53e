# Peer profile of the Echoes client (java properties, read by net.jxta.ext.config.Profile).
# The client is an edge peer: at boot it connects to the first of these rendezvous peers that answers.
rendezvous=false
seeds=tcp://127.0.0.1:9701,tcp://127.0.0.1:9702
# Default TCP address; JxtaConfig replaces it with InetAddress.getLocalHost() and the jxtaPort parameter.
tcp.interface=127.0.0.1
tcp.port=9711

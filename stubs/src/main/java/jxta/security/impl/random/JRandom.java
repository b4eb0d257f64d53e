// Stand-in for the jxtasecurity random generator that no registry serves: JXTA 2.0's UUID
// factory seeds its SecureRandom from a JRandom, so peer and message IDs need this class.
package jxta.security.impl.random;

import java.security.SecureRandom;

public class JRandom extends SecureRandom {
}

package com.bribelia.diet.core;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Names one agent: its family tag and a random name tag of the length the agent asks for.
 * Identities are compared by reference, each agent has its own.
 */
public class AgentIdentity {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Tag familyTag;
    private final BigInteger nameTag;

    AgentIdentity(Tag familyTag, int nameTagLength) {
        this.familyTag = familyTag;
        this.nameTag = new BigInteger(nameTagLength, RANDOM);
    }

    public String toString() {
        return familyTag + ":" + nameTag.toString(16);
    }
}

/*
 * Immutable pair of strings fixed at construction and read back through getters; nothing validates
 * or transforms them, so a null given to the constructor comes back unchanged.
 */
package com.valdevia.migrate.core;

/**
 * A tenant's SaaS settings: the RSA public key and the salt its network requests are signed with.
 */
public class SAASInfo {
    private final String publicKey;
    private final String netSalt;

    public SAASInfo(String publicKey, String netSalt) {
        this.publicKey = publicKey;
        this.netSalt = netSalt;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getNetSalt() {
        return netSalt;
    }
}

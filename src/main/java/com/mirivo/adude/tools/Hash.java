/*
 * Computes a message digest of a file's contents. Each constant carries a JCA algorithm name, and
 * checksum streams the file through a MessageDigest for that name.
 */
package com.mirivo.adude.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public enum Hash {

    SHA256("SHA-256");

    private final String algorithm;

    Hash(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Digest of the whole file's bytes.
     */
    public byte[] checksum(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KiB at a time, so a large file is never held in memory whole; only the n
            // bytes filled on each read go into the digest.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so a missing algorithm is rethrown
            // unchecked instead of being added to the IOException contract.
            throw new IllegalStateException(e);
        }
    }
}

package com.galdedex.essentialsplus.view.encryption;

import android.util.Pair;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key derived from a secret by PBKDF2. An encrypted stream starts with a header
 * (magic, salt, IV) that newCipher hands back beside the encrypting cipher and getCipher reads
 * again; a wrong secret or a changed file fails the GCM tag check when the stream is finished.
 */
public class Cryptography {
    private static final byte[] MAGIC = {'A', 'W', 'W', 'Z'};
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int ITERATIONS = 10000;

    /** first: the encrypting Cipher; second: the byte[] header to write before the ciphertext. */
    public static Pair<Cipher, byte[]> newCipher(String secret) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(secret, salt), new GCMParameterSpec(128, iv));
        byte[] header = ByteBuffer.allocate(MAGIC.length + SALT_LENGTH + IV_LENGTH).put(MAGIC).put(salt).put(iv).array();
        return new Pair<>(cipher, header);
    }

    /** Reads the header from in, which is left at the ciphertext, and returns the decrypting Cipher. */
    public static Cipher getCipher(String secret, InputStream in) throws GeneralSecurityException, IOException {
        byte[] header = new byte[MAGIC.length + SALT_LENGTH + IV_LENGTH];
        new DataInputStream(in).readFully(header);
        if (!Arrays.equals(Arrays.copyOfRange(header, 0, MAGIC.length), MAGIC)) {
            throw new IOException("Not an encrypted file");
        }
        byte[] salt = Arrays.copyOfRange(header, MAGIC.length, MAGIC.length + SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(header, MAGIC.length + SALT_LENGTH, header.length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(secret, salt), new GCMParameterSpec(128, iv));
        return cipher;
    }

    private static SecretKeySpec key(String secret, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(String.valueOf(secret).toCharArray(), salt, ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}

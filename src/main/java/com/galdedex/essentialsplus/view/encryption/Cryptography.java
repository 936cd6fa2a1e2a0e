package com.galdedex.essentialsplus.view.encryption;

import android.util.Pair;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in counter mode with a key derived from a secret by PBKDF2. An encrypted stream starts with
 * a header (magic, salt, IV, key check) that newCipher hands back beside the encrypting cipher and
 * getCipher reads again. getCipher refuses a wrong secret by the key check, before anything is
 * written: the callers stream through CipherOutputStream, which drops errors of the final block
 * on close, and a counter-mode stream needs no final block nor buffers the whole file.
 */
public class Cryptography {
    private static final byte[] MAGIC = {'A', 'W', 'W', 'Z'};
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    private static final int CHECK_LENGTH = 16;
    private static final int ITERATIONS = 10000;

    /** first: the encrypting Cipher; second: the byte[] header to write before the ciphertext. */
    public static Pair<Cipher, byte[]> newCipher(String secret) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        SecretKeySpec key = key(secret, salt);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] header = ByteBuffer.allocate(MAGIC.length + SALT_LENGTH + IV_LENGTH + CHECK_LENGTH)
                .put(MAGIC).put(salt).put(iv).put(check(key)).array();
        return new Pair<>(cipher, header);
    }

    /**
     * Reads the header from in, which is left at the ciphertext, and returns the decrypting Cipher.
     * Throws IOException when in is not an encrypted stream, GeneralSecurityException when the
     * secret is not the one it was encrypted with.
     */
    public static Cipher getCipher(String secret, InputStream in) throws GeneralSecurityException, IOException {
        byte[] header = new byte[MAGIC.length + SALT_LENGTH + IV_LENGTH + CHECK_LENGTH];
        new DataInputStream(in).readFully(header);
        if (!Arrays.equals(Arrays.copyOfRange(header, 0, MAGIC.length), MAGIC)) {
            throw new IOException("Not an encrypted file");
        }
        int offset = MAGIC.length;
        byte[] salt = Arrays.copyOfRange(header, offset, offset += SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(header, offset, offset += IV_LENGTH);
        byte[] check = Arrays.copyOfRange(header, offset, offset + CHECK_LENGTH);
        SecretKeySpec key = key(secret, salt);
        if (!MessageDigest.isEqual(check, check(key))) {
            throw new GeneralSecurityException("Wrong secret");
        }
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher;
    }

    private static SecretKeySpec key(String secret, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(String.valueOf(secret).toCharArray(), salt, ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    /** A value that tells the key apart without giving it away. */
    private static byte[] check(SecretKeySpec key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getEncoded(), "HmacSHA256"));
        return Arrays.copyOf(mac.doFinal("key check".getBytes(StandardCharsets.US_ASCII)), CHECK_LENGTH);
    }
}

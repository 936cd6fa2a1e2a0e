/*
 * Checks a dex file against a set of known chunk checksums. The constructor reads the endian tag,
 * the map offset and the string-ids offset from the dex header, and turns the two offsets into
 * ints. It splits the span between them into 49000-byte chunks. checkDexForMaliciousChunks then
 * hashes each chunk with createMD5CheckSum and returns true on the first checksum found in the
 * set, so the set must hold values built the same way.
 */
package com.galdedex.essentialsplus.utils.scan;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class Scanner {

    public static String TAG = "ImageListInnerAdapter";
    private File mCurrentDex;
    private int mStringOffsetInt;
    public final static String LITTLE_ENDIAN = "78563412";
    public final static String BIG_ENDIAN = "12345678";
    private final int numberOfChunks;
    /**
     * Checksums to match. contains is called with a Long, so entries must be Long values built as
     * createMD5CheckSum builds them.
     */
    private HashSet<Long> mHashDatabase;

    /**
     * The header reads must run in this order, because the endian tag decides how both offset
     * fields are decoded. A tag matching neither constant makes both offsets "none", and
     * Integer.parseInt then throws NumberFormatException out of the constructor.
     */
    public Scanner(File dexFile, HashSet databaseHash) throws IOException, NoSuchAlgorithmException {
        mCurrentDex = dexFile;
        byte[] magicbuffer = new byte[4];
        byte[] mapOffsetBuffer = new byte[4];
        byte[] stringOffsetbuffer = new byte[4];
        mHashDatabase = databaseHash;
        String magickey = createEndianTag(dexFile, magicbuffer);
        String mapOffset = createMapOffset(dexFile, mapOffsetBuffer, magickey);
        String stringOffset = createStringOffset(dexFile, stringOffsetbuffer, magickey);
        mStringOffsetInt = Integer.parseInt(stringOffset, 16);
        int mapOffsetInt = Integer.parseInt(mapOffset, 16);
        // Integer division drops the remainder: string offset 112 and map offset 98112 give 98000
        // / 49000 = 2, and readChunks then reads chunks 0 to 2 inclusive.
        numberOfChunks = (mapOffsetInt - mStringOffsetInt) / 49000;
    }

    /**
     * IO or digest failures are printed and reported as false, the same as a clean result.
     */
    public boolean checkDexForMaliciousChunks() {
        boolean hasvirus = false;
        try {
            hasvirus = readChunks(numberOfChunks, mStringOffsetInt, mCurrentDex);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hasvirus;
    }

    public String createEndianTag(File file, byte[] buffer) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "rw");

        // endian tag field of the dex header
        f.seek(40);

        f.read(buffer);
        f.close();

        StringBuilder endianTag = new StringBuilder();
        // Bytes are rendered by Integer.toHexString without padding, so bytes 0x78 0x56 0x34 0x12
        // give "78563412", which equals LITTLE_ENDIAN.
        for (byte tagByte : buffer) {
            endianTag.append(Integer.toHexString(tagByte));
        }

        return endianTag.toString();
    }


    public String createMapOffset(File file, byte[] buffer, String magicstring) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "rw");

        // map offset field of the dex header
        f.seek(52);

        f.read(buffer);
        f.close();

        // Little-endian bytes are read last to first into a big-endian hex string: bytes 70 02 00
        // 00 give "00000270", which the constructor parses as 624.
        if (magicstring.equals(LITTLE_ENDIAN)) {
            StringBuilder mapoffset = new StringBuilder();
            for (int i = buffer.length - 1; i >= 0; i--) {
                mapoffset.append(String.format("%02X", buffer[i]));
            }
            return mapoffset.toString();
        } else if (magicstring.equals(BIG_ENDIAN)) {
            StringBuilder mapoffset = new StringBuilder();
            for (int i = 0; i < buffer.length; i++) {
                mapoffset.append(String.format("%02X", buffer[i]));
            }
            return mapoffset.toString();
        } else {
            return "none";
        }

    }


    /**
     * Decodes the header field at offset 60 the same way createMapOffset decodes its field.
     */
    public String createStringOffset(File file, byte[] buffer, String magicKey) throws IOException {


        RandomAccessFile f = new RandomAccessFile(file, "rw");

        // string ids offset field of the dex header
        f.seek(60);

        f.read(buffer);
        f.close();

        if (magicKey.equals(LITTLE_ENDIAN)) {
            StringBuilder stringoffset = new StringBuilder();
            for (int i = buffer.length - 1; i >= 0; i--) {
                stringoffset.append(String.format("%02X", buffer[i]));
            }
            return stringoffset.toString();
        } else if (magicKey.equals(BIG_ENDIAN)) {
            StringBuilder stringoffset = new StringBuilder();
            for (int i = 0; i < buffer.length; i++) {
                stringoffset.append(String.format("%02X", buffer[i]));
            }
            return stringoffset.toString();
        } else {
            return "none";
        }

    }

    /**
     * Moves chunk by chunk from offset, reopening the file for each read, and stops at the first
     * checksum found in mHashDatabase. The buffer is new for each chunk, so a chunk running past
     * the end of the file keeps zeros in its unread tail, and those zeros are hashed too.
     */
    public boolean readChunks(int numberOfChunks, int offset, File file) throws IOException, NoSuchAlgorithmException {
        // Breaking the app content in to chunks
        for(int i =0;i<=numberOfChunks;i++) {
        byte[] buffer = new byte[49000];
        RandomAccessFile f = new RandomAccessFile(file, "rw");
        f.seek(offset);
        f.read(buffer);
        f.close();
        // Chunks follow one another without gap or overlap.
        offset = offset + 49000;
        long chunkChecksum= createMD5CheckSum(buffer);
        if(mHashDatabase.contains(chunkChecksum)){
            Log.d(TAG, "readChunks: Detected"+ chunkChecksum);
            return true;
        } else{
            Log.d(TAG, "readChunks: Not Detected"+chunkChecksum);
        }
    }
        return false;
    }

    /**
     * Returns the CRC32 of the 32-character lowercase hex MD5 text, not of the raw digest.
     * ScannerHelper applies the same CRC32 to 32-character database lines, which is why the two
     * can match.
     */
    public long createMD5CheckSum(byte[] buffer) throws NoSuchAlgorithmException {
        MessageDigest msgDigest = MessageDigest.getInstance("MD5");
        byte[] msgBytes = msgDigest.digest(buffer);
        BigInteger bigInt = new BigInteger(1, msgBytes);
        String hashedText = bigInt.toString(16);
         /* Now we need to zero pad it if you actually want the full 32 chars. */
        int paddingCount = 32 - hashedText.length();
        // BigInteger drops leading zeros, so a digest starting 0x0A yields 31 characters; this
        // loop restores them to exactly 32.
        if (paddingCount > 0) {
            for (int k = 0; k < paddingCount; k++) {
                hashedText = "0" + hashedText;
            }
        }
        byte[] bytes = hashedText.getBytes();
        Checksum crc32 = new CRC32();
        crc32.update(bytes, 0, bytes.length);
        long crc32Value = crc32.getValue();
        return crc32Value;
    }

    /**
     * Returns the padded lowercase hex MD5, the same text createMD5CheckSum feeds to CRC32.
     */
    public static String createMD5(byte[] b) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte byteData[] = messageDigest.digest(b);
        String inDigits = "";
        for (byte byteDatas : byteData) {
            inDigits += (int) byteDatas;
        }
        BigInteger bigInt = new BigInteger(1, byteData);
        String checksum = bigInt.toString(16);
        while (checksum.length() < 32) checksum = "0" + checksum;
        Log.d("InsideCreateMD5", "Value " + checksum);
        return checksum;
    }
}

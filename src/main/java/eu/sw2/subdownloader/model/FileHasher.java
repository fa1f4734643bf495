/*
 * Computes a 64-bit file fingerprint: the file size plus the wrapping sums of little-endian 64-bit
 * words from the first and last 64 KiB, as 16 hex digits, or null when opening or mapping the file
 * throws.
 */
package eu.sw2.subdownloader.model;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;

public class FileHasher {
    public static String computeHash(File file) {
        long size = file.length();
        // Files under 64 KiB use their whole length for both chunks, so head equals tail; a
        // 100000-byte file sums bytes 0-65535 and 34464-99999.
        long chunkSize = Math.min(65536L, size);
        String returnVal = null;
        try {
            FileInputStream is = new FileInputStream(file);
            FileChannel fc = is.getChannel();

            try {
                // read first chunkSize bytes and sum as long
                long head = sumLongs(fc.map(FileChannel.MapMode.READ_ONLY, 0, chunkSize));
                // read last chunkSize bytes and sum as long
                long tail = sumLongs(fc.map(FileChannel.MapMode.READ_ONLY, Math.max(size - 65536L, 0), chunkSize));
                // compute hash
                long computedHash = size + head + tail;
                // return hex string representation (16 chars)
                returnVal = String.format("%016x", computedHash);
            }
            finally {
                fc.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return returnVal;
    }

    private static long sumLongs(ByteBuffer data) {
        long s = 0;

        // Only whole 8-byte words count, so trailing bytes are dropped and a chunk under 8 bytes
        // sums to 0; additions overflow silently.
        LongBuffer lb = data.order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
        while (lb.hasRemaining()) {
            s += lb.get();
        }

        return s;
    }
}

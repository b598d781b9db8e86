// Stand-in for the vendor LAME JNI encoder (com.example.lame), which no registry serves. No served package
// encodes MP3 on the JVM, so this keeps the encoder's call contract (prepare a path, then encode PCM blocks)
// but writes the 16-bit PCM it gets to that file unencoded (little-endian, mono), so a file results.
package com.example.lame.lame;

import java.io.FileOutputStream;
import java.io.IOException;

public class JNIMp3eNCODE {
    private FileOutputStream output;

    /** Opens filePath for the blocks that follow, replacing an earlier file of that name. */
    public synchronized void prepare(String filePath) {
        try {
            if (output != null) {
                output.close();
            }
            output = new FileOutputStream(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            output = null;
        }
    }

    /** Appends the first count samples; each block is flushed, as no close call follows. */
    public synchronized void encode(short[] samples, int count) {
        if (output == null) {
            return;
        }
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        try {
            output.write(bytes);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

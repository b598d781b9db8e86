// Stand-in for the vendor LMTP decoder (com.luckcome.lmtpdecorder), which no registry serves: IMA-ADPCM
// decoding of the fetal-doppler audio frames.
package com.luckcome.lmtpdecorder.help;

public final class ADPCM {
    private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80,
            88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494, 544, 598,
            658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327,
            3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289,
            16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    private ADPCM() {
    }

    /**
     * Decodes len bytes from in[inOff] (two 4-bit codes per byte, low nibble first) into 2 * len 16-bit
     * samples at out[outOff]. The predictor starts at the little-endian sample (predLow, predHigh) with
     * step index stepIndex, as sent after each block.
     */
    public static void decodeAdpcm(short[] out, int outOff, byte[] in, int inOff, int len,
                                   byte predLow, byte predHigh, byte stepIndex) {
        decode(out, outOff, in, inOff, len, predLow, predHigh, stepIndex, 16);
    }

    /**
     * The 100 ms block of a device sampling at 10 or 12 bits: the codes decode as above within the
     * signed bits-bit range, the samples are scaled up to 16 bits, and the rate is doubled by putting the
     * mean of each pair of neighbours between them, so 4 * len samples are written at out[outOff].
     */
    public static void decodeAdpcmFor10Or12BitAnd100ms(short[] out, int outOff, byte[] in, int inOff, int len,
                                                      byte predLow, byte predHigh, byte stepIndex, byte bits) {
        int n = 2 * len;
        short[] decoded = new short[n];
        decode(decoded, 0, in, inOff, len, predLow, predHigh, stepIndex, bits);
        int shift = 16 - bits;
        for (int i = 0; i < n; i++) {
            int sample = decoded[i] << shift;
            int next = i + 1 < n ? decoded[i + 1] << shift : sample;
            out[outOff + 2 * i] = (short) sample;
            out[outOff + 2 * i + 1] = (short) ((sample + next) / 2);
        }
    }

    private static void decode(short[] out, int outOff, byte[] in, int inOff, int len,
                               byte predLow, byte predHigh, byte stepIndex, int bits) {
        int max = (1 << (bits - 1)) - 1;
        int min = -(1 << (bits - 1));
        int predictor = (short) ((predLow & 0xFF) | (predHigh << 8));
        predictor = Math.max(min, Math.min(max, predictor));
        int index = Math.max(0, Math.min(88, stepIndex));
        int o = outOff;
        for (int i = 0; i < len; i++) {
            int b = in[inOff + i] & 0xFF;
            for (int half = 0; half < 2; half++) {
                int code = half == 0 ? b & 0x0F : b >> 4;
                int step = STEP_TABLE[index];
                int diff = step >> 3;
                if ((code & 4) != 0) {
                    diff += step;
                }
                if ((code & 2) != 0) {
                    diff += step >> 1;
                }
                if ((code & 1) != 0) {
                    diff += step >> 2;
                }
                predictor += (code & 8) != 0 ? -diff : diff;
                predictor = Math.max(min, Math.min(max, predictor));
                index = Math.max(0, Math.min(88, index + INDEX_TABLE[code]));
                out[o++] = (short) predictor;
            }
        }
    }
}

// Stand-in for ByteUtils of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves: hex
// text to and from bytes, and joining byte arrays.
package cn.com.heaton.blelibrary.ble.utils;

public final class ByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /** Bytes as upper-case hex pairs separated by spaces, e.g. "01 0A FF"; "" for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3 - 1);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            appendHex(sb, bytes[i]);
        }
        return sb.toString();
    }

    /** Bytes as upper-case hex pairs with nothing between them, e.g. "010AFF"; "" for null. */
    public static String toHexStringTwo(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            appendHex(sb, b);
        }
        return sb.toString();
    }

    /**
     * Hex text to bytes, two digits a byte ("220105" gives 0x22 0x01 0x05). Spaces are ignored and an odd count
     * of digits is read with a leading 0. Throws IllegalArgumentException for other characters.
     */
    public static byte[] hexStr2Bytes(String hex) {
        String s = hex == null ? "" : hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** The arrays one after another in a new array; null arrays count as empty. */
    public static byte[] combineArrays(byte[]... arrays) {
        int length = 0;
        for (byte[] a : arrays) {
            length += a == null ? 0 : a.length;
        }
        byte[] out = new byte[length];
        int pos = 0;
        for (byte[] a : arrays) {
            if (a != null) {
                System.arraycopy(a, 0, out, pos, a.length);
                pos += a.length;
            }
        }
        return out;
    }

    private static void appendHex(StringBuilder sb, byte b) {
        sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
    }
}

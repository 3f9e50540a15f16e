package app.common.shared.util;

import java.util.Arrays;

/**
 * Reads the optional expiry header of FileCache entries: "<saved at, 13-digit ms>-<seconds> "
 * before the serialized bytes.
 */
public final class CacheHeader {
    private CacheHeader() {
    }

    public static boolean hasHeader(byte[] data) {
        return data != null && data.length > 15 && data[13] == '-' && indexOf(data, ' ') > 14;
    }

    /**
     * True when the header's lifetime has passed; data without a header never expires.
     */
    public static boolean isExpired(byte[] data) {
        if (!hasHeader(data)) {
            return false;
        }
        long savedAt = Long.parseLong(new String(copyOfRange(data, 0, 13)).trim());
        long seconds = Long.parseLong(new String(copyOfRange(data, 14, indexOf(data, ' '))));
        return System.currentTimeMillis() > savedAt + seconds * 1000;
    }

    public static int indexOf(byte[] data, char c) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == c) {
                return i;
            }
        }
        return -1;
    }

    public static byte[] copyOfRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }
}

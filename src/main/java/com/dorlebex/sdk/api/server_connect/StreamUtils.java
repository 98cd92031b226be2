package com.dorlebex.sdk.api.server_connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    /**
     * Reads the whole stream as text.
     *
     * @param charset the stream's charset, or null for UTF-8.
     * @param close   whether to close the stream afterwards.
     */
    public static String readString(InputStream stream, String charset, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toString(charset != null ? charset : "UTF-8");
        } finally {
            if (close) {
                stream.close();
            }
        }
    }
}

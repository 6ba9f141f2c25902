/*
 * Inflates a zlib-compressed packet body into a new byte array. The loop stops as soon as the
 * inflater reports the stream finished, so any padding bytes after the stream are never read.
 */
package app.protocol.compress;

import app.protocol.error.ProtocolException;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 包体解压: zlib (java.util.zip.Inflater). 压缩流结束后的补齐字节不读.
 */
public final class PayloadCompressor {

    private PayloadCompressor() {
    }

    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] chunk = new byte[1024];
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                // Zero output while the inflater still wants input or a dictionary means the data
                // ended before the stream did; without this check the loop would spin forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new ProtocolException("truncated zlib data");
                }
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            throw new ProtocolException("invalid zlib data: " + e.getMessage());
        } finally {
            inflater.end();
        }
    }
}

/*
 * Static helpers for the wire format: big-endian 32-bit reads and writes, string fields made of a
 * marker byte, a 4-byte length and encoded bytes, size and alignment arithmetic, and the 16-bit
 * sum that writeChecksum stores at bytes 16 and 17 and InboundPacket.parse verifies.
 */
package app.protocol;

import java.io.UnsupportedEncodingException;

/**
 * 协议工具
 *
 */
public final class PacketUtil {

    public static int alignTo8(int size) {
        int res = 0;
        // Zero stays 0; otherwise the result is the next multiple of 8 strictly above size, so 10
        // gives 16 and 8 also gives 16.
        if (size != 0) {
            res = (size / 8 + 1) * 8;
        }

        return res;
    }

    public static int writeInt32(byte[] bytes, int n, int offset) {
        byte[] vb = new byte[4];
        // Fills from the last index with the low byte, so 258 becomes 00 00 01 02; returns 4.
        for (int i = vb.length - 1; i >= 0; i--) {
            vb[i] = (byte) (n & 0xFF);
            n = n >> 8;
        }
        System.arraycopy(vb, 0, bytes, offset, vb.length);
        return vb.length;
    }

    public static int readInt32(byte[] data, int offset) {
        return ((data[offset + 3] & 0xFF) << 0) + ((data[offset + 2] & 0xFF) << 8)
                + ((data[offset + 1] & 0xFF) << 16) + ((data[offset + 0] & 0xFF) << 24);
    }

    public static String readString(PacketBuffer packetBuffer) {
        int offset = packetBuffer.getPosition();
        final byte[] src = packetBuffer.getBytes();
        String res = "";
        // At least 5 bytes must remain for marker and length; otherwise valid is cleared, ""
        // returned and position left alone.
        if (offset < 0 || src.length - offset < 5) {
            packetBuffer.valid = false;
            return res;
        }
        // A marker other than 64 clears valid, but decoding still goes on.
        if (64 != src[offset]) {
            packetBuffer.valid = false;
        }
        int len = readInt32(src, offset += 1);
        // A negative length or one running past the array end also returns "" without moving
        // position.
        if (len < 0 || len > src.length - (offset + 4)) {
            packetBuffer.valid = false;
            return res;
        }
        final byte[] contentbytes = new byte[len];
        System.arraycopy(src, offset += 4, contentbytes, 0, len);
        try {
            res = new String(contentbytes, Charsets.charsetName);
            // Marker, length 2 and two text bytes advance position by 7; an unsupported charset
            // returns "" and leaves position unchanged.
            packetBuffer.setPosition(offset += contentbytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static int stringFieldSize(String text) {
        final int headerSize = 4; // 头四字节
        int tlen = 0;
        if (text != null && text.length() != 0) {
            try {
                tlen = text.getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Adds 4 for the length prefix; null or empty text gives 0.
            tlen += headerSize;
        }
        return tlen;
    }

    public static int readUInt32(byte[] data, int offset) {
        int res = 0;
        byte[] bb = new byte[4];
        System.arraycopy(data, offset, bb, 0, 4);
        // Each byte is taken as 0 to 255 and the total multiplied by 256 after each of the first
        // three, so 00 00 01 02 gives 258.
        for (int i = 0; i < 3; i++) {
            if (bb[i] >= 0) {
                res = res + bb[i];
            } else {
                res = res + 256 + bb[i];
            }
            res = res * 256;
        }
        if (bb[3] >= 0) {
            res = res + bb[3];
        } else {
            res = res + 256 + bb[3];
        }

        return res;
    }

    /**
     * @Title: concat
     * @Description: 合并字节流
     * @param send
     * @param newSend
     * @return byte[]
     */
    public static byte[] concat(final byte[] send, final byte[] newSend) {
        byte[] temp;
        // Two non-empty arrays are joined; otherwise the non-empty one is cloned, and with send
        // empty or null, a null newSend throws NullPointerException.
        if (send != null && send.length != 0 && newSend != null && newSend.length != 0) {
            temp = new byte[send.length + newSend.length];
            System.arraycopy(send, 0, temp, 0, send.length);
            System.arraycopy(newSend, 0, temp, send.length, newSend.length);
        } else if (send == null || send.length == 0) {
            temp = newSend.clone();
        } else {
            temp = send.clone();
        }
        return temp;
    }

    /**
     * 获取GBK编码后长度
     *
     * @param str
     * @return
     */
    public static int gbkByteLength(String str) {
        int res = 0;
        if (str != null && str.length() != 0) {
            try {
                // "a" plus one Chinese character gives 3, as GBK uses one byte for ASCII and two
                // for Chinese characters.
                res = str.getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 异或校验码
     *
     * @param body
     * @param length
     * @return
     */
    public static byte xorChecksum(byte[] body, int length) {
        byte checkSum = 0;

        for (int i = 0; i < length; i++) {
            checkSum ^= body[i];
        }
        return checkSum;
    }

    /**
     * 16位校验
     *
     * @param datas
     *            byte数组
     * @param offset
     *            相对数组索引
     * @param length
     *            长度
     * @return
     */
    public static short checksum16(final byte[] datas, int offset, int length) {
        int mod = 0;
        for (int i = 0; i < length; i++) {
            // Each byte counts as 0 to 255 and only the low 16 bits are kept, so FF and 01 give
            // 256 and larger sums wrap.
            if (datas[offset + i] >= 0) {
                mod = mod + datas[offset + i];
            } else {
                mod = mod + 256 + datas[offset + i];
            }
        }
        return (short) mod;
    }

    /**
     * @Title: writeChecksum
     * @Description: 写入校验码
     * @param data
     * @param checkCode
     * @return int
     */
    public static int writeChecksum(byte[] data, short checkCode) {
        byte[] temp = new byte[2];
        temp[0] = (byte) ((checkCode >> 8) & 0xFF);
        temp[1] = (byte) ((checkCode >> 0) & 0xFF);
        // Big-endian at bytes 16 and 17, where parse reads the checksum; returns 2.
        System.arraycopy(temp, 0, data, 16, temp.length);
        return temp.length;
    }

}

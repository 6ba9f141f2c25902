package app.protocol.cipher;

import app.protocol.Charsets;
import app.protocol.error.ProtocolException;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 包体加解密: DES/ECB/NoPadding, 密钥取 key 的前8个字节.
 * 包体已补齐到8字节的整数倍, 所以密文与明文等长.
 */
public final class PacketCipher {

    private PacketCipher() {
    }

    /**
     * 加密包体
     *
     * @param key  密钥(取前8个字节)
     * @param body 已补齐到8字节的包体
     * @param flag 调用方的方向标记(加密时传1), 方向由方法决定
     * @return 与 body 等长的密文
     */
    public static byte[] encrypt(String key, byte[] body, int flag) {
        return run(Cipher.ENCRYPT_MODE, key, body);
    }

    /**
     * 解密包体
     *
     * @param key  密钥(取前8个字节)
     * @param body 已补齐到8字节的密文
     * @param flag 调用方的方向标记(解密时传0), 方向由方法决定
     * @return 与 body 等长的明文
     */
    public static byte[] decrypt(String key, byte[] body, int flag) {
        return run(Cipher.DECRYPT_MODE, key, body);
    }

    private static byte[] run(int mode, String key, byte[] body) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(Charsets.charsetName), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
            return cipher.doFinal(body);
        } catch (Exception e) {
            throw new ProtocolException("DES error: " + e);
        }
    }

    /**
     * 十六进制文本, 供日志使用
     *
     * @param data 字节数组
     * @return 如 "ee 00 00 ..."
     */
    public static String toText(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(Character.forDigit((data[i] >> 4) & 0xF, 16));
            sb.append(Character.forDigit(data[i] & 0xF, 16));
        }
        return sb.toString();
    }
}

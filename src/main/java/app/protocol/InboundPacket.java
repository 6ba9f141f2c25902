/*
 * Base for packets received from the server: parse turns raw bytes into a PacketBuffer positioned
 * at the body and hands it to the subclass's decodeBody, then copies back the buffer's valid flag.
 * setHeader must come first, as the header gives the body offset, encode type, key and compress
 * flag.
 */
package app.protocol;

import app.protocol.compress.PayloadCompressor;
import app.protocol.cipher.PacketCipher;
import app.protocol.error.ProtocolException;

public abstract class InboundPacket {
    protected String charset = "GBK";
    private PacketHeader header = new PacketHeader();
    private boolean valid = true;
    public int propertyNum;

    public InboundPacket() {
    }

    /**
     * Setter方法
     *
     * @param headers
     */
    public final void setHeader(PacketHeader headers) {
        this.header = headers;
    }

    public final void parse(byte[] received) {
        PacketBuffer packetBuffer = new PacketBuffer();
        // 除了头文件以后的长度
        int bodyOffset = header.getHeaderLength() + header.encodedTextSize();
        // With the default header and no text, a 30-byte packet gives bodyOffset 18 and bodyLen
        // 12.
        final int bodyLen = received.length - bodyOffset;
        packetBuffer.setPosition(bodyOffset);
        //解密
        final byte encodeType = header.getEncodeType();
        final String cipherKey = header.getCipherKey();
        final byte[] bodybytes = new byte[bodyLen];
        int bodyOffsetRec = bodyOffset + header.encodedTextSize();
        System.arraycopy(received, bodyOffsetRec, bodybytes, 0, bodyLen);
        byte[] bodybytesR = bodybytes;
        if (1 == encodeType) {
            bodybytesR = PacketCipher.decrypt(cipherKey, bodybytes, 0);
            // The decrypted body is written back into the caller's array, so the checksum and
            // decodeBody read plain bytes.
            System.arraycopy(bodybytesR, 0, received, bodyOffsetRec, bodyLen);
        }
        packetBuffer.setBytes(bodybytesR);
        byte[] rawcs = new byte[2];
        rawcs[0] = received[16];
        rawcs[1] = received[17];
        int csInt = ((rawcs[0] & 0xFF) << 8) + ((rawcs[1] & 0xFF) << 0);
        short cs = (short) csInt;
        // Compares the big-endian value in bytes 16 and 17 with the byte sum of the body; a
        // mismatch throws ProtocolException.
        if (cs != PacketUtil.checksum16(received, bodyOffset, bodybytesR.length)) {
            throw new ProtocolException("invalid packet,check CC error cmd is "+this.header.getCommand());
        }
        int compresFlag = header.getCompressFlag();
        if (1 == compresFlag) {
            byte[] compresseLenBytes = new byte[4];
            byte[] compresseAll = packetBuffer.getBytes();
            System.arraycopy(compresseAll, 0, compresseLenBytes, 0, 4);
            byte[] compressed = new byte[compresseAll.length - 4];
            // Decompression skips the first 4 body bytes, and the result replaces the body behind
            // the unchanged header.
            System.arraycopy(compresseAll, 4, compressed, 0, compressed.length);
            byte[] raw = PayloadCompressor.decompress(compressed);
            byte[] tmpHead = new byte[bodyOffset];
            System.arraycopy(received, 0, tmpHead, 0, bodyOffset);
            received = PacketUtil.concat(tmpHead, raw);
        }
        int offset = packetBuffer.getPosition();
        // Position is still bodyOffset: its byte is the property count, decodeBody starts one past
        // it on the whole packet array, and an empty body skips decoding.
        if (offset < received.length) {
            propertyNum = received[offset++];
            packetBuffer.setPosition(offset);
            packetBuffer.setBytes(received);
            this.decodeBody(packetBuffer);
            valid = packetBuffer.valid;
        }
    }

    public abstract void decodeBody(PacketBuffer packetBuffer);

}

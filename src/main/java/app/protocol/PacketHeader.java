/*
 * Holds the per-packet header values: fixed length, head byte, encode and compress flags,
 * sequence, body length, command, checksum, an optional text field and a cipher key.
 * InboundPacket.parse reads the length, text size, encode type, key and compress flag to locate,
 * decrypt and decompress the body, while OutboundPacket.buildHeader fills in command and body
 * length. Accessors only store and return fields, except encodedTextSize, which derives a byte
 * count.
 */
package app.protocol;

/**
 * 协议头
 */
public final class PacketHeader {
    /**
     * @Fields checkEnabled 是否开启CC校验
     */
    private boolean checkEnabled = true;
    /**
     * 固定头部长度
     */
    private int headerLength = 18;
    /**
     * 头
     */
    private byte head = (byte)0xEE;
    /**
     * 数据编码格式
     */
    private byte encodeType = 0;
    /**
     * 压缩标记(1：压缩、0：不压缩)
     */
    private byte compressFlag = 0;
    /**
     * 扩展标记，备用
     */
    private byte extraFlag = 0;

    /**
     * 序列号
     */
    private int sequence = 0;
    /**
     * 包体长度
     */
    private int bodyLength = 0;
    /**
     * 命令类型
     */
    private int command = 0;

    /**
     * 校验码
     */
    private short checksum = 0;

    /**
     * When non-null and non-empty, its GBK size plus 4 is added after the fixed header to find
     * where the body begins.
     */
    private String text;
    /**
     * 加密密钥
     */
    private String cipherKey;

    /**
     * 内容文本数据大小(一个文本域、4+n个字节、多个文本域字节累加)
     *
     * @return
     */
    public final int encodedTextSize() {
        int res = 0;
        // Null and empty both give 0; "abc" gives 3 bytes plus 4, so 7.
        if (text != null && text.length() != 0) {
            res = PacketUtil.stringFieldSize(text);
        }
        return res;
    }

    /**
     * Setter方法
     *
     * @param head
     */
    public final void setHead(byte head) {
        this.head = head;
    }

    /**
     * Setter方法
     *
     * @param sequence
     */
    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Setter方法
     *
     * @param cipherKey
     */
    public final void setCipherKey(String cipherKey) {
        // parse passes this key to PacketCipher.decrypt only when encodeType is 1.
        this.cipherKey = cipherKey;
    }

    /**
     * Setter方法
     *
     * @param checksum
     */
    public final void setChecksum(short checksum) {
        this.checksum = checksum;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final String getCipherKey() {
        return cipherKey;
    }

    /**
     * Setter方法
     *
     * @param encodeType
     */
    public final void setEncodeType(byte encodeType) {
        // Only the value 1 makes parse decrypt the body; any other value leaves it as received.
        this.encodeType = encodeType;
    }

    /**
     * Setter方法
     *
     * @param bodyLength
     */
    public final void setBodyLength(int bodyLength) {
        // buildHeader stores the unaligned bodySize here, not the 8-aligned buffer length.
        this.bodyLength = bodyLength;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final int getHeaderLength() {
        // Defaults to 18, the fixed prefix before any text and body; bytes 16 and 17 of the packet
        // hold the checksum.
        return headerLength;
    }

    /**
     * Setter方法
     *
     * @param compressFlag
     */
    public final void setCompressFlag(byte compressFlag) {
        // Value 1 tells parse the body is a 4-byte prefix followed by compressed data.
        this.compressFlag = compressFlag;
    }

    /**
     * Setter方法
     *
     * @param command
     */
    public final void setCommand(int command) {
        // Set by the OutboundPacket constructor and buildHeader; parse puts it in the checksum
        // error message.
        this.command = command;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final byte getHead() {
        return head;
    }

    /**
     * Setter方法
     *
     * @param extraFlag
     */
    public final void setExtraFlag(byte extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final byte getEncodeType() {
        return encodeType;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final byte getCompressFlag() {
        return compressFlag;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final byte getExtraFlag() {
        return extraFlag;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final int getSequence() {
        return sequence;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final int getBodyLength() {
        return bodyLength;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final int getCommand() {
        return command;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final short getChecksum() {
        return checksum;
    }

    /**
     * Getter方法
     *
     * @return
     */
    public final String getText() {
        return text;
    }

    @Override
    public final String toString() {
        return "";
    }
}

/*
 * Base for packets sent to the server: subclasses give the command, body size, leading byte and
 * body encoding, and this class keeps a header and a lazily built write buffer.
 */
package app.protocol;

/**
 *
 * 向服务器发送的数据包
 */
public abstract class OutboundPacket {
    protected String charset = "GBK";
    /** 数据包缓冲区 */
    private PacketBuffer buffer;
    /** 消息头 */
    private PacketHeader header = new PacketHeader();
    /** 是否校验CC */
    private boolean checked;
    /** 属性总个数 */
    public int propertyNum;

    public OutboundPacket() {
        checked = true;
        propertyNum = 1;
        // commandId runs here before any subclass field initializer has run.
        header.setCommand(this.commandId());
    }

    /**
     * 查询该数据包的内容的长度
     *
     * @return
     */
    public abstract int bodySize();

    /**
     * 查询该数据包对应的command
     *
     * @return
     */
    public abstract int commandId();

    /**
     * 编码数据包为字节数组,为请求体
     *
     * @param packetBuffer
     */
    public abstract void encodeBody(PacketBuffer packetBuffer);

    /**
     * 数据包引导字
     *
     * @return
     */
    public abstract int leadingByte();

    /**
     * 构建消息头
     *
     * @return
     */
    public final PacketHeader buildHeader() {
        header.setCommand(this.commandId());
        // Body length is the raw bodySize, not the 8-aligned size of the buffer.
        header.setBodyLength(bodySize());
        return header;
    }

    /**
     * Getter方法,分配字节缓冲区
     *
     * @return
     */
    public final PacketBuffer getBuffer() {
        if (buffer == null) {
            buffer = new PacketBuffer();
            // Built once; bodySize 10 gives 16 bytes, and a nonzero leading byte fills index 0 so
            // encoding starts at position 1.
            int bsize = PacketUtil.alignTo8(bodySize());
            buffer.setBytes(new byte[bsize]);
            buffer.setPosition(0);
            int leading = this.leadingByte();
            if (0 != leading) {
                buffer.getBytes()[0] = (byte) leading;
                buffer.setPosition(1);
            }
        }
        return buffer;
    }
}

package app.protocol;

/**
 * 基础缓冲区，仅声明属性
 */
public final class PacketBuffer {
    /**
     * @Fields bytes 读取的协议体字节数组
     */
    private byte[] bytes;
    /**
     * @Fields position 读取位置
     */
    private int position = 0;
    /**
     * @Fields valid 是否合法数据流
     */
    public boolean valid = true;

    /**
     * @Title: setPosition
     * @Description: Setter方法
     * @param position
     * @return void
     */
    public final void setPosition(final int position) {
        this.position = position;
    }

    /**
     * @Title: setBytes
     * @Description: Setter方法
     * @param bytes
     * @return void
     */
    public final void setBytes(final byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * @Title: getBytes
     * @Description: Getter方法
     * @return
     * @return byte[]
     */
    public final byte[] getBytes() {
        return bytes;
    }

    /**
     * @Title: getPosition
     * @Description: Getter方法
     * @return
     * @return int
     */
    public final int getPosition() {
        return position;
    }

}

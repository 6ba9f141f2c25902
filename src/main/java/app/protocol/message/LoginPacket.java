/*
 * Outbound login packet with command 10001. encodeBody writes an '@' byte, then the GBK byte
 * length of the message through PacketUtil.writeInt32, then the GBK bytes themselves. It writes
 * straight into the PacketBuffer's array from its current position and moves the position past
 * what it wrote.
 */
package app.protocol.message;

import app.protocol.OutboundPacket;
import app.protocol.PacketBuffer;
import app.protocol.PacketUtil;

import java.io.UnsupportedEncodingException;

public final class LoginPacket extends OutboundPacket {
    private String message;

    @Override
    public final int bodySize() {
        int size = PacketUtil.gbkByteLength(message);
        return (size + 6);
    }

    @Override
    public final int commandId() {
        return 10001;
    }

    @Override
    public final int leadingByte() {
        return 1;
    }

    /**
     * Setter方法
     *
     * @param message
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public final void encodeBody(PacketBuffer packetBuffer) {
        byte[] data = packetBuffer.getBytes();
        byte[] messageBytes = null;
        try {
            // setMessage must be called before encodeBody, because the message is converted to
            // bytes here without a null check.
            messageBytes = message.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int len = messageBytes.length;
        int offset = packetBuffer.getPosition();
        data[offset++] = '@';
        // The return value of writeInt32 advances offset, so the message bytes land right after
        // the length field.
        offset += PacketUtil.writeInt32(data, len, offset);
        System.arraycopy(messageBytes, 0, data, offset, messageBytes.length);
        offset += messageBytes.length;
        // Leaves the buffer position just past the last message byte.
        packetBuffer.setPosition(offset);

    }

}

/*
 * Inbound notice packet: after the property count it expects a type byte 2 and a notify code byte,
 * then two string fields, the message and its link, decoded by readString.
 */
package app.protocol.message;

import app.protocol.InboundPacket;
import app.protocol.PacketBuffer;
import app.protocol.PacketUtil;

/**
 * @Description 公告通知
 */
public final class NotifyPacket extends InboundPacket {

    private byte notifyCode;
    private String message;
    private String messageUrl;

    /**
     * @Title: getMessage
     * @Description: getMessage
     * @return
     * @return String
     */
    public final String getMessage() {
        return message;
    }

    @Override
    public final void decodeBody(PacketBuffer packetBuffer) {
        int offset = packetBuffer.getPosition();
        byte[] data = packetBuffer.getBytes();
        // A type byte other than 2 clears valid, but the code and both strings are still read.
        if (2 != data[offset]) {
            packetBuffer.valid = false;
        }
        this.notifyCode = data[offset + 1];
        packetBuffer.setPosition(offset += (1 + 1));
        // If the first string fails, readString leaves the position in place, so the second read
        // starts at the same spot.
        this.message = PacketUtil.readString(packetBuffer);
        this.messageUrl = PacketUtil.readString(packetBuffer);

    }

    /**
     * @Title: getMessageUrl
     * @Description: getMessageUrl
     * @return
     * @return String
     */
    public final String getMessageUrl() {
        return messageUrl;
    }

    @Override
    public final String toString() {
        return "notifycode:" + notifyCode + "==message:" + message + "==msgurl:" + messageUrl;
    }
}

/*
 * Inbound acknowledgement with no fields after the property count, so decodeBody reads nothing.
 */
package app.protocol.message;

import app.protocol.InboundPacket;
import app.protocol.PacketBuffer;

public final class AckPacket extends InboundPacket {
    @Override
    public final void decodeBody(PacketBuffer packetBuffer) {
        // 无返回消息体
    }

}

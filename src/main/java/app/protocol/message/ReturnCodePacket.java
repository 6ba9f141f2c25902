/*
 * Inbound reply carrying one integer return code after the property count.
 */
package app.protocol.message;

import app.protocol.InboundPacket;
import app.protocol.PacketBuffer;
import app.protocol.PacketUtil;

public final class ReturnCodePacket extends InboundPacket {

    private int returnCode;

    @Override
    public final void decodeBody(PacketBuffer packetBuffer) {
        int offset = packetBuffer.getPosition();
        // Expects type byte 6 then a big-endian 4-byte code; a wrong type clears valid, yet the
        // code is still read and the position advances by 5.
        if (6 != packetBuffer.getBytes()[offset]) {
            packetBuffer.valid = false;
        }
        this.returnCode = PacketUtil.readInt32(packetBuffer.getBytes(), offset + 1);
        packetBuffer.setPosition(packetBuffer.getPosition() + 1 + 4);
    }

    @Override
    public final String toString() {
        return "retcode:" + returnCode + "=encodeType" + charset + "==propertyNum" + propertyNum;
    }
}

package app.protocol.message;

import app.protocol.InboundPacket;
import app.protocol.PacketBuffer;
import app.protocol.PacketUtil;

public final class ReturnCodePacket extends InboundPacket {

    private int returnCode;

    @Override
    public final void decodeBody(PacketBuffer packetBuffer) {
        int offset = packetBuffer.getPosition();
        if (6 != packetBuffer.getBytes()[offset]) {
            packetBuffer.valid = false;
        }
        int codei = PacketUtil.readInt32(packetBuffer.getBytes(), offset + 1);
        packetBuffer.setPosition(packetBuffer.getPosition() + 1 + 4);
        this.returnCode = codei;
    }

    @Override
    public final String toString() {
        String combineJson =
                "retcode:" + returnCode + "=encodeType" + charset + "==propertyNum" + propertyNum;
        return combineJson;
    }
}

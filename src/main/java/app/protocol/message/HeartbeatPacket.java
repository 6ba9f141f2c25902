/*
 * Outbound heartbeat with command 10000, no leading byte and body size 0, so getBuffer allocates
 * an empty array.
 */
package app.protocol.message;

import app.protocol.OutboundPacket;
import app.protocol.PacketBuffer;

public final class HeartbeatPacket extends OutboundPacket {
    @Override
    public final int leadingByte() {
        return 0;
    }

    @Override
    public final int bodySize() {
        return 0;
    }

    @Override
    public final int commandId() {
        return 10000;
    }

    @Override
    public final void encodeBody(PacketBuffer buffer) {
    }
}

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
        String cardNo = message;
        String charsetName = "GBK";
        byte[] ubdata = packetBuffer.getBytes();
        byte[] cardNobtc = null;
        try {
            cardNobtc = cardNo.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int len = cardNobtc.length;
        int offset = packetBuffer.getPosition();
        ubdata[offset++] = '@';
        offset += PacketUtil.writeInt32(ubdata, len, offset);
        System.arraycopy(cardNobtc, 0, ubdata, offset, cardNobtc.length);
        offset += cardNobtc.length;
        packetBuffer.setPosition(offset);

    }

}

/*
 * Unchecked exception for protocol errors; InboundPacket.parse throws it on checksum mismatch.
 */
package app.protocol.error;

/**
 * @Description: 协议异常
 */
public final class ProtocolException extends RuntimeException {
    public ProtocolException() {
    }

    public ProtocolException(String message) {
        super(message);
    }
}

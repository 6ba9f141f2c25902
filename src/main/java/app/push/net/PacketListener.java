/*
 * Receives each packet that PacketReader decodes, together with its command code.
 */
package app.push.net;

public interface PacketListener {

	void onPacket(int cmd, Object packet);
}

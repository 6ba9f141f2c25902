package app.push.net;

public abstract interface PacketListener {

	public abstract void onPacket(int cmd, Object packet);
}

/*
 * Runs on its own thread, takes outbound packets from a blocking queue and writes each one to the
 * socket as a single frame. The frame is an 18-byte header followed by the encoded body. The body
 * checksum and the header XOR byte are filled in after the body is appended, and for encode type 1
 * the body is then encrypted in place. A packet with propertyNum 0 ends the loop, which is how
 * stop wakes a thread blocked in take.
 */
package app.push.net;

import app.protocol.OutboundPacket;
import app.protocol.PacketBuffer;
import app.protocol.PacketHeader;
import app.protocol.PacketUtil;
import app.protocol.cipher.PacketCipher;
import app.protocol.message.HeartbeatPacket;

import com.milavo.taobao.utils.LogUtil;

import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;

/**
 * 
 * 消息发送者
 * 
 */
public final class PacketSender implements Runnable {

	/**
	 * socket数据输出流
	 */
	private OutputStream output;

	/**
	 * 消息队列
	 */
	private BlockingQueue queue;

	/**
	 * 运行中标志
	 */
	private boolean running = true;

	/**
	 * 消息包发送
	 * 
	 * @param output socket输出流
	 * @param queue  消息队列
	 */
	public PacketSender(final OutputStream output, final BlockingQueue queue) {
		this.output = output;
		this.queue = queue;
	}

	/**
	 * 停止消息发送
	 */
	public final void stop() {
		// Pending packets are discarded, and then the stop packet is queued so that a take blocked
		// on an empty queue returns.
		final HeartbeatPacket packet = new HeartbeatPacket();
		packet.propertyNum = 0;
		this.queue.clear();
		this.running = false;
		try {
			this.queue.put(packet);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		System.out.println("###### 关闭消息发送线程。。。。。。。。。。。");
	}

	/**
	 * 将消息队列的消息进行发送
	 */
	@Override
	public final void run() {
		OutboundPacket packet = null;
		while (running) {
			try {
			packet = (OutboundPacket)(queue.take());
			if (packet == null) {
				continue;
			}

			// propertyNum为0的包表示停止发送
			if (packet.propertyNum == 0) {
				break;
			}

			final PacketHeader header = packet.buildHeader();
            byte[] bytes = new byte[18];

			final byte head = header.getHead();
			final byte encodeType = header.getEncodeType();
			final byte compressFlag = header.getCompressFlag();
			final byte extraFlag = header.getExtraFlag();
            final int sequence = header.getSequence();
            final int bodySize = header.getBodyLength();
            final int command = header.getCommand();
            final short checksum = header.getChecksum();
            final String text = header.getText();
			bytes[0] = head;
			bytes[1] = encodeType;
			bytes[2] = compressFlag;
			bytes[3] = extraFlag;


            // The length field holds the body size passed through alignTo8 plus the size of the
            // header text field.
            int alignedLength = PacketUtil.alignTo8(bodySize);
            int size = PacketUtil.stringFieldSize(text);
            PacketUtil.writeInt32(bytes, sequence, 4);
            PacketUtil.writeInt32(bytes, alignedLength + size, 8);
            PacketUtil.writeInt32(bytes, command, 12);
            PacketUtil.writeChecksum(bytes, checksum);

            final PacketBuffer buf = packet.getBuffer();
			packet.encodeBody(buf);
			byte[] messageBytes = buf.getBytes();
			if( messageBytes!=null && messageBytes.length>0){
                bytes = PacketUtil.concat(bytes, messageBytes);
			}

			// 包体校验和及包头校验位
			final PacketHeader checksumHeader = packet.buildHeader();
			final int bodyLength = packet.getBuffer().getBytes().length;
			final int headerLength = checksumHeader.getHeaderLength();
			PacketUtil.writeChecksum(bytes, PacketUtil.checksum16(bytes, checksumHeader.encodedTextSize() + headerLength, bodyLength));
			bytes[7] = PacketUtil.xorChecksum(bytes, 18);

			final PacketHeader headerResult = packet.buildHeader();
			final byte encodeTypeResult = headerResult.getEncodeType();
			final byte[] bytesResult = packet.getBuffer().getBytes();
			String cipherKey = headerResult.getCipherKey();

			// For encode type 1 without a header key, the encryptKey entry in
			// PushQueues.parameters is used; with no key at all the body is sent unencrypted.
			if (1 == encodeTypeResult && (cipherKey == null || cipherKey.length() == 0)) {
				cipherKey = (String) PushQueues.parameters.get("encryptKey");
				headerResult.setCipherKey(cipherKey);
			}

			if (1 == encodeTypeResult && (cipherKey != null && cipherKey.length() > 0)) {

				byte[] result = PacketCipher.encrypt( cipherKey, bytesResult, 1 );
                // The ciphertext overwrites the body in place, and only as many bytes as the
                // plaintext had are copied.
                System.arraycopy(result, 0, bytes, headerResult.getHeaderLength()+headerResult.encodedTextSize(),bytesResult.length);
			}

			output.write(bytes);
			output.flush();

		} catch (final Throwable th) {
			// A failure is logged and, while running, triggers reconnect reason 3; the loop then
			// goes on taking packets.
			LogUtil.debug("Sender==>", th);
            if (running)
			    PushClient.reconnect(3);
		}
	}
	}
}

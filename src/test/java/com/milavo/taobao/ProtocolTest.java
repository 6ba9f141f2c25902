package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.protocol.PacketUtil;
import app.protocol.message.NotifyPacket;
import app.push.net.PacketReader;
import app.push.net.PushClient;
import app.push.net.PushQueues;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push wire format as PacketReader reads it: 18-byte header (0xEE, xor, body length, command, body sum). */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
	private static final int NOTIFY = 30001;
	private static final String MSG = "新订单";
	private static final String URL = "http://127.0.0.1/msg?id=7";
	private final List<Object> received = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		reset();
	}

	@After
	public void reset() {
		PushQueues.parameters.clear(); // a reconnect finds no name and logs nothing in
		PushClient.stop(); // loads PushClient (and its handler) on the main thread
		PushClient.reloginInProgress = false;
	}

	/** Notify body: propertyNum, byte tag 2 + code, '@' strings message and URL. */
	private static byte[] notifyBody() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(3);
		b.write(2);
		b.write(1);
		for (String s : new String[] { MSG, URL }) {
			byte[] t = s.getBytes(Charset.forName("GBK"));
			byte[] len = new byte[4];
			PacketUtil.writeInt32(len, t.length, 0);
			b.write('@');
			b.write(len, 0, 4);
			b.write(t, 0, t.length);
		}
		return b.toByteArray();
	}

	/** A packet as the server sends it; head/sumDelta/xorBreak spoil one part. */
	private static byte[] packet(int head, int compress, byte[] body, int sumDelta, boolean xorBreak) {
		byte[] padded = new byte[PacketUtil.alignTo8(body.length)];
		System.arraycopy(body, 0, padded, 0, body.length);
		byte[] h = new byte[18];
		h[0] = (byte) head;
		h[2] = (byte) compress;
		PacketUtil.writeInt32(h, padded.length, 8);
		PacketUtil.writeInt32(h, NOTIFY, 12);
		PacketUtil.writeChecksum(h, (short) (PacketUtil.checksum16(padded, 0, padded.length) + sumDelta));
		h[7] = PacketUtil.xorChecksum(h, 18);
		if (xorBreak) {
			h[3] = 1;
		}
		return PacketUtil.concat(h, padded);
	}

	private static byte[] good() {
		return packet(0xEE, 0, notifyBody(), 0, false);
	}

	/** Runs a reader over the bytes on this thread until it ends. */
	private List<Object> read(InputStream in) {
		received.clear();
		PacketReader reader = new PacketReader(in);
		reader.setListener((cmd, p) -> received.add(p));
		reader.run();
		return received;
	}

	private void assertNotify(Object p) {
		assertEquals(MSG, ((NotifyPacket) p).getMessage());
		assertEquals(URL, ((NotifyPacket) p).getMessageUrl());
	}

	/** A good notify (read in small pieces, as TCP may hand it over) reaches the listener; a bad body sum is dropped. */
	@Test
	public void goodNotifyAndBadBodySum() {
		InputStream trickle = new ByteArrayInputStream(good()) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 5));
			}
		};
		List<Object> got = read(trickle);
		assertEquals(1, got.size());
		assertNotify(got.get(0));

		// wrong body sum: parse throws, the reader drops it and reads on
		got = read(new ByteArrayInputStream(PacketUtil.concat(packet(0xEE, 0, notifyBody(), 1, false), good())));
		assertEquals(1, got.size());
		assertNotify(got.get(0));
	}

	/** A bad header byte or xor: nothing more is read and the client reconnects. */
	@Test
	public void badHeaderEndsReaderAndReconnects() throws Exception {
		for (byte[] bad : new byte[][] { packet(0x7E, 0, notifyBody(), 0, false),
				packet(0xEE, 0, notifyBody(), 0, true) }) {
			ByteArrayInputStream in = new ByteArrayInputStream(PacketUtil.concat(bad, good()));
			PushClient.socket = new Socket(); // ReloginThread's stop() clears it
			assertTrue(read(in).isEmpty());
			assertEquals(bad.length - 18 + good().length, in.available()); // ended after the header
			for (long end = System.currentTimeMillis() + 10000; PushClient.socket != null; Thread.sleep(10)) {
				if (System.currentTimeMillis() > end) {
					fail("no reconnect");
				}
			}
		}
	}

	/** A short header or a short body ends the reader with nothing delivered. */
	@Test
	public void shortReadEndsReader() {
		byte[] good = good();
		assertTrue(read(new ByteArrayInputStream(good, 0, 10)).isEmpty());
		assertTrue(read(new ByteArrayInputStream(good, 0, good.length - 3)).isEmpty());
	}

	/** A compressed notify (4-byte plain length + zlib) decodes to the message and URL. */
	@Test
	public void compressedNotify() throws Exception {
		byte[] plain = notifyBody();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] len = new byte[4];
		PacketUtil.writeInt32(len, plain.length, 0);
		z.write(len);
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(plain);
		d.close();
		List<Object> got = read(new ByteArrayInputStream(packet(0xEE, 1, z.toByteArray(), 0, false)));
		assertEquals(1, got.size());
		assertNotify(got.get(0));
	}
}

/*
 * Runs on its own thread and reads framed packets from the socket stream until it is stopped or
 * the stream fails. Each frame is an 18-byte header followed by a body whose length the header
 * gives. The header is checked, then header and body are parsed together into a packet type chosen
 * by command and passed to the listener. A read failure or protocol error ends the loop and,
 * unless stop already cleared the running flag, asks PushClient to reconnect.
 */
package app.push.net;

import app.protocol.PacketHeader;
import app.protocol.PacketUtil;
import app.protocol.cipher.PacketCipher;
import app.protocol.error.ProtocolException;
import app.protocol.message.AckPacket;
import app.protocol.message.NotifyPacket;
import app.protocol.message.ReturnCodePacket;

import com.milavo.taobao.utils.AlarmScheduler;
import com.milavo.taobao.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 消息读取器
 * 
 */
public final class PacketReader implements Runnable {
	
	/**
	 * Volatile so a stop() from another thread reaches the loop; it is also checked before each
	 * reconnect, so a deliberate shutdown does not trigger one.
	 */
	private volatile boolean running = true;
	
	private PacketListener listener;

    private InputStream input;
	
	public PacketReader(InputStream inputStream) {
        this.input = inputStream;
	}

    /**
     * Fills buf by looping over partial reads and returns buf.length on success. It returns -1 on
     * end of stream, on any non-IO throwable, or on the third IOException (a socket read timeout
     * counts), with that count kept across the whole call rather than per read.
     */
    private int readFully(byte[] buf) {
        int retry = 3;
        int offset = 0;
        int remain = buf.length;
        while (remain > 0) {
            try {
                int len = input.read(buf, offset, remain);
                if (len != -1) {
                    offset += len;
                    remain -= len;
                }
                else
                    return -1;
            } catch (IOException e) {
                --retry;
                if (retry == 0) {
                    e.printStackTrace();
                    return -1;
                }
            } catch (Throwable e) {
                return -1;
            }
        }
        return offset;
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so 20000 bytes are read as 8192, 8192
     * and 3616. It returns an empty array for length 0 and null if any chunk comes up short.
     */
    private byte[] readBody(int length) {
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remain = length;
        while (remain > 0) {
            int size = Math.min(remain, chunk.length);
            byte[] part = size == chunk.length ? chunk : new byte[size];
            if (readFully(part) != size) {
                return null;
            }
            out.write(part, 0, size);
            remain -= size;
        }
        return out.toByteArray();
    }

	private static void log(String log) {
		LogUtil.info("socket==>", "==>" + log);
	}

	/**
	 * 停止该读取器
	 */
	public final void stop() {
		// Only sets the flag; a read already blocked in readFully returns when PushClient.stop
		// closes the socket.
		this.running = false;
		try {
			AlarmScheduler.getInstance().stopHealthCheck();
		}catch ( Throwable throwable ) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 设置消息监听器
	 */
	public final void setListener(final PacketListener listener) {
		this.listener = listener;
	}

	/**
	 * 当读取器启动运行时，持续从socket里面读取消息，处理消息
	 */
	@Override
	public final void run() {
		try {
			while (running) {
				try {
					log("#################" + " **** " + "准备读取数据 "
							+ " #######################");
					// 读包头
					byte[] packets = new byte[18];
                    int len = readFully(packets);

					// A header shorter than 18 bytes, end of stream included, ends the loop with
					// reconnect reason 4.
					if (len != 18) {
						// 结束该循环
                        log("读取信息头时候发生错误，本次读取的值为："+len);
                        if (running)
						    PushClient.reconnect(4);
						running = false;
						return;
					}

					final PacketHeader header = new PacketHeader();
					byte b = (byte) 0xee;
					// The first byte must be the 0xee marker and PacketUtil.xorChecksum over the
					// 18 header bytes must be zero; a ProtocolException here falls to the outer
					// catch, which uses reason 5.
					if (b == packets[0]) {
					} else {
						throw new ProtocolException(
								"invalid starter,not -120,starter is" + packets[0]);
					}
					// 校验包头
					byte lrc = PacketUtil.xorChecksum(packets, 18);
					if (0 != lrc) {
						throw new ProtocolException("出现异常packetLrc in head:"
								+ packets[7] + "Lrc result:"
								+ PacketUtil.xorChecksum(
										packets, 18));
					}

					// Header layout: byte 0 is the marker, 1 the encode type, 2 the compress flag,
					// 3 the extra flag, 4-7 the sequence, 8-11 the body length, 12-15 the command
					// and 16-17 the checksum.
					byte head = packets[0];
					byte encodeType = packets[1];
					byte compressFlag = packets[2];
					byte extraFlag = packets[3];
					header.setHead(head);
					header.setEncodeType(encodeType);
					header.setCompressFlag(compressFlag);
					header.setExtraFlag(extraFlag);

					int sequence = PacketUtil.readUInt32(
							packets, 4);
					int bodyLength = PacketUtil.readUInt32(
							packets, 8);
					int command = PacketUtil.readUInt32(packets, 12);
					header.setSequence(sequence);
					header.setBodyLength(bodyLength);
					header.setCommand(command);

					final byte[] s = new byte[2];
					System.arraycopy(packets, 16, s, 0, 2);
					// The checksum is big-endian, and masking with 255 stops sign extension: bytes
					// 0x12 and 0xF0 give 0x12F0 rather than 0x11F0.
					final int low = s[1] & 255;
					final int high = s[0] & 255;
					final short checksum = (short) ((high << 8) + low);

					header.setChecksum(checksum);

					int cmd = header.getCommand();
					if (bodyLength < 0) {
						throw new ProtocolException("invalid body length:" + bodyLength);
					}
					byte[] body = readBody(bodyLength);

                    // A short or failed body read gives -1 here and, like a short header, ends the
                    // loop with reason 5.
                    int bodyLen = body == null ? -1 : body.length;

					// 校验包体长度
					if (bodyLen != bodyLength) {
						log("读包体时出现错误 ： "+ "读取长度 " + bodyLen + "  包头提供的长度 " + bodyLength);
                        if (running)
						    PushClient.reconnect(5);
						running = false;
						return;
					}
					byte[] source = PacketUtil.concat(packets, body);

                    // An error while logging, parsing or dispatching one packet is logged, and the
                    // loop goes on to the next frame.
                    try{
					String hex = Integer.toHexString(cmd);
					log("**** 接收到的指令 [ cmd: " + cmd
							+ " hex:" + hex
							+ " cmit:  ] ");
					log("消息内容 "+PacketCipher.toText(source));
					switch (cmd) {
					   // 心跳
					   case 20000: {
                           log("这是心跳包:Helth check!!!");

                           AckPacket packet = new AckPacket();
                           packet.setHeader(header);

                           packet.parse(source);
                           if (listener != null) {
                               listener.onPacket(cmd, packet);
                           }
                       }
                       break;

					   // 登录返回
					   case 20001: {

						    ReturnCodePacket packet = new ReturnCodePacket();
						    packet.setHeader(header);

						    packet.parse(source);
                            log("【 登录返回 : 】" + packet.toString());
                            // 启动心跳检查
                            try {
                                AlarmScheduler.getInstance().startHealthCheck();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
						    if (listener != null) {
							    listener.onPacket(cmd, packet);
						    }
					    }
					    break;
					   // 推送消息
					   case 30001: {
                           log("推送消息");
						   NotifyPacket packet = new NotifyPacket();
						   packet.setHeader(header);
						   packet.parse(source);
                           log("【 推送消息 : 】" + packet.toString());
						   if (listener != null) {
                               listener.onPacket(cmd, packet);
						    }
					    }
					    break;
					   default: log("没有发现当前指令： " + cmd
									+ " hex:" + hex + " cmdmit: "); {
						}
						break;
					}
                    }
					catch(Exception e){
						LogUtil.error("Reader", "unPack", e);
						}
					
					if (len == -1) {
                        log("读取信息头时候发生错误，本次读取的值为："+len);
                        if (running)
						    PushClient.reconnect(6);
						running = false;
						return;
					}

				}
				catch (Exception e) {
					// Other errors in a frame, including header check failures, end the reader
					// with reconnect reason 5 if it was still running.
					LogUtil.error("Reader==>", "run", e);
                    if (running) {
                        PushClient.reconnect(5);
                        running = false;
                    }
                    return;
				}
			}
		} catch (Exception e) {
			LogUtil.error("Reader==>", "run", e);
		}
		log("@@@@@@@ 关闭消息接受线程。。。。。。。。。。。");
	}
}

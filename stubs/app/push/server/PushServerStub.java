/*
 * Stand-in for the push server: a small working server for the app's push protocol
 * (app.protocol / app.push.net), on 127.0.0.1. It answers login 10001 with 20001 and a
 * return code, heartbeat 10000 with 20000, and sends notify 30001 (code, message, URL) to a
 * logged-in name on request, plain or zlib-compressed. Plain JDK only; run it with main().
 */
package app.push.server;

import app.protocol.Charsets;
import app.protocol.PacketUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;

public final class PushServerStub {

    /** Header: 0xEE, encode type, compress flag, extra flag, sequence(4), body length(4), command(4), body sum(2). */
    public static final int HEADER_LENGTH = 18;

    public static final int CMD_HEARTBEAT = 10000;
    public static final int CMD_LOGIN = 10001;
    public static final int CMD_HEARTBEAT_ACK = 20000;
    public static final int CMD_LOGIN_RETURN = 20001;
    public static final int CMD_NOTIFY = 30001;

    /** Return code for an accepted login, and for a login body that cannot be read. */
    public static final int RETURN_OK = 0;
    public static final int RETURN_BAD_LOGIN = 1;

    /** Field tags in a body: byte 2, int 6, string '@'. */
    private static final byte TAG_BYTE = 2;
    private static final byte TAG_INT = 6;
    private static final byte TAG_STRING = '@';

    private final ServerSocket serverSocket;
    private final List<String> loginNames = new CopyOnWriteArrayList<String>();
    private final Map<String, Connection> online = new ConcurrentHashMap<String, Connection>();
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    private final AtomicInteger heartbeatCount = new AtomicInteger();

    /**
     * Listens on 127.0.0.1:port (0 = any free port) and starts accepting clients.
     */
    public PushServerStub(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "push-server-accept");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Names received in login packets, in order (a name appears once per login). */
    public List<String> getLoginNames() {
        return new ArrayList<String>(loginNames);
    }

    /** Heartbeat packets received so far. */
    public int getHeartbeatCount() {
        return heartbeatCount.get();
    }

    /**
     * Sends a notify (30001) to the last connection that logged in with this name.
     *
     * @return false when no open connection is logged in with the name
     */
    public boolean sendNotify(String name, int code, String message, String url) {
        return sendNotify(name, code, message, url, false);
    }

    /**
     * As above; with compressed=true the body goes out with compress flag 1 as
     * a 4-byte length of the plain body followed by its zlib data.
     */
    public boolean sendNotify(String name, int code, String message, String url, boolean compressed) {
        Connection c = online.get(name);
        if (c == null || c.socket.isClosed()) {
            return false;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(3);
        body.write(TAG_BYTE);
        body.write(code);
        writeString(body, message);
        writeString(body, url);
        byte[] plain = body.toByteArray();
        try {
            if (compressed) {
                c.send(CMD_NOTIFY, (byte) 1, compress(plain));
            } else {
                c.send(CMD_NOTIFY, (byte) 0, plain);
            }
            return true;
        } catch (IOException e) {
            c.close();
            return false;
        }
    }

    /** Stops listening and closes every client connection. */
    public void close() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                final Connection c = new Connection(s);
                connections.add(c);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        c.serve();
                    }
                }, "push-server-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void writeString(ByteArrayOutputStream out, String text) {
        byte[] b = gbk(text == null ? "" : text);
        byte[] len = new byte[4];
        PacketUtil.writeInt32(len, b.length, 0);
        out.write(TAG_STRING);
        out.write(len, 0, 4);
        out.write(b, 0, b.length);
    }

    private static byte[] gbk(String text) {
        try {
            return text.getBytes(Charsets.charsetName);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] compress(byte[] plain) {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] len = new byte[4];
        PacketUtil.writeInt32(len, plain.length, 0);
        out.write(len, 0, 4);
        byte[] chunk = new byte[512];
        while (!deflater.finished()) {
            int n = deflater.deflate(chunk);
            out.write(chunk, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Reads the login name from a login body: propertyNum, '@', 4-byte length, GBK bytes.
     *
     * @return the name, or null when the body does not hold one
     */
    static String parseLoginName(byte[] body) {
        if (body.length < 6 || body[1] != TAG_STRING) {
            return null;
        }
        int len = PacketUtil.readInt32(body, 2);
        if (len <= 0 || len > body.length - 6) {
            return null;
        }
        try {
            return new String(body, 6, len, Charsets.charsetName);
        } catch (IOException e) {
            return null;
        }
    }

    /** One client socket. */
    private final class Connection {
        final Socket socket;
        private final OutputStream out;
        private String name;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] head = new byte[HEADER_LENGTH];
                    in.readFully(head);
                    if (head[0] != (byte) 0xEE || PacketUtil.xorChecksum(head, HEADER_LENGTH) != 0) {
                        break;
                    }
                    int bodyLength = PacketUtil.readInt32(head, 8);
                    int command = PacketUtil.readInt32(head, 12);
                    if (bodyLength < 0) {
                        break;
                    }
                    byte[] body = new byte[bodyLength];
                    in.readFully(body);
                    short sum = (short) (((head[16] & 0xFF) << 8) | (head[17] & 0xFF));
                    if (sum != PacketUtil.checksum16(body, 0, body.length)) {
                        break;
                    }
                    handle(command, body);
                }
            } catch (IOException e) {
                // client gone
            } finally {
                close();
            }
        }

        private void handle(int command, byte[] body) throws IOException {
            if (command == CMD_HEARTBEAT) {
                heartbeatCount.incrementAndGet();
                send(CMD_HEARTBEAT_ACK, (byte) 0, new byte[0]);
            } else if (command == CMD_LOGIN) {
                String loginName = parseLoginName(body);
                int code = RETURN_BAD_LOGIN;
                if (loginName != null) {
                    name = loginName;
                    loginNames.add(loginName);
                    online.put(loginName, this);
                    code = RETURN_OK;
                }
                byte[] answer = new byte[6];
                answer[0] = 1;
                answer[1] = TAG_INT;
                PacketUtil.writeInt32(answer, code, 2);
                send(CMD_LOGIN_RETURN, (byte) 0, answer);
            }
        }

        /** Writes header and body; the body is padded to 8-byte blocks as the client pads. */
        synchronized void send(int command, byte compressFlag, byte[] body) throws IOException {
            byte[] padded = new byte[PacketUtil.alignTo8(body.length)];
            System.arraycopy(body, 0, padded, 0, body.length);
            byte[] head = new byte[HEADER_LENGTH];
            head[0] = (byte) 0xEE;
            head[1] = 0;
            head[2] = compressFlag;
            head[3] = 0;
            PacketUtil.writeInt32(head, 0, 4);
            PacketUtil.writeInt32(head, padded.length, 8);
            PacketUtil.writeInt32(head, command, 12);
            PacketUtil.writeChecksum(head, PacketUtil.checksum16(padded, 0, padded.length));
            head[7] = PacketUtil.xorChecksum(head, HEADER_LENGTH);
            out.write(PacketUtil.concat(head, padded));
            out.flush();
        }

        void close() {
            if (name != null) {
                online.remove(name, this);
            }
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    /**
     * Runs the server: port from args[0] (default 16000). Each line on stdin
     * "name&lt;TAB&gt;code&lt;TAB&gt;message&lt;TAB&gt;url" sends a notify to that name.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 16000;
        PushServerStub server = new PushServerStub(port);
        System.out.println("push server on 127.0.0.1:" + server.getPort());
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] f = line.split("\t", 4);
            if (f.length == 4) {
                boolean sent = server.sendNotify(f[0], Integer.parseInt(f[1].trim()), f[2], f[3]);
                System.out.println(sent ? "sent" : "not logged in: " + f[0]);
            }
        }
        // stdin closed: keep serving until the process is stopped
        while (true) {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

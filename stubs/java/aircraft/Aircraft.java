// Stand-in for the aircraft, a device: it listens on 127.0.0.1, acknowledges each frame the app
// sends, answers the point-parameter query and reports its position once a second. Plain Java:
//   java stubs/java/aircraft/Aircraft.java [vison|lewei] [port] [latitude] [longitude]
// vison speaks FF FD frames, lewei (the default) 46 48 3C frames.
package aircraft;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Aircraft {
    /**
     * The app's aircraft_port in src/main/res/values/config.xml.
     */
    public static final int PORT = 8886;

    /**
     * Every frame received, in order.
     */
    public final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
    private final boolean leWei;
    private final double latitude;
    private final double longitude;
    private byte[] pointParam = new byte[6];

    public Aircraft(boolean leWei, double latitude, double longitude) {
        this.leWei = leWei;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static void main(String[] args) throws Exception {
        new Aircraft(args.length < 1 || !args[0].equals("vison"),
                args.length > 2 ? Double.parseDouble(args[2]) : 22.5431,
                args.length > 3 ? Double.parseDouble(args[3]) : 114.0579)
                .start(args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        Thread.currentThread().join();
    }

    /**
     * Serves each connection on threads of its own, which end with the process.
     */
    public void start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("aircraft: " + (leWei ? "lewei" : "vison") + " on 127.0.0.1:" + port + " at " + latitude + ", " + longitude);
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                System.out.println("aircraft: the app connected");
                daemon(() -> {
                    while (true) {
                        send(socket, position());
                        Thread.sleep(1000);
                    }
                });
                daemon(() -> {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        byte[] frame = readFrame(in);
                        System.out.println("aircraft got " + hex(frame));
                        frames.add(frame);
                        send(socket, answer(frame));
                    }
                });
            }
        });
    }

    /**
     * The same frame is the acknowledgement, but for the 46 48 3C 75 query, which gets the three
     * values of the last 0x76 frame.
     */
    private synchronized byte[] answer(byte[] frame) {
        if (frame[0] == 0x46 && frame[3] == 0x76) {
            pointParam = Arrays.copyOfRange(frame, 7, 13);
        }
        if (frame[0] == 0x46 && frame[3] == 0x75) {
            return leWeiFrame(0x75, pointParam);
        }
        return frame;
    }

    /**
     * Latitude and longitude in degrees x 1e7: FF FD cmd 0x00, 28 bytes, big-endian at 8 to 15;
     * 46 48 3C cmd 0x65, 31 bytes, little-endian at 21 to 28.
     */
    private byte[] position() {
        int lat = (int) (latitude * 1e7);
        int lon = (int) (longitude * 1e7);
        if (leWei) {
            byte[] payload = new byte[24];
            ByteBuffer.wrap(payload, 15, 8).order(ByteOrder.LITTLE_ENDIAN).putInt(lat).putInt(lon);
            return leWeiFrame(0x65, payload);
        }
        byte[] frame = new byte[28];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFD;
        frame[2] = 25;
        ByteBuffer.wrap(frame, 8, 8).putInt(lat).putInt(lon);
        for (int i = 2; i < 27; i++) {
            frame[27] ^= frame[i];
        }
        return frame;
    }

    private static byte[] leWeiFrame(int cmd, byte[] payload) {
        byte[] frame = new byte[payload.length + 7];
        frame[0] = 0x46;
        frame[1] = 0x48;
        frame[2] = 0x3C;
        frame[3] = (byte) cmd;
        frame[4] = (byte) payload.length;
        frame[5] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 6, payload.length);
        for (int i = 3; i < frame.length - 1; i++) {
            frame[frame.length - 1] ^= frame[i];
        }
        return frame;
    }

    /**
     * FF FD frames are byte 2 + 3 bytes long, 46 48 frames the little-endian length at 4 and 5 + 7.
     */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        int a = in.readUnsignedByte();
        int b = in.readUnsignedByte();
        while (!(a == 0xFF && b == 0xFD) && !(a == 0x46 && b == 0x48)) {
            a = b;
            b = in.readUnsignedByte();
        }
        byte[] head = new byte[a == 0xFF ? 3 : 6];
        head[0] = (byte) a;
        head[1] = (byte) b;
        in.readFully(head, 2, head.length - 2);
        int length = a == 0xFF ? (head[2] & 0xff) + 3 : (head[4] & 0xff | (head[5] & 0xff) << 8) + 7;
        byte[] frame = Arrays.copyOf(head, length);
        in.readFully(frame, head.length, length - head.length);
        return frame;
    }

    private static void send(Socket socket, byte[] frame) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }

    private static String hex(byte[] frame) {
        StringBuilder builder = new StringBuilder();
        for (byte b : frame) {
            builder.append(String.format("%02X ", b));
        }
        return builder.toString().trim();
    }

    private interface Task {
        void run() throws Exception;
    }

    /**
     * A connection's threads end when it closes.
     */
    private static void daemon(Task task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Exception e) {
                System.out.println("aircraft: connection closed (" + e + ")");
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}

package com.galvovo.bsh.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.galvovo.bsh.R;
import com.galvovo.bsh.util.DataUtils;
import com.vison.baselibrary.listeners.AnalysisListener;
import com.vison.baselibrary.utils.LogUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the one TCP connection to the aircraft, whose host and port are the resources
 * aircraft_host and aircraft_port. Frames go out in order on one writer thread; every frame the
 * aircraft sends goes, on the main thread, to DataUtils with the registered AnalysisListener.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Socket socket;
    private AnalysisListener analysisListener;
    private boolean leWei;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An empty frame only opens the connection, so the aircraft's reports start arriving.
        writeTCPCmd(new byte[0]);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        writer.execute(this::closeSocket);
    }

    public void setAnalysisListener(AnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
    }

    /**
     * Whether the last frame from the aircraft was a 46 48 frame rather than an FF FD one.
     */
    public boolean isLeWei() {
        return leWei;
    }

    /**
     * Sends the frame whole, off the calling thread. The connection is opened when there is none;
     * a failed write closes it, so the next frame opens it again.
     */
    public void writeTCPCmd(byte[] bytes) {
        writer.execute(() -> {
            try {
                if (socket == null) {
                    socket = new Socket(getString(R.string.aircraft_host), getResources().getInteger(R.integer.aircraft_port));
                    Socket reading = socket;
                    new Thread(() -> read(reading)).start();
                }
                socket.getOutputStream().write(bytes);
            } catch (IOException e) {
                LogUtils.e(e);
                closeSocket();
            }
        });
    }

    private void closeSocket() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            LogUtils.e(e);
        }
        socket = null;
    }

    private void read(Socket reading) {
        try {
            DataInputStream in = new DataInputStream(reading.getInputStream());
            while (true) {
                byte[] frame = readFrame(in);
                mainHandler.post(() -> {
                    leWei = frame[0] == 0x46;
                    if (leWei) {
                        DataUtils.leWeiGps(analysisListener, frame);
                    } else {
                        DataUtils.visonGps(analysisListener, frame);
                    }
                });
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Cuts the next frame out of the stream by its own length: an FF FD frame is byte 2 + 3 bytes
     * long, a 46 48 frame the little-endian length at 4 and 5 + 7. Bytes before a frame's start
     * are skipped.
     */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] frame = new byte[6];
        frame[1] = in.readByte();
        while (true) {
            frame[0] = frame[1];
            frame[1] = in.readByte();
            if (frame[0] == (byte) 0xFF && frame[1] == (byte) 0xFD) {
                in.readFully(frame, 2, 1);
                frame = Arrays.copyOf(frame, (frame[2] & 0xff) + 3);
                in.readFully(frame, 3, frame.length - 3);
                return frame;
            }
            if (frame[0] == 0x46 && frame[1] == 0x48) {
                in.readFully(frame, 2, 4);
                frame = Arrays.copyOf(frame, (frame[4] & 0xff | (frame[5] & 0xff) << 8) + 7);
                in.readFully(frame, 6, frame.length - 6);
                return frame;
            }
        }
    }
}

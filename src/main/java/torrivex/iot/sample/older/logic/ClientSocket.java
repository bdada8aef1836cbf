package torrivex.iot.sample.older.logic;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client to a device reached on the local network (a connection in local mode). Frames are
 * written as they are given and read back one frame at a time, from '<' (or '(') to '>' (or ')').
 */
public class ClientSocket {

    private static final String TAG = "ClientSocket";

    public static final String SERVERIP = "device.iot-local.example";
    public static final int SERVERPORT = 5000;

    public interface OnMessageReceived {
        void messageReceived(String message);
    }

    private final OnMessageReceived mMessageListener;
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile boolean mRun = false;

    public ClientSocket(OnMessageReceived listener) {
        mMessageListener = listener;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Opens the socket unless it is already open.
     */
    public synchronized void Connect() {
        if (socket != null && socket.isConnected() && !socket.isClosed())
            return;
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(SERVERIP, SERVERPORT), 5000);
            socket = s;
            mRun = true;
        } catch (IOException e) {
            Log.e(TAG, "Connect failed: " + e);
        }
    }

    /**
     * The frame is written on the sender thread, so this may be called from the UI thread.
     */
    public void sendMessage(final String message) {
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                if (s == null || s.isClosed())
                    return;
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(message.getBytes("US-ASCII"));
                    out.flush();
                } catch (IOException e) {
                    Log.e(TAG, "Send failed: " + e);
                }
            }
        });
    }

    /**
     * Reads frames until the socket is closed; each frame goes to the listener.
     */
    public void run() {
        Socket s = socket;
        if (s == null)
            return;
        StringBuilder frame = new StringBuilder();
        try {
            InputStream in = s.getInputStream();
            int c;
            while (mRun && (c = in.read()) != -1) {
                if (c == '<' || c == '(')
                    frame.setLength(0);
                frame.append((char) c);
                if ((c == '>' || c == ')') && (frame.charAt(0) == '<' || frame.charAt(0) == '(')) {
                    if (mMessageListener != null)
                        mMessageListener.messageReceived(frame.toString());
                    frame.setLength(0);
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "Socket closed: " + e);
        } finally {
            Disconnect();
        }
    }

    public void Disconnect() {
        mRun = false;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.e(TAG, "Close failed: " + e);
            }
        }
    }
}

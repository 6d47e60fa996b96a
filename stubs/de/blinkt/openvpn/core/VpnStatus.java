// Stand-in for ics-openvpn's de.blinkt.openvpn.core.VpnStatus, the library is not served here.
// Keeps the state and byte-count listener lists and hands every update to them on the main
// looper; a new state listener first gets the last state.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final List<StateListener> stateListener = new ArrayList<>();
    private static final List<ByteCountListener> byteCountListener = new ArrayList<>();

    private static String mLaststate = "DISCONNECTED";
    private static String mLaststatemsg = "";
    private static int mLastStateresid = 0;
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static Intent mLastIntent = null;
    private static String mLastConnectedVPNUUID;
    private static long mLastIn = 0;
    private static long mLastOut = 0;

    private static Handler mainHandler;

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * A new listener gets the last state and connected uuid in a message posted to the main
     * looper, so not before this call returns, whereas ics-openvpn's VpnStatus calls the listener
     * directly inside addStateListener.
     */
    public static synchronized void addStateListener(StateListener sl) {
        if (!stateListener.contains(sl)) {
            stateListener.add(sl);
            final String state = mLaststate, msg = mLaststatemsg, uuid = mLastConnectedVPNUUID;
            final int resid = mLastStateresid;
            final ConnectionStatus level = mLastLevel;
            final Intent intent = mLastIntent;
            mainHandler().post(() -> {
                synchronized (VpnStatus.class) {
                    if (!stateListener.contains(sl)) return;
                }
                sl.updateState(state, msg, resid, level, intent);
                sl.setConnectedVPN(uuid);
            });
        }
    }

    public static synchronized void removeStateListener(StateListener sl) {
        stateListener.remove(sl);
    }

    public static synchronized void addByteCountListener(ByteCountListener bcl) {
        if (!byteCountListener.contains(bcl)) {
            byteCountListener.add(bcl);
        }
    }

    public static synchronized void removeByteCountListener(ByteCountListener bcl) {
        byteCountListener.remove(bcl);
    }

    public static void logException(Exception e) {
        Log.e("VpnStatus", "Exception", e);
    }

    public static synchronized void setConnectedVPN(String uuid) {
        mLastConnectedVPNUUID = uuid;
        mainHandler().post(() -> {
            for (StateListener sl : stateListeners()) {
                sl.setConnectedVPN(uuid);
            }
        });
    }

    /**
     * Listeners run later, on the main looper, whereas ics-openvpn calls them at once on whichever
     * thread reports the state, so its listeners move UI work to the main thread themselves.
     */
    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level, Intent intent) {
        mLaststate = state;
        mLaststatemsg = msg;
        mLastStateresid = resid;
        mLastLevel = level;
        mLastIntent = intent;
        mainHandler().post(() -> {
            for (StateListener sl : stateListeners()) {
                sl.updateState(state, msg, resid, level, intent);
            }
        });
    }

    public static synchronized void updateByteCount(long in, long out) {
        final long diffIn = in - mLastIn;
        final long diffOut = out - mLastOut;
        mLastIn = in;
        mLastOut = out;
        mainHandler().post(() -> {
            for (ByteCountListener bcl : byteCountListeners()) {
                bcl.updateByteCount(in, out, diffIn, diffOut);
            }
        });
    }

    private static synchronized List<StateListener> stateListeners() {
        return new ArrayList<>(stateListener);
    }

    private static synchronized List<ByteCountListener> byteCountListeners() {
        return new ArrayList<>(byteCountListener);
    }
}

// Stand-in for ics-openvpn's de.blinkt.openvpn.core.OpenVPNService, the library is not served here.
// Binding with START_SERVICE returns an IOpenVPNServiceInternal. The tunnel itself is a device and
// is stood in for: starting a profile reports CONNECTING, then CONNECTED, then every two seconds
// the device's byte counts since connecting; stopVPN reports DISCONNECTED.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

import java.util.Locale;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "com.telvolio.fast.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "com.telvolio.fast.profileUUID";

    private static final long CONNECT_DELAY_MS = 1000;
    private static final long BYTE_COUNT_INTERVAL_MS = 2000;

    // One tunnel per process, whichever service instance started it or stops it.
    private static final Handler tunnelHandler = new Handler(Looper.getMainLooper());
    private static VpnProfile runningProfile;

    private final IOpenVPNServiceInternal.Stub mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.this.stopVPN(replaceConnection);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return mBinder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_PROFILE_UUID);
        VpnProfile profile = ProfileManager.get(this, uuid);
        if (profile == null) {
            VpnStatus.updateStateString("DISCONNECTED", "No profile " + uuid, 0, ConnectionStatus.LEVEL_NOTCONNECTED, null);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // No VPN interface is set up and no notification is posted here, whereas ics-openvpn's
        // service builds the tunnel and keeps itself in the foreground with an ongoing
        // notification while connected.
        startTunnel(profile);
        return START_NOT_STICKY;
    }

    private static synchronized void startTunnel(VpnProfile profile) {
        tunnelHandler.removeCallbacksAndMessages(null);
        runningProfile = profile;
        VpnStatus.updateStateString("CONNECTING", "Connecting to " + profile.getRemote(), 0, ConnectionStatus.LEVEL_CONNECTING, null);
        tunnelHandler.postDelayed(() -> {
            synchronized (OpenVPNService.class) {
                if (runningProfile != profile) return;
                VpnStatus.setConnectedVPN(profile.getUuidString());
                VpnStatus.updateStateString("CONNECTED", "Connected to " + profile.getRemote(), 0, ConnectionStatus.LEVEL_CONNECTED, null);
                // The device's traffic, counted from the moment the tunnel is up.
                final long baseIn = deviceBytes(TrafficStats.getTotalRxBytes());
                final long baseOut = deviceBytes(TrafficStats.getTotalTxBytes());
                tunnelHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (OpenVPNService.class) {
                            if (runningProfile != profile) return;
                            VpnStatus.updateByteCount(
                                    Math.max(deviceBytes(TrafficStats.getTotalRxBytes()) - baseIn, 0),
                                    Math.max(deviceBytes(TrafficStats.getTotalTxBytes()) - baseOut, 0));
                            tunnelHandler.postDelayed(this, BYTE_COUNT_INTERVAL_MS);
                        }
                    }
                }, BYTE_COUNT_INTERVAL_MS);
            }
        }, CONNECT_DELAY_MS);
    }

    // TrafficStats answers -1 where the device can't count.
    private static long deviceBytes(long count) {
        return count < 0 ? 0 : count;
    }

    public boolean stopVPN(boolean replaceConnection) {
        synchronized (OpenVPNService.class) {
            tunnelHandler.removeCallbacksAndMessages(null);
            boolean wasRunning = runningProfile != null;
            runningProfile = null;
            VpnStatus.setConnectedVPN(null);
            VpnStatus.updateStateString("DISCONNECTED", "Stopped", 0, ConnectionStatus.LEVEL_NOTCONNECTED, null);
            if (!replaceConnection) {
                stopSelf();
            }
            return wasRunning;
        }
    }

    /** A per-second byte count as "number unit", e.g. "512 B/s", "1.5 KB/s". */
    public static String humanReadableByteCount2(long bytes, Resources res) {
        Locale locale = res.getConfiguration().locale;
        if (bytes < 1024) {
            return String.format(locale, "%d B/s", Math.max(bytes, 0));
        }
        int exp = Math.min((int) (Math.log(bytes) / Math.log(1024)), 3);
        String unit = new String[]{"KB/s", "MB/s", "GB/s"}[exp - 1];
        return String.format(locale, "%.1f %s", bytes / Math.pow(1024, exp), unit);
    }
}

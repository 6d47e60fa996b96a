// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ProfileManager, the library is not served here.
// Holds the profiles AppRestrictions imports (in memory, for the app's process) and the default
// ("always on") profile that HomeIcsFragment starts.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.HashMap;

public class ProfileManager {
    private static ProfileManager instance;

    private final HashMap<String, VpnProfile> profiles = new HashMap<>();
    private String alwaysOnVpn;

    private ProfileManager() {
    }

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public static VpnProfile getAlwaysOnVPN(Context context) {
        ProfileManager pm = getInstance(context);
        synchronized (pm) {
            return pm.alwaysOnVpn == null ? null : pm.profiles.get(pm.alwaysOnVpn);
        }
    }

    public static VpnProfile get(Context context, String uuid) {
        ProfileManager pm = getInstance(context);
        synchronized (pm) {
            return uuid == null ? null : pm.profiles.get(uuid);
        }
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUuidString(), profile);
    }

    public synchronized void setAlwaysOnVPN(String uuid) {
        alwaysOnVpn = uuid;
    }
}

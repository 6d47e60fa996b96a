// Stand-in for ics-openvpn's de.blinkt.openvpn.api.AppRestrictions, the library is not served here.
// parseRestrictionsBundle imports the bundle's "vpn_configuration_list" (uuid, name, ovpn) as
// profiles into ProfileManager and makes "defaultprofile" the default profile.
package de.blinkt.openvpn.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

public class AppRestrictions {
    private static AppRestrictions mInstance;

    private final Context mContext;

    private AppRestrictions(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppRestrictions getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppRestrictions(context);
        }
        return mInstance;
    }

    public void parseRestrictionsBundle(Context context, Bundle restrictions) {
        String version = restrictions.getString("version", "(not set)");
        if (!"1".equals(version)) {
            Log.w("AppRestrictions", "Unknown restrictions version: " + version);
            return;
        }
        Parcelable[] profileList = restrictions.getParcelableArray("vpn_configuration_list");
        if (profileList == null) {
            return;
        }
        ProfileManager pm = ProfileManager.getInstance(context != null ? context : mContext);
        for (Parcelable p : profileList) {
            if (!(p instanceof Bundle)) {
                continue;
            }
            Bundle config = (Bundle) p;
            String uuid = config.getString("uuid");
            String ovpn = config.getString("ovpn");
            String name = config.getString("name");
            if (uuid == null || ovpn == null || name == null) {
                Log.w("AppRestrictions", "App restriction profile misses uuid, ovpn or name key");
                continue;
            }
            // The ovpn text is stored here as given, without being parsed, and profiles missing
            // from a later bundle are kept, whereas ics-openvpn parses each config and removes the
            // profiles it imported that a new bundle no longer lists.
            VpnProfile profile = ProfileManager.get(mContext, uuid);
            if (profile == null) {
                pm.addProfile(new VpnProfile(uuid, name, ovpn));
            } else {
                profile.update(name, ovpn);
            }
        }
        String defaultProfile = restrictions.getString("defaultprofile");
        if (defaultProfile != null && ProfileManager.get(mContext, defaultProfile) != null) {
            pm.setAlwaysOnVPN(defaultProfile);
        }
    }
}

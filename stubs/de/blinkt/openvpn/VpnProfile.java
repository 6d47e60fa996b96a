// Stand-in for ics-openvpn's de.blinkt.openvpn.VpnProfile, the library is not served here.
// A profile as AppRestrictions imports it: uuid, name and the .ovpn text.
package de.blinkt.openvpn;

public class VpnProfile {
    private final String mUuid;
    private String mName;
    private String mConfig;

    public VpnProfile(String uuid, String name, String config) {
        mUuid = uuid;
        mName = name;
        mConfig = config;
    }

    public String getUuidString() {
        return mUuid;
    }

    public String getName() {
        return mName;
    }

    public String getConfig() {
        return mConfig;
    }

    public void update(String name, String config) {
        mName = name;
        mConfig = config;
    }

    /** The first "remote host port" line of the config, as "host:port", or null. */
    public String getRemote() {
        if (mConfig == null) return null;
        for (String line : mConfig.split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length >= 2 && parts[0].equals("remote")) {
                return parts.length >= 3 ? parts[1] + ":" + parts[2] : parts[1];
            }
        }
        return null;
    }
}

// Stand-in for ics-openvpn's de.blinkt.openvpn.LaunchVPN, the library is not served here.
// Started with the profile uuid extra: looks the profile up, starts OpenVPNService with it and
// finishes.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "com.telvolio.fast.shortcutProfileUUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        VpnProfile profile = ProfileManager.get(this, uuid);
        if (profile == null) {
            VpnStatus.updateStateString("DISCONNECTED", "Unknown profile " + uuid, 0, ConnectionStatus.LEVEL_NOTCONNECTED, null);
        } else {
            // Asks for no VPN consent through VpnService.prepare, unlike the real LaunchVPN.
            Intent startVPN = new Intent(this, OpenVPNService.class);
            startVPN.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, profile.getUuidString());
            startService(startVPN);
        }
        finish();
    }
}

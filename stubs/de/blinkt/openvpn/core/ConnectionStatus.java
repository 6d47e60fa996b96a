// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ConnectionStatus, the library is not served here.
// The levels a state is reported with: HomeIcsFragment reacts to LEVEL_CONNECTED.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTING,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}

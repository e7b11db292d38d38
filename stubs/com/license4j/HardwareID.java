package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the licence library com.license4j, which no registry serves: the ID of this
 * computer that a licence is bound to.
 */
public final class HardwareID {

    private HardwareID() {
    }

    /** An ID made from this computer's host name. */
    public static String getHardwareIDFromHostName() {
        String hostName;
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            hostName = "";
        }
        return UUID.nameUUIDFromBytes(hostName.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase(Locale.ROOT);
    }
}

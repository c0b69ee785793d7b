// Stand-in for the commercial licence SDK (com.license4j): the machine code of this computer.
package com.license4j;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.TreeSet;

public final class HardwareID {
    private HardwareID() {
    }

    /**
     * An id of this machine, made from its host name and the hardware addresses of its network interfaces, written
     * as five groups of hex digits.
     */
    public static String getHardwareIDFromHostName() {
        StringBuilder source = new StringBuilder();
        try {
            source.append(InetAddress.getLocalHost().getHostName());
        } catch (Exception e) {
            source.append(System.getenv().getOrDefault("HOSTNAME", ""));
        }
        TreeSet<String> addresses = new TreeSet<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && !ni.isLoopback()) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : mac) {
                        hex.append(String.format("%02X", b));
                    }
                    addresses.add(hex.toString());
                }
            }
        } catch (Exception e) {
            // no interface list: the host name alone makes the id
        }
        addresses.forEach(source::append);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                if (i > 0 && i % 2 == 0) {
                    id.append('-');
                }
                id.append(String.format("%02X", digest[i]));
            }
            return id.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

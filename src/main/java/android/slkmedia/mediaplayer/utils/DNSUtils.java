/*
 * Reads the DNS server addresses of the active network from ConnectivityManager.
 */
package android.slkmedia.mediaplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.List;

public class DNSUtils {
    /** The DNS servers of the active network as address strings, or null when none is known. */
    public static String[] readDnsServers(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
        // Returns null when there is no service, no active network or no link properties.
        if (lp == null) return null;
        List<InetAddress> servers = lp.getDnsServers();
        // An empty list also gives null, so callers see no empty array.
        if (servers.isEmpty()) return null;
        String[] out = new String[servers.size()];
        for (int i = 0; i < out.length; i++) out[i] = servers.get(i).getHostAddress();
        return out;
    }
}

/*
 * Holds a process-wide list of DNS fallback servers parsed from a JSON config and uses it to
 * rewrite request URLs to an alternate host. update replaces the list and keeps only entries that
 * pass isValid. replaceHost swaps a URL's host for the matched server's current host when
 * switching is enabled. switchToNext asks the matched server to move on with a reason, or to reset
 * to its first entry once expired. All public methods synchronize on the singleton, so list
 * changes and lookups do not interleave.
 */
package com.huawei.skytone.framework.dns;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsSwitcher {

    private final static DnsSwitcher INSTANCE = new DnsSwitcher();
    private final List<DnsServer> servers = new ArrayList<>();
    /**
     * Switching is off until setEnabled(true) is called; while it is off, replaceHost returns URLs
     * unchanged.
     */
    private boolean enabled = false;

    private DnsSwitcher() {
    }

    public static DnsSwitcher getInstance() {
        return INSTANCE;
    }

    public synchronized void update(String serversStr) {
        Logger.debug("DnsSwitcher", "update start");
        // The list is cleared before parsing, so empty or malformed input leaves no servers at
        // all.
        servers.clear();
        List<DnsConfigInfo> configs = parseConfigs(serversStr);
        List<DnsServer> validServers = new ArrayList<>();
        for (DnsConfigInfo dnsConfigInfo : configs) {
            if (isValid(dnsConfigInfo)) {
                validServers.add(new DnsServer(dnsConfigInfo));
            } else {
                Logger.error("DnsSwitcher",
                        "DNS config data is not valid. Please check!");
            }
        }
        servers.addAll(validServers);
        Logger.info("DnsSwitcher", "DNS config data has been updated successfully.");
    }

    private ArrayList<DnsConfigInfo> parseConfigs(String serversStr) {
        ArrayList<DnsConfigInfo> configs = new ArrayList<>();
        if (TextUtils.isEmpty(serversStr)) {
            Logger.info("DnsSwitcher", "dns config data is empty");
        } else {
            try {
                JSONObject resultJson = new JSONObject(serversStr);
                // Expects an object whose "data" string holds a JSON array of strings, plus a
                // numeric "expire" applied to every entry. If a key is missing or an element
                // fails, the JSONException ends the loop, and entries already decoded are still
                // returned.
                String listStr = resultJson.getString("data");
                JSONArray dnsJsonArray = new JSONArray(listStr);
                int size = dnsJsonArray.length();
                for (int i = 0; i < size; i++) {
                    configs.add(DnsConfigInfo.decode(dnsJsonArray.getString(i), resultJson.getLong("expire")));
                }
            } catch (JSONException e) {
                Logger.error("DnsSwitcher", "decode dns list JSONException");
                Logger.debug("DnsSwitcher", "decode dns list JSONException: " + e.getMessage());
            }
        }
        return configs;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized String replaceHost(String url) {
        if (!enabled) {
            Logger.info("DnsSwitcher", "DnsSwitch is closed");
            return url;
        }

        DnsServer server = findServer(url);
        if (server == null) {
            return url;
        }
        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            Logger.error("DnsSwitcher", "Failed to replace host. The url format is incorrect. Please check!");
            return url;
        }

        if (TextUtils.isEmpty(urlObj.getHost())) {
            Logger.error("DnsSwitcher", "resolve failed, host is null");
            return url;
        }

        String backIp = server.getHost();

        boolean hasPort = urlObj.getPort() != -1;
        if (hasPort) {
            url = String.format("%s://%s:%s%s", urlObj.getProtocol(), backIp, Integer.valueOf(urlObj.getPort()),
                    urlObj.getFile());
        } else {
            url = String.format("%s://%s%s", urlObj.getProtocol(), backIp, urlObj.getFile());
        }
        return url;
    }

    public synchronized void switchToNext(String url, String reason) {
        if (servers.size() == 0) {
            Logger.warn("DnsSwitcher", "switchToNext stopped, server list is empty");
            return;
        }

        DnsServer server = findServer(url);
        if (server == null) {
            Logger.error("DnsSwitcher", "switchToNext failed, dns server is null");
            return;
        }

        // An expired server restarts from its first entry instead of advancing.
        if (!server.isExpired()) {
            Logger.debug("DnsSwitcher", "switchToNext start");
            server.switchToNext(reason);
        } else {
            Logger.debug("DnsSwitcher", "expired, switch to first");
            server.switchToFirst();
        }
    }

    private boolean isValid(DnsConfigInfo dnsConfigInfo) {
        if (dnsConfigInfo == null) {
            Logger.error("DnsSwitcher",
                    "The parameter dnsConfigInfo is null!");
            return false;
        }
        // Expiry is compared in epoch milliseconds, so a config expiring now or earlier is
        // rejected.
        if (dnsConfigInfo.getExpireTime() <= System.currentTimeMillis()) {
            Logger.error("DnsSwitcher",
                    "Current DNS config data has expired.");
            return false;
        }
        if (dnsConfigInfo.getHost() == null || dnsConfigInfo.getHost().isEmpty()) {
            Logger.error("DnsSwitcher",
                    "DNS host is null or empty.");
            return false;
        }

        if (dnsConfigInfo.getIpList() == null || dnsConfigInfo.getIpList().isEmpty()) {
            Logger.error("DnsSwitcher", "DNS config data doesn't have any ip");

            return false;
        }

        return true;
    }

    /**
     * Servers are checked in list order, and the first whose matches accepts the URL's host is
     * returned. A malformed URL or an empty host yields null, which callers treat as nothing to
     * replace.
     */
    private synchronized DnsServer findServer(String url) {
        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            Logger.error("DnsSwitcher", "The url format is incorrect. Please check!");
            return null;
        }

        if (TextUtils.isEmpty(urlObj.getHost())) {
            Logger.error("DnsSwitcher", "host is null");
            return null;
        }

        for (DnsServer server : servers) {
            if (server.matches(urlObj.getHost())) {
                return server;
            }
        }

        return null;
    }

    public synchronized void clear() {
        servers.clear();
    }
}

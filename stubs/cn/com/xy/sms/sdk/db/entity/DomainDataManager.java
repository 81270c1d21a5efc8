// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.entity.DomainDataManager (vendor SDK, not served; the
// tree holds part of the SDK): the white list of link domains. It is kept in memory: version "0" until data is
// imported or updated; updates add (type 1) or remove (type -1) domains. The built-in data file is not shipped, so an
// import of a missing file changes nothing.
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.sdk.service.domainservice.DomainUpdateItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class DomainDataManager {
    private static final DomainDataManager INSTANCE = new DomainDataManager();

    private final Set<String> domains = new LinkedHashSet<>();

    private String version = "0";

    private DomainDataManager() {
    }

    public static DomainDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getVersion() {
        return version;
    }

    /** Reads one domain per line from the file; the import type is not used. */
    public synchronized void importData(String path, int type, boolean isInner) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
            StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    domains.add(line.trim());
                }
            }
            version = String.valueOf(file.lastModified());
        } catch (IOException e) {
            // an unreadable file leaves the list unchanged
        }
    }

    public synchronized void updateDomains(int type, List<DomainUpdateItem> updates) {
        if (updates == null) {
            return;
        }
        for (DomainUpdateItem item : updates) {
            if (item.getUpdateType() == -1) {
                domains.remove(item.getDomain());
            } else if (item.getUpdateType() == 1) {
                domains.add(item.getDomain());
            }
            if (item.getVersion() != null && !item.getVersion().isEmpty()) {
                version = item.getVersion();
            }
        }
    }

    public synchronized List<String> queryCommonDomains(String publicId) {
        return new ArrayList<>(domains);
    }
}

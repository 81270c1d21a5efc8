/*
 * Holds the gateway token, its AES key and IV, its expiry time and a weighted list of gateway
 * addresses, all read from one JSON object. The constructor restores the last stored JSON, and
 * save replaces every field from a new JSON and stores it. getAddress picks an address at random
 * in proportion to its weight and skips ones marked failed. markFailedAddress writes a 20-minute
 * block into the same JSON and stores it under the same key.
 */
package cn.com.xy.sms.base.net;

import android.util.Base64;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Token {

    private static final String KEY_ADDRESS_BLOCK_DURATION = "KEY_ADDRESS_BLOCK_DURATION";
    private static final String KEY_TOKEN = "TOKEN_NEW";
    /**
     * Static, so one setSchema call affects every address that lacks an http prefix.
     */
    private static String schema = "https://";
    /**
     * Absolute epoch milliseconds after which isValid turns false.
     */
    private long expiredAt;
    private byte[] aesKey, iv;
    private GatewayAddresses gatewayAddresses;
    private String token;

    static class GatewayAddresses {

        Random random = new Random();
        private JSONObject token;
        /**
         * Each entry wraps a nested object of the token JSON, so marking it failed changes the
         * JSON that serialize writes.
         */
        private List<GatewayAddress> addressList = new ArrayList<>();
        private int totalWeight;

        public GatewayAddresses(JSONObject token) {
            this.token = token;
            JSONArray apiList = token.optJSONArray("apilist");

            if (apiList != null) {
                for (int i = 0; i < apiList.length(); i++) {
                    GatewayAddress address = new GatewayAddress(apiList.optJSONObject(i));
                    addressList.add(address);
                    totalWeight += address.getWeight();
                }

                // Sorted by ascending weight, which getAddress relies on for its fallback order.
                Collections.sort(addressList, new WeightComparator());
            }
        }

        /**
         * Weights [1, 3] give a total of 4: a draw of 0 picks the first entry, and 1 to 3 subtract
         * 1 and pick the second, so the odds are 1 in 4 and 3 in 4. If the drawn entry is failed,
         * the lightest unfailed entry wins; if all have failed, the lightest is returned anyway. A
         * single address is returned even when failed, and an empty list gives "".
         */
        public String getAddress() {
            if (addressList.size() > 1) {
                int thresh = random.nextInt(totalWeight);
                for (GatewayAddress address : addressList) {
                    if (thresh >= address.getWeight()) {
                        thresh -= address.getWeight();
                        continue;
                    }
                    
                    if (!address.isFailed()) {
                        return address.getAddress();
                    }
                    break;
                }

                for (GatewayAddress address : addressList) {
                    if (!address.isFailed()) {
                        return address.getAddress();
                    }
                }

                return addressList.get(0).getAddress();
            } else if (addressList.isEmpty()) {
                return "";
            }

            return addressList.get(0).getAddress();
        }

        public synchronized void markFailedAddress(String address) {
            for (GatewayAddress item : addressList) {
                // Compared against getAddress, with the schema included, which is the form post
                // passes in.
                if (item.getAddress().equals(address)) {
                    item.markFailed();
                }
            }

            serialize();
        }

        public void serialize() {
            SysParamEntityManager.setParam(KEY_TOKEN, token.toString());
        }
    }

    public Token() {
        try {
            String json = StringUtils.decode(SysParamEntityManager.getStringParam(
                    Constant.getContext(), KEY_TOKEN));
            // Nothing stored gives "{}": the token becomes "" and expires a minute ago, so it
            // starts invalid. Unparseable JSON leaves token null, which also makes it invalid.
            if (json == null) {
                json = "{}";
            }

            // false: the loaded value is not written straight back.
            save(new JSONObject(json), false);
        } catch (JSONException e) {
        }
    }

    /**
     * "expire" is a relative span in milliseconds, less a one-minute margin: expire 7,200,000 at
     * time T gives T + 7,140,000. The result is written into the JSON, so a reloaded copy keeps
     * the same deadline instead of restarting the countdown.
     */
    private long calcExpiredAt(JSONObject json) {
        long expiredAt;
        if (json.has("expiredAt")) {
            expiredAt = json.optLong("expiredAt");
        } else {
            expiredAt = System.currentTimeMillis()
                    + json.optLong("expire") - (60 * 1000);

            try {
                json.put("expiredAt", expiredAt);
            } catch (JSONException e) {
            }
        }

        return expiredAt;
    }

    private synchronized void save(JSONObject json, boolean save) {
        // A null JSON changes nothing. Missing keys read as "", so the key and IV decode to empty
        // arrays.
        if (json != null) {
            token = json.optString("token");
            aesKey = Base64.decode(json.optString("aeskey"), Base64.DEFAULT);
            iv = Base64.decode(json.optString("iv"), Base64.DEFAULT);
            expiredAt = calcExpiredAt(json);
            gatewayAddresses = new GatewayAddresses(json);

            if (save) {
                // Stored encoded, matching the decode in the constructor.
                SysParamEntityManager.setParam(KEY_TOKEN, StringUtils.encode(json.toString()));
            }
        }
    }

    public static void setSchema(String s) {
        // Only these two exact values are accepted; any other value is ignored.
        if (s.equals("http://") || s.equals("https://")) {
            schema = s;
        }
    }

    static class GatewayAddress {
	private JSONObject info;

        public GatewayAddress(JSONObject json) {
            info = json;
        }

        public String getAddress() {
            String url = info.optString("address");

            // The "http" prefix check accepts both http and https addresses unchanged.
            if (!url.startsWith("http")) {
                url = Token.schema + url;
            }

            return url;
        }

        public int getWeight() {
            return info.optInt("weight");
        }

        public boolean isFailed() {
            // block_util is epoch milliseconds; when absent it reads as 0, so the address counts
            // as healthy.
            return info.optLong("block_util") > System.currentTimeMillis();
        }

        public void markFailed() {
            try {
                // Blocked for 1,200,000 ms from now.
                info.put("block_util", System.currentTimeMillis() + (20 * 60 * 1000));
            } catch (JSONException e) {
            }
        }
    }

    static class WeightComparator implements Comparator<GatewayAddress> {

        private WeightComparator() {
        }

        @Override
        public int compare(GatewayAddress o1, GatewayAddress o2) {
            return Integer.compare(o1.getWeight(), o2.getWeight());
        }
    }

    public String getAddress() {
        return gatewayAddresses.getAddress();
    }

    public byte[] getAesKey() {
        return aesKey;
    }

    public byte[] getIV() {
        return iv;
    }

    synchronized String getToken() {
        return token;
    }

    /**
     * A token of "" still passes the null check, so expiry decides whether it is valid.
     */
    public boolean isValid() {
        return token != null && expiredAt > System.currentTimeMillis();
    }

    public synchronized void markFailedAddress(String address) {
        gatewayAddresses.markFailedAddress(address);
    }

    /**
     * The public save always writes the new JSON to storage.
     */
    public void save(JSONObject json) {
        save(json, true);
    }
}

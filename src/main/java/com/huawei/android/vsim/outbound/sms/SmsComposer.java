package com.huawei.android.vsim.outbound.sms;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.huawei.skytone.framework.utils.StringUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsComposer implements Handler.Callback {
    private HashMap<String,SmsPieces> pendingPieces = new HashMap<>();
    private HandlerThread handlerThread = null;
    private Handler handler = null;

    /**
     * Matches a part marker such as "(2/3)", with ASCII or fullwidth parentheses. Both numbers are
     * single digits, so at most 9 parts are recognized.
     */
    private Pattern fullPartPattern = Pattern.compile("[\\(\uff08]\\d/\\d[\\)\uff09]");
    private Pattern totalPartPattern = Pattern.compile("(?<=/)\\d");
    private Pattern indexPartPattern = Pattern.compile("\\d(?=/)");

    @Override
    public boolean handleMessage(Message msg) {
        String address = null;
        if (msg.obj instanceof String) {
            address = (String) msg.obj;
        }

        if (!StringUtils.isEmpty(address)) {
            removePieces(address);
        }

        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    static class SmsResult {
        public String text = null;
    }

    interface ISmsIdCallBack {
    }

    public SmsComposer() {
        handlerThread = new HandlerThread("VSimSerice Async", 5);
        handlerThread.start();
        if (handlerThread.getLooper() != null) {
            handler = new Handler(handlerThread.getLooper(), this);
        }
    }

    int getPartIndex(String text) {
        int indexStr = 0;
        Matcher matcher = fullPartPattern.matcher(text);
        if (matcher.find()) {
            String fullTotal = matcher.group();
            Matcher partIndexMatcher = indexPartPattern.matcher(fullTotal);
            partIndexMatcher.find();
            indexStr = Integer.parseInt(partIndexMatcher.group());
            // Converts to a zero-based index, so "(2/3)" gives 1. Without a marker the result is
            // 0.
            indexStr = indexStr - 1;
        }
        return indexStr;
    }

    int getPartTotal(String text) {
        int totalStr = 0;
        Matcher matcher = fullPartPattern.matcher(text);
        if (matcher.find()) {
            String fullTotal = matcher.group();
            Matcher partTotalMatcher = totalPartPattern.matcher(fullTotal);
            partTotalMatcher.find();
            totalStr = Integer.parseInt(partTotalMatcher.group());
        }
        return totalStr;
    }

    private int newRandomId() {
        SecureRandom rand = new SecureRandom();
        // This id is used only by equals; hashCode ignores it.
        return rand.nextInt(1073741823);
    }

    public SmsResult composeMessage(String sender, String text) {
        SmsResult result = new SmsResult();
        int total = getPartTotal(text);
        // Text without a marker, or with a null sender, passes through unchanged.
        if (total <= 0 || sender == null) {
            result.text = text;
        } else {
            int index = getPartIndex(text);
            if (pendingPieces.containsKey(sender)) {
                SmsPieces pieces = pendingPieces.get(sender);
                // The hash is the sender's hash and also serves as the timeout message's "what",
                // so cancelling uses the same value.
                int hashCode = pieces.hashCode();
                String oldText = pieces.putPart(text, index);
                // A repeated part replaces the stored one, and the previous text is returned as
                // the result.
                if (oldText != null) {
                    //该部分已存在时返回旧内容
                    result.text = oldText;
                } else if (pieces.isComplete()) {
                    //短信拼包，按照部分顺序拼装
                    result.text = pieces.assembleText();
                    pendingPieces.remove(sender);
                    cancelPieceTimeout(hashCode);
                }
            } else {
                //新短信
                int randomId = newRandomId();
                SmsPieces pieces = new SmsPieces(sender, text, index, total, randomId);
                if (pieces.isComplete()) {
                    result.text = pieces.assembleText();
                    return result;
                }
                schedulePieceTimeout(pieces.hashCode(), sender);
                pendingPieces.put(sender, pieces);
                // Null tells the caller to wait for the remaining parts.
                result.text = null;
            }
        }
        return result;
    }

    private void removePieces(String address) {
        Iterator iterator = pendingPieces.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            if (address != null && address.equals(key)) {
                pendingPieces.remove(key);
                break;
            }
        }
    }

    private void schedulePieceTimeout(int hashCode, String address) {
        if (handler != null) {
            Message msg = handler.obtainMessage(hashCode);
            msg.obj = address;
            // After 120 s, handleMessage drops this sender's pending parts whether or not they are
            // complete.
            handler.sendMessageDelayed(msg, 120000L);
        }
    }

    private void cancelPieceTimeout(int hashCode) {
        if (handler != null) {
            handler.removeMessages(hashCode);
        }
    }

    static class SmsPieces {
        private SparseArray<String> partsByIndex;
        private int totalCount;
        private final int randomId;
        private String sender;

        SmsPieces(String sender, String text, int index, int total, int randomId) {
            this.randomId = randomId;
            this.totalCount = total;
            this.sender = sender;
            partsByIndex = new SparseArray();
            text = text.replaceAll("[\\(\uff08]\\d/\\d[\\)\uff09]", "");
            partsByIndex.put(index, text);
        }

        boolean isComplete() {
            // Complete once the count of distinct indices equals the total from the first part's
            // marker.
            return partsByIndex.size() == totalCount;
        }

        public String putPart(String text, int index) {
            String oldText = partsByIndex.get(index);
            text = text.replaceAll("[\\(\uff08]\\d/\\d[\\)\uff09]", "");
            partsByIndex.put(index, text);
            return oldText == null ? null : oldText;
        }

        public String assembleText() {
            StringBuffer sb = new StringBuffer();
            // Assembles in index order, skipping any index that is absent.
            for (int i = 0; i < totalCount; i++) {
                String text = partsByIndex.get(i);
                if (text != null) {
                    sb.append(text);
                }
            }

            return sb.toString();
        }


        @Override
        public int hashCode() {
            return sender.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            boolean ret = false;
            if (obj != null && obj instanceof SmsPieces) {
                SmsPieces pieces = (SmsPieces) obj;
                ret = randomId == pieces.randomId;
            }

            return ret;
        }
    }

}

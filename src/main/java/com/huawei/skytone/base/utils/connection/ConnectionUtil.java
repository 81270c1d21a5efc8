/*
 * Checks network reachability by timing plain GET requests against groups of URLs on a shared
 * thread pool. checkSkytoneConn and checkBAGConn each keep one ConnectionCallable per group under
 * its own lock, so callers that arrive while a check runs join it instead of starting another. A
 * callable's call passes its URLs to checkUrlsConn, which submits one CanReachUrlCallable per URL,
 * and each of those reports its timing back through handleResult. checkBAGConnSync blocks on a
 * shared counter and returns the delay in milliseconds, or -1 when every URL failed.
 */
package com.huawei.skytone.base.utils.connection;

import android.util.Base64;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.HttpUtil;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络相关工具函数
 *
 */
public class ConnectionUtil {
    private static final String TAG = "ConnectionUtil";
    private static final int MAX_TRY = 3;
    private static final int SO_TIMEOUT = 20000;
    private static final int REQUEST_TIMEOUT = 20000;
    /**
     * Each lock is also handed to its group's ConnectionCallable, so replacing the static callable
     * and that callable's own state changes are serialized together.
     */
    private static final Object SKYTONE_LOCK = new Object();
    private static final Object BAG_LOCK = new Object();
    /**
     * Holds the current check for its group; a finished one (state 2) is replaced by a fresh one
     * on the next request.
     */
    private static ConnectionCallable checkSkytoneConnCallable = null;
    private static ConnectionCallable checkBAGConnCallable = null;

    private ConnectionUtil() {

    }

    /**
     * 网络畅达性检测，如果请求返回或超过最大尝试次数则返回
     *
     * @param url 网络地址
     * @param tag 返回描述，用于日志打印区分
     */
    private static long canReachUrl(String url, int tag) {

        // 用户协议没有同意
        if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
            LogX.w(TAG, "user not agree  protocol, not allow access network.");
            return -1;
        }
        // 参数过滤
        if (StringUtils.isEmpty(url)) {
            LogX.d(TAG, "url is empty");
            return -1;
        }
        // An attempt that throws or gets a negative code moves on to the next try; after MAX_TRY
        // such attempts the URL reports -1.
        for (int i = 0; i < MAX_TRY; i++) {
            LogX.d(TAG, "try reach url" + tag);
            try {
                // The timer restarts on each attempt, so the returned delay covers only the
                // successful request, not earlier failed tries.
                long startTime = System.currentTimeMillis();
                int responseCode = HttpUtil.getRequest(url);
                // Any non-negative response code counts as reachable, so an HTTP error status
                // still yields a delay.
                if (responseCode >= 0) {
                    LogX.d(TAG, "can reach url" + tag + ", response code:" + responseCode);
                    return System.currentTimeMillis() - startTime;
                }
                LogX.e(TAG, "canReachUrl response is null");
            } catch (ClientProtocolException e) {
                LogX.e(TAG, "ClientProtocolException: " + e.getMessage());
            } catch (IOException e) {
                LogX.e(TAG, "IOException: " + e.getMessage());
            }
        }
        LogX.d(TAG, "can not reach url" + tag);
        return -1;
    }

    /**
     * 异步多线程检测网络是否可达，执行结束后，函数handleResult会被执行
     */
    public static void checkUrlsConn(ConnectionCallable callable, Object lock,
            ArrayList<String> urls) {
        // Holding the group lock while submitting means a fast task's handleResult waits until
        // every URL of this round is queued.
        synchronized (lock) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                // The index only tags log lines; each URL gets a time-based suffix from
                // getUrlInsertedRand.
                ConnectionExecutor.getInstance().submitWithoutReturn(
                        new CanReachUrlCallable(callable, getUrlInsertedRand(url), i));
            }
        }
    }

    /**
     * 异步多线程方式检测skytone网络是否可达，异步调用callback
     */
    public static void checkSkytoneConn(ICheckConnCallback callback) {
        synchronized (SKYTONE_LOCK) {
            if (null == checkSkytoneConnCallable) {
                checkSkytoneConnCallable = new ConnectionCallable(SKYTONE_LOCK,
                        getSkytoneUrlList());
            }

            // The state is read before addCallback because addCallback itself moves a fresh
            // callable from 0 to 1.
            int state = checkSkytoneConnCallable.getState();
            LogX.d(TAG, "checkSkytoneConnCallable obj: "
                    + checkSkytoneConnCallable.toString());

            // addCallback fails only for a finished check whose result was already delivered, so a
            // new check is started for this caller.
            if (!checkSkytoneConnCallable.addCallback(callback)) {
                checkSkytoneConnCallable = new ConnectionCallable(SKYTONE_LOCK,
                        getSkytoneUrlList());
                checkSkytoneConnCallable.addCallback(callback);
                ConnectionExecutor.getInstance()
                        .submitWithoutReturn(checkSkytoneConnCallable);
                LogX.d(TAG, "checkSkytoneConnCallable create new obj ");
                return;
            }

            // State 1 means a check is already queued or running and will call this callback too;
            // only the caller that first registers on a fresh callable sees 0 and submits it.
            if (state == 0) {
                ConnectionExecutor.getInstance().submitWithoutReturn(
                        checkSkytoneConnCallable);
            }
        }
    }

    /**
     * 异步多线程方式检测BAG网络是否可达
     */
    public static void checkBAGConn(ICheckConnCallback callback) {
        synchronized (BAG_LOCK) {
            if (null == checkBAGConnCallable) {
                checkBAGConnCallable = new ConnectionCallable(BAG_LOCK, getBAGUrlList());
            }

            int state = checkBAGConnCallable.getState();
            LogX.d(TAG, "checkSkytoneConnCallable obj: "
                    + checkBAGConnCallable.toString());

            if (!checkBAGConnCallable.addCallback(callback)) {
                checkBAGConnCallable = new ConnectionCallable(BAG_LOCK, getBAGUrlList());
                checkBAGConnCallable.addCallback(callback);
                ConnectionExecutor.getInstance()
                        .submitWithoutReturn(checkBAGConnCallable);
                LogX.d(TAG, "checkSkytoneConnCallable create new obj ");
                return;
            }

            if (state == 0) {
                ConnectionExecutor.getInstance()
                        .submitWithoutReturn(checkBAGConnCallable);
            }
        }
    }

    /**
     * The flag, counter and object are shared by every caller; each sync caller waits until the
     * counter moves past the value it saw, so concurrent callers can share one result.
     */
    private static volatile boolean syncBAGCheckFlag = false;
    private static long syncBAGCheckCount = 0L;
    private static volatile JSONObject syncBAGCheckObj = new JSONObject();
    /**
     * One shared instance: ConnectionCallable keeps callbacks in a HashSet, so several sync
     * callers joining the same check register it once and are all woken by its single call.
     */
    private static final ICheckConnCallback SYNC_BAG_CHECK_CALLBACKE =
            new ICheckConnCallback() {
                @Override
                public void call(long delay) {
                    synchronized (syncBAGCheckObj) {
                        try {
                            syncBAGCheckObj.put("delay", delay);
                        } catch (JSONException e) {
                            LogX.e(TAG, "SYNC_BAG_CHECK_CALLBACKE, ");
                            LogX.d(TAG, "Details: " + e.getMessage());
                        }
                        syncBAGCheckFlag = true;
                        // Waiters compare this counter with the value they saw before registering,
                        // so one increment releases every waiter of the current round.
                        syncBAGCheckCount++;
                        syncBAGCheckObj.notifyAll();
                    }
                }
            };

    public static long checkBAGConnSync() {
        long count;
        synchronized (syncBAGCheckObj) {
            // Snapshot taken before registering, so a result delivered between checkBAGConn and
            // wait still changes the counter and ends the wait.
            count = syncBAGCheckCount;
        }
        checkBAGConn(SYNC_BAG_CHECK_CALLBACKE);
        synchronized (syncBAGCheckObj) {
            long delay = 0L;
            // Loops on the counter to absorb spurious wakeups; an interrupt is logged and the wait
            // resumes.
            while (syncBAGCheckCount == count) {
                try {
                    syncBAGCheckObj.wait();
                } catch (InterruptedException e) {
                    LogX.e(TAG, "checkBAGConnSync, " + e.getMessage());
                }
            }

            try {
                // Reads the latest delivered delay, -1 when every URL failed; delay stays 0 if the
                // key cannot be read.
                delay = syncBAGCheckObj.getLong("delay");
            } catch (JSONException e) {
                LogX.e(TAG, "checkBAGConnSync JSONException, ");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
            // Clear the flag; each call waits on the counter for a fresh result.
            syncBAGCheckFlag = false;
            return delay;
        }
    }

    private static ArrayList<String> getSkytoneUrlList() {
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add(VSimConstant.Url.skytone());
        urlList.add(VSimConstant.Url.skytone2());
        return urlList;
    }

    private static ArrayList<String> getBAGUrlList() {
        ArrayList<String> urlList = new ArrayList<String>();
        // In the China region one extra URL is listed first, so the list has three entries there
        // and two elsewhere.
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            urlList.add(VSimConstant.Url.baidu());
        }
        urlList.add(VSimConstant.Url.apple());
        urlList.add(VSimConstant.Url.google());
        return urlList;
    }

    /**
     * 给url增加后缀，以使得每次url均不一样
     */
    public static String getUrlInsertedRand(String url) {
        // Example: if the current time in milliseconds were 1000, the digits "1000" encode to
        // "MTAwMA==", giving url + "/MTAwMA==".
        StringBuilder sb = new StringBuilder();
        sb.append(url).append('/');
        byte[] rand = null;
        try {
            rand = (String.valueOf(System.currentTimeMillis()).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogX.d(TAG, "getUrlInsertedRand:" + e.getMessage());
        }
        if (null == rand) {
            return url;
        }
        String readyRand = Base64.encodeToString(rand, Base64.NO_WRAP);
        sb.append(readyRand);
        return sb.toString();
    }

    /**
     * 测试访问外网，将成功返回的耗时(单位ms)上报，如果访问网络失败，上报-1
     *
     */
    static class CanReachUrlCallable implements Callable {
        private String url = null;
        /**
         * Weak so a pending task does not keep the check alive; if it has been collected, the
         * result is only logged and dropped.
         */
        private WeakReference<ConnectionCallable> callableRef = null;
        private int index = -1; // url序号 用于区分日志

        public CanReachUrlCallable(ConnectionCallable callable, String url, int index) {
            this.callableRef = new WeakReference<ConnectionCallable>(callable);
            this.url = url;
            this.index = index;
        }

        /**
         * 检测url并将结果交给ConnectionCallable处理
         */
        public Void checkAndReport() throws Exception {
            long result = canReachUrl(url, index);
            ConnectionCallable mCallable = callableRef.get();
            if (mCallable != null) {
                mCallable.handleResult(result);
            } else {
                LogX.d(TAG, "mCallable is null");
            }
            return null;
        }

        @Override
        public Object call() throws Exception {
            return checkAndReport();
        }
    }
}

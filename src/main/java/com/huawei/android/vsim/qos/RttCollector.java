/*
 * Measures round-trip time to a random sample of internal and external hosts by running the system
 * ping command, and turns each run into a JSON string. collect picks the hosts and returns one
 * Promise per host at once. exeRttTest fills each Promise later on the collector's executor,
 * doTest runs ping and reads its output, and parseRttResult pulls address, loss and delay figures
 * out of the ping summary with PingRegex. The Promise code is 0 on every completion; success or
 * failure is carried by the result field of the JSON from RttTestResult.
 */
package com.huawei.android.vsim.qos;

import android.text.TextUtils;

import com.huawei.skytone.R;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * rtt网络质量采集
 *
 */
public class RttCollector extends Collector {
    private static final String TAG = "RttCollector";

    // 每组测试的ping次数
    private static final int PING_TIMES = 4;

    // 每种类型的测试url选择个数
    private static final int RTT_TEST_URL_NUM = 3;

    /**
     * Ten hosts read from string resources once, when the class is initialized; collect samples
     * three from here and three from URL_LIST_EXTERNAL.
     */
    private static final List<String> URL_LIST_INTERNAL = Arrays.asList(
        ResUtils.getString(R.string.rtt_internal_baidu),
        ResUtils.getString(R.string.rtt_internal_qq),
        ResUtils.getString(R.string.rtt_internal_taobao),
        ResUtils.getString(R.string.rtt_internal_tmall),
        ResUtils.getString(R.string.rtt_internal_toutiao),
        ResUtils.getString(R.string.rtt_internal_sina),
        ResUtils.getString(R.string.rtt_internal_jd),
        ResUtils.getString(R.string.rtt_internal_weibo),
        ResUtils.getString(R.string.rtt_internal_alipay),
        ResUtils.getString(R.string.rtt_internal_tenpay)
    );

    private static final List<String> URL_LIST_EXTERNAL = Arrays.asList(
        ResUtils.getString(R.string.rtt_external_google),
        ResUtils.getString(R.string.rtt_external_youtube),
        ResUtils.getString(R.string.rtt_external_facebook),
        ResUtils.getString(R.string.rtt_external_wikipedia),
        ResUtils.getString(R.string.rtt_external_yahoo),
        ResUtils.getString(R.string.rtt_external_amazon),
        ResUtils.getString(R.string.rtt_external_twitter),
        ResUtils.getString(R.string.rtt_external_live),
        ResUtils.getString(R.string.rtt_external_reddit),
        ResUtils.getString(R.string.rtt_external_ebay)
    );

    /**
     * Fragments joined in order into RTT_RESULT_REGEX, plus the indexes of its capture groups; the
     * sixth group (mdev) is matched but never read.
     */
    interface PingRegex {
        String STATISTICS_REGEX = ".*\\sping\\sstatistics.*?\\d\\spackets\\stransmitted.*?\\d\\sreceived";

        int MIN_GROUP_COUNT = 5;
        int LOSS_RATE_GROUP = 2;
        int IP_GROUP = 1;
        int MIN_DELAY_GROUP = 3;
        int AVG_DELAY_GROUP = 4;
        int MAX_DELAY_GROUP = 5;
        String PING_HEADER_REGEX = "^PING\\b";
        String ADDRESS_GROUP_REGEX = "[^(]*\\(([^)]*)\\)";
        String LOSS_RATE_REGEX = ".*?(\\d+)%\\spacket\\sloss";
        String RTT_STATS_REGEX = ".*?\\srtt\\smin\\/avg\\/max\\/mdev\\s=\\s";
        /**
         * Each delay must contain a decimal point and be nonzero: 20.1 and 0.5 match, while 20 or
         * 0.000 do not, and then the whole summary fails to match.
         */
        String DELAY_VALUE_REGEX = "([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)";
        String RTT_RESULT_REGEX = PING_HEADER_REGEX + ADDRESS_GROUP_REGEX +
            STATISTICS_REGEX + LOSS_RATE_REGEX +
            RTT_STATS_REGEX + DELAY_VALUE_REGEX + "\\/" + DELAY_VALUE_REGEX + "\\/" +
            DELAY_VALUE_REGEX + "\\/" + DELAY_VALUE_REGEX + "\\sms$";
    }

    /**
     * 创建rtt采集器。
     *
     * @param executor 采集任务线程
     */
    protected RttCollector(QosCollectExecutor executor) {
        super(executor);
    }

    /**
     * 采集网络质量rtt指标。
     *
     * @return 采集结果
     */
    @Override
    public ArrayList<Promise<String>> collect() {
        LogX.i(TAG, "collect begin");
        ArrayList<Promise<String>> res = new ArrayList<>();
        List<String> testListInternal = ArrayUtils.getRandomItems(URL_LIST_INTERNAL, RTT_TEST_URL_NUM);
        List<String> testListExternal = ArrayUtils.getRandomItems(URL_LIST_EXTERNAL, RTT_TEST_URL_NUM);
        ArrayList<String> testList = new ArrayList<>();
        testList.addAll(testListInternal);
        testList.addAll(testListExternal);
        // Only reached if both samples come back empty; the caller then gets an empty list rather
        // than null.
        if (testList.isEmpty()) {
            LogX.e(TAG, "startCollect stopped, test list is empty");
            return res;
        }
        LogX.d(TAG, "start rtt test");
        for (String url : testList) {
            Promise<String> item = exeRttTest(url);
            res.add(item);
        }
        LogX.i(TAG, "collect end");
        return res;
    }

    /**
     * Returns at once; the submitted task completes the Promise on each of its return paths, using
     * the failure JSON unless ping output was read and matched.
     */
    private Promise<String> exeRttTest(String url) {
        final Promise<String> res = new Promise<>(mExecutor);
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogX.d(TAG, "exeRttTest begin");
                // The fallback is built before any check, so its timestamp is the task start, and
                // its JSON has result -1 with no delay data.
                Promise.Result<String> defRes = new Promise.Result<>(0,
                    new RttTestResult(PING_TIMES, url).toJsonString());
                // No ping is run unless both privacy consent and background service are allowed.
                if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
                    LogX.e(TAG, "rtt test failed, user did not agree protocol or allow bg service.");
                    res.complete(defRes);
                    return;
                }
                if (StringUtils.isEmpty(url)) {
                    LogX.e(TAG, "rtt test failed, url is empty");
                    res.complete(defRes);
                    return;
                }
                // doTest gives null for a rejected host, oversized output, a caught exception or a
                // non-matching summary, and each of those falls back to defRes.
                String result = doTest(url);
                if (TextUtils.isEmpty(result)) {
                    res.complete(defRes);
                } else {
                    Promise.Result<String> okRes = new Promise.Result<>(0, result);
                    res.complete(okRes);
                }
                LogX.d(TAG, "exeRttTest end");
            }
        });
        return res;
    }

    private String doTest(String url) {
        InputStream in = null;
        InputStreamReader instr = null;
        BufferedReader buffreader = null;
        Process process = null;
        try {
            // Only letters, digits and dots pass, so hostnames with a hyphen and IPv6 literals are
            // rejected; the host goes in as its own array element, with no shell involved.
            if (Pattern.matches("[0-9A-Za-z.]+", url)) {
                process = Runtime.getRuntime().exec(
                    new String[]{"ping", "-c", String.valueOf(PING_TIMES), url});
            } else {
                LogX.e(TAG, "url invalid");
                return null;
            }
            in = process.getInputStream();
            instr = new InputStreamReader(in, "utf-8");
            buffreader = new BufferedReader(instr);

            StringBuilder sb = new StringBuilder();
            // Reads in 512-char chunks and gives up once more than 1048576 chars have built up,
            // which bounds the memory the output can use.
            char[] buffer = new char[512];
            int len;
            while ((len = buffreader.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, len));
                if (sb.length() > 1048576) {
                    LogX.e(TAG, "very big response");
                    return null;
                }
            }
            return parseRttResult(sb.toString(), url);
        } catch (PatternSyntaxException e) {
            LogX.w(TAG, "PatternSyntaxException");
            return null;
        } catch (SecurityException e) {
            LogX.w(TAG, "SecurityException");
            return null;
        } catch (IndexOutOfBoundsException e) {
            LogX.w(TAG, "IndexOutOfBoundsException");
            return null;
        } catch (IOException e) {
            LogX.w(TAG, "IOException");
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogX.w(TAG, "IOException when close InputStream");
                }
            }
            if (instr != null) {
                try {
                    instr.close();
                } catch (IOException e) {
                    LogX.w(TAG, "IOException when close InputStreamReader");
                }
            }
            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException e) {
                    LogX.w(TAG, "IOException when close BufferedReader");
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * DOTALL lets the .*? parts span the lines between the PING header and the rtt line, and
     * CASE_INSENSITIVE accepts any case of the fixed words.
     */
    private String parseRttResult(String result, String url) {
        if (TextUtils.isEmpty(result)) {
            LogX.e(TAG, "rtt test result is null");
            return null;
        }

        LogX.d(TAG, "parse rtt test result");
        String regex = PingRegex.RTT_RESULT_REGEX;
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE |
            Pattern.MULTILINE | Pattern.DOTALL).matcher(result);

        // groupCount reports the pattern's six capture groups, not how many matched, so find()
        // decides the outcome.
        if (!m.find() || m.groupCount() <= PingRegex.MIN_GROUP_COUNT) {
            return null;
        }
        // Arguments follow the constructor order ip, max, min, avg, loss, which differs from the
        // min/avg/max order in the ping output.
        return new RttTestResult(PING_TIMES, url,
            m.group(PingRegex.IP_GROUP), m.group(PingRegex.MAX_DELAY_GROUP),
            m.group(PingRegex.MIN_DELAY_GROUP), m.group(PingRegex.AVG_DELAY_GROUP),
            m.group(PingRegex.LOSS_RATE_GROUP)).toJsonString();
    }

    @Override
    String getType() {
        return "rtt";
    }
}

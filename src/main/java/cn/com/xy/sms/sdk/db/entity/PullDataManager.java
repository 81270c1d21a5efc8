/*
 * Pulls data records from the server on a repeating schedule and hands them to registered
 * processors chosen by record type. Each run asks `ServerAPI.queryTaskPull` with the stored public
 * version and the area version for the default card's area code. A successful response saves its
 * records as pending along with the new versions, dispatches all pending records and stamps the
 * run time. Every response, successful or not, reposts the runnable after `getExecuteDelay`, which
 * adds the cycle from `OnlineConfigManager` to the stamped time. Registering a processor also
 * starts a dispatch, so records saved before any processor existed are not lost.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.os.Handler;

import cn.com.xy.sms.base.net.HttpResponse;
import cn.com.xy.sms.base.net.ServerAPI;
import cn.com.xy.sms.base.scheduler.Schedulers;
import cn.com.xy.sms.base.scheduler.SilenceRunnable;
import cn.com.xy.sms.base.util.Consumer;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.dao.PullDataDao;
import cn.com.xy.sms.sdk.iccid.IccidLocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PullDataManager {
    private static final String PULL_DATA_AREA_VERSION = "PULL_DATA_AREA_VERSION";
    public static final String PULL_DATA_DEFAULT_CYCLE = "PULL_DATA_DEFAULT_CYCLE";
    private static final String PULL_DATA_PUB_VERSION = "PULL_DATA_PUB_VERSION";
    public static final String PULL_DATA_UPDATE_TIME = "PULL_DATA_UPDATE_TIME";
    private static PullDataDao dataDao = new PullDataDao();
    static Handler mHandler = new Handler(Schedulers.dispatcher());
    /**
     * Copy-on-write, so processors can register while `handlePullData` iterates.
     */
    private static List<DataProcessor> processors = new CopyOnWriteArrayList<DataProcessor>();
    static Runnable updateRunnable = new Runnable() {
        @Override
        public final void run() {
            // The area code is read once per run, so the version that is sent and the version that
            // is saved use the same key, "PULL_DATA_AREA_VERSION_" plus the code.
            final String areaCodeByDefaultCard = IccidLocationUtil.getAreaCodeByDefaultCard();
            ServerAPI.queryTaskPull(SysParamEntityManager.getLongParam(PullDataManager.PULL_DATA_PUB_VERSION, 0L, Constant.getContext()), SysParamEntityManager.getLongParam(new StringBuilder("PULL_DATA_AREA_VERSION_").append(areaCodeByDefaultCard).toString(), 0L, Constant.getContext()), areaCodeByDefaultCard, new Consumer<HttpResponse>() {
                @Override
                public void accept(HttpResponse response) {
                    if (response.isSuccess()) {
                        PullDataManager.save(areaCodeByDefaultCard, response.getBody());
                        PullDataManager.dispatch();
                        PullDataManager.saveExecuteTime(System.currentTimeMillis());
                    } else {
                        // On failure, retry in half an hour instead of waiting a full cycle.
                        PullDataManager.saveExecuteTime((System.currentTimeMillis() - OnlineConfigManager.getLong(PullDataManager.PULL_DATA_DEFAULT_CYCLE, 86400000L)) + 1800000L);
                    }
                    // Example: after a failure, the stamp is now - cycle + 1800000, so the delay
                    // is stamp + cycle - now = 1800000 ms; after a success, the delay is one full
                    // cycle (86400000 ms by default).
                    PullDataManager.mHandler.postDelayed(PullDataManager.updateRunnable, PullDataManager.getExecuteDelay());
                }
            });
        }
    };

    public interface DataProcessor {
        boolean execute(String str);

        int getType();
    }

    static synchronized void dispatch() {
        // A row that no processor accepts stays at status 0 and is offered again on the next
        // dispatch, with no attempt limit.
        for (JSONObject jSONObject : dataDao.query("status=0")) {
            if (handlePullData(jSONObject)) {
                markProcessed(jSONObject);
            }
        }
    }

    public static long getExecuteDelay() {
        return Math.max((long) 0, ((SysParamEntityManager.getLongParam(PULL_DATA_UPDATE_TIME, 0L, Constant.getContext()) + OnlineConfigManager.getLong(PULL_DATA_DEFAULT_CYCLE, 86400000L)) - System.currentTimeMillis()));
    }

    private static boolean handlePullData(JSONObject jSONObject) {
        for (DataProcessor dataProcessor : processors) {
            // Only processors of the matching type run; a false return lets a later processor of
            // the same type try.
            if (dataProcessor.getType() == jSONObject.optInt("type")) {
                if (dataProcessor.execute(jSONObject.optString("data"))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void init() {
        // With no saved run time the delay is 0, so the first pull starts at once.
        mHandler.postDelayed(updateRunnable, getExecuteDelay());
    }

    private static void markProcessed(JSONObject jSONObject) {
        try {
            // Failures are swallowed, so the row stays pending and is processed again on the next
            // dispatch.
            jSONObject.put("status", 1);
            dataDao.update(jSONObject);
        } catch (Exception e) {
        }
    }

    public static void registerProcessor(DataProcessor dataProcessor) {
        processors.add(dataProcessor);
        // Runs the dispatch on the io scheduler rather than on the caller's thread.
        Schedulers.io().execute(new SilenceRunnable() {
            @Override
            public final void execute() {
                PullDataManager.dispatch();
            }
        });
    }

    static void save(String areaCode, JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                JSONArray optJSONArray = jSONObject.optJSONArray("datas");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            // Each saved row is set to status 0 so that the following `dispatch`
                            // picks it up.
                            optJSONObject.put("status", 0);
                        }
                    }
                    dataDao.insertOrUpdate(optJSONArray);
                    // Versions are stored only when "datas" is present; if the insert throws, they
                    // are not updated, and the next pull sends the old ones.
                    SysParamEntityManager.setParam(PULL_DATA_PUB_VERSION, jSONObject.optString("pubVersion"));
                    SysParamEntityManager.setParam(new StringBuilder("PULL_DATA_AREA_VERSION_").append(areaCode).toString(), jSONObject.optString("areaVersion"));
                }
            } catch (Exception e) {
            }
        }
    }

    static void saveExecuteTime(long time) {
        SysParamEntityManager.setParam(PULL_DATA_UPDATE_TIME, String.valueOf(time));
    }
}

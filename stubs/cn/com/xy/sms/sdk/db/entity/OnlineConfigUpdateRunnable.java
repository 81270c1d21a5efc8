// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.entity.OnlineConfigUpdateRunnable (vendor SDK, not
// served; the tree holds part of the SDK): pulls the online configuration from the gateway, stores it, and schedules
// the next pull (a failed pull is retried after 30 minutes).
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.base.net.HttpResponse;
import cn.com.xy.sms.base.net.ServerAPI;
import cn.com.xy.sms.base.scheduler.SilenceRunnable;
import cn.com.xy.sms.base.util.Consumer;

final class OnlineConfigUpdateRunnable extends SilenceRunnable {
    @Override
    public void execute() {
        ServerAPI.queryOnlineConfigs(0L, new Consumer<HttpResponse>() {
            @Override
            public void accept(HttpResponse response) {
                if (response.isSuccess()) {
                    OnlineConfigManager.save(response.getBodyArray());
                    OnlineConfigManager.saveExecuteTime(System.currentTimeMillis());
                } else {
                    OnlineConfigManager.saveExecuteTime(System.currentTimeMillis()
                        - OnlineConfigManager.getLong(OnlineConfigManager.ONLINE_CONFIG_CYCLE, 86400000L) + 1800000L);
                }
                OnlineConfigManager.nextTime(OnlineConfigUpdateRunnable.this, OnlineConfigManager.getExecuteDelay());
            }
        });
    }
}

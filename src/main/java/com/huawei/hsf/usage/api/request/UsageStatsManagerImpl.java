/*
 * Implements the usage-stats API by building one pending request object per query; each request is
 * tagged with the same service descriptor string and runs later against a binder. The two abstract
 * bases share one gate in execute. It first turns the binder into the usage service and fails with
 * status 7 if that gives null. Next, if the service reports app standby not enabled, it fails with
 * status 10001 and attaches a one-shot PendingIntent that opens the usage-access settings screen.
 * Only after both checks pass does execute hand the service to the subclass hook.
 */
package com.huawei.hsf.usage.api.request;

import android.app.PendingIntent;
import android.app.usage.ConfigurationStats;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import com.huawei.hsf.common.api.BooleanResult;
import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.PendingResult;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;
import com.huawei.hsf.internal.AbstractPendingResult;
import com.huawei.hsf.usage.api.UsageStatsManagerApi;
import com.huawei.hsf.usage.api.UsageStatsResult;
import com.huawei.hsf.usage.ipc.UsageService;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * UsageStatsManagerImpl
 */
public final class UsageStatsManagerImpl implements UsageStatsManagerApi {
    /**
     * UsageAccessRequest
     *
     * @param <D> Generic type param
     */
    abstract static class UsageAccessRequest<D> extends AbstractPendingResult {
        /**
         * Application context from the client, kept only to build the settings PendingIntent in
         * execute.
         */
        private Context context;

        /**
         * Instantiates a new Usage access request.
         *
         * @param context the context
         * @param subid subid
         */
        public UsageAccessRequest(HsfApi context, String subid) {
            super(context, subid);
            this.context = context.getContext();
        }

        @Override
        public final void execute(IBinder service) throws RemoteException {
            UsageService ser = UsageService.UsageServiceStub.asInterface(service);
            // A null interface means the binder could not be used as the usage service, so the
            // request completes with an error before any remote call is made.
            if (ser == null) {
                setResult(errorResult(new Status(7)));
                return;
            }
            // This check runs before every query, so subclass invokeService code can assume
            // standby is enabled and does not check again.
            if (!ser.isAppStandbyEnabled()) {
                final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // A random UUID hash as the request code gives each request its own PendingIntent
                // instead of matching one made earlier, and FLAG_ONE_SHOT lets it be sent only
                // once.
                PendingIntent startSetting = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(),
                        intent, PendingIntent.FLAG_ONE_SHOT);
                // The PendingIntent travels inside the status, so the caller can launch the
                // settings screen and let the user grant access.
                setResult(errorResult(new Status(10001, startSetting)));
            } else {
                invokeService(ser);
            }
        }

        /**
         * Builds a UsageStatsResult that carries only a status and no data; both gate failures and
         * createResult use it.
         */
        private static UsageStatsResult errorResult(Status status) {
            return new UsageStatsResult(status);
        }

        /**
         * invoke {@link UsageService} methods
         *
         * @param service the Usage service
         * @throws RemoteException if calling service occurs an error
         */
        protected abstract void invokeService(UsageService service) throws RemoteException;

        /**
         * Declared final, so every UsageAccessRequest subclass reports failures as a
         * UsageStatsResult, the same type its successful queries produce.
         */
        @Override
        public final Result createResult(Status status) {
            return errorResult(status);
        }
    }

    @Override
    public final PendingResult<UsageStatsResult<List<ConfigurationStats>>> queryConfigurations(HsfApi context,
                                                                                               int intervalType,
                                                                                               long beginTime,
                                                                                               long endTime) {
        // Each factory method passes this as owner and the same descriptor as subid; nothing
        // reaches the service until execute is called with a binder.
        return new QueryConfigurationsRequest(this, context, "com.huawei.hsf.usage.service.IUsageService",
                intervalType, beginTime, endTime);
    }

    @Override
    public final PendingResult<UsageStatsResult<UsageEvents>> queryEvents(HsfApi context,
                                                                          long beginTime,
                                                                          long endTime) {
        return new QueryEventsRequest(this, context, "com.huawei.hsf.usage.service.IUsageService", beginTime,
                endTime);
    }

    @Override
    public final PendingResult<UsageStatsResult<List<UsageStats>>> queryUsageStats(HsfApi context,
                                                                                   int intervalType,
                                                                                   long beginTime,
                                                                                   long endTime) {
        return new QueryUsageStatsRequest(this, context, "com.huawei.hsf.usage.service.IUsageService",
                intervalType, beginTime, endTime);
    }

    @Override
    public final PendingResult<UsageStatsResult<Map<String, UsageStats>>> queryAndAggregateUsageStats(HsfApi context,
                                                                                                      long beginTime,
                                                                                                      long endTime) {
        return new QueryAggregatedUsageStatsRequest(this, context, "com.huawei.hsf.usage.service.IUsageService",
                beginTime, endTime);
    }

    @Override
    public final PendingResult<BooleanResult> isAppInactive(HsfApi context, String pkgName) {
        // This request uses the other base, UsageAccessResultRequest, because its answer is a
        // BooleanResult rather than a UsageStatsResult.
        return new IsAppInactiveRequest(this, context, "com.huawei.hsf.usage.service.IUsageService", pkgName);
    }

    /**
     * UsageAccessResultRequest
     *
     * @param <R> Generic type param
     */
    abstract static class UsageAccessResultRequest<R extends Result> extends AbstractPendingResult<R> {
        /**
         * Context for the settings PendingIntent, used the same way as in UsageAccessRequest.
         */
        private Context context3;

        /**
         * Instantiates a new Usage access result request.
         *
         * @param apiClient the api client
         * @param subid     the subId
         */
        public UsageAccessResultRequest(HsfApi apiClient, String subid) {
            super(apiClient, subid);
            this.context3 = apiClient.getContext();
        }

        @Override
        public final void execute(IBinder service) throws RemoteException {
            UsageService ser = UsageService.UsageServiceStub.asInterface(service);
            if (ser == null) {
                // Unlike UsageAccessRequest, errors here are built by the subclass's createResult,
                // so a caller expecting a BooleanResult still gets one, carrying the failure
                // status.
                setResult(createResult(new Status(7)));
                return;
            }
            if (!ser.isAppStandbyEnabled()) {
                final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                PendingIntent startSetting = PendingIntent.getActivity(context3, UUID.randomUUID().hashCode(),
                        intent, PendingIntent.FLAG_ONE_SHOT);
                setResult(createResult(new Status(10001, startSetting)));
            } else {
                // Reached only after the null and standby checks have passed; the subclass makes
                // the remote call and sets the successful result.
                invokeService2(ser);
            }
        }

        /**
         * invoke {@link UsageService} methods
         *
         * @param service the Usage service
         * @throws RemoteException if calling service occurs an error
         */
        protected abstract void invokeService2(UsageService service) throws RemoteException;
    }
}

/*
 * Runs one request off the calling thread and posts the returned Bundle to the caller's Handler as
 * message 0, skipping delivery when no handler was given or the context is a finishing Activity.
 */
package com.huawei.hwid.core.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hwid.core.util.log.Logger;

/**
 * request sub thread
 */
class RequestThread extends Thread {
    private RequestParams request;

    private String requestUrl;

    private Context context;

    private Handler handler;

    public RequestThread(Context context, RequestParams request, Handler handler, String url) {
        this.request = request;
        this.requestUrl = url;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Without a handler there is nowhere to deliver a result, so the request is never
            // executed.
            if (null == this.handler) {
                return;
            }
            Bundle bundle = RequestExecutor.execute(context, request, requestUrl);
            Message message = this.handler.obtainMessage(0);
            // This check comes after execution, so the request has already run and only delivery
            // is skipped.
            if (context instanceof Activity && ((Activity)context).isFinishing()) {
                Logger.d("RequestThread", "context is finished !!", true);
                return;
            }
            message.obj = bundle;
            this.handler.sendMessage(message);
        } catch (RuntimeException e) {
            Logger.d("RequestThread", "RuntimeException", true);
        } catch (Exception e) {
            Logger.d("RequestThread", "Exception", true);
        }
    }
}

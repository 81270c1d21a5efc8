/*
 * Abstract connection handle whose instances come only from newInstance, which rejects a null
 * context or listener and builds an HsfApiImpl. Connection progress reaches the caller through the
 * OnConnectionListener callbacks.
 */
package com.huawei.hsf.common.api;

import android.content.Context;

import com.huawei.hsf.util.Preconditions;
import com.huawei.hsf.common.api.impl.HsfApiImpl;

public abstract class HsfApi {

	public interface OnConnectionListener {
		void onConnected();

		void onConnectionFailed(int errorCode);

		void onConnectionSuspended(int cause);

		public static final int CAUSE_SERVICE_DISCONNECTED = 1;
	}

	public static HsfApi newInstance(Context context,
			OnConnectionListener listener) {
		Preconditions.checkNotNull(context,
				"context must not be null.");
		Preconditions.checkNotNull(listener,
				"listener must not be null.");
		// Only the application context is handed on, so a passed Activity context is not given to
		// the implementation.
		return new HsfApiImpl(context.getApplicationContext(),
				listener);
	}

	public abstract void connect();

	public abstract void disconnect();

	public abstract Context getContext();

	public abstract boolean isConnected();

	public abstract boolean isConnecting();
}

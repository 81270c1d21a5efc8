// Stand-in for the quick-app engine API com.huawei.fastengine.fastview.FastViewInstance (engine SDK, not served): one
// card instance, built from the app's context, bundle loader, render listener and message listener. No engine runs
// the card here; lifecycle calls and messages to the card go nowhere.
package com.huawei.fastengine.fastview;

import android.content.Context;

public class FastViewInstance {
    public interface CardMessageListener {
        void onMessage(FastViewInstance instance, String message);
    }

    private final Context context;

    private final JSBundleLoader loader;

    private final RenderListener renderListener;

    private final CardMessageListener messageListener;

    private final int viewWidth;

    private FastViewInstance(Builder builder) {
        this.context = builder.context;
        this.loader = builder.loader;
        this.renderListener = builder.renderListener;
        this.messageListener = builder.messageListener;
        this.viewWidth = builder.viewWidth;
    }

    public static Builder builder() {
        return new Builder();
    }

    RenderListener getRenderListener() {
        return renderListener;
    }

    public void sendMessageToCard(String message) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public static class Builder {
        private Context context;

        private JSBundleLoader loader;

        private RenderListener renderListener;

        private CardMessageListener messageListener;

        private int viewWidth;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setJSBundleLoader(JSBundleLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder setRenderListener(RenderListener renderListener) {
            this.renderListener = renderListener;
            return this;
        }

        public Builder registerCardMessage(CardMessageListener messageListener) {
            this.messageListener = messageListener;
            return this;
        }

        public Builder setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
            return this;
        }

        public FastViewInstance build() {
            return new FastViewInstance(this);
        }
    }
}

/*
 * Holds the immutable settings for one message run, built only through Builder. build() fills each
 * field in a fixed order: a value set on the builder wins, then the value from the global config
 * held by FastMessageService, then a fallback from Configs. Builder keeps unset values as null,
 * using boxed Booleans, so an explicit false is kept rather than overwritten. Lombok generates the
 * getters, toString, equals and hashCode from the fields.
 */
package com.huawei.fastmessage.config;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastmessage.FastMessageService;
import com.huawei.fastmessage.api.H5IntentCreator;
import com.huawei.fastmessage.api.MessageInterceptor;
import com.huawei.fastmessage.api.URLMatcher;
import com.huawei.fastmessage.handler.jump.JumpInterceptor;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.H5JumperInterceptor;
import com.huawei.fastmessage.handler.jump.jumpinterceptor.QuickAppJumperInterceptor;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Arrays;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * all configs which will used in a message processing.
 */
@Getter
@ToString
@EqualsAndHashCode
public class MessageConfig {
    private static final String TAG = Configs.TAG + "MessageConfig";

    /**
     * Never null, because builder(Context) rejects null; applyDefaults reads the package name from
     * it.
     */
    private final Context context;

    private final String packageName;

    private final MessageInterceptor interceptor;

    /**
     * the interceptor of jumping
     */
    private final JumpInterceptor jumpInterceptor;

    private final QuickAppJumperInterceptor quickAppJumperInterceptor;

    /**
     * the interceptor for H5 jumping
     */
    private final H5JumperInterceptor h5JumperInterceptor;

    /**
     * automatic report mode
     */
    private final boolean autoReport;

    /**
     * default element's jumping priority.
     */
    private final List<String> jumpPriority;

    /**
     * the intent used to jump to a URL.
     */
    private final Intent h5Intent;

    /**
     * create an intent to jump to an H5 URL
     */
    private final H5IntentCreator creator;

    /**
     * use built-in browser.
     */
    private final boolean jumpToBrowser;

    /**
     * the intent key of the URL title.
     */
    private final String h5TitleKey;

    /**
     * the intent key of the URL.
     */
    private final String h5UrlKey;

    /**
     * judge if the url should use SDK to jump.
     */
    private final URLMatcher selfURLMatcher;

    /**
     * Runs only after build() has resolved the builder, so the Boolean autoReport and
     * jumpToBrowser are already non-null here and unboxing them cannot throw.
     */
    private MessageConfig(Builder builder) {
        this.context = builder.context;
        this.packageName = builder.packageName;
        this.interceptor = builder.interceptor;
        this.jumpInterceptor = builder.jumpInterceptor;
        this.quickAppJumperInterceptor = builder.quickAppJumperInterceptor;
        this.autoReport = builder.autoReport;
        this.jumpPriority = builder.jumpPriority;
        this.h5Intent = builder.h5Intent;
        this.h5TitleKey = builder.h5TitleKey;
        this.h5UrlKey = builder.h5UrlKey;
        this.creator = builder.creator;
        this.jumpToBrowser = builder.jumpToBrowser;
        this.selfURLMatcher = builder.selfURLMatcher;
        // selfURLMatcher is taken from the global config when unset but is never defaulted, so it
        // may stay null.
        this.h5JumperInterceptor =builder.h5JumperInterceptor;
    }

    /**
     * create a builder.
     */
    public static MessageConfigBuilder builder(Context context) {
        // Fails at once, because applyDefaults later calls context.getPackageName() and would
        // otherwise fail only inside build().
        if (context == null) {
            throw new NullPointerException("Failed to create MessageConfigBuilder."
                    + " Input argument 'context' is null.");
        }
        return new Builder(context);
    }

    /**
     * Every setter stores its argument as given and returns this for chaining; passing null leaves
     * that field unset, so it falls back to the global config or a default at build time.
     */
    static class Builder implements MessageConfigBuilder {
        private Context context;
        private MessageInterceptor interceptor;
        private JumpInterceptor jumpInterceptor;
        private String packageName;
        /**
         * Boxed so that null means unset: setAutoReport(false) stays false even if the global
         * config has true.
         */
        private Boolean autoReport;
        private List<String> jumpPriority;
        private Intent h5Intent;
        private String h5TitleKey;
        private String h5UrlKey;
        private H5IntentCreator creator;
        private Boolean jumpToBrowser;
        private URLMatcher selfURLMatcher;
        /**
         * Public, so these two can also be assigned directly; no default exists for them, so they
         * stay null if neither the builder nor the global config sets them.
         */
        public QuickAppJumperInterceptor quickAppJumperInterceptor;
        public H5JumperInterceptor h5JumperInterceptor;

        Builder(Context context) {
            this.context = context;
        }

        @Override
        public MessageConfig build() {
            // Global values must be applied before defaults. For example, with global
            // jumpToBrowser false and nothing set here, applyGlobalConfig sets false and
            // applyDefaults then skips it; in the reverse order the default true would win.
            applyGlobalConfig();
            applyDefaults();
            return new MessageConfig(this);
        }

        @Override
        public MessageConfigBuilder setInterceptor(MessageInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        @Override
        public MessageConfigBuilder setJumpInterceptor(JumpInterceptor jumpInterceptor) {
            this.jumpInterceptor = jumpInterceptor;
            return this;
        }

        @Override
        public MessageConfigBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        @Override
        public MessageConfigBuilder setAutoReport(boolean autoReport) {
            this.autoReport = autoReport;
            return this;
        }

        @Override
        public MessageConfigBuilder setDefaultJumpPriority(String... jumpTypes) {
            // A null or empty argument keeps the earlier value rather than clearing it, so the
            // list may still come from the global config or Configs.JUMP_PRIORITY.
            if (jumpTypes == null || jumpTypes.length == 0) {
                Logger.e(TAG, "Failed to set default jump priority list."
                        + " Input argument 'jumpTypes' is empty.");
                return this;
            }
            // Gives a fixed-size list view over the given array, in the caller's order.
            this.jumpPriority = Arrays.asList(jumpTypes);
            return this;
        }

        @Override
        public MessageConfigBuilder setH5Intent(Intent h5Intent) {
            this.h5Intent = h5Intent;
            return this;
        }

        /**
         * The one-argument overload leaves both keys unset, so they resolve to the global config's
         * keys or to "title" and "url".
         */
        @Override
        public MessageConfigBuilder setH5Intent(Intent h5Intent, String titleKey, String urlKey) {
            this.h5Intent = h5Intent;
            this.h5TitleKey = titleKey;
            this.h5UrlKey = urlKey;
            return this;
        }

        @Override
        public MessageConfigBuilder setH5IntentCreator(H5IntentCreator creator) {
            this.creator = creator;
            return this;
        }

        @Override
        public MessageConfigBuilder setJumpToBrowser(boolean jumpToBrowser) {
            this.jumpToBrowser = jumpToBrowser;
            return this;
        }

        @Override
        public MessageConfigBuilder setSelfURLMatcher(URLMatcher selfURLMatcher) {
            this.selfURLMatcher = selfURLMatcher;
            return this;
        }

        @Override
        public MessageConfigBuilder setSelfUrlRegex(final String selfUrlRegex) {
            // Replaces any matcher from setSelfURLMatcher, and that setter replaces this one; the
            // last call wins.
            this.selfURLMatcher = new URLMatcher() {
                @Override
                public boolean matches(String url) {
                    // A null url or a null regex never matches.
                    if (url == null || selfUrlRegex == null) {
                        return false;
                    }
                    return url.matches(selfUrlRegex);
                }
            };
            return this;
        }

        @Override
        public MessageConfigBuilder setQuickAppJumperInterceptor(QuickAppJumperInterceptor interceptor) {
            this.quickAppJumperInterceptor = interceptor;
            return this;
        }

        @Override
        public MessageConfigBuilder setH5JumperInterceptor(H5JumperInterceptor interceptor) {
            this.h5JumperInterceptor = interceptor;
            return this;
        }

        // take unset values from the global config, if there is one.
        private void applyGlobalConfig() {
            // Null until FastMessageService.init stores a config; a config built before that,
            // including the one init(Context) builds, gets only the builder's values and the
            // defaults.
            MessageConfig globalConfig = FastMessageService.getGlobalConfig();
            if (globalConfig == null) {
                return;
            }
            if (packageName == null) {
                packageName = globalConfig.packageName;
            }
            if (interceptor == null) {
                interceptor = globalConfig.interceptor;
            }
            if (autoReport == null) {
                // Unboxing the global boolean into the Boolean makes this field non-null, so
                // applyDefaults leaves it unchanged.
                autoReport = globalConfig.autoReport;
            }
            if (jumpPriority == null) {
                jumpPriority = globalConfig.jumpPriority;
            }
            if (h5Intent == null) {
                h5Intent = globalConfig.h5Intent;
            }
            if (h5TitleKey == null) {
                h5TitleKey = globalConfig.h5TitleKey;
            }
            if (h5UrlKey == null) {
                h5UrlKey = globalConfig.h5UrlKey;
            }
            if (creator == null) {
                creator = globalConfig.creator;
            }
            // Like interceptor, h5Intent and creator, this has no default, so it stays null unless
            // it is set here or in the global config.
            if (jumpInterceptor == null) {
                jumpInterceptor = globalConfig.jumpInterceptor;
            }
            if (jumpToBrowser == null) {
                jumpToBrowser = globalConfig.jumpToBrowser;
            }
            if (quickAppJumperInterceptor == null) {
                quickAppJumperInterceptor = globalConfig.quickAppJumperInterceptor;
            }
            if (h5JumperInterceptor == null) {
                h5JumperInterceptor = globalConfig.h5JumperInterceptor;
            }
            if (selfURLMatcher == null) {
                selfURLMatcher = globalConfig.selfURLMatcher;
            }
        }

        // set default values if user doesn't specify.
        private void applyDefaults() {
            if (autoReport == null) {
                autoReport = Configs.AUTO_REPORT;
            }
            if (jumpPriority == null) {
                jumpPriority = Configs.JUMP_PRIORITY;
            }
            if (packageName == null) {
                // Used only when neither the builder nor the global config gave a package name.
                packageName = context.getPackageName();
            }
            if (h5TitleKey == null) {
                h5TitleKey = Configs.H5_INTENT_KEY_TITLE;
            }
            if (h5UrlKey == null) {
                h5UrlKey = Configs.H5_INTENT_KEY_URL;
            }
            if (jumpToBrowser == null) {
                jumpToBrowser = Configs.JUMP_TO_BROWSER;
            }
        }
    }
}

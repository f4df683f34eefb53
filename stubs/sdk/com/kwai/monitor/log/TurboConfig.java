// Stand-in for Kuaishou's TurboAgent settings (ad attribution service), kept as given.
package com.kwai.monitor.log;

import android.content.Context;

/**
 * The builder copies each field into the config unchanged; toString leaves out the context, and
 * TurboAgent.init here only logs that text.
 */
public class TurboConfig {

    final Context context;
    final String appId;
    final String appName;
    final boolean enableDebug;

    private TurboConfig(TurboConfigBuilder builder) {
        context = builder.context;
        appId = builder.appId;
        appName = builder.appName;
        enableDebug = builder.enableDebug;
    }

    @Override
    public String toString() {
        return "appId=" + appId + ", appName=" + appName + ", enableDebug=" + enableDebug;
    }

    public static class TurboConfigBuilder {
        private final Context context;
        private String appId;
        private String appName;
        private boolean enableDebug;

        private TurboConfigBuilder(Context context) {
            this.context = context;
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder(context);
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}

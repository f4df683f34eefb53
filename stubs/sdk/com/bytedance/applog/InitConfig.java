// Stand-in for ByteDance AppLog (ad attribution service): its start settings, kept as given.
package com.bytedance.applog;

/**
 * The settings are stored without any check, and in this stub AppLog.init reads only the logger
 * and the toString text.
 */
public class InitConfig {

    final String aid;
    final String channel;
    int uriConfig;
    ILogger logger;
    boolean enablePlay;
    boolean abEnable;
    boolean autoStart;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "aid=" + aid + ", channel=" + channel + ", uriConfig=" + uriConfig + ", enablePlay=" + enablePlay
                + ", abEnable=" + abEnable + ", autoStart=" + autoStart;
    }
}

// Stand-in for ByteDance AppLog (ad attribution service): the SDK's log sink.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}

package com.symevex.ploy.sdk.login;

/**
 * Base of every plugin interface; support is queried by method name.
 */
public interface IPlugin {

    /**
     * 判断当前方法是否被支持
     *
     * @param methodName 方法名称
     */
    boolean isSupportMethod(String methodName);

}

package com.symevex.ploy.sdk.login;

/**
 * 交给账号插件 IUser.submitExtraData 的用户附加数据。内容由接入的渠道插件自行约定，SDK 只负责转交。
 */
public class UserExtraData {
}

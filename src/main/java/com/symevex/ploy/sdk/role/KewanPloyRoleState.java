/*
 * String values that name role events: creating a role, levelling up, entering and leaving a
 * server.
 */
package com.symevex.ploy.sdk.role;

public class KewanPloyRoleState {
	
	final public static String CREATEROLE = "createRole"; // 创建角色
	final public static String LEVELUP = "levelUp"; // 角色升级
	final public static String ENTERSERVER = "enterServer"; // 进入游戏
	final public static String EXITSERVER = "exitServer"; // 角色退出
	 
	
}

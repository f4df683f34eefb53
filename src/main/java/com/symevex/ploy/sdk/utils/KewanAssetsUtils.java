/*
 * Reads settings from the game, type and platform text files in the app's assets and derives a
 * channel ID from them, and also finds the device's first non-loopback IPv4 address. Each asset
 * reader prints the stack trace and returns null when its file can't be opened or read. On
 * platform 12, getChannelID reads the tt_type preference that setChannelID writes, so setChannelID
 * should run first; otherwise the default "1" is returned.
 */
package com.symevex.ploy.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KewanAssetsUtils {
    
	/**
	 * Compiles the pattern on each call and returns true when any whitespace character appears
	 * anywhere in cs.
	 */
	public static boolean containSpace(CharSequence cs) { 
		   Pattern space = Pattern.compile("\\s+|\\t|\\r|\\n");
		   Matcher spaceMatcher = space.matcher(cs); 
		   return spaceMatcher.find(); 
		} 
	

	public static String getType(Context context){
		
		String type = null;
		try{
		    InputStream  is = context.getAssets().open("type.txt");
		    type =readTextFromAsset(is);
		    // Removes all whitespace, including a trailing newline in the file, so "abc\n" becomes
		    // "abc".
		    if(containSpace(type)){
			type=type.replaceAll("\\s+|\\t|\\r|\\n", "");

		    }
		    Log.w("cc","可玩推荐人Type:"+type);
		}catch (Exception e){
		    e.printStackTrace();
		}
		return type;

	}

	public static String getGame(Context context){
		
		String game = null;
		try{
		    InputStream  is = context.getAssets().open("game.txt");
		    game =readTextFromAsset(is);
		    if(containSpace(game)){
			game=game.replaceAll("\\s+", "");

		    }
		    Log.w("cc","游戏ID:"+game);
		}catch (Exception e){
		    e.printStackTrace();
		}
		return game;
		
	}
	

	/**
	 * Sizes the buffer from available(), reads it, closes the stream and decodes the bytes as
	 * UTF-8; callers catch any exception this throws.
	 */
	private static String readTextFromAsset(InputStream is) throws Exception{
		int size=is.available();
		// Read the entire asset into a local byte buffer.
		byte[] buffer = new byte[size];
		is.read(buffer);
		is.close();
		return new String(buffer,"utf-8");
	}
	
	/**
	 * Walks every network interface and returns the first IPv4 address that is not loopback. It
	 * returns an empty string when none is found or when enumeration throws SocketException.
	 */
	public static String getIpAddressString() {
	  	   try {
	  	       for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	  	           NetworkInterface networkInterface = en.nextElement();
	  	           for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	  	               InetAddress inetAddress = enumIpAddr.nextElement();
	  	               if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
	  	                   return inetAddress.getHostAddress();
	  	               }
	  	           }
	  	       }
	  	   } catch (SocketException e) {
	  	       e.printStackTrace();
	  	   }
	  	  return "";
	}
	
	public static String getPlatform(Context context){
		
		String platform = null;
		try{
		    InputStream  is = context.getAssets().open("platform.txt");
		    platform =readTextFromAsset(is);
		    if(containSpace(platform)){
		    	platform=platform.replaceAll("\\s+", "");

		    }
		    Log.w("cc","渠道ID:"+platform);
		}catch (Exception e){
		    e.printStackTrace();
		}
		return platform;
		
	}

	/**
	 * For platform 12 this stores HumeSDK's channel as tt_type, or "1" when that channel is null
	 * or empty; any other platform stores "1". parseInt throws NumberFormatException when
	 * platform.txt is missing or not numeric.
	 */
	public static void setChannelID(Context context){
		
		String platform =getPlatform(context);
		int platformId=Integer.parseInt(platform);
	   if(platformId==12){
		String type = HumeSDK.getChannel(context);
		Log.i("cc","头条渠道名称: "+type);
		if (type==null||type.length()==0){
			SharePreferenceUtils.putString(context,"tt_type","1");
		}else{
		    SharePreferenceUtils.putString(context,"tt_type",type);

		}
		// The HumeSDK version is only logged.
		String version = HumeSDK.getVersion();
		Log.i("cc","humeSDK版本号: "+version);
	}else{
		SharePreferenceUtils.putString(context,"tt_type","1");
	}
	
  }
	
	/**
	 * On platform 12 this returns the stored tt_type, or "1" if none was stored; on other
	 * platforms it returns the whitespace-stripped type.txt, or null if that file can't be read.
	 */
	public static String getChannelID(Context context){
	String platform =getPlatform(context);
	int platformId =Integer.parseInt(platform);
	String channelid;
	if(platformId==12){
		channelid =SharePreferenceUtils.getString(context,"tt_type","1");
	}else{
		channelid =getType(context);
	}

		return channelid;
	  }


}

/*
 * Builds sdcard directory paths as chained string constants, each ending in a separator; for
 * example, newsDir is rootDir plus News and a separator, giving /sdcard/1905/News/ where the
 * separator is /.
 */
package com.velvinia.news.mobile.config;

import java.io.File;

public class StoragePaths {

	/**
	 * Joined as versionMini, a comma, then lastUpdate; reading AppConfig here makes loading this
	 * class initialise AppConfig first.
	 */
	final public static String  versionStamp = AppConfig.VERSION.getVersionMini() + "," + AppConfig.VERSION.getLastUpdate() ;
	
	final public static String rootDir = File.separator + "sdcard" + File.separator + "1905"
			+ File.separator;

	final public static String newsDir =  rootDir + "News" + File.separator;
	
	
	final public static String cacheDir = newsDir
			+ "cache"+ File.separator ;

	final public static String movieDir = newsDir
			+ "movie"+ File.separator ;
	
	
	
	final public static String  downloadDir=newsDir + "download"+ File.separator;
	

	public static int retryLimit = 1;

	public static int pageSize = 1;


}

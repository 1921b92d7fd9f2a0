/*
 * Defines identity strings for popup entries and, on first use, builds one static map from
 * identity to PopupItem plus six ordered identity lists, one per popup kind. Every list builder
 * calls checkMap first, so any identity placed in a list can be resolved with getPopupItem. Share
 * entries are SharePopupItem objects that carry a ShareHelper.SharePlatform value, and the rest
 * are plain PopupItem objects with a display name. Each getter runs its check method and then
 * returns the shared list.
 */
package fm.qingting.topic.config;

import fm.qingting.media.topic.ghost.R;
import fm.qingting.topic.helper.ShareHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupConfig {
	/**
	 * Each identity serves both as a map key and as a list element, so each must be distinct; a
	 * repeated key would make a later put replace an earlier item.
	 */
	public static final String SHARE_WEIXIN = "PopupItem+Weixin";
	public static final String SHARE_WEIXIN_FRIEND = "PopupItem+Weixin+Friend";
	public static final String SHARE_SINA = "PopupItem+Sina";
	public static final String SHARE_QQ_WEIBO = "PopupItem+QQ+Weibo";
	public static final String SHARE_QZONE = "PopupItem+Qzone";
	public static final String SHARE_QQ_FRIEND = "PopupItem+QQ+Friend";
	public static final String REDIRECT_SEARCH = "Redirect+Search";
	public static final String REDIRECT_ALARM = "Redirect+Alarm";
	public static final String REDIRECT_TIMEOFF = "Redirect+TimeOff";
	public static final String REDIRECT_CHATROOM = "Redirect+Chatroom";
	public static final String REDIRECT_SHUTDOWN = "Redirect+ShutDown";
	public static final String REDIRECT_PLAYER = "Redirect+Player";
	public static final String REDIRECT_CANCEL = "Redirect+Cancel";
	public static final String CHANNEL_SHARE = "Channel+Share";
	public static final String CHANNEL_COLLECTION = "Channel+Collection";
	public static final String PROGRAM_SHARE = "Program+Share";
	public static final String PROGRAM_DOWNLOAD = "Program+Download";
	/**
	 * The TIME_OFF identities are only keys, and the minute count appears in the matching display
	 * name; for example, TIME_OFF_30 maps to the label for 30 minutes. No number is parsed in this
	 * class.
	 */
	public static final String TIME_OFF_10 = "Time+Off+10";
	public static final String TIME_OFF_20 = "Time+Off+20";
	public static final String TIME_OFF_30 = "Time+Off+30";
	public static final String TIME_OFF_60 = "Time+Off+60";
	public static final String TIME_OFF_90 = "Time+Off+90";
	public static final String TIME_OFF_120 = "Time+Off+120";
	
	private static ArrayList<String> mShareList;
	private static ArrayList<String> mMenuList;
	private static ArrayList<String> mChannelList;
	private static ArrayList<String> mProgramList;
	private static ArrayList<String> mPlayerList;
	private static ArrayList<String> mTimeOffList;
	/**
	 * Null until the first call to any getter; checkMap builds it once, and later calls reuse it.
	 */
	private static HashMap<String, PopupItem> mMap;
	
	/**
	 * Builds every item in one pass. Share items get a platform but no name or image. Plain items
	 * get a name, and only PROGRAM_DOWNLOAD also gets an image resource, so the others keep an
	 * image value of 0.
	 */
	private static void checkMap() {
		if(mMap == null) {
			mMap = new HashMap<String, PopupItem>();
			
			// These objects are stored in a map whose value type is PopupItem, so SharePopupItem
			// is a PopupItem subtype.
			SharePopupItem item;
			item = new SharePopupItem();
			item.setIdentity(SHARE_WEIXIN);
			item.setPlatform(ShareHelper.SharePlatform.WEIXIN);
			mMap.put(item.getIdentity(), item);
			
			item = new SharePopupItem();
			item.setIdentity(SHARE_WEIXIN_FRIEND);
			item.setPlatform(ShareHelper.SharePlatform.WEIXIN_FRIEND);
			mMap.put(item.getIdentity(), item);
			
			item = new SharePopupItem();
			item.setIdentity(SHARE_QZONE);
			item.setPlatform(ShareHelper.SharePlatform.QZONE);
			mMap.put(item.getIdentity(), item);
			
			item = new SharePopupItem();
			item.setIdentity(SHARE_QQ_FRIEND);
			item.setPlatform(ShareHelper.SharePlatform.QQ_FRIEND);
			mMap.put(item.getIdentity(), item);
			
			item = new SharePopupItem();
			item.setIdentity(SHARE_QQ_WEIBO);
			item.setPlatform(ShareHelper.SharePlatform.TENCENT);
			mMap.put(item.getIdentity(), item);
			
			item = new SharePopupItem();
			item.setIdentity(SHARE_SINA);
			item.setPlatform(ShareHelper.SharePlatform.SINA);
			mMap.put(item.getIdentity(), item);
			
			PopupItem pItem;
			pItem = new PopupItem();
			pItem.setIdentity(REDIRECT_SEARCH);
			pItem.setName("搜索");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(REDIRECT_TIMEOFF);
			pItem.setName("定时关闭");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(REDIRECT_SHUTDOWN);
			pItem.setName("退出");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(REDIRECT_PLAYER);
			pItem.setName("进入播放界面");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(REDIRECT_CANCEL);
			pItem.setName("取消");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(REDIRECT_ALARM);
			pItem.setName("设为闹钟");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(CHANNEL_SHARE);
			pItem.setName("分享专辑");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(CHANNEL_COLLECTION);
			pItem.setName("收藏专辑");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(PROGRAM_DOWNLOAD);
			pItem.setName("下载节目");
			// A resource id from the generated R class; this is the only item given an image.
			pItem.setImage(R.drawable.program_logo_download);
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(PROGRAM_SHARE);
			pItem.setName("分享节目");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(TIME_OFF_10);
			pItem.setName("10分钟后");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(TIME_OFF_20);
			pItem.setName("20分钟后");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(TIME_OFF_30);
			pItem.setName("30分钟后");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(TIME_OFF_60);
			pItem.setName("60分钟后");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(TIME_OFF_90);
			pItem.setName("90分钟后");
			mMap.put(pItem.getIdentity(), pItem);
			
			pItem = new PopupItem();
			pItem.setIdentity(TIME_OFF_120);
			pItem.setName("120分钟后");
			mMap.put(pItem.getIdentity(), pItem);
		}
	}
	
	/**
	 * The share list holds just two identities, SHARE_QZONE then SHARE_QQ_FRIEND, although the map
	 * has six share items; the other four can still be fetched through getPopupItem.
	 */
	private static void checkShareList() {
		checkMap();
		
		if(mShareList == null) {
			mShareList = new ArrayList<String>();
			mShareList.add(PopupConfig.SHARE_QZONE);
			mShareList.add(PopupConfig.SHARE_QQ_FRIEND);
		}
	}
	
	/**
	 * The main menu order is search, time-off, then shutdown.
	 */
	private static void checkMenuList() {
		checkMap();
		if(mMenuList == null) {
			mMenuList = new ArrayList<String>();
			mMenuList.add(PopupConfig.REDIRECT_SEARCH);
			mMenuList.add(PopupConfig.REDIRECT_TIMEOFF);
			mMenuList.add(PopupConfig.REDIRECT_SHUTDOWN);
		}
	}
	
	/**
	 * The lists hold identities, not items, so the single REDIRECT_CANCEL item object is shared by
	 * the channel, program and player popups.
	 */
	private static void checkChannelList() {
		checkMap();
		if(mChannelList == null) {
			mChannelList = new ArrayList<String>();
			mChannelList.add(PopupConfig.CHANNEL_SHARE);
			mChannelList.add(PopupConfig.CHANNEL_COLLECTION);
			mChannelList.add(PopupConfig.REDIRECT_CANCEL);
		}
	}
	
	/**
	 * The program popup offers share, download, a jump to the player, and cancel last.
	 */
	private static void checkProgramList() {
		checkMap();
		if(mProgramList == null) {
			mProgramList = new ArrayList<String>();
			mProgramList.add(PopupConfig.PROGRAM_SHARE);
			mProgramList.add(PopupConfig.PROGRAM_DOWNLOAD);
			mProgramList.add(PopupConfig.REDIRECT_PLAYER);
			mProgramList.add(PopupConfig.REDIRECT_CANCEL);
		}
	}
	
	/**
	 * Six delays in ascending order, from 10 up to 120.
	 */
	private static void checkTimeOffList() {
		checkMap();
		if(mTimeOffList == null) {
			mTimeOffList = new ArrayList<String>();
			mTimeOffList.add(PopupConfig.TIME_OFF_10);
			mTimeOffList.add(PopupConfig.TIME_OFF_20);
			mTimeOffList.add(PopupConfig.TIME_OFF_30);
			mTimeOffList.add(PopupConfig.TIME_OFF_60);
			mTimeOffList.add(PopupConfig.TIME_OFF_90);
			mTimeOffList.add(PopupConfig.TIME_OFF_120);
		}
	}
	
	/**
	 * Unlike the other check methods, this one is public, so callers may build the player list
	 * before calling getPlayerList. Repeat calls do nothing once the list exists. The list mixes
	 * alarm, channel and program entries and ends with cancel.
	 */
	public static void checkPlayerList() {
		checkMap();
		if(mPlayerList == null) {
			mPlayerList = new ArrayList<String>();
			mPlayerList.add(PopupConfig.REDIRECT_ALARM);
			mPlayerList.add(PopupConfig.CHANNEL_SHARE);
			mPlayerList.add(PopupConfig.CHANNEL_COLLECTION);
			mPlayerList.add(PopupConfig.PROGRAM_SHARE);
			mPlayerList.add(PopupConfig.PROGRAM_DOWNLOAD);
			mPlayerList.add(PopupConfig.REDIRECT_CANCEL);
		}
	}
	
	/**
	 * Each getter returns the live list, not a copy, so a caller that adds or removes entries
	 * changes that popup for every later caller.
	 */
	public static ArrayList<String> getShareList() {
		checkShareList();
		return mShareList;
	}
	
	public static ArrayList<String> getMenuList() {
		checkMenuList();
		return mMenuList;
	}
	
	public static ArrayList<String> getChannelList() {
		checkChannelList();
		return mChannelList;
	}
	
	public static ArrayList<String> getProgramList() {
		checkProgramList();
		return mProgramList;
	}
	
	public static ArrayList<String> getPlayerList() {
		checkPlayerList();
		return mPlayerList;
	}
	
	public static ArrayList<String> getTimeOffList() {
		checkTimeOffList();
		return mTimeOffList;
	}
	
	/**
	 * Returns null for identities that were never put in the map, such as REDIRECT_CHATROOM, which
	 * has a constant but no item.
	 */
	public static PopupItem getPopupItem(String identity) {
		checkMap();
		return mMap.get(identity);
	}
}

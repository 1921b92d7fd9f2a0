/*
 * Keeps the app's user settings (auto play, audio quality, three push switches) as integers and
 * builds the static menu entries shown for them. All state is static and lazily built: the value
 * list is loaded from ConfigDatabase on first read, or filled with defaults, and every setter
 * first reads through that path so the list exists before it is changed. Each changed value stamps
 * an update time and is written back through MediaDatabase. The three list builders each fill
 * their own ordered identity list and add their items to one shared identity-to-item map.
 */
package fm.qingting.topic.config;

import fm.qingting.framework.media.center.MediaCenter;
import fm.qingting.framework.media.media.cache.MediaDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingConfig {
	/**
	 * On/off settings use 1 for on and 2 for off, matching VALUE_ON and VALUE_OFF; audio quality
	 * instead ranges over 0, 1 and 2.
	 */
	public static final int VALUE_AUTO_PLAY_ON = 1;
	public static final int VALUE_AUTO_PLAY_OFF = 2;
	public static final int VALUE_AUDIO_QUALITY_SMART = 0;
	public static final int VALUE_AUDIO_QUALITY_FL = 1;
	public static final int VALUE_AUDIO_QUALITY_HD = 2;
	public static final int VALUE_PUSH_NEWS_ON = 1;
	public static final int VALUE_PUSH_NEWS_OFF = 2;
	public static final int VALUE_PUSH_SMART_ON = 1;
	public static final int VALUE_PUSH_SMART_OFF = 2;
	public static final int VALUE_PUSH_UPDATE_MESSAGE_ON = 1;
	public static final int VALUE_PUSH_UPDATE_MESSAGE_OFF = 2;

	public static final int VALUE_ON = 1;
	public static final int VALUE_OFF = 2;

	/**
	 * Shared by all three list builders, so it holds every item any of them has added. It stays
	 * null until one of them runs.
	 */
	private static HashMap<String, SettingItem> mSettingItems;

	/**
	 * The in-memory copy of the persisted values, filled on first use by checkSettingValueList and
	 * then reused by every getter and setter.
	 */
	private static SettingValueList mSettingValueList;

	/**
	 * Identities in menu order; the order of the add calls in getSettingList is the order
	 * returned.
	 */
	private static ArrayList<String> mSettingList;

	private static ArrayList<String> mAudioSettingList;

	private static ArrayList<String> mPushSettingList;

	/**
	 * Menu item identities. The auto play and audio quality ones equal the private value keys
	 * below, so the same string names both the menu entry and its stored value.
	 */
	public static final String SETTING_IDENTITY_ALARM = "Alarm";
	public static final String SETTING_IDENTITY_TIMEOFF = "TimeOff";
	public static final String SETTING_IDENTITY_CLEAR_CACHE = "ClearCache";
	public static final String SETTING_IDENTITY_AUTO_PLAY = "AutoPlay";
	public static final String SETTING_IDENTITY_AUDIO_QUALITY = "AudioQuality";
	public static final String SETTING_IDENTITY_PUSH = "Push";
	public static final String SETTING_IDENTITY_HELP = "Help";
	public static final String SETTING_IDENTITY_PROBLEM = "Problem";
	public static final String SETTING_IDENTITY_FEEDBACk = "FeedBack";
	public static final String SETTING_IDENTITY_ABOUTUS = "AboutUs";

	/**
	 * Same string as the identity SettingValueList reports for itself.
	 */
	public static final String LIST_IDENTITY_SEETING = "List+Identity+Setting";

	/**
	 * Keys into the stored value map. The push ones match the item identities built in
	 * getPushSettingList.
	 */
	private static final String SETTING_AUTO_PLAY = "AutoPlay";
	private static final String SETTING_AUDIO_QUALITY = "AudioQuality";
	private static final String SETTING_PUSH_NEWS = "PushNews";
	private static final String SETTING_PUSH_SMART = "PushSmart";
	private static final String SETTING_PUSH_UPDATE = "PushUpdate";

	/**
	 * Stores auto play on, smart audio quality and all three push switches on, stamps the time and
	 * saves the list through MediaDatabase.
	 */
	private static void defaultSettings() {
		if (mSettingValueList == null)
			mSettingValueList = new SettingValueList();
		mSettingValueList.putSettingValue(SETTING_AUTO_PLAY, VALUE_AUTO_PLAY_ON);
		mSettingValueList.putSettingValue(SETTING_AUDIO_QUALITY, VALUE_AUDIO_QUALITY_SMART);
		mSettingValueList.putSettingValue(SETTING_PUSH_NEWS, VALUE_ON);
		mSettingValueList.putSettingValue(SETTING_PUSH_SMART, VALUE_ON);
		mSettingValueList.putSettingValue(SETTING_PUSH_UPDATE, VALUE_ON);
		mSettingValueList.setUpdateTime(System.currentTimeMillis());
		MediaDatabase.getInstance().putBaseInfo(mSettingValueList);
	}

	/**
	 * Lazy load: a stored list is used as is; only when none is stored are defaults built and
	 * saved to ConfigDatabase as well.
	 */
	private static void checkSettingValueList() {
		if (mSettingValueList == null) {
			mSettingValueList = ConfigDatabase.getSetting();
			if (mSettingValueList == null) {
				defaultSettings();
				ConfigDatabase.putSetting(mSettingValueList);
			}
		}
	}

	/**
	 * The key must already be in the stored map, because the value is read back as an int.
	 */
	public static int getSettingValue(String settingIdentity) {
		checkSettingValueList();
		return mSettingValueList.getSettingValue(settingIdentity);
	}

	/**
	 * Calling the getter first is what loads the value list, so the put below never sees a null
	 * list.
	 */
	public static void setSettingValue(String settingIdentity, int setting) {
		// An unchanged value skips the write, so neither the update time nor the database changes.
		if (getSettingValue(settingIdentity) != setting) {
			mSettingValueList.putSettingValue(settingIdentity, setting);
			mSettingValueList.setUpdateTime(System.currentTimeMillis());
			MediaDatabase.getInstance().putBaseInfo(mSettingValueList);
		}
	}

	public static int getAutoPlay() {
		checkSettingValueList();
		return mSettingValueList.getSettingValue(SETTING_AUTO_PLAY);
	}

	/**
	 * Same read-compare-write pattern as setSettingValue, fixed to the auto play key.
	 */
	public static void setAutoPlay(int setting) {
		if (getAutoPlay() != setting) {
			mSettingValueList.putSettingValue(SETTING_AUTO_PLAY, setting);
			mSettingValueList.setUpdateTime(System.currentTimeMillis());
			MediaDatabase.getInstance().putBaseInfo(mSettingValueList);
		}
	}

	public static int getAudioQuality() {
		return getSettingValue(SETTING_AUDIO_QUALITY);
	}

	/**
	 * Besides saving, this switches the player's stream mode right away.
	 */
	public static void setAudioQuality(int setting) {
		if (getAudioQuality() != setting) {
			mSettingValueList.putSettingValue(SETTING_AUDIO_QUALITY, setting);
			mSettingValueList.setUpdateTime(System.currentTimeMillis());
			MediaDatabase.getInstance().putBaseInfo(mSettingValueList);
			// Only HD (2) selects the HD stream; smart (0) and fluent (1) both select the fluent
			// stream, so setting 0 gives STREAM_MODE_FL.
			MediaCenter.getInstance().setStreamMode(setting == VALUE_AUDIO_QUALITY_HD ? MediaCenter.STREAM_MODE_HD : MediaCenter.STREAM_MODE_FL);
		}
	}

	public static int getPushNews() {
		return getSettingValue(SETTING_PUSH_NEWS);
	}

	public static void setPushNews(int setting) {
		if (getPushNews() != setting) {
			mSettingValueList.putSettingValue(SETTING_PUSH_NEWS, setting);
			mSettingValueList.setUpdateTime(System.currentTimeMillis());
			MediaDatabase.getInstance().putBaseInfo(mSettingValueList);
		}
	}

	public static int getPushSmart() {
		return getSettingValue(SETTING_PUSH_SMART);
	}

	public static void setPushSmart(int setting) {
		if (getPushSmart() != setting) {
			mSettingValueList.putSettingValue(SETTING_PUSH_SMART, setting);
			mSettingValueList.setUpdateTime(System.currentTimeMillis());
			MediaDatabase.getInstance().putBaseInfo(mSettingValueList);
		}
	}

	public static int getPushUpdateMessage() {
		checkSettingValueList();
		return mSettingValueList.getSettingValue(SETTING_PUSH_UPDATE);
	}

	public static void setPushUpdateMessage(int setting) {
		if (getPushUpdateMessage() != setting) {
			mSettingValueList.putSettingValue(SETTING_PUSH_UPDATE, setting);
			mSettingValueList.setUpdateTime(System.currentTimeMillis());
			MediaDatabase.getInstance().putBaseInfo(mSettingValueList);
		}
	}

	/**
	 * Finds only items already added by one of the list builders, since they alone create and fill
	 * the map.
	 */
	public static SettingItem getSettingItem(String identity) {
		return mSettingItems.get(identity);
	}

	/**
	 * Built once: the null check on the list keeps later calls from adding duplicate items, and
	 * the map is created here if no other builder ran first.
	 */
	public static ArrayList<String> getSettingList() {
		if (mSettingList == null) {
			mSettingList = new ArrayList<String>();
			if (mSettingItems == null)
				mSettingItems = new HashMap<String, SettingItem>();

			SettingItem item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_ALARM);
			item.setName("闹钟");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_TIMEOFF);
			item.setName("定时关闭");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_CLEAR_CACHE);
			item.setName("清除缓存");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_AUTO_PLAY);
			item.setName("打开应用后自动播放");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_AUDIO_QUALITY);
			item.setName("音质设置");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_PUSH);
			item.setName("推送设置");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_HELP);
			item.setName("使用帮助");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_PROBLEM);
			item.setName("常见问题");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_FEEDBACk);
			item.setName("意见反馈");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);

			item = new SettingItem();
			item.setIdentity(SETTING_IDENTITY_ABOUTUS);
			item.setName("关于蜻蜓");
			mSettingList.add(item.getIdentity());
			mSettingItems.put(item.getIdentity(), item);
		}
		return mSettingList;
	}

	/**
	 * Same build-once pattern, registering the three audio modes in the order smart, fluent, HD.
	 * These identities are not value keys.
	 */
	public static ArrayList<String> getAudioSettingList() {
		if (mAudioSettingList == null) {
			mAudioSettingList = new ArrayList<String>();
			if (mSettingItems == null)
				mSettingItems = new HashMap<String, SettingItem>();

			SettingItem item = new SettingItem();
			item.setIdentity("AudioSmart");
			item.setName("智能模式（推荐)");
			item.setDescription("WIFI下使用高品质模式，2G/3G使用流畅模式");
			mSettingItems.put(item.getIdentity(), item);
			mAudioSettingList.add(item.getIdentity());

			item = new SettingItem();
			item.setIdentity("AudioFl");
			item.setName("流畅模式");
			item.setDescription("流量消耗小，适合在2G/3G网络使用");
			mSettingItems.put(item.getIdentity(), item);
			mAudioSettingList.add(item.getIdentity());

			item = new SettingItem();
			item.setIdentity("AudioHd");
			item.setName("高品质模式");
			item.setDescription("音质更好，适合在WIFI下使用");
			mSettingItems.put(item.getIdentity(), item);
			mAudioSettingList.add(item.getIdentity());
		}
		return mAudioSettingList;
	}

	/**
	 * Builds the three push items once. Their identities equal the private push value keys, so an
	 * identity from this list can be passed to getSettingValue.
	 */
	public static ArrayList<String> getPushSettingList() {
		if (mPushSettingList == null) {
			mPushSettingList = new ArrayList<String>();
			if (mSettingItems == null)
				mSettingItems = new HashMap<String, SettingItem>();

			SettingItem item = new SettingItem();
			item.setIdentity("PushNews");
			item.setName("要问推送");
			item.setDescription("为你第一时间推送重要新闻");
			mSettingItems.put(item.getIdentity(), item);
			mPushSettingList.add(item.getIdentity());

			item = new SettingItem();
			item.setIdentity("PushSmart");
			item.setName("智能推送");
			item.setDescription("为你推送可能喜欢的节目");
			mSettingItems.put(item.getIdentity(), item);
			mPushSettingList.add(item.getIdentity());

			item = new SettingItem();
			item.setIdentity("PushUpdate");
			item.setName("更新推送");
			item.setDescription("为你推送收藏专辑的更新");
			mSettingItems.put(item.getIdentity(), item);
			mPushSettingList.add(item.getIdentity());
		}
		return mPushSettingList;
	}
}

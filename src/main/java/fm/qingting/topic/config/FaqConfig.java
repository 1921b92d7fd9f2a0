/*
 * Holds a fixed set of nine FAQ entries that are built on first use and shared through static
 * fields. Each public getter first calls checkFaqList, which builds both collections while the
 * list is still null. The list gives the display order of identities, and the map turns an
 * identity into its FaqItem with question and answer text.
 */
package fm.qingting.topic.config;

import java.util.ArrayList;
import java.util.HashMap;

public class FaqConfig {
	/**
	 * Identities in the order they were added, Faq_1 through Faq_9; this is null until the first
	 * getter call.
	 */
	private static ArrayList<String> mFaqList;
	/**
	 * Lookup from identity to item, filled in the same pass as mFaqList and with the same keys.
	 */
	private static HashMap<String, FaqItem> mFaqItemList;

	/**
	 * Reassigns both fields to fresh collections, then for each entry sets identity, question and
	 * answer and records it in the map and the list. Identities must stay unique, because a
	 * repeated one would replace the map entry yet appear twice in the list.
	 */
	private static void initFaqList() {
		mFaqItemList = new HashMap<String, FaqItem>();
		mFaqList = new ArrayList<String>();
		FaqItem item;
		item = new FaqItem();
		item.setIdentity("Faq_1");
		item.setName("1. 蜻蜓要不要用流量？");
		item.setAnswer("\t蜻蜓.FM作为一款电台的聚合平台，本身并不耗费流量，流量是收听电台的内容所消耗的, 因电台码率的不同而不同。蜻蜓己采用了流量压缩技术，收听1个小时只需要12M流量，是同类软件的五分之一。");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());

		item = new FaqItem();
		item.setIdentity("Faq_2");
		item.setName("2. 我的手机能使用免流量收听吗？");
		item.setAnswer("\t免流量收听本地电台功能是通过调用系统收音机来实现的, 目前仅适用于内置了硬件FM模块的手机，而且对机型以及操作系统（ROM）仍然有要求（目前支持包括三星、小米、华为、中兴、HTC、摩托罗拉等品牌的部分机型）。如果您的机型支持，电台分类中会出现“系统收音机”一栏，进入后选择一个电台即可进行播放，收听时需插入耳机当做天线。");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());
		
		item = new FaqItem();
		item.setIdentity("Faq_3");
		item.setName("3. 为什么2G网络下收听不流畅？");
		item.setAnswer("  由于音频流对带宽要求较高，目前2G网络无法有效地进行支持，会出现卡顿现象。建议您在wifi或3G网络下收听，我们的工程师也在积极开发适配2G网络的版本，敬请期待！");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());
		
		item = new FaqItem();
		item.setIdentity("Faq_4");
		item.setName("4. 为什么锁屏后播放不流畅或停止？");
		item.setAnswer("\t这个播放卡顿的问题据我们调查是因为锁屏后系统或您安装的省电应用造成CPU降频，请加蜻蜓QQ官方群：123456789，我们的工程师会尽快与您联络一对一调试，以便快速解决您的问题。");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());
		
		item = new FaqItem();
		item.setIdentity("Faq_5");
		item.setName("5. 蜻蜓有定时关闭功能吗？");
		item.setAnswer("\t在播放页面点击电台名称上方的时间显示区域，即可进入定时关闭设定界面；也可以在内容导航页面下方点击时钟图标定时关闭跳转。");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());
		
		item = new FaqItem();
		item.setIdentity("Faq_6");
		item.setName("6. 蜻蜓有闹钟功能吗？");
		item.setAnswer("先收藏您想要定时收听的广播，点击“内容导航”左下角的“闹钟”选项，“编辑闹钟”即可设定“闹钟时间”以及“重复周期”，并选择您想要播放的电台，就可以定时收听啦。");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());
		
		item = new FaqItem();
		item.setIdentity("Faq_7");
		item.setName("7. 为什么闹钟不响？");
		item.setAnswer("a) 关机\nb) 闹钟后台被安全类软件误清理\nc) 使用耳机时无法外放铃声\nd) 闹钟铃声音量被调至最小 ");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());
		
		item = new FaqItem();
		item.setIdentity("Faq_8");
		item.setName("8. 怎么没有我想听的电台？");
		item.setAnswer("  如果蜻蜓没有收录您想听的电台，可能有下面两个原因：\n 一、该电台没有制作网络流，以致我们没有资源可以利用;\n 二、收录该电台已在在我们未来计划之中，但暂未完成收录。\n请您告知我们您想要收听的电台名称和频率，如果该台有网络流，我们会尽快添加！");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());
		
		item = new FaqItem();
		item.setIdentity("Faq_9");
		item.setName("9. 为什么播放时持续加载出现红色感叹号、声音卡顿、不流畅？");
		item.setAnswer(" 在遇到此类问题时，麻烦您告知我们无法正常收听的电台的具体名称，我们会根据您详细的反馈尽快为您解决问题。");
		mFaqItemList.put(item.getIdentity(), item);
		mFaqList.add(item.getIdentity());
	}
	
	/**
	 * Only mFaqList is tested, and the map is used as if it were set whenever the list is; that
	 * holds because initFaqList assigns the map before the list.
	 */
	private static void checkFaqList() {
		if(mFaqList == null) {
			initFaqList();
		}
	}
	
	/**
	 * Returns the shared list itself, not a copy, so a caller that changes it changes what every
	 * later caller sees.
	 */
	public static ArrayList<String> getFaqList() {
		checkFaqList();
		return mFaqList;
	}
	
	/**
	 * Returns null for any identity other than Faq_1 to Faq_9, as HashMap.get does for a missing
	 * key.
	 */
	public static FaqItem getFaqItem(String identity) {
		checkFaqList();
		return mFaqItemList.get(identity);
	}
}

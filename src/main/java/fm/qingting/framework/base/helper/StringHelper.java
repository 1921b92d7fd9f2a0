/*
 * Static helpers that format numbers, byte counts, weekday bit masks and audience counts into
 * display strings, convert arrays to lists, test characters and hold fixed tab titles; every
 * method is static and no state is kept between calls.
 */
package fm.qingting.framework.base.helper;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 字符串、数字辅助处理类
 */
public class StringHelper
{
	public static final String[] content_bar_title_discovery = {"精选","广播电台","内容分类","排行榜"};
	public static final String[] content_bar_title_search = {"全部","电台","专辑","节目"};
	public static final String[] content_bar_title_download = {"已经下载","正在下载"};
	public static final String[] content_bar_title_billboard = {"电台榜单","节目榜单"};
	
	/**
	 * 过滤节目名
	 * @return
	 */
	public static String filter(){
		String pattern = "【名人秘闻】《今日关注》 20140815 发布受降档案 中国警示日本勿重蹈覆辙";
		
		// An opening bracket must come before its closing one; each matched pair is cut out
		// together with its brackets, the 【】 tag first and then the 《》 title.
		StringBuffer buffer = new StringBuffer(pattern);
		int index1 = buffer.indexOf("【");
		int index2 = buffer.indexOf("】");
		if(index1 < index2){
			buffer.delete(index1, index2+1);
		}
		
		index1 = buffer.indexOf("《");
		index2 = buffer.indexOf("》");
		if(index1 < index2){
			buffer.delete(index1, index2+1);
		}
		
		return buffer.toString();
	}
	
	/**
	 * 判断字符是否是英文字母字符
	 * @param c
	 * @return
	 */
	public static boolean isCharacter(char c)
	{
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	/**
	 * 判断字符是否是汉子字符（Java默认使用UNICODE编码）
	 * @param c
	 * @return
	 */
	public static boolean isChinese(char c)
	{
		// The range 0x4E00–0x9FA5 is the basic CJK Unified Ideographs block, so extension
		// characters and Chinese punctuation return false.
		if ((c >= 0x4e00) && (c <= 0x9FA5))
		{
			return true;
		}
		return false;
	}

	public static int random(int size)
	{
		return (int) (Math.random() * size);
	}

	/**
	 * 整形，转成String
	 * 
	 * @param value
	 * @return
	 */
	public static String convertToString(int value)
	{
		// Pads to at least two digits: 7 becomes "07", while 123 stays "123".
		return String.format(Locale.US, "%02d", value);
	}

	/**
	 * 将数组，转成ArrayList
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<String> convertToArrayList(String[] data)
	{
		// Stays null for a null or empty array, so callers get null rather than an empty list.
		ArrayList<String> l_result = null;
		if (data != null && data.length != 0)
		{
			l_result = new ArrayList<String>();
			for (int i = 0; i < data.length; i++)
			{
				l_result.add(data[i]);
			}
		}
		return l_result;
	}

	/**
	 * 将数组+数组，转成ArrayList，两数组长度必须相同
	 * 
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static ArrayList<String> convertToArrayList(String[] data1,
			Object[] data2)
	{
		ArrayList<String> l_result = null;
		if (data1 != null && data1.length != 0)
		{
			// When the lengths differ, the second array is ignored; otherwise each pair is joined,
			// e.g. "a" and 3 give "a(3)".
			if (data1.length != data2.length)
			{
				l_result = convertToArrayList(data1);
			} else
			{
				l_result = new ArrayList<String>();
				for (int i = 0; i < data1.length; i++)
				{
					String tempstr = data1[i] + "(" + data2[i]
							+ ")";
					l_result.add(tempstr);
				}
			}
		}
		return l_result;
	}

	/**
	 * 获取文件大小
	 * 
	 * @param size
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String getFileSize(long size)
	{
		String l_size = "";
		if (size < 0)
		{
			l_size = "";
		} else if (size == 0)
		{
			l_size = "0";
		} else if (size < 1000)
		{
			l_size = String.format("%dB", size);
		} else if (size < 1000 * 1000)
		{
			// Units step by 1000, not 1024: 1500 gives "1.5KB" and 2500000 gives "2.5MB"; the
			// format uses the default locale, so the decimal mark can vary.
			l_size = String.format("%.1fKB", (float) size / 1000);

		} else if (size < 1000 * 1000 * 1000)
		{
			l_size = String.format("%.1fMB", (float) size / (1000 * 1000));
		} else if (size < 1000L * 1000 * 1000 * 1000)
		{
			// The 1000L literal keeps the bound in long arithmetic, because the int product would
			// overflow; sizes of 10^12 or more match no branch and return the empty string.
			l_size = String.format("%.1fG", (float) size
					/ (1000 * 1000 * 1000));
		}
		return l_size;
	}

	/**
	 * 根据星期掩码获取星期文字，第0位为周一
	 * @param scheduleday
	 * @return
	 */
	public static String getDaysOfWeek(int scheduleday)
	{
		String[] weekdays = { "一 ", "二 ", "三 ", "四 ", "五 ", "六 ", "日" };
		String daystr = "";
		// Bit i stands for weekday i starting at Monday: 0x7F (all seven bits) reads as every day,
		// 0x1F (Monday to Friday) as working days, and 0x41 (bits 0 and 6) gives "一 日".
		if (scheduleday == 0x7f)
		{
			daystr = "每天";
		} else if (scheduleday == 0x1f)
		{
			daystr = "工作日";
		} else
		{
			for (int i = 0; i < 7; i++)
			{
				if (((1 << i) & (scheduleday)) != 0)
				{
					daystr += weekdays[i];
				}
			}
		}
		return daystr;
	}
	
	public static String getAudience(int audience){
		String result = "";
		// Counts are shown in units of ten thousand; below 10000, one is added, so 5000 shows
		// "1.5万" and 20000 shows "2.0万".
		float re = audience < 10000 ? (float)1.0 + audience/10000.0f : audience/10000.0f;
		result = String.format("%.1f", re) + "万";
		return result;
	}
	
}

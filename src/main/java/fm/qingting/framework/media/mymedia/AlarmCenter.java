/*
 * Keeps the alarm list, a relation record stored through MyMediaHelper under a fixed list
 * identity, and mirrors each added alarm into the notification agent's timers. Reads go straight
 * to MyMediaHelper. Each delete removes the alarm records first and then their entries in the list
 * relation.
 */
package fm.qingting.framework.media.mymedia;

import fm.qingting.framework.media.entity.AlarmInfo;
import fm.qingting.framework.media.mymedia.MyMediaHelper.OnMyMediaListener;
import fm.qingting.framework.media.notice.NotificationAgent;

import java.util.ArrayList;

public class AlarmCenter 
{
	private final static String LIST_IDENTITY_ALARM="List+0+Alarm";
	
    public static ArrayList<String> getList()
    {
	    return (MyMediaHelper.getBaseInfoList(LIST_IDENTITY_ALARM));
    }

    public static ArrayList<String> getList(OnMyMediaListener listener)
    {
	    return (MyMediaHelper.getBaseInfoList(listener, LIST_IDENTITY_ALARM));
    }

    public static int getListSize()
    {
	    return (MyMediaHelper.getBaseInfoListSize(LIST_IDENTITY_ALARM));
    }

    public static int getListSize(OnMyMediaListener listener)
    {
	    return (MyMediaHelper.getBaseInfoListSize(listener, LIST_IDENTITY_ALARM));
    }

	public static void putAlarm(AlarmInfo alarm)
	{
		MyMediaHelper.putBaseInfo(LIST_IDENTITY_ALARM, alarm);
		// The timer is keyed by the alarm's identity and is added after the alarm has been stored
		// and placed first in the list.
		NotificationAgent.getInstance().addTimer(alarm.getIdentity());
	}
	
	public static void deleteList(ArrayList<String> identities)
	{
		MyMediaHelper.deleteBaseInfoList(identities);
		MyMediaHelper.deleteBaseInfoListRelation(LIST_IDENTITY_ALARM, identities);
	}
	
	public static void deleteAlarm(AlarmInfo alarm)
	{
		MyMediaHelper.deleteBaseInfo(alarm.getIdentity());
		MyMediaHelper.deleteBaseInfoRelation(LIST_IDENTITY_ALARM, alarm.getIdentity());
	}
}

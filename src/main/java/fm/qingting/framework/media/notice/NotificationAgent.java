package fm.qingting.framework.media.notice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.entity.TimerInterface;
import fm.qingting.framework.media.mymedia.MyMediaHelper;
import fm.qingting.topic.constant.IntentConstants;

/**
 * Sets the system alarm of each stored timer. It fires a broadcast of
 * IntentConstants.ACTION_TIMER_ALARM that carries the timer's identity in
 * IntentConstants.EXTEA_BASEINFO.
 */
public class NotificationAgent {
	private static NotificationAgent mInstance = null;

	public static NotificationAgent getInstance() {
		if (mInstance == null) {
			mInstance = new NotificationAgent();
		}
		return mInstance;
	}

	private NotificationAgent() {
	}

	/**
	 * Schedules the next time of the timer stored under this identity, if it has one. There is one
	 * pending intent per identity, so adding the same timer again moves its alarm.
	 */
	public void addTimer(String identity) {
		BaseInfo info = MyMediaHelper.getBaseInfo(identity);
		// getTimerTime is in seconds since the epoch, like TimeHelper.getCurrentTimeSeconds(), and 0
		// when the timer has no next time.
		if (info instanceof TimerInterface && ((TimerInterface) info).getTimerTime() > 0) {
			Context context = MyApplication.getInstance().getBaseContext();
			Intent intent = new Intent(IntentConstants.ACTION_TIMER_ALARM);
			intent.setPackage(context.getPackageName());
			intent.putExtra(IntentConstants.EXTEA_BASEINFO, identity);
			PendingIntent operation = PendingIntent.getBroadcast(context, identity.hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, ((TimerInterface) info).getTimerTime() * 1000L, operation);
		}
	}
}

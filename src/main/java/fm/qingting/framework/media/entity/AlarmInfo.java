package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.entity.TimerInterface;
import fm.qingting.framework.base.helper.TimeHelper;

import java.util.Calendar;

/**
 * An alarm, "Alarm+id": a time of day and the weekdays it rings on. The days are a mask of
 * DayConfig.DAY_MASK_* bits, Sunday first, so bit n is Calendar day n + 1.
 */
public class AlarmInfo extends BaseInfo implements TimerInterface
{

   private static final long serialVersionUID = 1L;
   private int               mClockTime;
   private int               mDaysMask;

   public String getType()
   {

      return "Alarm";

   }

   public String getUplevelType()
   {

      return "";

   }

   /**
    * Seconds since midnight.
    */
   public int getClockTime()
   {

      return mClockTime;

   }

   public void setClockTime(int clockTime)
   {

      mClockTime = clockTime;

   }

   public void setDaysMask(int daysMask)
   {

      mDaysMask = daysMask;

   }

   /**
    * Whether today is one of the alarm's days.
    */
   public boolean today()
   {

      return ringsOn(TimeHelper.todayWeek());

   }

   /**
    * When the alarm next rings, in seconds since the epoch: the first of its days, from today on,
    * whose clock time is still ahead. 0 when no day is set.
    */
   public int getTimerTime()
   {

      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      calendar.add(Calendar.SECOND, mClockTime);
      long now = System.currentTimeMillis();
      // Eight days, so that today's day is reached again a week later when its time has passed.
      for (int i = 0; i < 8; i++)
      {
         if (ringsOn(calendar.get(Calendar.DAY_OF_WEEK)) && calendar.getTimeInMillis() > now)
         {
            return (int) (calendar.getTimeInMillis() / 1000L);
         }
         calendar.add(Calendar.DAY_OF_MONTH, 1);
      }
      return 0;

   }

   private boolean ringsOn(int calendarDay)
   {

      return (mDaysMask & (1 << (calendarDay - Calendar.SUNDAY))) != 0;

   }
}

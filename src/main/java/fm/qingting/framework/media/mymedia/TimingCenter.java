package fm.qingting.framework.media.mymedia;

import android.os.Handler;
import android.os.Looper;

import fm.qingting.framework.media.player.PlayerAgent;

import java.util.ArrayList;

/**
 * Sleep timer. The deadline is kept as wall-clock milliseconds. When it passes, playback is paused
 * through PlayerAgent and the listeners hear onStop. Listeners are always called on the main
 * thread.
 */
public class TimingCenter
{
	public static interface OnTimingListener
	{
		public void onStart();

		public void onStop();
	}

	private static ArrayList<OnTimingListener> mListeners;

	/**
	 * 0 while no timer is set.
	 */
	private static long mTimeOff = 0;

	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private static Runnable mTimeOffRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			mTimeOff = 0;
			PlayerAgent.getInstance().pause();
			mStopRunnable.run();
		}
	};

	private static Runnable mStartRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mListeners != null)
			{
				for (int i = 0; i < mListeners.size(); i++)
				{
					mListeners.get(i).onStart();
				}
			}
		}
	};

	private static Runnable mStopRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mListeners != null)
			{
				for (int i = 0; i < mListeners.size(); i++)
				{
					mListeners.get(i).onStop();
				}
			}
		}
	};

	/**
	 * Listeners are kept until removed with removeOnTimingListener; registering the same one again
	 * has no effect.
	 */
	public static void setOnTimingListener(OnTimingListener listener)
	{
		if (mListeners == null)
		{
			mListeners = new ArrayList<OnTimingListener>();
		}
		if (!mListeners.contains(listener))
		{
			mListeners.add(listener);
		}
	}

	public static void removeOnTimingListener(OnTimingListener listener)
	{
		if (mListeners != null)
		{
			mListeners.remove(listener);
		}
	}

	/**
	 * Sets the deadline to now plus the given seconds, replacing any timer already set, e.g. 1800
	 * stops playback in half an hour.
	 */
	public static void startTimeOff(int seconds)
	{
		mTimeOff = System.currentTimeMillis() + seconds * 1000L;
		mHandler.removeCallbacks(mTimeOffRunnable);
		mHandler.postDelayed(mTimeOffRunnable, seconds * 1000L);
		mHandler.post(mStartRunnable);
	}

	public static void stopTimeOff()
	{
		mTimeOff = 0;
		mHandler.removeCallbacks(mTimeOffRunnable);
		mHandler.post(mStopRunnable);
	}

	public static boolean hasTimeOff()
	{
		return mTimeOff != 0;
	}

	/**
	 * The deadline in wall-clock milliseconds, comparable with System.currentTimeMillis().
	 */
	public static long getTimeOff()
	{
		return mTimeOff;
	}
}

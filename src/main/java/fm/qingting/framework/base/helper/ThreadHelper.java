/*
 * A single shared thread pool, created on the first getInstance call, whose setters raise low
 * values to floor limits.
 */
package fm.qingting.framework.base.helper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 普通启动线程
 */
public class ThreadHelper extends ThreadPoolExecutor
{
	private static ThreadHelper mInstance = null;

	public static ThreadHelper getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ThreadHelper();
		}
		return mInstance;
	}

	/**
	 * 构造方法
	 */
	private ThreadHelper()
	{
		// Core 30, maximum 60, idle threads dropped after 6 seconds; with the unbounded queue,
		// extra tasks wait instead of starting threads past the core count.
		super(30, 60, 6, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());
	}

	@Override
	public void setCorePoolSize(int corePoolSize)
	{
		// Requests below 2 become 2; the next two setters use floors of 4 threads and 6 seconds.
		super.setCorePoolSize(corePoolSize < 2 ? 2 : corePoolSize);
	}

	@Override
	public void setMaximumPoolSize(int maximumPoolSize)
	{
		super.setMaximumPoolSize(maximumPoolSize < 4 ? 4 : maximumPoolSize);
	}

	public void setKeepAliveTime(int time)
	{
		super.setKeepAliveTime(time < 6 ? 6 : time, TimeUnit.SECONDS);
	}

}

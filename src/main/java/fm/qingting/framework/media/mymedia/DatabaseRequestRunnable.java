/*
 * Loads a stored list on a worker thread, fills the media cache with it, and then posts the
 * listener to the main-thread handler, which calls onMyMedia. When the database returns null, the
 * runnable ends without posting, so the listener is not called.
 */
package fm.qingting.framework.media.mymedia;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.media.cache.MediaCache;
import fm.qingting.framework.media.media.cache.MediaDatabase;
import fm.qingting.framework.media.mymedia.MyMediaHelper.OnMyMediaListener;

import java.util.ArrayList;

class DatabaseRequestRunnable implements Runnable
{
	private OnMyMediaListener mListener;
	private String mIdentity;
	private ResponseMainHandler mHandler;
	
	public DatabaseRequestRunnable(OnMyMediaListener listener, String identity, ResponseMainHandler handler)
	{
		mListener=listener;
		mIdentity=identity;
		mHandler=handler;
	}
	
	@Override
	public void run()
	{
		ArrayList<BaseInfo> source;
		source=MediaDatabase.getInstance().getBaseInfoList(mIdentity);
		if(source==null)
		{
			return;
		}
		else if(source.get(0) instanceof RelationInfo)
		{
			// Element 0 is the relation, and its source record is appended so that both are cached
			// together.
			RelationInfo relationInfo=(RelationInfo)source.get(0);
			BaseInfo baseInfo;
			baseInfo=MediaDatabase.getInstance().getBaseInfo(relationInfo.getSourceIdentity());
			source.add(baseInfo);
		}
		MediaCache.getInstance().putBaseInfoList(source);
		mHandler.sendMessage(mHandler.obtainMessage(0, mListener));
	}
}

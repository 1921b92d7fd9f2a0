/*
 * Reads and writes media records through a two-level store, with the media cache in front of the
 * media database, and maintains relation records that hold ordered lists of identities. Getters
 * check the cache first. On a miss with no listener they read the database on the calling thread
 * and cache the result. With a listener they queue a background load and return null, so the
 * caller retries when onMyMedia fires on the main thread. Writers update the database and keep the
 * cache in step, and a relation emptied by deletion is removed from both.
 */
package fm.qingting.framework.media.mymedia;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.helper.ThreadHelper;
import fm.qingting.framework.log.entity.PlayLogInfo;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.media.cache.MediaCache;
import fm.qingting.framework.media.media.cache.MediaDatabase;

import java.util.ArrayList;

public class MyMediaHelper 
{
	public static interface OnMyMediaListener
	{
		public void onMyMedia();
	}
	
	/**
	 * The store instances are taken once when the class loads and are shared by every center.
	 */
	private static MediaCache mCache=MediaCache.getInstance();
	private static MediaDatabase mDatabase=MediaDatabase.getInstance();
	private static ThreadHelper mPool=ThreadHelper.getInstance();
	/**
	 * Created at class load and bound to the main looper, so listener callbacks run on the main
	 * thread.
	 */
	private static ResponseMainHandler mHandler=new ResponseMainHandler();
	
	public static RelationInfo getRelation(String identity)
	{
		return (getRelation(null, identity));
	}
	
	public static RelationInfo getRelation(OnMyMediaListener listener, String identity)
	{
		RelationInfo relationInfo;
		relationInfo=(RelationInfo)mCache.getMediaCache(identity);
		if(relationInfo==null)
		{
			if(listener==null)
			{
				ArrayList<BaseInfo> source;
				source=mDatabase.getBaseInfoList(identity);
				if(source==null)
				{
					return (null);
				}
				// The database list for a relation identity holds the relation at index 0. Its
				// source record is appended so the whole group is cached at once.
				relationInfo=(RelationInfo)source.get(0);
				BaseInfo baseInfo;
				baseInfo=mDatabase.getBaseInfo(relationInfo.getSourceIdentity());
				source.add(baseInfo);
				mCache.putBaseInfoList(source);
			}
			else
			{
				// Returns null at once; the listener is called after the runnable has filled the
				// cache.
				mPool.execute(new DatabaseRequestRunnable(listener, identity, mHandler));
				return (null);
			}
		}
		return (relationInfo);
	}
	
	public static BaseInfo getBaseInfo(String identity)
	{
		return (getBaseInfo(null, identity));
	}
	
	public static BaseInfo getBaseInfo(OnMyMediaListener listener, String identity)
	{
		BaseInfo baseInfo;
		baseInfo=mCache.getMediaCache(identity);
		if(baseInfo==null)
		{
			if(listener==null)
			{
				// A synchronous miss is read from the database and cached for the next lookup.
				baseInfo=mDatabase.getBaseInfo(identity);
				mCache.putBaseInfo(baseInfo);
			}
			else
			{
				mPool.execute(new DatabaseRequestRunnable(listener, identity, mHandler));
				return (null);
			}
		}
		return (baseInfo);
	}
	
	public static ArrayList<String> getBaseInfoList(String relationIdentity)
	{
		return (getBaseInfoList(null, relationIdentity));
	}
	
	public static ArrayList<String> getBaseInfoList(OnMyMediaListener listener, String identity)
	{
		RelationInfo relationInfo=getRelation(listener, identity);
		if(relationInfo!=null)
		{
			return (relationInfo.getRelationList());
		}
		else
		{
			return (null);
		}
	}
	
	public static int getBaseInfoListSize(String identity)
	{
		int size;
		ArrayList<String> identities;
		size=0;
		identities=getBaseInfoList(identity);
		if(identities!=null)
		{
			size=identities.size();
		}
		return (size);
	}
	
	public static int getBaseInfoListSize(OnMyMediaListener listener, String identity)
	{
		int size;
		ArrayList<String> identities;
		size=0;
		identities=getBaseInfoList(listener, identity);
		if(identities!=null)
		{
			size=identities.size();
		}
		return (size);
	}
	
	public static void putBaseInfo(String relationIdentity, String baseInfoIdentity)
	{
		RelationInfo relation=getRelation(relationIdentity);
		
		if(relation==null)
		{
			relation=new RelationInfo();
			relation.setIdentity(relationIdentity);
			relation.setUpdateTime(System.currentTimeMillis());
			relation.add(baseInfoIdentity);
			mDatabase.putBaseInfo(relation);
			mCache.putBaseInfo(relation);
		}
		else
		{
			// Removing and then calling addFirst moves an existing identity to the front without
			// duplicating it, so [a, b, c] with c added becomes [c, a, b].
			relation.remove(baseInfoIdentity);
			relation.addFirst(baseInfoIdentity);
			relation.setUpdateTime(System.currentTimeMillis());
			// The instance from getRelation is changed in place, so only the database copy is
			// rewritten.
			mDatabase.putBaseInfo(relation);
		}
	}
	
	public static ProgramInfo getProgram(String identity)
	{
		BaseInfo baseInfo=getBaseInfo(identity);
		// A record of any other type gives null instead of a cast failure.
		baseInfo=baseInfo instanceof ProgramInfo?baseInfo:null;
		return ((ProgramInfo)baseInfo);
	}

    public static ChannelInfo getChannel(String identity)
    {
        BaseInfo baseInfo=getBaseInfo(identity);
        baseInfo=(baseInfo instanceof ChannelInfo)?baseInfo:null;
        return ((ChannelInfo)baseInfo);
    }


    public static PlayLogInfo getPlayProgram(String identity)
	{
		BaseInfo baseInfo=getBaseInfo(identity);
		baseInfo=baseInfo instanceof PlayLogInfo?baseInfo:null;
		return ((PlayLogInfo)baseInfo);
	}

	public static void putBaseInfo(BaseInfo baseInfo)
	{
		mDatabase.putBaseInfo(baseInfo);
		mCache.putBaseInfo(baseInfo);
	}
	
	public static void putBaseInfo(String relationIdentity, BaseInfo baseInfo)
	{
		if(baseInfo==null)
		{
			return;
		}
		RelationInfo relation=getRelation(relationIdentity);
		if(relation==null)
		{
			relation=new RelationInfo();
			relation.setIdentity(relationIdentity);
			relation.add(baseInfo.getIdentity());
			// The relation's source is the new item's uplevel identity, and it is set only when
			// the relation is created.
			relation.setSourceIdentify(baseInfo.getUplevelIdentity());
			relation.setUpdateTime(System.currentTimeMillis());
			mDatabase.putBaseInfo(relation);
			mCache.putBaseInfo(relation);
		}
		else
		{
			relation.remove(baseInfo.getIdentity());
			relation.addFirst(baseInfo.getIdentity());
			relation.setUpdateTime(System.currentTimeMillis());
			mDatabase.putBaseInfo(relation);
		}
		// The item itself is saved in both stores whether or not the relation already existed.
		mDatabase.putBaseInfo(baseInfo);
		mCache.putBaseInfo(baseInfo);
	}
	
	public static void putBaseInfoList(ArrayList<BaseInfo> baseInfos)
	{
		mDatabase.putBaseInfoList(baseInfos);
		mCache.putBaseInfoList(baseInfos);
	}
	
	public static void deleteBaseInfo(BaseInfo baseInfo)
	{
		mDatabase.deleteBaseInfo(baseInfo);
		mCache.removeBaseInfo(baseInfo);
	}
	
	public static void deleteBaseInfo(String identity)
	{
		mDatabase.deleteBaseInfo(identity);
		mCache.removeBaseInfo(identity);
	}
	
	public static void deleteBaseInfoList(ArrayList<String> identities)
	{
		// Only the database is cleared here, so cached copies of these records stay in the cache.
		mDatabase.deleteBaseInfoList(identities);
	}
	
	public static void deleteBaseInfoListRelation(String relationIdentity, ArrayList<String> identities)
	{
		if(identities==null||identities.size()==0)
		{
			return;
		}
		RelationInfo relationInfo=getRelation(relationIdentity);
		if(relationInfo==null)
		{
			return;
		}
		relationInfo.removeAll(identities);
		// An emptied relation is deleted from both stores, so later getRelation calls return null;
		// callers use that to detect an empty list.
		if(relationInfo.size()==0)
		{
			mDatabase.deleteBaseInfo(relationInfo);
			mCache.removeBaseInfo(relationInfo);
		}
		else
		{
			relationInfo.setUpdateTime(System.currentTimeMillis());
			mDatabase.putBaseInfo(relationInfo);
		}
	}
	
	public static void deleteBaseInfoRelation(String relationIdentity, String identity)
	{
		RelationInfo relationInfo=getRelation(relationIdentity);
		if(relationInfo==null)
		{
			return;
		}
		relationInfo.remove(identity);
		if(relationInfo.size()==0)
		{
			mDatabase.deleteBaseInfo(relationInfo);
			mCache.removeBaseInfo(relationInfo);
		}
		else
		{
			relationInfo.setUpdateTime(System.currentTimeMillis());
			mDatabase.putBaseInfo(relationInfo);
		}
	}
}

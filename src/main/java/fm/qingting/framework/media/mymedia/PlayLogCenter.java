/*
 * Keeps play history as a relation of play log identities, most recent first, stored through
 * MyMediaHelper. Putting a log saves the record and moves its identity to the front. Deleting
 * removes the identities from the list and then the records from the database. Both changes notify
 * registered listeners in registration order on the calling thread.
 */
package fm.qingting.framework.media.mymedia;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.log.entity.PlayLogInfo;
import fm.qingting.framework.media.mymedia.MyMediaHelper.OnMyMediaListener;

import java.util.ArrayList;

public class PlayLogCenter 
{
	public static interface OnPlayLogOperationListener
	{
		public void onPlayLogOperation();
	}
	
	private final static String LIST_IDENTITY_PLAYHISTORY="List+0+PlayHistory";
	private static ArrayList<OnPlayLogOperationListener> mListeners;
	
	public static void setListener(OnPlayLogOperationListener listener)
	{
		if(mListeners==null)
		{
			mListeners=new ArrayList<OnPlayLogOperationListener>();
		}
		mListeners.add(listener);
	}
	
	private static void dispatchListener()
	{
		if(mListeners!=null)
		{
			for(int i=0;i<mListeners.size();i++)
			{
				mListeners.get(i).onPlayLogOperation();
			}
		}
	}

    public static ArrayList<String> getList()
    {
	    return (MyMediaHelper.getBaseInfoList(LIST_IDENTITY_PLAYHISTORY));
    }

    public static ArrayList<String> getList(OnMyMediaListener listener)
    {
	    return (MyMediaHelper.getBaseInfoList(listener, LIST_IDENTITY_PLAYHISTORY));
    }

    public static int getListSize()
    {
	    return (MyMediaHelper.getBaseInfoListSize(LIST_IDENTITY_PLAYHISTORY));
    }

    public static int getListSize(OnMyMediaListener listener)
    {
	    return (MyMediaHelper.getBaseInfoListSize(listener, LIST_IDENTITY_PLAYHISTORY));
    }


    public static PlayLogInfo getProgram(String identity)
    {
        BaseInfo baseInfo=MyMediaHelper.getBaseInfo(identity);
        // A record of any other type yields null instead of a cast failure.
        baseInfo=baseInfo instanceof PlayLogInfo?baseInfo:null;
        return ((PlayLogInfo)baseInfo);
    }

	public static void put(PlayLogInfo historyItem)
	{
		MyMediaHelper.putBaseInfo(LIST_IDENTITY_PLAYHISTORY, historyItem);
        dispatchListener();
	}

    public static PlayLogInfo getLastLog()
    {
        return(getLastLog(null));
    }

    public static PlayLogInfo getLastLog(OnMyMediaListener listener)
    {
        // With a listener and a cache miss this list is null while loading runs, so null is
        // returned until the listener fires.
        ArrayList<String> identities=MyMediaHelper.getBaseInfoList(listener, LIST_IDENTITY_PLAYHISTORY);
        if(identities==null||identities.size()==0)
        {
            return(null);
        }
        // Index 0 is the newest entry because put moves each log to the front.
        return(MyMediaHelper.getPlayProgram(identities.get(0)));
    }

	public static void delete(ArrayList<String> identities)
	{
		// The list is updated before the records are deleted, and the records are removed from the
		// database only, not from the cache.
		MyMediaHelper.deleteBaseInfoListRelation(LIST_IDENTITY_PLAYHISTORY, identities);
		MyMediaHelper.deleteBaseInfoList(identities);
		dispatchListener();
	}
}

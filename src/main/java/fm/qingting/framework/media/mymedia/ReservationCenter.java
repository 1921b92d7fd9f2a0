/*
 * Keeps the reservation list, a relation of channel identities stored through MyMediaHelper,
 * newest first. Only the channel identity is recorded, not the channel record itself. Registered
 * listeners are called in registration order after delete, and put does not call them.
 */
package fm.qingting.framework.media.mymedia;

import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.mymedia.MyMediaHelper.OnMyMediaListener;

import java.util.ArrayList;

public class ReservationCenter 
{
	public static interface OnReservationOperationListener
	{
		public void onReserve();
	}
	
	private final static String LIST_IDENTITY_RESERVE="List+0+Reserve";
	private static ArrayList<OnReservationOperationListener> mListeners;
	
	public static void setListener(OnReservationOperationListener listener)
	{
		if(mListeners==null)
		{
			mListeners=new ArrayList<OnReservationOperationListener>();
		}
		mListeners.add(listener);
	}
	
	private static void dispatchListener()
	{
		if(mListeners!=null)
		{
			for(int i=0;i<mListeners.size();i++)
			{
				mListeners.get(i).onReserve();
			}
		}
	}
	
    public static ArrayList<String> getList()
    {
	    return (MyMediaHelper.getBaseInfoList(LIST_IDENTITY_RESERVE));
    }

    public static ArrayList<String> getList(OnMyMediaListener listener)
    {
	    return (MyMediaHelper.getBaseInfoList(listener, LIST_IDENTITY_RESERVE));
    }

    public static int getListSize(OnMyMediaListener listener)
    {
	    return (MyMediaHelper.getBaseInfoListSize(listener, LIST_IDENTITY_RESERVE));
    }

    public static int getListSize()
    {
    	return (MyMediaHelper.getBaseInfoListSize(LIST_IDENTITY_RESERVE));
    }

	public static void put(ChannelInfo channelInfo)
	{
		if(channelInfo!=null)
		{
			// A channel that is already reserved moves to the front instead of appearing twice,
			// and a null channel is ignored.
			MyMediaHelper.putBaseInfo(LIST_IDENTITY_RESERVE, channelInfo.getIdentity());
		}
	}
	
	public static void delete(ArrayList<String> identities)
	{
		// Only list entries are removed, and an emptied list relation is deleted from storage
		// entirely.
		MyMediaHelper.deleteBaseInfoListRelation(LIST_IDENTITY_RESERVE, identities);
		dispatchListener();
	}
}

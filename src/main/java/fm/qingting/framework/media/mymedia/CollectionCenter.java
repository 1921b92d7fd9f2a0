/*
 * Maintains the collection list as a relation of identities stored through MyMediaHelper, and
 * tells registered listeners after every add or removal. Listeners are held in a static list that
 * is created on first registration. They are called in registration order on the thread that made
 * the change. Removals drop only the identity from the list relation, and the records it names
 * stay stored.
 */
package fm.qingting.framework.media.mymedia;

import fm.qingting.framework.media.mymedia.MyMediaHelper.OnMyMediaListener;

import java.util.ArrayList;

public class CollectionCenter 
{
	private final static String LIST_IDENTITY_COLLECTION="List+0+Collection";
	
	public static interface OnCollectionOperationListener
	{
		public void onCollectonOperation();
	}
	
	private static ArrayList<OnCollectionOperationListener> mListeners;
	
	/**
	 * Listeners are appended until removeListener drops them, so registering the same listener
	 * twice makes it fire twice per change.
	 */
	public static void setListener(OnCollectionOperationListener listener)
	{
		if(mListeners==null)
		{
			mListeners=new ArrayList<OnCollectionOperationListener>();
		}
		mListeners.add(listener);
	}

	public static void removeListener(OnCollectionOperationListener listener)
	{
		if(mListeners!=null)
		{
			mListeners.remove(listener);
		}
	}
	
	private static void dispatchListener()
	{
		if(mListeners!=null)
		{
			for(int i=0;i<mListeners.size();i++)
			{
				mListeners.get(i).onCollectonOperation();
			}
		}
	}

    public static ArrayList<String> getList()
    {
	    return MyMediaHelper.getBaseInfoList(LIST_IDENTITY_COLLECTION);
    }

    public static ArrayList<String> getList(OnMyMediaListener listener)
    {
	    return MyMediaHelper.getBaseInfoList(listener, LIST_IDENTITY_COLLECTION);
    }

    public static int getListSize()
    {
	    return MyMediaHelper.getBaseInfoListSize(LIST_IDENTITY_COLLECTION);
    }

    public static int getListSize(OnMyMediaListener listener)
    {
	    return MyMediaHelper.getBaseInfoListSize(listener, LIST_IDENTITY_COLLECTION);
    }

	public static void putBaseInfo(String identity)
	{
		// Adding an identity that is already collected moves it to the front instead of
		// duplicating it, so the list stays most recent first.
		MyMediaHelper.putBaseInfo(LIST_IDENTITY_COLLECTION, identity);
		dispatchListener();
	}
	
	public static void delete(String identity)
	{
		MyMediaHelper.deleteBaseInfoRelation(LIST_IDENTITY_COLLECTION, identity);
		dispatchListener();
	}
	
	public static void deleteList(ArrayList<String> identities)
	{
		MyMediaHelper.deleteBaseInfoListRelation(LIST_IDENTITY_COLLECTION, identities);
		dispatchListener();
	}
	
	public static boolean hasCollection(String identity)
	{
		return (hasCollection(null, identity));
	}
	
	/**
	 * With a listener and a cache miss, getList returns null while the load runs in the
	 * background. This method therefore answers false until the listener fires and the call is
	 * repeated.
	 */
	public static boolean hasCollection(OnMyMediaListener listener, String identity)
	{
		ArrayList<String> source;
		source = getList(listener);
		if(source != null)
		{
			if(source.contains(identity))
			{
				return (true);
			}
		}
		return (false);
	}
}

/*
 * Tracks downloaded programs on two levels: each program sits in its own channel-level list, and
 * the download list holds those channel list identities, newest first. The download list's
 * relation also carries two running totals in its extra data, the program count and the summed
 * file size, both stored as Double. Adding raises the totals. Deleting lowers them, removes the
 * program files and list entries, and drops any channel list that becomes empty. Deletes notify
 * registered listeners once per call, in registration order.
 */
package fm.qingting.framework.media.mymedia;

import fm.qingting.framework.media.download.DownloadManager.DownloadState;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.mymedia.MyMediaHelper.OnMyMediaListener;

import java.io.File;
import java.util.ArrayList;

public class DownloadCenter 
{
	public static interface OnDownloadOperationListener
	{
		public void onDownloadOperation();
	}
	
	private final static String LIST_IDENTITY_DOWNLOAD="List+0+Downloaded";
	private final static String EXTRA_PROGRAM_LIST_SIZE="TotalSize";
	private final static String EXTRA_TOTAL_FILE_SIZE="TotalFileSize";
	private static ArrayList<OnDownloadOperationListener> mListeners;
	
	public static void setListener(OnDownloadOperationListener listener)
	{
		if(mListeners==null)
		{
			mListeners=new ArrayList<OnDownloadOperationListener>();
		}
		mListeners.add(listener);
	}
	
	private static void dispatchListener()
	{
		if(mListeners!=null)
		{
			for(int i=0;i<mListeners.size();i++)
			{
				mListeners.get(i).onDownloadOperation();
			}
		}
	}

	public static ArrayList<String> getChannelList()
    {
	    return (MyMediaHelper.getBaseInfoList(LIST_IDENTITY_DOWNLOAD));
    }

    public static ArrayList<String> getChannelList(OnMyMediaListener listener)
    {
	    return (MyMediaHelper.getBaseInfoList(listener, LIST_IDENTITY_DOWNLOAD));
    }

    public static int getChannelListSize()
    {
	    return (MyMediaHelper.getBaseInfoListSize(LIST_IDENTITY_DOWNLOAD));
    }

    public static int getChannelListSize(OnMyMediaListener listener)
    {
	    return (MyMediaHelper.getBaseInfoListSize(listener, LIST_IDENTITY_DOWNLOAD));
    }
    
    public static int getProgramListSize()
    {
    	return (getProgramListSize(null));
    }
    
    public static int getProgramListSize(OnMyMediaListener listener)
    {
    	RelationInfo relationInfo=MyMediaHelper.getRelation(listener, LIST_IDENTITY_DOWNLOAD);
    	if(relationInfo!=null)
    	{
    		// Extra data holds a Double, so it is unboxed and then narrowed; a stored 3.0 gives 3.
    		return (int)(double)(Double)relationInfo.getExtraData(EXTRA_PROGRAM_LIST_SIZE);
    	}
    	return (0);
    }
    
    public static long getTotalFileSize()
    {
    	return (getTotalFileSize(null));
    }
    
    public static long getTotalFileSize(OnMyMediaListener listener)
    {
    	RelationInfo relationInfo=MyMediaHelper.getRelation(listener, LIST_IDENTITY_DOWNLOAD);
    	if(relationInfo!=null)
    	{
    		// Narrowing drops any fraction, so a stored 1536.0 gives 1536.
    		return (long)(double)(Double)relationInfo.getExtraData(EXTRA_TOTAL_FILE_SIZE);
    	}
    	return (0);
    }
	
	public static void put(ProgramInfo program)
	{
		if(program==null)
		{
			return;
		}
		String uplevelIdentity=program.getDownloadUplevelListIdentity();
		MyMediaHelper.putBaseInfo(uplevelIdentity, program);
		MyMediaHelper.putBaseInfo(LIST_IDENTITY_DOWNLOAD, uplevelIdentity);
		
		// The download relation was created or updated just above, so it is read back here for its
		// totals.
		RelationInfo relationInfo=MyMediaHelper.getRelation(LIST_IDENTITY_DOWNLOAD);
		Object tmpObj;
		double extraListSize;
		tmpObj=relationInfo.getExtraData(EXTRA_PROGRAM_LIST_SIZE);
		if(tmpObj==null)
		{
			extraListSize=0;
		}
		else
		{
			extraListSize=(Double)tmpObj;
		}
		// Example: a stored count of 2.0 becomes 3.0, and absent extras start from zero.
		relationInfo.putExtraData(EXTRA_PROGRAM_LIST_SIZE, extraListSize+1.0);
		tmpObj=relationInfo.getExtraData(EXTRA_TOTAL_FILE_SIZE);
		double extraFileSize;
		if(tmpObj==null)
		{
			extraFileSize=0.0;
		}
		else
		{
			extraFileSize=(Double)tmpObj;
		}
		// Example: a stored total of 1000.0 plus a file size of 500 gives 1500.0.
		extraFileSize+=program.getDownloadFileSize();
		relationInfo.putExtraData(EXTRA_TOTAL_FILE_SIZE, extraFileSize);
		relationInfo.setUpdateTime(System.currentTimeMillis());
		// Writes the updated totals to both the database and the cache.
		MyMediaHelper.putBaseInfo(relationInfo);
	}
	
	public static void deleteProgram(ArrayList<String> identities)
	{
		// The channel list is looked up from the first identity's program only, so every identity
		// passed is removed from that same channel list.
		ProgramInfo program=(ProgramInfo)MyMediaHelper.getBaseInfo(identities.get(0));
		String relationidentify=program.getDownloadUplevelListIdentity();
		deleteProgram(relationidentify, identities);
		dispatchListener();
	}
	
	public static void deleteChannel(String identity)
	{
		// Every program of the channel is deleted, and emptying its list also drops the channel
		// from the download list.
		ArrayList<String> identities=MyMediaHelper.getBaseInfoList(identity);
		deleteProgram(identity, identities);
		dispatchListener();
	}
	
	public static void deleteChannel(ArrayList<String> identities)
	{
		if(identities==null||identities.isEmpty())
		{
			return;
		}
		for(int i=0;i<identities.size();i++)
		{
			ArrayList<String> programList=MyMediaHelper.getBaseInfoList(identities.get(i));
			deleteProgram(identities.get(i), programList);
		}
		// Listeners fire once, after all channels have been removed.
		dispatchListener();
	}
	
	/**
	 * Files are deleted first, while the program records are still readable for their file names.
	 * Totals drop only for identities that resolve to a ProgramInfo, and those programs are
	 * UNDOWNLOAD again.
	 */
	private static void deleteProgram(String relationIdentity, ArrayList<String> identities)
	{
		if(identities==null||identities.isEmpty())
		{
			return;
		}
		deleteProgramListFile(identities);
		RelationInfo relationInfo=MyMediaHelper.getRelation(LIST_IDENTITY_DOWNLOAD);
		ProgramInfo programInfo;
		for(int i=0;i<identities.size();i++)
		{
			programInfo=MyMediaHelper.getProgram(identities.get(i));
			if(programInfo!=null)
			{
				programInfo.setDownloadState(DownloadState.UNDOWNLOAD);
				// Example: with totals of 3.0 and 1500.0, deleting a program of size 500 leaves
				// 2.0 and 1000.0.
				relationInfo.putExtraData(EXTRA_PROGRAM_LIST_SIZE, (Double)relationInfo.getExtraData(EXTRA_PROGRAM_LIST_SIZE)-1.0);
				relationInfo.putExtraData(EXTRA_TOTAL_FILE_SIZE, (Double)relationInfo.getExtraData(EXTRA_TOTAL_FILE_SIZE)-programInfo.getDownloadFileSize());
			}
		}
		relationInfo.setUpdateTime(System.currentTimeMillis());
		MyMediaHelper.putBaseInfo(relationInfo);
		MyMediaHelper.deleteBaseInfoListRelation(relationIdentity, identities);
		// Removing the last entries deletes the channel list relation, so a null lookup means the
		// channel must leave the download list too.
		if(MyMediaHelper.getRelation(relationIdentity)==null)
		{
			MyMediaHelper.deleteBaseInfoRelation(LIST_IDENTITY_DOWNLOAD, relationIdentity);
		}
	}
	
	private static void deleteProgramListFile(ArrayList<String> identities)
	{
		if(identities==null||identities.size()==0)
		{
			return;
		}
		ProgramInfo programInfo;
		for(int i=0;i<identities.size();i++)
		{
			programInfo=(ProgramInfo)MyMediaHelper.getBaseInfo(identities.get(i));
			if(programInfo!=null)
			{
				File file=new File(programInfo.getDownloadFileName());
				// File.delete returns false rather than throwing when the file is missing.
				file.delete();
			}
		}
	}
}

package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.entity.ContentInfo;
import fm.qingting.framework.media.download.DownloadManager;
import fm.qingting.framework.media.download.DownloadManager.DownloadState;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A playable program: its display data, its length and air times, and its download record.
 * Durations and air times are in seconds; air times count from midnight.
 */
public abstract class ProgramInfo extends BaseInfo implements ContentInfo
{

   private static final long serialVersionUID = 1L;
   private String            mDisplayName;
   private String            mDisplayAvatarUrl;
   private int               mRedirection;
   private int               mDimensionId;
   private int               mCategoryId;
   private int               mDuration;
   private int               mStartTime;
   private int               mEndTime;
   private String            mDownloadPath;
   // Written by the download worker thread and read by the UI thread.
   private volatile int      mDownloadFileSize;
   // The state and progress belong to this run of the app and are not stored. After a restart the
   // state is worked out again from the stored download relation.
   private transient volatile int mDownloadProgress;
   private transient volatile DownloadState mDownloadState;

   public abstract String getPlayUrl();

   public abstract String getDownloadUrl();

   public abstract String getSharePath();

   public abstract String getShareUrl();

   /**
    * Falls back to the name when no display name was set.
    */
   public String getDisplayName()
   {

      return mDisplayName == null || mDisplayName.length() == 0 ? getName() : mDisplayName;

   }

   public void setDisplayName(String name)
   {

      mDisplayName = name == null ? "" : name;

   }

   public String getDisplayAvatarUrl()
   {

      return mDisplayAvatarUrl;

   }

   public void setDisplayAvatarUrl(String url)
   {

      mDisplayAvatarUrl = url == null ? "" : url;

   }

   public int getRedirection()
   {

      return mRedirection;

   }

   public void setRedirection(int redirection)
   {

      mRedirection = redirection;

   }

   public int getDimensionId()
   {

      return mDimensionId;

   }

   public void setDimensionId(int dimensionId)
   {

      mDimensionId = dimensionId;

   }

   public int getCategoryId()
   {

      return mCategoryId;

   }

   public void setCategoryId(int categoryId)
   {

      mCategoryId = categoryId;

   }

   public int getDuration()
   {

      return mDuration;

   }

   protected void setDuration(int seconds)
   {

      mDuration = seconds;

   }

   public int getStartTime()
   {

      return mStartTime;

   }

   protected void setStartTime(int clockTime)
   {

      mStartTime = clockTime;

   }

   /**
    * 0 means the program has no end, so it counts as on air at any time of day.
    */
   public int getEndTime()
   {

      return mEndTime;

   }

   protected void setEndTime(int clockTime)
   {

      mEndTime = clockTime;

   }

   public String getDownloadPath()
   {

      return mDownloadPath;

   }

   public void setDownloadPath(String path)
   {

      mDownloadPath = path == null ? "" : path;

   }

   /**
    * In bytes. Known from the program data before a download starts, and replaced by the
    * Content-Length once the download begins.
    */
   public int getDownloadFileSize()
   {

      return mDownloadFileSize;

   }

   public void setDownloadFileSize(int size)
   {

      mDownloadFileSize = size;

   }

   /**
    * Bytes written to the local file so far.
    */
   public int getDownloadProgress()
   {

      return mDownloadProgress;

   }

   public void setDownloadProgress(int progress)
   {

      mDownloadProgress = progress;

   }

   /**
    * Never null. With no state set yet, DownloadManager.attachDownloadState() gives DOWNLOADED or
    * UNDOWNLOAD from the stored download relation. It skips programs that are queued; another
    * object for a queued program reports the queued object's state.
    */
   public DownloadState getDownloadState()
   {

      if (mDownloadState == null)
      {
         DownloadManager manager = DownloadManager.getInstance();
         manager.attachDownloadState(this);
         if (mDownloadState == null)
         {
            ProgramInfo queued = manager.getProgram(getIdentity());
            return queued != null && queued != this ? queued.getDownloadState() : DownloadState.UNDOWNLOAD;
         }
      }
      return mDownloadState;

   }

   public void setDownloadState(DownloadState state)
   {

      mDownloadState = state;

   }

   /**
    * The local file, named by type and id, so each program has its own file.
    */
   public String getDownloadFileName()
   {

      return DownloadManager.DOWNLOAD_DIRECTORY + File.separator + getType() + "_" + getId();

   }

   /**
    * The relation that holds the downloaded programs of this program's parent, for example
    * "VirtualChannel+5+Downloaded". It has three parts, so the database reads it back as a
    * RelationInfo, and its last part names no request, so it is never fetched from the network
    * or mixed up with the parent's program list.
    */
   public String getDownloadUplevelListIdentity()
   {

      return getUplevelIdentity() + "+" + "Downloaded";

   }

   /**
    * Reads id and name through BaseInfo, then the optional "duration" (seconds), "filesize"
    * (bytes) and "updatetime" (seconds, stored as milliseconds). The parent id is left as it was.
    */
   public void fromJson(JSONObject jsonObject) throws JSONException
   {

      super.fromJson(jsonObject);

      setDuration(jsonObject.optInt("duration", getDuration()));
      setDownloadFileSize(jsonObject.optInt("filesize", getDownloadFileSize()));
      if (jsonObject.has("updatetime"))
      {
         setUpdateTime(jsonObject.optLong("updatetime") * 1000L);
      }

   }
}

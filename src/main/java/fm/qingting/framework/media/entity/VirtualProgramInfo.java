/*
 * Holds one virtual program read from a server JSON object and turns its stored media paths into
 * play, download and share URLs. fromJson fills the ProgramInfo fields first, then this class's
 * own fields. The media paths it reads depend on the subtype it has just stored, so the subtype
 * must be parsed before them. The play path, and each URL built on it, is chosen at call time from
 * MediaCenter's current stream mode, and the URLs append the device id from MyApplication. The
 * identity strings are '+'-joined keys: for example, dimension id 5 gives "Category+5" and
 * "Category+5+VirtualChannel".
 */
package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.media.center.MediaCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualProgramInfo extends ProgramInfo
{
   
   private static final long serialVersionUID = 1L;
   private int               mProgramId;
   /**
    * Each String setter stores "" in place of null. A field whose setter is never reached stays
    * null, such as the replay paths of a non-live program or the bitrate paths of a live one.
    */
   private String            mDescription;
   private String            mUplevelName;
   private String            mSubType;
   private String            mFlBitratePath;
   private String            mHdBitratePath;
   private String            mReplayPath;
   private String            mSlideReplayPath;
   private String            mLivePlayPath;
   
   private String            mAvatarUrl;
   /**
    * Stays null when broadcast_time is absent or empty, so callers of getBroadcastTime must handle
    * null.
    */
   private ArrayList<BroadcastTimeInfo> mBroadcastTime;
      
   public void setProgramId(int programid)
   {

      mProgramId = programid;

   }
   
   /**
    * Splitting this on '+' gives two parts, the REQUEST_MEDIA_BASE shape that RequestIntent uses
    * for a single item.
    */
   public String getDimensionIdentify()
   {
      return "Category" + "+" + getDimensionId();
   }
   
   /**
    * Gives three parts, for example "Category+5+VirtualChannel". This
    * REQUEST_MEDIA_LIST_LEVEL_FIRST shape is the only one MediaManager.loadMore accepts for
    * paging.
    */
   public String getDimensionListIdentify()
   {
      return getDimensionIdentify()+"+"+"VirtualChannel";
   }
   
   
   public String getDescription()
   {

      return mDescription;

   }

   public String getAvatarUrl()
   {
      
      return mAvatarUrl;
      
   }

   public void setAvatarUrl(String url)
   {
      
      mAvatarUrl = url == null ? "" : url;
      
   }
   
   public void setDescription(String description)
   {

      mDescription = description == null ? "" : description;

   }

   public String getSubType()
   {

      return mSubType;

   }

   public void setSubType(String subType)
   {

      mSubType = subType == null ? "" : subType;

   }

   public String getUplevelName()
   {

      return mUplevelName;

   }

   public void setUplevelName(String name)
   {

      mUplevelName = name == null ? "" : name;

   }

   private void setFlBitratePath(String path)
   {

      mFlBitratePath = path == null ? "" : path;

   }

   private void setHdBitratePath(String path)
   {

      mHdBitratePath = path == null ? "" : path;

   }

   public String getType()
   {

      return "VirtualProgram";

   }

   public String getUplevelType()
   {

      return "VirtualChannel";

   }

   public int getProgramId()
   {

      return mProgramId;

   }

   /**
    * This is evaluated on every call, so a stream-mode change in MediaCenter changes the result
    * and every URL built from it. The other branch returns the path taken from the last entry of
    * bitrates_url.
    */
   public String getPlayPath()
   {

      // stream mode 1 selects the first (lowest) bitrate path
      return MediaCenter.getInstance().getStreamMode() == MediaCenter.STREAM_MODE_FL ? mFlBitratePath : mHdBitratePath;

   }

   public String getPlayUrl()
   {

      // The result is host + path + "?deviceid=" + id. For example, host "h", path "/a.m3u8" and
      // id "d" give "h/a.m3u8?deviceid=d".
      return MediaCenter.getInstance().getVirtualHlsIp() + getPlayPath() + "?deviceid=" + MyApplication.getInstance().getDeviceId_2();

   }
   
   public String getDownloadUrl()
   {
      
      // Uses MediaCenter's download host rather than the HLS host, with the download path that
      // fromJson stores from mediainfo.
      return MediaCenter.getInstance().getVirtualDownloadIp() + getDownloadPath()+ "?deviceid=" + MyApplication.getInstance().getDeviceId_2();
      
   }

   @Override
   public String getSharePath()
   {
      
      // The share path is the play path, so shared links also follow the current stream mode.
      return getPlayPath();
      
   }

   @Override
   public String getShareUrl()
   {
      
      return "http://od.qingting.fm"+getSharePath()+"?"+MyApplication.getInstance().getDeviceId_2();
      
   }
   
   public String getReplayPath()
   {
      
      return mReplayPath;
      
   }
   
   public void setReplayPath(String path)
   {
      
      mReplayPath = path == null ? "" : path;
      
   }
   
   public String getSlideReplayPath()
   {
      
      return mSlideReplayPath;
      
   }
   
   public void setSlideReplayPath(String path)
   {
      
      mSlideReplayPath = path == null ? "" : path;
      
   }
   
   public String getLivePlayPath()
   {
      
      return mLivePlayPath;
      
   }
   
   public void setLivePlayPath(String path)
   {
      
      mLivePlayPath = path == null ? "" : path;
      
   }

   public ArrayList<BroadcastTimeInfo> getBroadcastTime()
   {
      return mBroadcastTime;
   }

   public void setBroadcastTime(ArrayList<BroadcastTimeInfo> broadcastTimes)
   {
      mBroadcastTime = broadcastTimes;
   }
   
   /**
    * Keyed by category id rather than dimension id, for example "Category+7". The list form below
    * appends "+Category", giving three parts.
    */
   public String getCategoryIdentity()
   {
      
      return "Category" + "+" + getCategoryId();
      
   }
   
   public String getCategoryListIdentity()
   {
      
      return getCategoryIdentity()+"+"+"Category";
      
   }
   
   public void fromJson(JSONObject jsonObject) throws JSONException
   {
      
      // Parent fields are filled first. Each getInt or getString below throws JSONException on a
      // missing key, which stops parsing with the earlier fields already set.
      super.fromJson(jsonObject);
      
      setUplevelId(jsonObject.getInt("parentid"));
      setCategoryId(jsonObject.getInt("catid"));
      setProgramId(jsonObject.getInt("programid"));
      setUplevelName(jsonObject.getString("parentname"));
      setDimensionId(jsonObject.getInt("dimensionid"));
      setDescription(jsonObject.getString("desc"));
      setSubType(jsonObject.getString("subtype"));
      
      // Adds one BroadcastTimeInfo per array entry. An empty array leaves mBroadcastTime as it
      // was.
      if(jsonObject.has("broadcast_time"))
      {
         JSONArray broadcastTimes = jsonObject.getJSONArray("broadcast_time"); 
         if(broadcastTimes.length()!=0){
         mBroadcastTime = new ArrayList<BroadcastTimeInfo>();
         for (int i=0;i<broadcastTimes.length();i++){
            BroadcastTimeInfo broadcastTimeInfo = new BroadcastTimeInfo();
            mBroadcastTime.add(broadcastTimeInfo);
         }}
            
      }
      
      if (jsonObject.has("mediainfo"))
      {
         // getSubType is non-null here because setSubType ran above. Only the exact string
         // "LiveProgram" takes the live branch; any other subtype is handled as on-demand.
         if(!(getSubType().equals("LiveProgram"))){
         JSONObject mediainfo = jsonObject.getJSONObject("mediainfo");
         setDownloadPath(mediainfo.getString("download"));
         JSONArray bitrates_url = mediainfo.getJSONArray("bitrates_url");
         // The first entry of bitrates_url becomes the FL path and the last becomes the HD path.
         // With one entry both are the same, and an empty array makes getJSONObject(0) throw
         // JSONException.
         setFlBitratePath(bitrates_url.getJSONObject(0).getString("path"));
         setHdBitratePath(bitrates_url.getJSONObject(bitrates_url.length() - 1).getString("path"));
         }else{
            // Live programs need replay, slidereplay and transcode objects, each with an hls
            // string. The bitrate paths that getPlayPath reads are not touched in this branch.
            JSONObject mediainfo = jsonObject.getJSONObject("mediainfo");
            setDownloadPath(mediainfo.getString("download"));
            JSONObject replay = mediainfo.getJSONObject("replay");
            setReplayPath(replay.getString("hls"));
            JSONObject slidereplay = mediainfo.getJSONObject("slidereplay");
            setSlideReplayPath(slidereplay.getString("hls"));
            JSONObject transcode = mediainfo.getJSONObject("transcode");
            setLivePlayPath(transcode.getString("hls"));
         }
         
      }

   }
}

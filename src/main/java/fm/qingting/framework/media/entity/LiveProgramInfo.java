package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.media.center.MediaCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A program in a live channel's weekly schedule. The same program id on different weekdays is one
 * entity, "LiveProgram+id". Its parent is the live channel.
 */
public class LiveProgramInfo extends ProgramInfo
{

   private static final long serialVersionUID = 1L;
   private String            mAvatarUrl;
   private String            mPlayPath;
   private int               mDayOfWeek;

   public String getType()
   {

      return "LiveProgram";

   }

   public String getUplevelType()
   {

      return "LiveChannel";

   }

   public void setAvatarUrl(String url)
   {

      mAvatarUrl = url == null ? "" : url;

   }

   /**
    * Falls back to the avatar, which is the channel's picture, when no display avatar was set.
    */
   @Override
   public String getDisplayAvatarUrl()
   {

      String url = super.getDisplayAvatarUrl();
      return url == null || url.length() == 0 ? mAvatarUrl : url;

   }

   /**
    * The weekday of the schedule the program was last read from, as the server numbers it.
    */
   public void setDayOfWeek(int dayOfWeek)
   {

      mDayOfWeek = dayOfWeek;

   }

   /**
    * The relation that lists this program's broadcasters, for example "LiveProgram+8+Broadcaster".
    */
   public String getListIdentityOfBroadcaster()
   {

      return getIdentity() + "+" + "Broadcaster";

   }

   @Override
   public String getPlayUrl()
   {

      return MediaCenter.getInstance().getLiveHlsIp() + mPlayPath + "?deviceid=" + MyApplication.getInstance().getDeviceId_2();

   }

   @Override
   public String getDownloadUrl()
   {

      return MediaCenter.getInstance().getLiveDownloadIp() + getDownloadPath() + "?deviceid=" + MyApplication.getInstance().getDeviceId_2();

   }

   @Override
   public String getSharePath()
   {

      return mPlayPath;

   }

   @Override
   public String getShareUrl()
   {

      return getPlayUrl();

   }

   /**
    * Besides the ProgramInfo keys it reads the optional "start_time" and "end_time" ("HH:mm") and
    * a "mediainfo" object shaped like a live VirtualProgram's: "download" and "transcode"."hls".
    * The parent id is not read: the caller sets the channel id before calling this.
    */
   public void fromJson(JSONObject jsonObject) throws JSONException
   {

      super.fromJson(jsonObject);

      if (jsonObject.has("start_time"))
      {
         setStartTime(TimeHelper.getClockTime(jsonObject.getString("start_time")));
      }
      if (jsonObject.has("end_time"))
      {
         setEndTime(TimeHelper.getClockTime(jsonObject.getString("end_time")));
      }
      // A schedule entry may give only its air times; its length then follows from them.
      if (getDuration() == 0 && getEndTime() > getStartTime())
      {
         setDuration(getEndTime() - getStartTime());
      }

      JSONObject mediainfo = jsonObject.optJSONObject("mediainfo");
      if (mediainfo != null)
      {
         setDownloadPath(mediainfo.optString("download"));
         JSONObject transcode = mediainfo.optJSONObject("transcode");
         if (transcode != null)
         {
            mPlayPath = transcode.optString("hls");
         }
      }

   }
}

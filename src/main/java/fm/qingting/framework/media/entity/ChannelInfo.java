package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.entity.ContentInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel: a named source of programs, listed under a category. Its parent is that category,
 * which is also its dimension and category for ContentInfo.
 */
public abstract class ChannelInfo extends BaseInfo implements ContentInfo
{

   private static final long serialVersionUID = 1L;
   private String            mDisplayName;
   private String            mDisplayAvatarUrl;
   private int               mRedirection;
   private String            mDescription;
   private String            mAvatarUrl;

   /**
    * The relation that lists this channel's programs. It equals the programs'
    * getUplevelListIdentity().
    */
   public abstract String getListIdentity();

   public String getUplevelType()
   {

      return "Category";

   }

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

   /**
    * Falls back to the avatar when no display avatar was set.
    */
   public String getDisplayAvatarUrl()
   {

      return mDisplayAvatarUrl == null || mDisplayAvatarUrl.length() == 0 ? mAvatarUrl : mDisplayAvatarUrl;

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

      return getUplevelId();

   }

   public int getCategoryId()
   {

      return getUplevelId();

   }

   public String getDescription()
   {

      return mDescription;

   }

   public void setDescription(String description)
   {

      mDescription = description == null ? "" : description;

   }

   public String getAvatarUrl()
   {

      return mAvatarUrl;

   }

   public void setAvatarUrl(String url)
   {

      mAvatarUrl = url == null ? "" : url;

   }

   /**
    * Reads id and name through BaseInfo; "desc", "pic" (an absolute URL), "catid" (the parent
    * category) and "updatetime" (seconds, stored as milliseconds) are optional, because some
    * responses carry only part of a channel.
    */
   public void fromJson(JSONObject jsonObject) throws JSONException
   {

      super.fromJson(jsonObject);

      if (jsonObject.has("desc"))
      {
         setDescription(jsonObject.optString("desc"));
      }
      if (jsonObject.has("pic"))
      {
         setAvatarUrl(jsonObject.optString("pic"));
      }
      setUplevelId(jsonObject.optInt("catid", getUplevelId()));
      if (jsonObject.has("updatetime"))
      {
         setUpdateTime(jsonObject.optLong("updatetime") * 1000L);
      }

   }
}

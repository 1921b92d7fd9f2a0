package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.entity.ContentInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity (a promotion or event) shown on banners and in the activity category, "Activity+id".
 * Its parent is the category that lists it, which is also its dimension and category.
 */
public class ActivityInfo extends BaseInfo implements ContentInfo
{

   private static final long serialVersionUID = 1L;
   private String            mDisplayName;
   private String            mAvatarUrl;
   private String            mDescription;
   private int               mRedirection;

   public String getType()
   {

      return "Activity";

   }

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
    * An activity has one picture, so its avatar is also what is displayed.
    */
   public String getDisplayAvatarUrl()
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

   /**
    * Reads id and name through BaseInfo, then the optional "desc", "pic", "catid" and
    * "updatetime" (seconds). Banner callers set the display fields from their wrapper afterwards.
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

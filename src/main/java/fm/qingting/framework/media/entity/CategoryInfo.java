package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category in the category tree, "Category+id". Its parent is another category, and its item
 * type names what it lists: its item list is the relation "Category+id+itemType".
 */
public class CategoryInfo extends BaseInfo
{

   private static final long serialVersionUID = 1L;
   // The category pages list the channels the server recommends, the list the "Recommend" item
   // type requests.
   private String            mItemType        = "Recommend";

   public String getType()
   {

      return "Category";

   }

   public String getUplevelType()
   {

      return "Category";

   }

   public String getItemType()
   {

      return mItemType;

   }

   public void setItemType(String itemType)
   {

      mItemType = itemType == null ? "" : itemType;

   }

   /**
    * For example "Category+100007+Activity". The database reads the row under this identity as a
    * RelationInfo.
    */
   public String getItemListIdentity()
   {

      return getIdentity() + "+" + getItemType();

   }

   /**
    * Reads id and name through BaseInfo, then the optional "parentid" (the parent category) and
    * "itemtype".
    */
   public void fromJson(JSONObject jsonObject) throws JSONException
   {

      super.fromJson(jsonObject);

      setUplevelId(jsonObject.optInt("parentid", getUplevelId()));
      if (jsonObject.has("itemtype"))
      {
         setItemType(jsonObject.optString("itemtype"));
      }

   }
}

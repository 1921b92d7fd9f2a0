package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;

/**
 * A search result, "SearchItem+id". It points at the entity that was found: the source type and
 * this item's id make the source identity, and the parent id is the source's parent.
 */
public class SearchItemInfo extends BaseInfo
{

   private static final long serialVersionUID = 1L;
   private String            mSourceType;

   public String getType()
   {

      return "SearchItem";

   }

   /**
    * The type of the source's parent: a program's channel, or the category a channel is listed
    * under.
    */
   public String getUplevelType()
   {

      if ("VirtualProgram".equals(mSourceType))
      {
         return "VirtualChannel";
      }
      else if ("LiveProgram".equals(mSourceType))
      {
         return "LiveChannel";
      }
      return "Category";

   }

   /**
    * The list the source is in, for example "VirtualChannel+5+VirtualProgram" for a virtual
    * program.
    */
   @Override
   public String getUplevelListIdentity()
   {

      return getUplevelIdentity() + "+" + mSourceType;

   }

   /**
    * One of "VirtualProgram", "VirtualChannel" or "LiveChannel".
    */
   public String getSourceType()
   {

      return mSourceType;

   }

   public String getSourceIdentity()
   {

      return mSourceType + "+" + getId();

   }

   /**
    * The program list of the source: a channel's own list, or the list a program is in.
    */
   public String getSourceListIdentity()
   {

      if ("VirtualChannel".equals(mSourceType))
      {
         return getSourceIdentity() + "+" + "VirtualProgram";
      }
      else if ("LiveChannel".equals(mSourceType))
      {
         return getSourceIdentity() + "+" + "LiveProgram";
      }
      return getUplevelListIdentity();

   }
}

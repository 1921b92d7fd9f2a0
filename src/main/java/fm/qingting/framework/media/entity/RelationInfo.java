package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ordered list of identities, stored under its own three- or four-part identity such as
 * "VirtualChannel+5+VirtualProgram". It may name a source entity and carry extra values.
 */
public class RelationInfo extends BaseInfo
{

   private static final long serialVersionUID = 1L;
   private String            mIdentity        = "";
   private String            mSourceIdentity;
   private ArrayList<String> mRelationList    = new ArrayList<String>();
   private HashMap<String, Object> mExtraData = new HashMap<String, Object>();

   public String getType()
   {

      return "Relation";

   }

   public String getUplevelType()
   {

      return "";

   }

   /**
    * The identity set on this relation, not one built from type and id.
    */
   @Override
   public String getIdentity()
   {

      return mIdentity;

   }

   public void setIdentity(String identity)
   {

      mIdentity = identity == null ? "" : identity;

   }

   /**
    * The entity this list belongs to, for example the channel of a download list.
    */
   public String getSourceIdentity()
   {

      return mSourceIdentity;

   }

   /**
    * A time no later than the one the relation already has becomes one millisecond after it. The
    * database keeps a row only for a strictly newer time, so a relation changed twice in the same
    * millisecond, like the download lists, is stored both times.
    */
   @Override
   public void setUpdateTime(long updateTime)
   {

      super.setUpdateTime(Math.max(updateTime, getUpdateTime() + 1));

   }

   public void setSourceIdentify(String identity)
   {

      mSourceIdentity = identity == null ? "" : identity;

   }

   /**
    * The list itself, not a copy; changes to it change the relation.
    */
   public ArrayList<String> getRelationList()
   {

      return mRelationList;

   }

   public void setRelationList(ArrayList<String> list)
   {

      mRelationList = list == null ? new ArrayList<String>() : list;

   }

   public void add(String identity)
   {

      mRelationList.add(identity);

   }

   public void addFirst(String identity)
   {

      mRelationList.add(0, identity);

   }

   /**
    * Removes the first entry equal to the identity.
    */
   public void remove(String identity)
   {

      mRelationList.remove(identity);

   }

   public void removeAll(ArrayList<String> identities)
   {

      if (identities != null)
      {
         mRelationList.removeAll(identities);
      }

   }

   public boolean contain(String identity)
   {

      return mRelationList.contains(identity);

   }

   public int size()
   {

      return mRelationList.size();

   }

   /**
    * Null when the key is absent. Numbers read back from the database are Double, whatever type
    * was put.
    */
   public Object getExtraData(String key)
   {

      return mExtraData.get(key);

   }

   public void putExtraData(String key, Object value)
   {

      mExtraData.put(key, value);

   }
}

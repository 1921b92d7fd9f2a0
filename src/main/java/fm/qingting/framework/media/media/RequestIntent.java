/*
 * Carries one media request through MediaManager and MediaRequest: the identity being asked for,
 * the listener to notify, paging state and the result. The identity is a '+'-separated string
 * whose part count decides its kind. For example, "Category+5" is a single item and
 * "Category+5+VirtualChannel" is a first-level list. The parts are parsed once, on first use, and
 * then cached. For load-more requests the intent also holds the previously cached relation, and
 * setResultList merges a fetched page into it.
 */
package fm.qingting.framework.media.media;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.media.entity.RelationInfo;

import java.util.ArrayList;

public class RequestIntent
{
   private static final String TAG               = "IntentRequester";

   /**
    * Result codes delivered to OnMediaResponseListener; MediaManager itself only sends
    * REQUEST_CODE_OK.
    */
   public static final int     REQUEST_CODE_OK        = 200;
   public static final int     REQUEST_CODE_TIME_OUT  = 601;
   public static final int     REQUEST_CODE_UNKNOW_HOST = 602;
   public static final int     REQUEST_CODE_UNKNOW   = 603;
   public static final int     REQUEST_CODE_NOCONTENT = 604;

   // Number of '+'-separated parts in an identity
   public static final int     REQUEST_MEDIA_BASE                = 2;
   public static final int     REQUEST_MEDIA_LIST_LEVEL_FIRST    = 3;
   public static final int     REQUEST_MEDIA_LIST_LEVEL_SECOND   = 4;

   /**
    * Shared by setFirstPosition, setResultList and MediaManager.loadMore. Because it is static and
    * not final, changing it changes paging for every request.
    */
   public static int           PAGE_SIZE             = 100;

   private RelationInfo        mOldRelation;
   private ArrayList<BaseInfo> mResultList;

   private String              mIdentity             = "";
   private String[]            mIdentityParts;
   private String              mLastModified;
   private boolean             mLocalStore           = true;
   private boolean             mLoadMore             = false;
   /**
    * Pages are numbered from 1; setFirstPosition overwrites this value.
    */
   private int                 mCurrentPage          = 1;

   private MediaManager.OnMediaResponseListener      mListener;
   private int                 mResultCode;
   private int                 mIdentityType         = -1;

   public String getIdentity()
   {

      return mIdentity;

   }

   public void setIdentity(String value)
   {

      mIdentity = value == null ? "" : value;

   }

   public String getLastModified()
   {

      if (mLastModified == null)
      {

         mLastModified = "";

      }

      return mLastModified;

   }

   public void setLastModified(String lastModified)
   {

      mLastModified = lastModified == null ? "" : lastModified;

   }

   public boolean getLocalStore()
   {

      return mLocalStore;

   }

   public void setLocalStore(boolean localStore)
   {

      mLocalStore = localStore;

   }

   public boolean getLoadMore()
   {

      return mLoadMore;

   }

   public void setLoadMore(boolean more)
   {

      mLoadMore = more;

   }

   public int getResultCode()
   {

      return mResultCode;

   }

   public void setResultCode(int mResultCode)
   {

      this.mResultCode = mResultCode;

   }

   public MediaManager.OnMediaResponseListener getListener()
   {

      return mListener;

   }

   public void setListener(MediaManager.OnMediaResponseListener listener)
   {

      mListener = listener;

   }

   public int getIdentityType()
   {

      // -1 marks the identity as not yet parsed. The result is never recomputed, so the identity
      // must be set before any getter that parses it.
      if (mIdentityType == -1)
      {

         // String.split drops trailing empty parts, so "Category+5+" counts as two parts, and an
         // empty identity gives one empty part.
         mIdentityParts = mIdentity.split("\\+");
         mIdentityType = mIdentityParts.length;

      }

      return mIdentityType;

   }

   public String getType()
   {

      getIdentityType();
      return mIdentityParts[0];

   }

   public String getId()
   {

      getIdentityType();
      // Needs at least two parts; a one-part identity such as "" throws
      // ArrayIndexOutOfBoundsException here.
      return mIdentityParts[1];

   }

   public String getItemType()
   {
      getIdentityType();
      if (mIdentityType == REQUEST_MEDIA_LIST_LEVEL_FIRST || mIdentityType == REQUEST_MEDIA_LIST_LEVEL_SECOND)
      {
         return mIdentityParts[2];
      }
      else
      {
         // Only list identities of three or four parts have an item type, so a two-part item
         // identity is rejected.
         throw new IllegalArgumentException("The mediaInfo is not RelationInfo, please check your input.");
      }
   }

   public String getDay()
   {

      // The fourth part exists only for second-level lists; for example,
      // "Category+5+VirtualChannel+3" gives "3". Any other shape reports "0".
      return getIdentityType() == REQUEST_MEDIA_LIST_LEVEL_SECOND ? mIdentityParts[3] : "0";

   }

   public String getOrder()
   {

      return "recommend";

   }

   public int getCurrentPage()
   {

      return mCurrentPage;

   }

   public void setCurrentPage(int currentPage)
   {

      mCurrentPage = currentPage;

   }

   public int getPagesize()
   {

      return PAGE_SIZE;

   }

   public void setFirstPosition(int firstPosition)
   {

      // Integer division maps positions to 1-based pages: 0 and 99 give page 1, 100 gives page 2
      // and 250 gives page 3.
      mCurrentPage = firstPosition / PAGE_SIZE + 1;

   }

   public RelationInfo getOldRelation()
   {

      return mOldRelation;

   }

   public void setOldRelation(BaseInfo relation)
   {

      // A null or non-relation entry leaves mOldRelation unchanged, so no merge happens later.
      if (relation instanceof RelationInfo)
      {
         mOldRelation = (RelationInfo) relation;
      }

   }

   public ArrayList<BaseInfo> getResultList()
   {

      return mResultList;

   }

   public void setResultList(ArrayList<BaseInfo> list)
   {

      // append the newly loaded page to the previously loaded relation list
      if (mOldRelation != null && list != null && !list.isEmpty())
      {

         BaseInfo baseInfo = list.get(list.size() - 1);
         if (baseInfo instanceof RelationInfo)
         {

            RelationInfo relation = (RelationInfo) baseInfo;
            // Merges only when the old relation holds exactly the pages before this one; for
            // example, page 3 needs a size of 200. A short or already-merged relation skips the
            // merge, and the fetched list is stored as returned.
            if (mOldRelation.size() == PAGE_SIZE * (mCurrentPage - 1))
            {

               mOldRelation.getRelationList().addAll(relation.getRelationList());

               mOldRelation.setUpdateTime(System.currentTimeMillis());
               // The fetched relation at the end of the list is replaced by the merged one, so
               // callers see the whole list. The list passed in is itself modified.
               list.remove(list.size() - 1);
               list.add(mOldRelation);

            }

         }

      }

      mResultList = list;

   }

   public String toString()
   {

      return "Identity: " + mIdentity;

   }

}

/*
 * Serves media info by identity string from a memory cache, falling back to a local database and
 * then the network on a background thread. On the caller's thread, getMediaInfo checks MediaCache;
 * on a miss it posts a RequestIntent to a HandlerThread. That thread reads MediaDatabase, fills
 * the cache and, when a listener was given, posts the result code to a main-looper handler that
 * calls the listener. Fetches go to MediaRequest both when the database has nothing and when its
 * data has expired, while loadMore sends the next page of a relation list straight to the network.
 */
package fm.qingting.framework.media.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.media.media.cache.MediaCache;
import fm.qingting.framework.media.media.cache.MediaDatabase;
import fm.qingting.framework.media.media.net.MediaRequest;

import java.util.ArrayList;

public class MediaManager
{

   public interface OnMediaResponseListener
   {

      void onMediaResponse(int resultCode);

   }

   /**
    * Created on the first call, which also starts the request thread.
    */
   public static MediaManager getInstance()
   {

      if (mInstance == null)
      {

         mInstance = new MediaManager();

      }

      return mInstance;

   }

   private static MediaManager        mInstance;
   /**
    * A single background thread, so database requests are handled one at a time in the order they
    * are posted.
    */
   private HandlerThread              mRequestThread;
   private DatabaseRequestHandler     mDatabaseRequestHandler;
   private ResponseMainHandler        mResponseMainHandler;
   private MediaCache                 mCache;

   /**
    * The two message kinds: a normal lookup that tries the database first, and a load-more that
    * goes only to the network.
    */
   private static final int           MESSAGE_REQUEST  = 0;
   private static final int           MESSAGE_LOAD_MORE      = 1;

   private static final String        TAG                    = "MediaManager";

   private MediaManager()
   {

      mCache = MediaCache.getInstance();
      mRequestThread = new HandlerThread("media_request");
      mRequestThread.start();
      mDatabaseRequestHandler = new DatabaseRequestHandler(mRequestThread.getLooper());
      mResponseMainHandler = new ResponseMainHandler();

   }
   
   public BaseInfo getMediaInfo(String identify)
   {

      // No listener is passed, so the database path posts no callback for this lookup.
      return getMediaInfo(null, identify);

   }

   /**
    * Returns the cached media info, or null after starting a request for it.
    */
   public BaseInfo getMediaInfo(OnMediaResponseListener listener, String identify)
   {
      BaseInfo mediaInfo = mCache.getMediaCache(identify);
      if (mediaInfo == null)
      {
         // Position 0 maps to page 1 in RequestIntent.setFirstPosition.
         request(listener, identify, 0);
      }
      return mediaInfo;
   }

   private void request(OnMediaResponseListener listener, String identify, int firstPosition)
   {

      RequestIntent requestIntent = new RequestIntent();
      requestIntent.setIdentity(identify);
      requestIntent.setListener(listener);
      requestIntent.setFirstPosition(firstPosition);
      mDatabaseRequestHandler.sendMessage(mDatabaseRequestHandler.obtainMessage(MESSAGE_REQUEST, requestIntent));

   }

   /**
    * Requests the next page of a relation list; firstPosition must be a page boundary.
    */
   public void loadMore(OnMediaResponseListener listener, String identify, int firstPosition)
   {

      RequestIntent requestIntent = new RequestIntent();
      requestIntent.setIdentity(identify);
      requestIntent.setListener(listener);
      requestIntent.setLoadMore(true);
      // The cached relation is attached so that RequestIntent.setResultList can append the new
      // page to it. A missing entry, or one that is not a RelationInfo, is ignored there.
      requestIntent.setOldRelation(MediaCache.getInstance().getMediaCache(identify));
      requestIntent.setFirstPosition(firstPosition);
      // For example, "Category+5+VirtualChannel" at position 200 is sent as page 3. Position 150,
      // or a two-part identity, only logs, and the listener is never called.
      if (requestIntent.getIdentityType() == RequestIntent.REQUEST_MEDIA_LIST_LEVEL_FIRST && (firstPosition % RequestIntent.PAGE_SIZE == 0))
      {
         mDatabaseRequestHandler.sendMessage(mDatabaseRequestHandler.obtainMessage(MESSAGE_LOAD_MORE, requestIntent));
      }
      else
      {
         Log.e(TAG, "The function only use to get relation list, please check your input <identify>");
      }

   }

   /**
    * Runs on the request thread and holds its own references to the database and cache singletons.
    */
   class DatabaseRequestHandler extends Handler
   {

      private MediaDatabase mDatabase;
      private MediaCache    mCache;

      public DatabaseRequestHandler(Looper looper)
      {

         super(looper);
         mDatabase = MediaDatabase.getInstance();
         mCache = MediaCache.getInstance();

      }

      public void handleMessage(Message msg)
      {

         RequestIntent requestIntent = (RequestIntent) msg.obj;
         switch (msg.what)
         {
            case MESSAGE_REQUEST:
            {

               // A null result means nothing is stored, so the whole request is passed to the
               // network.
               ArrayList<BaseInfo> list = mDatabase.getBaseInfoList(requestIntent.getIdentity());
               if (list == null)
               {

                  MediaRequest.getInstance().request(requestIntent);

               }
               else
               {

                  // The cache is filled before the listener is notified, so a listener that calls
                  // getMediaInfo again gets a cache hit.
                  mCache.putBaseInfoList(list);

                  if (requestIntent.getListener() != null)
                  {
                     mResponseMainHandler.sendMessage(mResponseMainHandler.obtainMessage(RequestIntent.REQUEST_CODE_OK, requestIntent.getListener()));
                  }
                  // refresh from the network when the stored data has expired
                  BaseInfo source = list.get(0);
                  // Only the first element's expiry is checked. Its last-modified value is carried
                  // into the refresh request, and by this point the listener has already been sent
                  // OK for the stored copy.
                  if (source.getExpiredTime() < System.currentTimeMillis())
                  {

                     requestIntent.setLastModified(source.getLastModified());
                     MediaRequest.getInstance().request(requestIntent);

                  }

               }

               break;
            }
            case MESSAGE_LOAD_MORE:
               // Load-more requests skip the database entirely.
               MediaRequest.getInstance().request(requestIntent);
               break;
         }

      }

   }

   /**
    * Bound to the main looper, so listeners run on the UI thread. msg.what carries the result code
    * and msg.obj the listener, which senders must not leave null.
    */
   class ResponseMainHandler extends Handler
   {

      public ResponseMainHandler()
      {

         super(Looper.getMainLooper());

      }

      public void handleMessage(Message msg)
      {

         OnMediaResponseListener listener = (OnMediaResponseListener) msg.obj;
         listener.onMediaResponse(msg.what);

      }

   }

}

/*
 * Delivers background load results on the main thread: each message carries a listener in obj, and
 * its onMyMedia is called.
 */
package fm.qingting.framework.media.mymedia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fm.qingting.framework.media.mymedia.MyMediaHelper.OnMyMediaListener;

class ResponseMainHandler extends Handler
{

	public ResponseMainHandler()
	{
		super(Looper.getMainLooper());
	}


	@Override
	public void handleMessage(Message message)
	{
		OnMyMediaListener listener=(OnMyMediaListener)message.obj;
		listener.onMyMedia();
	}
}

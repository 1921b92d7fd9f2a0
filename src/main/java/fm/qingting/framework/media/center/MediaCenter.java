/*
 * Chooses the fastest responding server address for each of four roles (live HLS, live download,
 * virtual HLS and virtual download) and hands it out as an http prefix. The single instance sets
 * its stream mode from the audio quality setting, then asks MediaHelper for address lists with
 * itself as listener. onMediaResponse stores those lists and runs a speed test on the thread pool.
 * The four getters start another background test once mDoExpired passes, and mIsTesting and
 * mDoExpired are shared between callers and the worker.
 */
package fm.qingting.framework.media.center;

import fm.qingting.framework.base.helper.HttpHelper;
import fm.qingting.framework.base.helper.ThreadHelper;
import fm.qingting.framework.media.constants.MediaConstants;
import fm.qingting.framework.media.media.MediaManager;
import fm.qingting.topic.config.SettingConfig;
import fm.qingting.topic.helper.MediaHelper;

import java.util.ArrayList;

public class MediaCenter implements MediaManager.OnMediaResponseListener
{
    private static final String TAG = "MediaCenter";

    public static final int STREAM_MODE_FL = 1;
    public static final int STREAM_MODE_HD = 2;

    private static final String PROTOCOL = "http://";
    private static final String TEST_PATH = "f_ck.dns";

    /**
     * One hour in milliseconds between speed tests.
     */
    private static int TIME_STAMP = 3600000;

    private static MediaCenter mInstance;

    public static MediaCenter getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new MediaCenter();
        }
        return mInstance;
    }

    private ArrayList<String> mLiveHlsIpList;
    private ArrayList<String> mLiveDownloadIpList;
    private ArrayList<String> mVirtualHlsIpList;
    private ArrayList<String> mVirtualDownloadIpList;
    private ThreadHelper mThreadPool = ThreadHelper.getInstance();
    private SpeedTestRunnable mSpeedTestRunnable = new SpeedTestRunnable();

    private int mStreamMode = STREAM_MODE_FL;
    /**
     * A set media.server property replaces all four defaults with the same value.
     */
    private String mLiveHlsIp = System.getProperty("media.server", "203.0.113.10");
    private String mLiveDownloadIp = System.getProperty("media.server", "203.0.113.11");
    private String mVirtualHlsIp = System.getProperty("media.server", "media.example");
    private String mVirtualDownloadIp = System.getProperty("media.server", "media.example");
    private boolean mIsTesting = false;
    /**
     * Starts at construction time, so the first getter call after that starts a test unless one is
     * already running.
     */
    private long mDoExpired = System.currentTimeMillis();

    private MediaCenter()
    {
        // 音质设置: 高品质 plays the HD path, 智能 and 流畅 the FL path
        setStreamMode(SettingConfig.getAudioQuality() == SettingConfig.VALUE_AUDIO_QUALITY_HD ? STREAM_MODE_HD : STREAM_MODE_FL);
        // 处理Ip列表请求
        MediaHelper.getRelation(this, MediaConstants.LIST_IDENTITY_MEDIACENTER);
    }

    public void setStreamMode(int streamMode)
    {
        // Values outside 1..2 fall back to FL, so 0 or 3 both give 1.
        mStreamMode = (streamMode >= STREAM_MODE_FL && streamMode <= STREAM_MODE_HD) ? streamMode : STREAM_MODE_FL;
    }

    public int getStreamMode()
    {
        return mStreamMode;
    }

    public String getLiveHlsIp()
    {
        checkExpired();
        return PROTOCOL + mLiveHlsIp;
    }

    public String getLiveDownloadIp()
    {
        checkExpired();
        return PROTOCOL + mLiveDownloadIp;
    }

    public String getVirtualHlsIp()
    {
        checkExpired();
        return PROTOCOL + mVirtualHlsIp;
    }

    public String getVirtualDownloadIp()
    {
        checkExpired();
        return PROTOCOL + mVirtualDownloadIp;
    }

    private void checkExpired()
    {
        if (mDoExpired < System.currentTimeMillis() && !mIsTesting)
        {
            // Set before queueing, so further calls see a test in progress and do not queue
            // another.
            mIsTesting = true;
            mThreadPool.execute(mSpeedTestRunnable);
        }
    }

    private long getRTT(String ipAddr, String filePath)
    {
        long returnRTT;
        String str = PROTOCOL;
        str += ipAddr + "/" + filePath;

        String html = null;
        long starttime = System.currentTimeMillis();
        html = HttpHelper.getInstance().doGet(str, "").message;
        long endtime = System.currentTimeMillis();
        returnRTT = endtime - starttime;
        if (html == null || html.length() > 64)
            returnRTT = Integer.MAX_VALUE;
        return returnRTT;
    }

    class SpeedTestRunnable implements Runnable
    {

        @Override
        public void run()
        {
            // Lists are probed in turn and each field is written as soon as its list is done, so
            // getters can see some roles updated and others not yet.
            mLiveHlsIp = testIpList(mLiveHlsIpList, mLiveHlsIp);
            mLiveDownloadIp = testIpList(mLiveDownloadIpList, mLiveDownloadIp);
            mVirtualHlsIp = testIpList(mVirtualHlsIpList, mVirtualHlsIp);
            mVirtualDownloadIp = testIpList(mVirtualDownloadIpList, mVirtualDownloadIp);
            mIsTesting = false;

            // The next test waits one hour from when this run ends, not from when it started.
            mDoExpired = System.currentTimeMillis() + TIME_STAMP;
        }

        // Returns the address with the lowest round-trip time, keeping the current one if none is faster.
        private String testIpList(ArrayList<String> ipList, String currentIp)
        {
            // A list that is still null, as before onMediaResponse, sends no requests and keeps
            // the current address. The current address is timed first, so a candidate must be
            // strictly faster: with the current one at 200 ms and candidates at 150 and 90 ms, the
            // 90 ms one is picked.
            if (ipList != null)
            {
                long minRTT = getRTT(currentIp, TEST_PATH);
                for (int i = 0; i < ipList.size(); i++)
                {
                    long tmpRTT = getRTT(ipList.get(i), TEST_PATH);
                    if (tmpRTT < minRTT)
                    {
                        minRTT = tmpRTT;
                        currentIp = ipList.get(i);
                    }
                }
            }
            return currentIp;
        }

    }

    // 以下为ipList处理
    @Override
    public void onMediaResponse(int state)
    {
        // Runs for any state; reloads all four lists and starts a test at once without checking
        // expiry or mIsTesting.
        mLiveHlsIpList = MediaHelper.getRelationList(MediaConstants.LIST_IDENTITY_LIVE_HLS);
        mLiveDownloadIpList = MediaHelper.getRelationList(MediaConstants.LIST_IDENTITY_LIVE_DOWNLOAD);
        mVirtualHlsIpList = MediaHelper.getRelationList(MediaConstants.LIST_IDENTITY_VIRTUAL_HLS);
        mVirtualDownloadIpList = MediaHelper.getRelationList(MediaConstants.LIST_IDENTITY_VIRTUAL_DOWNLOAD);

        mIsTesting = true;
        mThreadPool.execute(mSpeedTestRunnable);
    }
}

/*
 * Holds one playback log entry, reported under the play log type: a source type, start and end
 * times in milliseconds, and a duration worked out from those times.
 */
package fm.qingting.framework.log.entity;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.log.constant.LogConstants;

public class PlayLogInfo extends BaseInfo
{
    private static final long serialVersionUID = 1L;

    private String mSourceType;
    /**
     * Defaults to the moment the object is built, so an entry counts from its creation unless
     * setStartPlayTime overrides it.
     */
    private long mStartPlayTime = System.currentTimeMillis();
    private long mEndPlayTime;
    private long mPlayDuration;

    @Override
    public String getType()
    {
        return LogConstants.LOG_TYPE_PLAY;
    }

    public void setSourceType(String sourceType)
    {
        this.mSourceType = sourceType == null ? "" : sourceType;
    }

    public String getSourceIdentify()
    {
        // With source "live" and id 5 this gives "live+5"; if setSourceType was never called, the
        // first part reads "null".
        return new StringBuilder(String.valueOf(mSourceType)).append("+").append(getId()).toString();
    }

    public long getStartPlayTime()
    {
        return mStartPlayTime;
    }

    public void setStartPlayTime(long startPlayTime)
    {
        this.mStartPlayTime = startPlayTime;
    }

    public long getEndPlayTime()
    {
        return mEndPlayTime;
    }

    public void setEndPlayTime(long endPlayTime)
    {
        this.mEndPlayTime = endPlayTime;
    }

    /**
     * Computes end minus start on the first call and caches it while it is nonzero, so later time
     * changes no longer alter the result; start 1000 and end 4000 give 3000.
     */
    public long getPlayDuration(long playTime)
    {
        if (mPlayDuration == 0)
            mPlayDuration = mEndPlayTime - mStartPlayTime;

        return mPlayDuration;
    }

    @Override
    public String getUplevelType()
    {
        return "";
    }

}

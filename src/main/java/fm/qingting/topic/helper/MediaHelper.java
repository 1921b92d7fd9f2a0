/*
 * Gives typed, static access to media entries held by the shared MediaManager singleton, and works
 * out which programs are on air by the clock. Each typed getter asks the manager for an entry by
 * identity, optionally with a response listener, and returns it only when it is of the wanted
 * class, else null. The listener-free overloads pass a null listener. The list methods resolve
 * fixed relation identities into lists of ids. The schedule methods look up each id as a program
 * and compare its start and end times with TimeHelper's clock time.
 */
package fm.qingting.topic.helper;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.base.entity.ContentInfo;
import fm.qingting.framework.base.helper.TimeHelper;
import fm.qingting.framework.media.entity.ActivityInfo;
import fm.qingting.framework.media.entity.CategoryInfo;
import fm.qingting.framework.media.entity.ChannelInfo;
import fm.qingting.framework.media.entity.LiveChannelInfo;
import fm.qingting.framework.media.entity.LiveProgramInfo;
import fm.qingting.framework.media.entity.LivingProgramInfo;
import fm.qingting.framework.media.entity.MediaCenterInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.entity.RingtoneInfo;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.entity.VirtualProgramInfo;
import fm.qingting.framework.media.media.MediaManager;

import java.util.ArrayList;

public class MediaHelper {

    /**
     * Fetched once when the class loads and shared by every method below.
     */
    private static MediaManager data = MediaManager.getInstance();

    public static ActivityInfo getActivity(String identity) {
        BaseInfo temp = data.getMediaInfo(identity);
        // instanceof is false for null, so a missing entry and an entry of another class both give
        // null; this getter uses the one-argument lookup, with no listener.
        temp = temp instanceof ActivityInfo ? temp : null;
        return (ActivityInfo) temp;
    }

    public static CategoryInfo getCategory(String identity) {
        return getCategory(null, identity);
    }

    public static CategoryInfo getCategory(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        // The same pattern holds for every typed getter here: the manager's result is kept only if
        // it is an instance of the wanted class.
        temp = temp instanceof CategoryInfo ? temp : null;
        return (CategoryInfo) temp;
    }

    public static RelationInfo getRelation(String identity) {
        return getRelation(null, identity);
    }

    public static RelationInfo getRelation(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof RelationInfo ? temp : null;
        return (RelationInfo) temp;
    }

    public static ArrayList<String> getRelationList(String identity) {
        return getRelationList(null, identity);
    }

    public static ArrayList<String> getRelationList(MediaManager.OnMediaResponseListener listener, String identity) {
        ArrayList<String> lst = null;
        RelationInfo relation = getRelation(listener, identity);
        // Null when the identity has no RelationInfo; otherwise the relation's own list is
        // returned, and no copy is made here.
        if (null != relation) {
            lst = relation.getRelationList();
        }
        return lst;
    }

    public static void loadMore(MediaManager.OnMediaResponseListener listener, String identity, int firstPosition) {
        data.loadMore(listener, identity, firstPosition);
    }

    public static ChannelInfo getChannel(String identity) {
        return getChannel(null, identity);
    }

    public static ChannelInfo getChannel(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof ChannelInfo ? temp : null;
        return (ChannelInfo) temp;
    }

    public static LiveChannelInfo getLiveChannel(String identity) {
        return getLiveChannel(null, identity);
    }

    public static LiveChannelInfo getLiveChannel(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof LiveChannelInfo ? temp : null;
        return (LiveChannelInfo) temp;
    }

    public static VirtualChannelInfo getVirtualChannel(String identity) {
        return getVirtualChannel(null, identity);
    }

    public static VirtualChannelInfo getVirtualChannel(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof VirtualChannelInfo ? data.getMediaInfo(listener, identity) : null;
        return (VirtualChannelInfo) temp;
    }

    public static ProgramInfo getProgram(String identity) {
        return getProgram(null, identity);
    }

    /**
     * Uses the one-argument lookup, so no listener is passed, unlike getProgram.
     */
    public static LivingProgramInfo getLivingProgram(String identity) {
        BaseInfo temp = data.getMediaInfo(identity);
        temp = temp instanceof LivingProgramInfo ? temp : null;
        return (LivingProgramInfo) temp;
    }

    public static ProgramInfo getProgram(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof ProgramInfo ? data.getMediaInfo(listener, identity) : null;
        return (ProgramInfo) temp;
    }

    public static LiveProgramInfo getLiveProgram(String identity) {
        return getLiveProgram(null, identity);
    }

    public static LiveProgramInfo getLiveProgram(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof LiveProgramInfo ? temp : null;
        return (LiveProgramInfo) temp;
    }

    public static VirtualProgramInfo getVirtualProgram(String identity) {
        return getVirtualProgram(null, identity);
    }

    public static VirtualProgramInfo getVirtualProgram(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof VirtualProgramInfo ? temp : null;
        return (VirtualProgramInfo) temp;
    }

    public static ContentInfo getControllableInfo(String identity) {
        return getControllableInfo(null, identity);
    }

    public static ContentInfo getControllableInfo(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof ContentInfo ? temp : null;
        return (ContentInfo) temp;
    }

    public static MediaCenterInfo getMediaCenter(String identity) {
        return getMediaCenter(null, identity);
    }

    public static MediaCenterInfo getMediaCenter(MediaManager.OnMediaResponseListener listener, String identity) {
        BaseInfo temp = data.getMediaInfo(listener, identity);
        temp = temp instanceof MediaCenterInfo ? temp : null;
        return (MediaCenterInfo) temp;
    }

    /**
     * 获取听单中正在播放的节目的List
     */
    public static ArrayList<String> getListenguidLivingProgramList() {
        // This is the fixed relation identity of the listen guide list; the ids it yields go
        // through getLivingProgramList, which needs a non-null list.
        ArrayList<String> relationIdList = getRelationList("List+0+Listenguid");
        ArrayList<String> playingList = getLivingProgramList(relationIdList);
        return playingList;
    }

    /**
     * Returns the ids of programs on air, in list order, followed by one extra element: the next
     * clock time at which that set changes. Ids that do not resolve to a ProgramInfo are skipped.
     * The list must be non-null.
     */
    public static ArrayList<String> getLivingProgramList(final ArrayList<String> universal) {
        ArrayList<String> livingList = new ArrayList<String>();
        int now = TimeHelper.getClockTime();
        // startTime and endTime both begin at the clock value for 24:00 and only move down, so
        // they end as the earliest upcoming start and the earliest non-zero end among programs on
        // air.
        int startTime = TimeHelper.getClockTime("24:00");
        int endTime = startTime;
        for (int i = 0; i < universal.size(); i++) {
            ProgramInfo program = getProgram(universal.get(i));
            if (null == program) {
                continue;
            }
            // A program is on air when now lies in [start, end), or whenever its end is 0, even if
            // its start is still to come; programs that have already ended are ignored.
            if ((now >= program.getStartTime() && now < program.getEndTime()) || program.getEndTime() == 0) {
                livingList.add(universal.get(i));
                // An end of 0 is kept out of the minimum so it cannot pull endTime down to zero.
                if (program.getEndTime() != 0 && endTime > program.getEndTime()) {
                    endTime = program.getEndTime();
                }
            } else if (now < program.getStartTime()) {
                if (startTime > program.getStartTime()) {
                    startTime = program.getStartTime();
                }
            }
        }
        // Worked example in clock values: now 100, A 50–150, B 200–300, C ending 0 gives A and C
        // on air, endTime 150 and startTime 200, so 150 is chosen and the result is [A, C, "150"];
        // with nothing on air or upcoming, the 24:00 value is appended.
        int nextTime = startTime > endTime ? endTime : startTime;
        // This appends at the end as a string, so callers must read the last element as a time,
        // not as an id.
        livingList.add(livingList.size(), nextTime + "");
        return livingList;
    }

    /**
     * 根据时间找到列表中的最后播放的节目Index
     * 如果当前节目正在播出，则需要返回上一个节目
     *
     * @param universal 融合列表
     */
    public static int getLastestPlayedProgramIndex(final ArrayList<String> universal) {
        if (null != universal) {
            int now = TimeHelper.getClockTime();
            for (int i = 0; i < universal.size(); i++) {
                LiveProgramInfo program = getLiveProgram(universal.get(i));
                if (null == program) {
                    continue;
                }
                if (now >= program.getStartTime() && now <= program.getEndTime()) {
                    return i - 1;
                } else if (now < program.getStartTime()) {
                    return i - 1;
                }
            }
            return universal.size() - 1;
        } else {
            return -1;
        }
    }

    /**
     * 根据时间找到列表中正在播放的节目Index
     *
     * @param universal 融合列表
     */
    public static int getLivingProgramIndex(final ArrayList<String> universal) {
        int now = TimeHelper.getClockTime();
        for (int i = 0; i < universal.size(); i++) {
            LiveProgramInfo program = getLiveProgram(universal.get(i));
            if (null == program) {
                continue;
            }
            if (now >= program.getStartTime() && now <= program.getEndTime()) {
                return i;
            } else if (now < program.getStartTime()) {
                if (i == 0) {
                    return 0;
                }
                return i - 1;
            }
        }
        return universal.size() - 1;
    }

    public static ArrayList<String> getRingtoneList(MediaManager.OnMediaResponseListener listener) {
        // This is the fixed relation identity of the ringtone list; the result is null when the
        // manager has no RelationInfo for it.
        return getRelationList(listener, "List+0+Ringtone");
    }

    public static ArrayList<String> getRingtoneList() {
        return getRelationList("List+0+Ringtone");
    }

    public static RingtoneInfo getRingtone(String resId) {
        BaseInfo result = data.getMediaInfo(resId);
        result = (result instanceof RingtoneInfo) ? result : null;
        return (RingtoneInfo) result;
    }
}

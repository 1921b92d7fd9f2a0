/*
 * Routes a selected media item to a screen. It stores the item as base info for the next
 * controller on the MyApplication singleton and asks the ControllerManager singleton to start a
 * controller class chosen from the item's type, its search source type or where the user came
 * from. Type strings are dispatched by comparing their hashCode with MediaConstants hash
 * constants. Virtual programs are also passed to the PlayerAgent singleton for playback before
 * their controller starts, and redirectToPlayerView opens the player for whatever PlayerAgent is
 * currently playing.
 */
package fm.qingting.topic.helper;

import fm.qingting.framework.base.app.MyApplication;
import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.entity.ContentInfo;
import fm.qingting.framework.media.constants.MediaConstants;
import fm.qingting.framework.media.entity.ActivityInfo;
import fm.qingting.framework.media.entity.CategoryInfo;
import fm.qingting.framework.media.entity.LiveChannelInfo;
import fm.qingting.framework.media.entity.LiveProgramInfo;
import fm.qingting.framework.media.entity.LivingProgramInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.media.entity.SearchItemInfo;
import fm.qingting.framework.media.entity.VirtualChannelInfo;
import fm.qingting.framework.media.entity.VirtualProgramInfo;
import fm.qingting.framework.media.player.PlayerAgent;
import fm.qingting.topic.componet.media.VirtualProgramListController;
import fm.qingting.topic.componet.player.MediaPlayerController;

public class RedirectHelper {

    /**
     * These are origins passed to redirect(VirtualProgramInfo, int) to pick its target; the
     * one-argument overload uses REDIRECT_FROM_DISCOVERY.
     */
    public static final int REDIRECT_FROM_DISCOVERY = 1;
    public static final int REDIRECT_FROM_CHANNEL_LIST = 2;
    public static final int REDIRECT_FROM_PROGRAM_LIST = 3;
    private static ControllerManager controller = ControllerManager.getInstance();
    private static MyApplication myApp = MyApplication.getInstance();

    /**
     * Each cast picks the typed overload at compile time, so the type string must match the item's
     * real class or the cast throws ClassCastException. A null type string throws
     * NullPointerException, and unlisted types do nothing. Strings with equal hash codes would
     * route alike.
     */
    public static void redirect(ContentInfo item) {
        if (null != item) {
            // 按类型字符串的哈希值分发
            switch (item.getType().hashCode()) {
                case MediaConstants.HASHCODE_VIRTUALPROGRAM:
                    redirect((VirtualProgramInfo) item);
                    break;
                case MediaConstants.HASHCODE_ACTIVITY:
                    redirect((ActivityInfo) item);
                    break;
                case MediaConstants.HASHCODE_VIRTUALCHANNEL:
                    redirect((VirtualChannelInfo) item);
                    break;
                case MediaConstants.HASHCODE_LIVEPROGRAM:
                    redirect((LiveProgramInfo) item);
                    break;
                case MediaConstants.HASHCODE_LIVECHANNEL:
                    redirect((LiveChannelInfo) item);
                    break;
                default:
                    break;
            }
        }
    }

    public static void redirect(CategoryInfo category) {
        if (null != category) {
            Class<?> cls = null;
            switch (category.getItemType().hashCode()) {
                case MediaConstants.HASHCODE_RECOMMEND:
                    category.getUplevelId();
                    break;

                default:
                    break;
            }
            myApp.setBaseInfoForNextController(category);
            controller.startController(cls);
        }
    }

    public static void redirect(LiveChannelInfo channel) {
        if (null != channel) {
            myApp.setBaseInfoForNextController(channel);
        }
    }

    /**
     * Live and living programs both go to MediaPlayerController, after being stored as base info.
     */
    public static void redirect(LiveProgramInfo liveProgram) {
        if (null != liveProgram) {
            myApp.setBaseInfoForNextController(liveProgram);
            controller.startController(MediaPlayerController.class);
        }
    }

    public static void redirect(LivingProgramInfo livingProgram) {
        if (null != livingProgram) {
            myApp.setBaseInfoForNextController(livingProgram);
            controller.startController(MediaPlayerController.class);
        }
    }

    public static void redirect(VirtualChannelInfo channel) {
        if (null != channel) {
            Class<?> cls = VirtualProgramListController.class;
            myApp.setBaseInfoForNextController(channel);
            controller.startController(cls);
        }
    }

    public static void redirect(VirtualProgramInfo item) {
        redirect(item, REDIRECT_FROM_DISCOVERY);
    }

    /**
     * The target depends on the origin. Discovery with redirection 1 leaves cls null, and
     * discovery with any other redirection value picks VirtualProgramListController. The program
     * list picks MediaPlayerController, while the channel list and unknown origins leave cls null.
     * Example: redirect(item) with redirection 2 opens the virtual program list.
     */
    public static void redirect(VirtualProgramInfo program, int redirectFrom) {
        if (null != program) {
            Class<?> cls = null;

            switch (redirectFrom) {
                //来自发现页面
                case REDIRECT_FROM_DISCOVERY:
                    switch (program.getRedirection()) {
                        case 1:
                            break;

                        default:
                            cls = VirtualProgramListController.class;
                            break;
                    }
                    break;
                //来自虚拟节目列表
                case REDIRECT_FROM_PROGRAM_LIST:
                    cls = MediaPlayerController.class;
                    break;
                //来自虚拟电台列表
                case REDIRECT_FROM_CHANNEL_LIST:
                    break;
                default:
                    break;
            }

            // Playback starts for every origin, before the base info is set and the controller is
            // started.
            PlayerAgent.getInstance().play(program);
            myApp.setBaseInfoForNextController(program);
            controller.startController(cls);

        }
    }

    public static void redirect(ActivityInfo activity) {
        if (null != activity) {
            myApp.setBaseInfoForNextController(activity);
        }
    }

    /**
     * Live channels found by search open the player, while virtual programs and virtual channels
     * open the virtual program list; other source types leave cls null.
     */
    public static void redirect(SearchItemInfo searchResult) {
        if (null != searchResult) {
            Class<?> cls = null;
            // 按类型字符串的哈希值分发
            switch (searchResult.getSourceType().hashCode()) {
                case MediaConstants.HASHCODE_LIVECHANNEL:
                    cls = MediaPlayerController.class;
                    break;

                case MediaConstants.HASHCODE_VIRTUALPROGRAM:
                    cls = VirtualProgramListController.class;
                    break;

                case MediaConstants.HASHCODE_VIRTUALCHANNEL:
                    cls = VirtualProgramListController.class;
                    break;

                default:
                    break;
            }

            myApp.setBaseInfoForNextController(searchResult);
            controller.startController(cls);
        }
    }

    /**
     * 跳转至播放界面
     */
    public static void redirectToPlayerView() {
        PlayerAgent playerAgent = PlayerAgent.getInstance();
        ProgramInfo program = playerAgent.getCurrentProgram();
        Class<?> controllerCls = null;
        if (null != program) {
            if (program instanceof LiveProgramInfo) {

            } else if (program instanceof VirtualProgramInfo) {
                controllerCls = MediaPlayerController.class;
            }

            if (null != controllerCls) {
                myApp.setBaseInfoForNextController(program);
                controller.startController(controllerCls);
            }
        }
    }
}

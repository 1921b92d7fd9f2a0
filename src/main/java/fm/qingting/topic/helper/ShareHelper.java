/*
 * Builds a ShareInfo from a content item and sends it to the chosen platform. Program items bring
 * their own page link, and any other item gets one built from the fixed share page plus its type
 * and id; the message text is the title, a space, then that link. Both WeChat targets go through
 * WechatApi with the app logo as thumbnail, while the other four get a plain-text send intent
 * pinned to the platform's app. A short toast tells the user when the target app can't be reached.
 */
package fm.qingting.topic.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import fm.qingting.framework.base.entity.ContentInfo;
import fm.qingting.framework.media.entity.ProgramInfo;
import fm.qingting.framework.social.share.SocialEventListener;
import fm.qingting.framework.social.share.api.WechatApi;
import fm.qingting.media.topic.ghost.R;

/**
 * Shares a content item's title and link: to WeChat through WechatApi, to the other platforms by
 * handing a text to that platform's app.
 */
public class ShareHelper {

    /**
     * Programs link to their own share URL; other items link to this page plus type and id.
     */
    private static final String SHARE_PAGE_URL = "http://media.example/share/";

    /**
     * Each constant carries its display name and logo for the share menu, and, except for the two
     * WeChat entries, the package that receives the text.
     */
    public enum SharePlatform {
        WEIXIN("微信好友", R.drawable.share_logo_wechat, null),
        WEIXIN_FRIEND("微信朋友圈", R.drawable.share_logo_weixin_friend, null),
        QZONE("QQ空间", R.drawable.share_logo_qzone, "com.qzone"),
        QQ_FRIEND("QQ好友", R.drawable.share_logo_qq_friend, "com.tencent.mobileqq"),
        TENCENT("腾讯微博", R.drawable.share_logo_tencent, "com.tencent.WBlog"),
        SINA("新浪微博", R.drawable.share_logo_sina, "com.sina.weibo");

        private final String mName;
        private final int mImage;
        /**
         * The app that receives the text; null for the WeChat platforms, which go through WechatApi.
         */
        private final String mPackageName;

        SharePlatform(String name, int image, String packageName) {
            mName = name;
            mImage = image;
            mPackageName = packageName;
        }

        public String getName() {
            return mName;
        }

        public int getImage() {
            return mImage;
        }
    }

    public static void share(final Activity activity, ContentInfo item, SharePlatform platform) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = item.getName();
        shareInfo.parentAvatarUrl = item.getDisplayAvatarUrl();
        // Program links come from the program itself; every other item falls through to the built
        // page link.
        if (item instanceof ProgramInfo) {
            shareInfo.pageUrl = ((ProgramInfo) item).getShareUrl();
            shareInfo.playUrl = ((ProgramInfo) item).getPlayUrl();
        } else {
            // For example, an item whose type is "VirtualChannel" with id 5 gets the share page
            // followed by "VirtualChannel/5".
            shareInfo.pageUrl = SHARE_PAGE_URL + item.getType() + "/" + item.getId();
        }
        shareInfo.content = shareInfo.title + " " + shareInfo.pageUrl;

        switch (platform) {
            case WEIXIN:
            // Both WeChat targets make the same call; the flag passed to WechatApi is true only
            // for WEIXIN_FRIEND.
            case WEIXIN_FRIEND:
                WechatApi.share(activity, shareInfo.pageUrl, shareInfo.title, shareInfo.content,
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_logo),
                        platform == SharePlatform.WEIXIN_FRIEND, new SocialEventListener() {
                            @Override
                            public void onException(Object arg) {
                                // WechatApi reports failure through onException, which here shows
                                // a toast instead of sharing.
                                Toast.makeText(activity, "未安装微信，无法分享", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            // Covers QZONE, QQ_FRIEND, TENCENT and SINA, each of which has a package name.
            default:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title);
                intent.putExtra(Intent.EXTRA_TEXT, shareInfo.content);
                // Pinning the package sends the text straight to that app instead of opening the
                // system chooser.
                intent.setPackage(platform.mPackageName);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "未安装该应用，无法分享", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

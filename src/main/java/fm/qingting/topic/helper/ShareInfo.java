package fm.qingting.topic.helper;

/**
 * Package-private holder with public mutable fields, reachable only from this package.
 */
class ShareInfo {


    //分享信息
    //title - 标题
    //content - 分享内容
    //playUrl - 音视频播放地址
    //pageUrl - 对应的网页地址
    //parentAvatarUrl - 分享内容对应的父节点图片地址信息
    //channelName - 父节点名称

    public String title;
    public String content;
    public String playUrl;
    public String pageUrl;
    public String parentAvatarUrl;
    public String channelName;

}

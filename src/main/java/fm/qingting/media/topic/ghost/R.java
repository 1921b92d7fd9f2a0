package fm.qingting.media.topic.ghost;

public final class R {
    public static final class attr {
        /** <p>Must be a string value, using <code>\\</code> to escape characters.
<p>This may also be a reference to a resource (in the form
<code>@[+][<i>package</i>:]type:<i>name</i></code>) or
theme attribute (in the form
<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>)
containing a value of this type.
          */
        public static final int title=0x7f010000;
    }
    public static final class color {
        public static final int actionbar_background_end=0x7f050011;
        public static final int actionbar_background_item_pressed_end=0x7f050014;
        public static final int actionbar_background_item_pressed_start=0x7f050013;
        public static final int actionbar_background_start=0x7f050010;
        public static final int actionbar_separator=0x7f05000f;
        public static final int actionbar_title=0x7f050012;
        public static final int background_base=0x7f050001;
        public static final int background_inverse=0x7f050004;
        public static final int background_navigation=0x7f050000;
        public static final int background_reference=0x7f050002;
        public static final int background_seperator=0x7f050005;
        public static final int background_undertone=0x7f050003;
        public static final int caution_base=0x7f05000b;
        public static final int font_base=0x7f050006;
        public static final int font_inverse=0x7f050008;
        public static final int font_reference=0x7f050007;
        public static final int highlight_base=0x7f050009;
        public static final int highlight_reference=0x7f05000a;
        public static final int notification_font_base=0x7f05000d;
        public static final int notification_font_reference=0x7f05000e;
        public static final int notification_seperator=0x7f05000c;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f060009;
        public static final int actionbar_item_height=0x7f06000a;
        public static final int actionbar_item_width=0x7f06000b;
        public static final int body_padding_large=0x7f060001;
        public static final int body_padding_medium=0x7f060000;
        public static final int speaker_image_padding=0x7f060007;
        public static final int speaker_image_size=0x7f060006;
        public static final int text_size_large=0x7f060004;
        public static final int text_size_medium=0x7f060003;
        public static final int text_size_small=0x7f060002;
        public static final int text_size_xlarge=0x7f060005;
        public static final int vendor_image_size=0x7f060008;
        public static final int weibosdk_dialog_bottom_margin=0x7f06000f;
        public static final int weibosdk_dialog_left_margin=0x7f06000c;
        public static final int weibosdk_dialog_right_margin=0x7f06000e;
        public static final int weibosdk_dialog_top_margin=0x7f06000d;
    }
    public static final class drawable {
        public static final int app_logo=0x7f020000;
        public static final int app_welcome=0x7f020001;
        public static final int avatar_default=0x7f020002;
        public static final int button_background_cancel=0x7f020003;
        public static final int button_background_cancel_s=0x7f020004;
        public static final int button_background_delete=0x7f020005;
        public static final int button_background_delete_s=0x7f020006;
        public static final int button_background_download=0x7f020007;
        public static final int button_background_download_s=0x7f020008;
        public static final int button_background_select=0x7f020009;
        public static final int button_background_select_s=0x7f02000a;
        public static final int channel_avatar_default=0x7f02000b;
        public static final int channel_logo_collected=0x7f02000c;
        public static final int channel_logo_collection=0x7f02000d;
        public static final int channel_logo_collection_s=0x7f02000e;
        public static final int channel_logo_download=0x7f02000f;
        public static final int channel_logo_download_s=0x7f020010;
        public static final int channel_logo_off=0x7f020011;
        public static final int channel_logo_share=0x7f020012;
        public static final int channel_logo_share_s=0x7f020013;
        public static final int common_logo_checked=0x7f020014;
        public static final int common_logo_trash=0x7f020015;
        public static final int common_logo_unchecked=0x7f020016;
        public static final int indicator_logo_rotation=0x7f020017;
        public static final int list_item_logo_arrow=0x7f020018;
        public static final int mini_player_logo_list=0x7f020019;
        public static final int mini_player_logo_next=0x7f02001a;
        public static final int mini_player_logo_next_s=0x7f02001b;
        public static final int mini_player_logo_pause=0x7f02001c;
        public static final int mini_player_logo_pause_s=0x7f02001d;
        public static final int mini_player_logo_play=0x7f02001e;
        public static final int mini_player_logo_play_s=0x7f02001f;
        public static final int mini_player_logo_playlist=0x7f020020;
        public static final int mini_player_logo_playlist_s=0x7f020021;
        public static final int mini_player_logo_refresh=0x7f020022;
        public static final int mini_player_logo_refresh_s=0x7f020023;
        public static final int my_avatar_default=0x7f020024;
        public static final int my_background=0x7f020025;
        public static final int my_logo_collection=0x7f020026;
        public static final int my_logo_playhistory=0x7f020027;
        public static final int my_logo_setting=0x7f020028;
        public static final int my_logo_timeoff=0x7f020029;
        public static final int navigation_logo_back=0x7f02002a;
        public static final int navigation_logo_back_s=0x7f02002b;
        public static final int navigation_logo_discovery=0x7f02002c;
        public static final int navigation_logo_discovery_s=0x7f02002d;
        public static final int navigation_logo_download=0x7f02002e;
        public static final int navigation_logo_download_s=0x7f02002f;
        public static final int navigation_logo_my=0x7f020030;
        public static final int navigation_logo_my_s=0x7f020031;
        public static final int navigation_logo_search=0x7f020032;
        public static final int navigation_logo_search_s=0x7f020033;
        public static final int notification=0x7f020034;
        public static final int notification_player_logo_cancel=0x7f020035;
        public static final int notification_player_logo_next=0x7f020036;
        public static final int notification_player_logo_pause=0x7f020037;
        public static final int notification_player_logo_play=0x7f020038;
        public static final int notification_player_logo_pre=0x7f020039;
        public static final int player_backgroud=0x7f02003a;
        public static final int player_logo_chartroom=0x7f02003b;
        public static final int player_logo_chartroom_s=0x7f02003c;
        public static final int player_logo_collected=0x7f02003d;
        public static final int player_logo_collection=0x7f02003e;
        public static final int player_logo_collection_s=0x7f02003f;
        public static final int player_logo_download=0x7f020040;
        public static final int player_logo_download_s=0x7f020041;
        public static final int player_logo_list=0x7f020042;
        public static final int player_logo_list_s=0x7f020043;
        public static final int player_logo_next=0x7f020044;
        public static final int player_logo_next_s=0x7f020045;
        public static final int player_logo_pause=0x7f020046;
        public static final int player_logo_pause_s=0x7f020047;
        public static final int player_logo_play=0x7f020048;
        public static final int player_logo_play_s=0x7f020049;
        public static final int player_logo_playlist=0x7f02004a;
        public static final int player_logo_pre=0x7f02004b;
        public static final int player_logo_pre_s=0x7f02004c;
        public static final int player_logo_refresh=0x7f02004d;
        public static final int player_logo_refresh_s=0x7f02004e;
        public static final int player_logo_share=0x7f02004f;
        public static final int player_logo_share_s=0x7f020050;
        public static final int player_logo_shared=0x7f020051;
        public static final int player_logo_shared_s=0x7f020052;
        public static final int player_logo_signin=0x7f020053;
        public static final int player_logo_signin_s=0x7f020054;
        public static final int player_logo_timeoff=0x7f020055;
        public static final int program_logo_download=0x7f020056;
        public static final int program_logo_download_s=0x7f020057;
        public static final int program_logo_downloaded=0x7f020058;
        public static final int recommend_defaultbg=0x7f020059;
        public static final int share_logo=0x7f02005a;
        public static final int share_logo_douban=0x7f02005b;
        public static final int share_logo_play=0x7f02005c;
        public static final int share_logo_play_s=0x7f02005d;
        public static final int share_logo_qq_friend=0x7f02005e;
        public static final int share_logo_qzone=0x7f02005f;
        public static final int share_logo_renren=0x7f020060;
        public static final int share_logo_sina=0x7f020061;
        public static final int share_logo_slogan=0x7f020062;
        public static final int share_logo_tencent=0x7f020063;
        public static final int share_logo_theme=0x7f020064;
        public static final int share_logo_wechat=0x7f020065;
        public static final int share_logo_weixin_friend=0x7f020066;
        public static final int switcher_background_off=0x7f020067;
        public static final int switcher_background_on=0x7f020068;
        public static final int switcher_logo_thumb=0x7f020069;
        public static final int virtualchannel_background_47896=0x7f02006a;
        public static final int virtualchannel_navigation_23566=0x7f02006b;
        public static final int virtualchannel_navigation_26350=0x7f02006c;
        public static final int virtualchannel_navigation_27680=0x7f02006d;
        public static final int virtualchannel_navigation_44746=0x7f02006e;
        public static final int virtualchannel_navigation_46076=0x7f02006f;
        public static final int virtualchannel_navigation_47884=0x7f020070;
        public static final int virtualchannel_navigation_47890=0x7f020071;
        public static final int virtualchannel_navigation_47894=0x7f020072;
        public static final int virtualchannel_navigation_47896=0x7f020073;
        public static final int virtualchannel_navigation_47898=0x7f020074;
        public static final int virtualchannel_navigation_49412=0x7f020075;
        public static final int virtualchannel_navigation_62744=0x7f020076;
        public static final int virtualchannel_navigation_64804=0x7f020077;
        public static final int virtualchannel_navigation_65470=0x7f020078;
        public static final int virtualchannel_navigation_65492=0x7f020079;
        public static final int virtualchannel_navigation_65568=0x7f02007a;
        public static final int virtualchannel_navigation_66254=0x7f02007b;
        public static final int virtualchannel_navigation_66274=0x7f02007c;
        public static final int virtualchannel_navigation_69938=0x7f02007d;
        public static final int virtualchannel_navigation_70212=0x7f02007e;
        public static final int virtualchannel_navigation_default=0x7f02007f;
    }
    public static final class id {
        public static final int player_avatar=0x7f070001;
        public static final int player_big_avatar=0x7f070009;
        public static final int player_big_cancel=0x7f07000a;
        public static final int player_big_description=0x7f07000c;
        public static final int player_big_name=0x7f07000b;
        public static final int player_big_next=0x7f07000f;
        public static final int player_big_play=0x7f07000e;
        public static final int player_big_pre=0x7f07000d;
        public static final int player_cancel=0x7f070005;
        public static final int player_controller=0x7f070002;
        public static final int player_description=0x7f070008;
        public static final int player_info=0x7f070006;
        public static final int player_name=0x7f070007;
        public static final int player_next=0x7f070004;
        public static final int player_play=0x7f070003;
        public static final int selected_view=0x7f070000;
    }
    public static final class integer {
        public static final int base_height=0x7f080001;
        public static final int base_width=0x7f080000;
        public static final int font_size_big=0x7f080004;
        public static final int font_size_little=0x7f080002;
        public static final int font_size_middle=0x7f080003;
    }
    public static final class layout {
        public static final int notification_play=0x7f030000;
        public static final int notification_play_big=0x7f030001;
    }
    public static final class raw {
        public static final int expression=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int code=0x7f090002;
        public static final int copyright=0x7f090003;
        public static final int meter_height=0x7f090006;
        public static final int meter_width=0x7f090005;
        public static final int topic_identity=0x7f090004;
        public static final int version=0x7f090001;
    }
    public static final class style {
        /**  ActionBar 
         */
        public static final int ActionBar=0x7f0a0001;
        public static final int ActionBarHomeItem=0x7f0a0003;
        public static final int ActionBarHomeLogo=0x7f0a0004;
        public static final int ActionBarItem=0x7f0a0002;
        public static final int ActionBarProgressBar=0x7f0a0005;
        public static final int AppBaseTheme=0x7f0a0006;
        public static final int AppTheme=0x7f0a0007;
        /**  buttons 
         */
        public static final int DashboardButton=0x7f0a0000;
        public static final int Theme_Welcome=0x7f0a0008;
    }
    public static final class styleable {
        /** Attributes that can be used with a ActionBar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ActionBar_title fm.qingting.media.topic.ghost:title}</code></td><td></td></tr>
           </table>
           @see #ActionBar_title
         */
        public static final int[] ActionBar={
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link fm.qingting.media.topic.ghost.R.attr#title}
          attribute's value can be found in the {@link #ActionBar} array.


          <p>Must be a string value, using <code>\\</code> to escape characters.
<p>This may also be a reference to a resource (in the form
<code>@[+][<i>package</i>:]type:<i>name</i></code>) or
theme attribute (in the form
<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>)
containing a value of this type.
          @attr name fm.qingting.media.topic.ghost:title
        */
        public static final int ActionBar_title=0;
    };
}

package cc.sylerel.push.huaiwei;

public final class R {
    public static final class drawable {
        public static final int hwpush_ab_bottom_emui = 2130837860;
        public static final int hwpush_background_emui = 2130837861;
        public static final int hwpush_btn_check_off_emui = 2130837862;
        public static final int hwpush_btn_check_off_pressed_emui = 2130837863;
        public static final int hwpush_btn_check_on_emui = 2130837864;
        public static final int hwpush_btn_check_on_pressed_emui = 2130837865;
        public static final int hwpush_ic_cancel = 2130837866;
        public static final int hwpush_ic_cancel_light = 2130837867;
        public static final int hwpush_ic_toolbar_advance = 2130837868;
        public static final int hwpush_ic_toolbar_back = 2130837869;
        public static final int hwpush_ic_toolbar_collect = 2130837870;
        public static final int hwpush_ic_toolbar_delete = 2130837871;
        public static final int hwpush_ic_toolbar_multiple = 2130837872;
        public static final int hwpush_ic_toolbar_multiple1 = 2130837873;
        public static final int hwpush_ic_toolbar_refresh = 2130837874;
        public static final int hwpush_list_activated_emui = 2130837875;
        public static final int hwpush_list_icon = 2130837876;
        public static final int hwpush_main_icon = 2130837877;
        public static final int hwpush_no_collection = 2130837878;
        public static final int hwpush_pic_ab_number = 2130837879;
        public static final int hwpush_pic_ab_number_light = 2130837880;
        public static final int hwpush_progress = 2130837881;
    }

    public static final class color {
        public static final int hwpush_bgcolor = 2131361913;
        public static final int hwpush_black = 2131361914;
        public static final int hwpush_black_color = 2131361915;
        public static final int hwpush_bt_txt_nor = 2131361916;
        public static final int hwpush_select_color = 2131361917;
        public static final int hwpush_text_color_history_url = 2131361918;
        public static final int hwpush_text_color_snapshot_title = 2131361919;
        public static final int hwpush_white = 2131361920;
    }

    public static final class layout {
        public static final int hwpush_buttons_layout = 2130968677;
        public static final int hwpush_collect_tip_dialog = 2130968678;
        public static final int hwpush_collection_item = 2130968679;
        public static final int hwpush_collection_listview = 2130968680;
        public static final int hwpush_icons_layout = 2130968681;
        public static final int hwpush_layout2 = 2130968682;
        public static final int hwpush_layout4 = 2130968683;
        public static final int hwpush_layout7 = 2130968684;
        public static final int hwpush_layout8 = 2130968685;
        public static final int hwpush_msg_show = 2130968686;
    }

    public static final class id {
        public static final int big_pic = 2131493259;
        public static final int hwpush_bottom_bar = 2131493235;
        public static final int hwpush_bottombar_backward_layout = 2131493260;
        public static final int hwpush_bottombar_collect_layout = 2131493269;
        public static final int hwpush_bottombar_delete_layout = 2131493236;
        public static final int hwpush_bottombar_forward_layout = 2131493263;
        public static final int hwpush_bottombar_refresh_layout = 2131493266;
        public static final int hwpush_bottombar_selectall_layout = 2131493239;
        public static final int hwpush_bt_back_img = 2131493261;
        public static final int hwpush_bt_back_txt = 2131493262;
        public static final int hwpush_bt_collect_img = 2131493270;
        public static final int hwpush_bt_collect_tip_img = 2131493227;
        public static final int hwpush_bt_collect_txt = 2131493271;
        public static final int hwpush_bt_delete = 2131493242;
        public static final int hwpush_bt_delete_img = 2131493237;
        public static final int hwpush_bt_delete_txt = 2131493238;
        public static final int hwpush_bt_forward_img = 2131493264;
        public static final int hwpush_bt_forward_txt = 2131493265;
        public static final int hwpush_bt_refresh_img = 2131493267;
        public static final int hwpush_bt_refresh_txt = 2131493268;
        public static final int hwpush_bt_selectall_img = 2131493240;
        public static final int hwpush_bt_selectall_txt = 2131493228;
        public static final int hwpush_collect_tip_layout = 2131493226;
        public static final int hwpush_collection_list = 2131493246;
        public static final int hwpush_delCheck = 2131493230;
        public static final int hwpush_favicon = 2131493229;
        public static final int hwpush_msg_show_view = 2131493274;
        public static final int hwpush_msg_title = 2131493272;
        public static final int hwpush_no_collection_icon = 2131493248;
        public static final int hwpush_no_collection_text = 2131493249;
        public static final int hwpush_no_collection_view = 2131493247;
        public static final int hwpush_progressbar = 2131493273;
        public static final int hwpush_selfshowmsg_content = 2131493233;
        public static final int hwpush_selfshowmsg_layout = 2131493231;
        public static final int hwpush_selfshowmsg_title = 2131493232;
        public static final int hwpush_title_bar_bottom_line = 2131493245;
        public static final int hwpush_titlebar = 2131493241;
        public static final int hwpush_txt_delitem = 2131493243;
        public static final int hwpush_txt_delnum = 2131493244;
        public static final int icon = 2131493252;
        public static final int line1 = 2131493253;
        public static final int line3 = 2131493256;
        public static final int linear_buttons = 2131493258;
        public static final int linear_icons = 2131493257;
        public static final int listview_layout = 2131493234;
        public static final int right_btn = 2131493255;
        public static final int small_btn = 2131493225;
        public static final int smallicon = 2131493250;
        public static final int status_bar_latest_event_content = 2131493251;
        public static final int text = 2131493254;
        public static final int title = 2131492925;
    }

    public static final class plurals {
        public static final int hwpush_delete_tip = 2131230720;
    }

    public static final class string {
        public static final int cloudpush_app_name = 2131296256;
        public static final int hwpush_ability_value = 2131296434;
        public static final int hwpush_cancel = 2131296257;
        public static final int hwpush_collect = 2131296258;
        public static final int hwpush_collect_tip = 2131296259;
        public static final int hwpush_collect_tip_known = 2131296260;
        public static final int hwpush_delete = 2131296261;
        public static final int hwpush_deltitle = 2131296262;
        public static final int hwpush_dialog_limit_message = 2131296263;
        public static final int hwpush_dialog_limit_ok = 2131296264;
        public static final int hwpush_dialog_limit_title = 2131296265;
        public static final int hwpush_forward = 2131296266;
        public static final int hwpush_goback = 2131296267;
        public static final int hwpush_loading_title = 2131296268;
        public static final int hwpush_msg_collect = 2131296269;
        public static final int hwpush_msg_favorites = 2131296270;
        public static final int hwpush_no_collection = 2131296271;
        public static final int hwpush_refresh = 2131296272;
        public static final int hwpush_request_provider_permission = 2131296273;
        public static final int hwpush_richmedia = 2131296274;
        public static final int hwpush_selectall = 2131296275;
        public static final int hwpush_unselectall = 2131296276;
    }

    public static final class style {
        public static final int hwpush_NoActionBar = 2131165274;
    }
}

package org.solrirel.searchlocker;

public final class R {

	public final static class anim {
		public final static int tersearch_window_fade_in = 2130771987;
		public final static int tersearch_window_fade_out = 2130771988;
		public final static int textswitch_in_anim = 2130771989;
		public final static int textswitch_out_anim = 2130771990;
		public final static int locker_anim_hot_word_appear = 2130771981;
	}

	public final static class attr {
		public final static int tab_selected_color = 2130903456;
		public final static int tab_bottom_line_color = 2130903454;
		public final static int rank_divider_color = 2130903400;
		public final static int tab_normal_color = 2130903455;
		public final static int rank_text_color = 2130903404;
		public final static int rank_need_measure = 2130903402;
		public final static int rank_from_locker = 2130903401;
		public final static int rank_normal_num_bg = 2130903403;

		public final static int layoutManager = 2130903279;
		public final static int stackFromEnd = 2130903438;
		public final static int reverseLayout = 2130903408;
		public final static int spanCount = 2130903432;

		public final static int column_count = 2130903162;
	}

	public final static class color {
		public final static int color_0f0000 = 2131034234;
		public final static int color_3300 = 2131034238;
		public final static int color_19000 = 2131034235;
		public final static int color_3a42f2 = 2131034239;
		public final static int color_7330bf = 2131034240;
		public final static int white = 2131034380;
		public final static int color_locker_f5 = 2131034242;
		public final static int background_tab_pressed = 2131034151;
		public final static int translucent = 2131034369;
		public final static int color_locker_tab_select = 2131034245;
		public final static int color_locker_title_force_bg = 2131034247;
		public final static int color_locker_title_edit_hint = 2131034246;

		public final static int color_1af = 2131034236;
		public final static int color_1aff = 2131034237;
		public final static int color_05000000 = 2131034233;
		public final static int color_locker_purple = 2131034243;
		public final static int color_locker_suggest_color = 2131034244;
		public final static int color_locker_90f5 = 2131034241;
		public final static int tersearch_color_7f444 = 2131034358;
		public final static int tersearch_channel_select_color = 2131034356;
		public final static int tersearch_transparnet = 2131034359;
		public final static int tersearch_video_loading_end_color = 2131034360;
		public final static int tersearch_video_loading_start_color = 2131034361;
		public final static int tersearch_video_loading_txt_color = 2131034362;

		public final static int tersearch_channel_selector_tab_text = 2131034357;
	}

	public final static class dimen {
		public final static int item_touch_helper_swipe_escape_velocity = 2131099783;
		public final static int item_touch_helper_swipe_escape_max_velocity = 2131099782;
		public final static int item_touch_helper_max_drag_scroll_per_frame = 2131099781;
	}

	public final static class drawable {

		public final static int locker_search_edit_title_edit_bg_shape = 2131165747;
		public final static int guide_logo_bg = 2131165651;
		public final static int locker_shape_search_view_bg = 2131165766;
		public final static int locker_search_suggest_up_icon = 2131165749;
		public final static int locker_search_clear_icon = 2131165745;
		public final static int locker_search_voice = 2131165752;
		public final static int locker_suggest_search_icon = 2131165767;
		public final static int locker_search_icon = 2131165748;
		public final static int locker_search_edit_hot_word_bg_shape = 2131165746;
		public final static int locker_icon_back = 2131165737;
		public final static int locker_cursor_drawable = 2131165736;
		public final static int locker_search_title_bg_shape_pressed = 2131165751;
		public final static int locker_clear_cookie_bg_unclick = 2131165735;
		public final static int locker_search_title_bg_shape = 2131165750;
		public final static int list_search_selector_item = 2131165724;
		public final static int locker_selector_hotword_item_hot_bg = 2131165755;
		public final static int locker_shape_rect = 2131165764;
		public final static int locker_icon_hot_word_heart = 2131165738;
		public final static int locker_icon_hot_word_hot = 2131165739;
		public final static int locker_selector_hotword_item_heart_bg = 2131165754;
		public final static int shape_search_hot_board_circle = 2131165863;
		public final static int locker_search_channel_selector_tab_line = 2131165744;
		public final static int locker_selector_search_btn = 2131165756;
		public final static int tersearch_channel_selector_tab_line = 2131165925;
		public final static int locker_selector_search_title_btn = 2131165759;
		public final static int locker_icon_hot_word_refresh = 2131165740;
		public final static int shape_search_hot_board_circle_1 = 2131165864;
		public final static int shape_search_hot_board_circle_2 = 2131165865;
		public final static int shape_search_hot_board_circle_3 = 2131165866;
		public final static int search_hot_board_number_1 = 2131165834;
		public final static int search_hot_board_number_2 = 2131165835;
		public final static int search_hot_board_number_3 = 2131165836;
		public final static int shape_hot_board_round_opacity_white = 2131165858;
		public final static int search_default_image = 2131165826;
		public final static int selector_hot_rank_item_click_bg = 2131165844;
		public final static int shape_hot_board_update_round_opacity_white = 2131165859;
		public final static int locker_shape_hotword_solid_heart_item = 2131165761;
		public final static int locker_shape_hotword_solid_hot_item = 2131165762;
		public final static int locker_shape_hotword_solid_item = 2131165763;
		public final static int locker_shape_hotword_outline_item = 2131165760;
		public final static int locker_shape_search_bar_frame = 2131165765;
		public final static int locker_clear_cookie_bg_click = 2131165734;
		public final static int locker_clear_cookie_bg = 2131165733;
		public final static int locker_more_btn = 2131165743;
		public final static int locker_selector_hotword_item_bg = 2131165753;
		public final static int tersearch_search_progress_barcolor = 2131165929;
		public final static int tersearch_webpermission_dialog_bg = 2131165930;
		public final static int tersearch_progress_drawable = 2131165927;
		public final static int tersearch_progress_move_item = 2131165928;
		public final static int tersearch_back = 2131165924;
		public final static int tersearch_icon_retry = 2131165926;
		public final static int locker_selector_search_channel_tab_text = 2131165757;
		public final static int locker_selector_search_suggest_bg = 2131165758;
	}

	public final static class string {
		public final static int uploads_disabled_toast = 2131558998;
		public final static int common_decline = 2131558633;
		public final static int common_no = 2131558648;

		public final static int common_yes = 2131558652;



		public final static int resource_video_capture = 2131558854;
		public final static int setting_clear_data_finish = 2131558897;

		public final static int str_search_locker_fantasy_toast = 2131558969;

		public final static int geolocation_permissions_prompt_message = 2131558726;
		public final static int browser_clear_data_title = 2131558486;
		public final static int common_accept = 2131558632;
		public final static int ssl_dialog_error_message = 2131558961;

		public final static int geolocation_permissions_prompt_dont_share = 2131558725;
		public final static int geolocation_permissions_prompt_share = 2131558727;
		public final static int resource_audio_capture = 2131558852;
		public final static int ok = 2131558831;

		public final static int choose_upload_toast = 2131558617;
		public final static int resource_protected_media_id = 2131558853;
		public final static int err_refresh = 2131558695;
		public final static int setting_clear_cookies = 2131558896;
		public final static int cancel = 2131558535;

		public final static int ssl_dialog_error_title = 2131558962;



	}

	public final static class layout {
		public final static int activity_clear_data = 2131361819;
		public final static int item_hotword_rank_tab = 2131361894;
		public final static int locker_suggest_item = 2131361945;
		public final static int locker_web_search_view = 2131361948;
		public final static int locker_search_layout_hot_words = 2131361942;
		public final static int locker_hot_word_item = 2131361936;
		public final static int layout_hotword_rank_detail_list = 2131361916;
		public final static int tersearch_webview_component = 2131362030;
		public final static int viewstub_webview = 2131362035;
		public final static int locker_layout_fantasy_search = 2131361938;
		public final static int locker_item_search_channel = 2131361937;
		public final static int locker_title_text_view = 2131361947;
		public final static int locker_search_bar_layout = 2131361941;

		public final static int locker_search_tab_item = 2131361944;
		public final static int tersearch_browser_progress_bar = 2131362026;

		public final static int tersearch_error_view = 2131362028;

		public final static int tersearch_dialog_web_permission = 2131362027;
		public final static int locker_layout_web_view_activity = 2131361939;
		public final static int tersearch_video_loading_progress = 2131362029;
		public final static int layout_hotword_rank_tab = 2131361917;
		public final static int layout_hotword_rank_view = 2131361918;
		public final static int locker_web_search_view_layout = 2131361949;

		public final static int locker_web_suggest_item = 2131361950;

		public final static int layout_hot_board_text_with_img_item = 2131361915;
		public final static int locker_search_layout_view = 2131361943;
	}

	public final static class id {
		public final static int locker_search_edit_hot_word_view = 2131231219;
		public final static int locker_suggest_item_icon_up_imv = 2131231237;
		public final static int locker_hot_word_recycler_view = 2131231207;
		public final static int item_touch_helper_previous_elevation = 2131231133;
		public final static int ordinal_view = 2131231319;
		public final static int locker_search_cancel_text = 2131231214;
		public final static int search_web_permission_cancel = 2131231435;
		public final static int item_hot_word = 2131231132;
		public final static int title_view = 2131231525;
		public final static int locker_search_edit_edit_text = 2131231218;
		public final static int locker_web_search_edit_layout = 2131231244;
		public final static int locker_title_search_tv = 2131231239;
		public final static int search_rank_recycler = 2131231426;
		public final static int locker_hot_words_head = 2131231209;
		public final static int locker_search_edit_title_layout = 2131231223;
		public final static int symbol_view = 2131231477;
		public final static int locker_search_imv = 2131231224;
		public final static int progress_bar = 2131231357;
		public final static int back_icon = 2131230813;
		public final static int search_web_permission_confirm = 2131231436;
		public final static int locker_hot_word_icon = 2131231205;
		public final static int error_retry_view = 2131231045;

		public final static int progress_indicator = 2131231360;
		public final static int locker_search_edit_rank_view = 2131231220;
		public final static int lite_webview = 2131231176;
		public final static int browser_progress_bar = 2131230842;

		public final static int locker_webview_title_layout = 2131231250;

		public final static int locker_search_status_tv = 2131231226;
		public final static int locker_suggest_item_icon_imv = 2131231236;
		public final static int channel_layout = 2131230939;
		public final static int locker_clear_cookie = 2131231202;
		public final static int channel_type_line = 2131230942;
		public final static int search_rank_tab_layout = 2131231428;
		public final static int locker_hot_word_tv = 2131231208;
		public final static int locker_search_clear_btn = 2131231216;
		public final static int locker_search_content_layout = 2131231217;
		public final static int locker_web_search_edit = 2131231243;
		public final static int locker_search_web_view = 2131231230;
		public final static int channel_root = 2131230941;
		public final static int locker_suggest_item_tv = 2131231238;
		public final static int search_rank_tab_title = 2131231431;
		public final static int sl_locker_suggest_item_layout = 2131231447;
		public final static int locker_web_cancel_tv = 2131231241;
		public final static int search_rank_viewpager = 2131231432;
		public final static int locker_web_search_suggest_view = 2131231246;
		public final static int locker_searchbar_refresh_imv = 2131231233;
		public final static int fly_star = 2131231059;
		public final static int locker_fantasy_search_viewstub = 2131231204;
		public final static int locker_search_ts = 2131231228;
		public final static int locker_search_edit_search_icon = 2131231221;
		public final static int locker_fantasy_search = 2131231203;
		public final static int search_rank_tab_bottom_line = 2131231427;
		public final static int locker_searchbar_tv = 2131231234;
		public final static int locker_hot_word_item = 2131231206;
		public final static int locker_search_edit_suggest_view = 2131231222;
		public final static int locker_search_back = 2131231213;
		public final static int search_rank_tab_line = 2131231429;
		public final static int locker_channel_root = 2131231201;
		public final static int locker_web_search_tv = 2131231247;
		public final static int locker_search_channel_rv = 2131231215;
		public final static int locker_web_search_view_stub = 2131231249;
		public final static int locker_search_voice_imv = 2131231229;
		public final static int channel_name = 2131230940;
		public final static int search_web_permission_desc = 2131231437;
		public final static int locker_hot_words_refresh = 2131231210;
		public final static int locker_web_clear_imv = 2131231242;
		public final static int locker_web_search_layout = 2131231245;
		public final static int search_rank_tab_recycler = 2131231430;

		public final static int locker_web_search_view = 2131231248;
		public final static int search_web_permission_layout = 2131231438;
		public final static int search_web_permission_title = 2131231439;
		public final static int image_view = 2131231115;
		public final static int locker_search_title = 2131231227;
		public final static int locker_search_web_view_layout = 2131231231;
		public final static int locker_search_webview = 2131231232;
	}

	public final static class xml {
		public final static int tersearch_file_paths = 2131755011;
	}

	public final static class styleable {
		public final static int[] RankView = { 0x7f030168, 0x7f030169, 0x7f03016a, 0x7f03016b, 0x7f03016c,
				0x7f03019e, 0x7f03019f, 0x7f0301a0, };

		public final static int RankView_rank_divider_color = 0;

		public final static int RankView_rank_normal_num_bg = 3;

		public final static int RankView_rank_need_measure = 2;

		public final static int RankView_rank_from_locker = 1;

		public final static int RankView_rank_text_color = 4;

		public final static int RankView_tab_bottom_line_color = 5;

		public final static int RankView_tab_normal_color = 6;

		public final static int RankView_tab_selected_color = 7;

		public final static int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f0300ab, 0x7f0300ac, 0x7f0300ad,
				0x7f0300ae, 0x7f0300af, 0x7f0300ef, 0x7f030170, 0x7f030188, 0x7f03018e, };

		public final static int RecyclerView_android_orientation = 0;

		public final static int RecyclerView_reverseLayout = 8;

		public final static int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
		public final static int RecyclerView_fastScrollVerticalThumbDrawable = 5;

		public final static int RecyclerView_fastScrollVerticalTrackDrawable = 6;

		public final static int RecyclerView_layoutManager = 7;

		public final static int RecyclerView_fastScrollEnabled = 2;

		public final static int RecyclerView_stackFromEnd = 10;

		public final static int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
		public final static int RecyclerView_spanCount = 9;

		public final static int RecyclerView_android_descendantFocusability = 1;

		public final static int[] SuggestView = { 0x7f03007a, };

		public final static int SuggestView_column_count = 0;

	}

	public final static class style {
		public final static int tersearch_dialog = 2131624384;

	}


}

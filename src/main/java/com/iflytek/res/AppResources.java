/*
 * Groups named int constants into four static nested holders, one per kind of entry: strings,
 * layouts, view ids and drawables. Nothing here executes: every member is a public static final
 * int set from a literal, so there is no mutable state and no call order to keep. Readers name a
 * value through its holder, as in AppResources.LayoutRes.root_layout, and pass the number on. The
 * four holders use disjoint value ranges, drawables lowest and view ids highest, so each number
 * declared here belongs to exactly one holder.
 */
package com.iflytek.res;

/**
 * Final and holding only nested types, so it acts as a namespace that can't be subclassed. Every
 * field initialiser in the holders is a constant expression, so the Java compiler copies the
 * literal into each class that reads it. After a value is changed here, classes compiled earlier
 * keep the old number until they are recompiled.
 */
public final class AppResources {
	/**
	 * Values span 2131296256 through 2131296519. The lowest nine belong to the cube_ptr_ entries,
	 * not to the names that sort first, so numeric order can't be inferred from declaration order
	 * or from the names alone.
	 */
	public final static class StringRes {
		/**
		 * Declared ahead of app_id although its value, 2131296279, is one above app_id's
		 * 2131296278. Declaration order in a Java class has no effect on constant values, so lines
		 * can be moved freely; only the literal decides what readers receive.
		 */
		public static final int app_name = 2131296279;
		public static final int app_id = 2131296278;
		/**
		 * From this line through about_web_tips the values climb by one in character order of the
		 * names, uppercase before lowercase: E_KEY is 2131296265, the next two capitalised names
		 * take 2131296266 and 2131296267, and about_web_tips takes 2131296268.
		 */
		public static final int E_KEY = 2131296265;
		public static final int QQ = 2131296266;
		public static final int Wx = 2131296267;
		public static final int about_web_tips = 2131296268;
		public static final int account_manager = 2131296269;
		public static final int action_settings = 2131296270;
		public static final int add_love = 2131296271;
		public static final int add_wxaccount_tips = 2131296272;
		public static final int agent_tips = 2131296273;
		public static final int anchor_price_tips = 2131296274;
		/**
		 * The field holds only the int 2131296280; reading it yields that number and no key text,
		 * so any text tied to this entry has to be looked up through the id rather than read from
		 * the field.
		 */
		public static final int bdpush_api_key = 2131296280;
		public static final int btn_comment = 2131296281;
		public static final int btn_delete = 2131296282;
		public static final int btn_share = 2131296283;
		public static final int caller = 2131296284;
		public static final int caller_edit_hint_register = 2131296285;
		public static final int caller_edit_hint_resetpassword = 2131296286;
		public static final int cancel = 2131296287;
		/**
		 * Separate from like_ring_sucess_tip (2131296346); the two differ by the leading canel_
		 * part and are not interchangeable. Names are used exactly as spelled: renaming one breaks
		 * every source reference at compile time, while already compiled readers keep the inlined
		 * number.
		 */
		public static final int canel_like_ring_sucess_tip = 2131296288;
		public static final int cant_open_DCIM = 2131296289;
		public static final int cant_open_camera = 2131296290;
		public static final int clear_cache_complete = 2131296291;
		/**
		 * The three clear_cache_ format entries take consecutive values, 2131296292 to 2131296294,
		 * in the same order as their names: empty, then k, then m.
		 */
		public static final int clear_cache_empty_format = 2131296292;
		public static final int clear_cache_in_k_format = 2131296293;
		public static final int clear_cache_in_m_format = 2131296294;
		/**
		 * commit is 2131296295 and confirm_password 2131296297, a step of two, so values in this
		 * holder are not a dense sequence and an id can't be derived from a neighbour by adding
		 * one.
		 */
		public static final int commit = 2131296295;
		public static final int confirm_password = 2131296297;
		public static final int create_creatework = 2131296300;
		public static final int create_editcomplete = 2131296301;
		public static final int create_help = 2131296302;
		public static final int create_withrealanchor_tips = 2131296303;
		public static final int create_withvirtualanchor_tips = 2131296304;
		/**
		 * The nine cube_ptr_ entries occupy the contiguous block 2131296256 to 2131296264 in name
		 * order, so cube_ptr_hours_ago plus 8 gives cube_ptr_seconds_ago. That arithmetic holds
		 * only while these literals stay as written; editing any one of them breaks it.
		 */
		public static final int cube_ptr_hours_ago = 2131296256;
		public static final int cube_ptr_last_update = 2131296257;
		public static final int cube_ptr_minutes_ago = 2131296258;
		public static final int cube_ptr_pull_down = 2131296259;
		public static final int cube_ptr_pull_down_to_refresh = 2131296260;
		public static final int cube_ptr_refresh_complete = 2131296261;
		public static final int cube_ptr_refreshing = 2131296262;
		public static final int cube_ptr_release_to_refresh = 2131296263;
		public static final int cube_ptr_seconds_ago = 2131296264;
		public static final int cur_network_mobile_net = 2131296305;
		public static final int cur_network_no_net = 2131296306;
		public static final int cur_network_wifi = 2131296307;
		public static final int current_version_format = 2131296308;
		/**
		 * Written as final static while its neighbours say static final; Java treats the modifier
		 * order as equivalent, so this constant behaves exactly like the others.
		 */
		public final static int default_synth_serverurl = 2131296309;
		public static final int delete_menu = 2131296310;
		public static final int download_failed_tryagain = 2131296311;
		public static final int download_success_tips = 2131296312;
		public static final int downloadrings_empty_tips = 2131296313;
		public static final int draft_tips = 2131296314;
		public static final int edit_tips = 2131296315;
		public static final int empty_content_hint = 2131296316;
		public static final int enter_web_tips = 2131296317;
		public static final int exit_create_tips = 2131296318;
		public static final int export_help = 2131296319;
		/**
		 * feedback_contacts_hint (2131296321) and feedback_content_hint (2131296322) are adjacent
		 * ints with similar names; because both are plain int, swapping one for the other compiles
		 * and just selects the other entry.
		 */
		public static final int feedback_contacts_hint = 2131296321;
		public static final int feedback_content_hint = 2131296322;
		public static final int feedback_empty_tips = 2131296325;
		public static final int free_sign = 2131296326;
		public static final int gender = 2131296327;
		public static final int gender_none = 2131296328;
		public static final int get_pic_failed = 2131296329;
		public static final int giveup = 2131296330;
		public static final int headimg = 2131296331;
		public static final int hello_world = 2131296332;
		/**
		 * The value steps from 2131296332 for hello_world to 2131296341 here, another jump showing
		 * that neighbouring names need not have neighbouring values.
		 */
		public static final int iflytek_appid = 2131296341;
		public static final int invalid_ring_tip = 2131296342;
		public static final int kyres_setto_default_alarm = 2131296343;
		public static final int kyres_setto_default_ring = 2131296344;
		public static final int kyres_setto_sms_ring = 2131296345;
		public static final int like_ring_sucess_tip = 2131296346;
		public static final int like_user_leaveword_tip = 2131296347;
		/**
		 * The listview_header_ entries and listview_loading (2131296348 to 2131296351) are
		 * distinct from refreshing (2131296434), refresh_done (2131296433) and the cube_ptr_
		 * texts; choosing one of these ids over another chooses a different entry even where the
		 * names look alike.
		 */
		public static final int listview_header_hint_normal = 2131296348;
		public static final int listview_header_hint_release = 2131296349;
		public static final int listview_header_last_time = 2131296350;
		public static final int listview_loading = 2131296351;
		public static final int load_more_error_network = 2131296352;
		public static final int load_more_error_server = 2131296353;
		/**
		 * Like every member here, the _url-suffixed names hold an int id and no link text; the
		 * same goes for matrix_guide_desc_base_url, reward_rule_url and the share_ default link
		 * entries further down.
		 */
		public static final int logo_url = 2131296354;
		public static final int make = 2131296355;
		/**
		 * The ten matrix_guide_ entries run contiguously from 2131296356 for matrix_guide_cancel
		 * to 2131296365 for matrix_guide_wxpay, in name order.
		 */
		public static final int matrix_guide_cancel = 2131296356;
		public static final int matrix_guide_desc_base_url = 2131296357;
		public static final int matrix_guide_desc_home = 2131296358;
		public static final int matrix_guide_desc_home_tip = 2131296359;
		public static final int matrix_guide_real_anchor = 2131296360;
		public static final int matrix_guide_recharge_discount = 2131296361;
		public static final int matrix_guide_update = 2131296362;
		public static final int matrix_guide_virtual_anchor = 2131296363;
		public static final int matrix_guide_work_price = 2131296364;
		public static final int matrix_guide_wxpay = 2131296365;
		public static final int max_input_tip = 2131296366;
		/**
		 * The six minetab_ string entries run from 2131296367 to 2131296372. DrawableRes reuses
		 * minetab_recharge, minetab_recommendcode, minetab_recommendfds, minetab_settings and
		 * minetab_works with other values, for example 2131296368 here against 2130837750 there,
		 * so the holder prefix decides which number a reader gets. The drawable side spells
		 * minetab_cosumption where this holder has minetab_comsumption, so that pair shares no
		 * name.
		 */
		public static final int minetab_comsumption = 2131296367;
		public static final int minetab_recharge = 2131296368;
		public static final int minetab_recommendcode = 2131296369;
		public static final int minetab_recommendfds = 2131296370;
		public static final int minetab_settings = 2131296371;
		public static final int minetab_works = 2131296372;
		public static final int modify_password = 2131296373;
		public static final int modifypassword_success = 2131296374;
		public static final int my_shengbi = 2131296375;
		public static final int mypage_local_ring = 2131296376;
		public static final int net_fail_tip = 2131296377;
		public static final int network_disable_please_check_it = 2131296378;
		public static final int network_exception_retry_later = 2131296379;
		public static final int network_timeout = 2131296380;
		public static final int new_password = 2131296381;
		public static final int newpassword_different = 2131296382;
		public static final int nickname = 2131296383;
		public static final int no_comment = 2131296384;
		public static final int no_file_insdcard = 2131296385;
		public static final int nomore_loading = 2131296387;
		public static final int official_weixin = 2131296388;
		public static final int old_password = 2131296389;
		public static final int outof_comment_num = 2131296390;
		/**
		 * The four output_ entries take 2131296391 to 2131296394 in name order: complete tip,
		 * failed, go-mywork tip, success.
		 */
		public static final int output_complete_tip = 2131296391;
		public static final int output_failed = 2131296392;
		public static final int output_go_mywork_tip = 2131296393;
		public static final int output_success = 2131296394;
		public static final int password_edit_hint_register = 2131296396;
		public static final int password_edit_hint_resetpassword = 2131296397;
		public static final int password_forget = 2131296398;
		/**
		 * The pay_ entries run 2131296399 to 2131296404. pay_success here is 2131296403 while
		 * DrawableRes.pay_success is 2130837787; with both holders statically imported on demand
		 * the simple name pay_success is ambiguous and fails to compile, so qualify it.
		 */
		public static final int pay_alipay = 2131296399;
		public static final int pay_cancel = 2131296400;
		public static final int pay_error = 2131296401;
		public static final int pay_shengbi = 2131296402;
		public static final int pay_success = 2131296403;
		public static final int pay_weixin = 2131296404;
		public static final int payorder_tips = 2131296405;
		public static final int paysuccess_tip = 2131296406;
		public static final int phone_tip = 2131296408;
		public static final int play_continually_phonenetwrok_tip = 2131296409;
		public static final int play_no_loacl_file_tip = 2131296410;
		public static final int playback_error = 2131296411;
		public static final int please_check_sd = 2131296412;
		/**
		 * The please_input_ entries take 2131296413 to 2131296417, and please_set_password follows
		 * at 2131296418; the two password-length entries differ only by their _login and _set
		 * suffix.
		 */
		public static final int please_input_correct_phonenum = 2131296413;
		public static final int please_input_correct_randomcode = 2131296414;
		public static final int please_input_enough_password_login = 2131296415;
		public static final int please_input_enough_password_set = 2131296416;
		public static final int please_input_password = 2131296417;
		public static final int please_set_password = 2131296418;
		public static final int query_orderstatus_failed_tips = 2131296421;
		public static final int realanchor_tips = 2131296422;
		public static final int recharge_record = 2131296423;
		public static final int recharge_selet_one = 2131296424;
		public static final int recharge_tips = 2131296425;
		public static final int recommend_count_tips = 2131296426;
		/**
		 * recommendcode_ entries take 2131296427 to 2131296429 and recommendfds_ entries
		 * 2131296430 to 2131296432, each group in name order; recommend_count_tips sits just below
		 * them at 2131296426.
		 */
		public static final int recommendcode_recommended = 2131296427;
		public static final int recommendcode_success_tips = 2131296428;
		public static final int recommendcode_title = 2131296429;
		public static final int recommendfds_copycode_success = 2131296430;
		public static final int recommendfds_share_text = 2131296431;
		public static final int recommendfds_title = 2131296432;
		public static final int refresh_done = 2131296433;
		public static final int refreshing = 2131296434;
		public static final int register_success = 2131296435;
		public static final int register_tips = 2131296436;
		public static final int resetpassword_success = 2131296437;
		public static final int reward_rule_tip = 2131296438;
		public static final int reward_rule_url = 2131296439;
		public static final int sd_check_tips = 2131296440;
		public static final int sd_inexistence_tips = 2131296441;
		public static final int sd_no_storage_tips = 2131296442;
		public static final int search_edit_hint = 2131296443;
		public static final int search_hint_title_format = 2131296444;
		/**
		 * send_smscode (2131296446) and sendsmscode_success (2131296447) are two entries whose
		 * names differ by an underscore and a suffix; each needs its own reference.
		 */
		public static final int send_smscode = 2131296446;
		public static final int sendsmscode_success = 2131296447;
		/**
		 * In each set_ pair for alarm, notifi, ringring and sms the failed entry sits one below
		 * the success entry: 2131296448 and 2131296449, 2131296453 and 2131296454, 2131296455 and
		 * 2131296456, 2131296457 and 2131296458.
		 */
		public static final int set_alarm_failed = 2131296448;
		public static final int set_alarm_success = 2131296449;
		/**
		 * The three set_local_ failure tips take 2131296450 to 2131296452, between the alarm and
		 * notifi pairs, because values follow the character order of the names through this
		 * stretch.
		 */
		public static final int set_local_alarm_failed_tip = 2131296450;
		public static final int set_local_ring_failed_tip = 2131296451;
		public static final int set_local_sms_failed_tip = 2131296452;
		public static final int set_notifi_failed = 2131296453;
		public static final int set_notifi_success = 2131296454;
		public static final int set_ringring_failed = 2131296455;
		public static final int set_ringring_success = 2131296456;
		public static final int set_sms_failed = 2131296457;
		public static final int set_sms_success = 2131296458;
		public static final int set_special_ringring_success = 2131296459;
		/**
		 * The six settings_ entries take 2131296460 to 2131296465 in name order, from
		 * settings_about to settings_loginout.
		 */
		public static final int settings_about = 2131296460;
		public static final int settings_clearcache = 2131296461;
		public static final int settings_contactsus = 2131296462;
		public static final int settings_feedback = 2131296463;
		public static final int settings_help = 2131296464;
		public static final int settings_loginout = 2131296465;
		/**
		 * The five share_ credential-named constants, share_QQ_APP_ID through share_WEIXIN_APP_ID
		 * at 2131296466 to 2131296470, hold int ids only; no key or secret text is stored in these
		 * fields. Their uppercase parts sort them before share_default_text at 2131296471.
		 */
		public static final int share_QQ_APP_ID = 2131296466;
		public static final int share_SINA_APP_KEY = 2131296467;
		public static final int share_SINA_APP_SECRET = 2131296468;
		public static final int share_SINA_REDIRECT_URL = 2131296469;
		public static final int share_WEIXIN_APP_ID = 2131296470;
		public static final int share_default_text = 2131296471;
		public static final int share_failed = 2131296472;
		/**
		 * share_sample_default_linkurl (2131296473) and share_work_default_linkurl (2131296477)
		 * are different entries four apart; picking the wrong prefix silently yields the other
		 * entry, since both are plain ints.
		 */
		public static final int share_sample_default_linkurl = 2131296473;
		public static final int share_success = 2131296474;
		public static final int share_weixin_uninstall = 2131296475;
		public static final int share_weixin_version_limit = 2131296476;
		public static final int share_work_default_linkurl = 2131296477;
		public static final int sharecontent_empty_tip = 2131296478;
		public static final int shengbi_recharge_tips = 2131296479;
		public static final int sign_none = 2131296481;
		public static final int sign_tip = 2131296482;
		public static final int sinawb = 2131296483;
		public static final int springfestival_redenvelope_url = 2131296484;
		public static final int start_client = 2131296485;
		public static final int start_crop_failed = 2131296486;
		/**
		 * The four store_ entries take 2131296487 to 2131296490, each store_cancel_ entry below
		 * its plain store_ counterpart because of name order.
		 */
		public static final int store_cancel_failed = 2131296487;
		public static final int store_cancel_success = 2131296488;
		public static final int store_failed = 2131296489;
		public static final int store_success = 2131296490;
		/**
		 * support_share through support_wxshare take 2131296491 to 2131296494; they are int ids in
		 * the string holder, not boolean values, so their numbers only identify entries and say
		 * nothing about any setting.
		 */
		public static final int support_share = 2131296491;
		public static final int support_sinashare = 2131296492;
		public static final int support_wx_pay = 2131296493;
		public static final int support_wxshare = 2131296494;
		public static final int synth_maxlength_tips = 2131296495;
		public static final int system_busy = 2131296496;
		public static final int tencwb = 2131296497;
		public static final int toast_no_more = 2131296498;
		public static final int unsupport_multianchor_tips = 2131296499;
		public static final int user_protocol = 2131296500;
		/**
		 * The userhome_ entries pair me_ and other_ forms at 2131296501 to 2131296504, alternating
		 * in name order between the like-ring tip and the nodiyring entry.
		 */
		public static final int userhome_me_like_ring_empty_tip = 2131296501;
		public static final int userhome_me_nodiyring = 2131296502;
		public static final int userhome_other_like_ring_empty_tip = 2131296503;
		public static final int userhome_other_nodiyring = 2131296504;
		public static final int vip_free_sign = 2131296505;
		/**
		 * The twelve work_menu_ entries form one contiguous block, 2131296507 for work_menu_alarm
		 * to 2131296518 for work_menu_sms, so work_menu_alarm plus 11 equals work_menu_sms while
		 * these literals stay as written.
		 */
		public static final int work_menu_alarm = 2131296507;
		public static final int work_menu_colorring = 2131296508;
		public static final int work_menu_colorring_with_nub = 2131296509;
		public static final int work_menu_comment = 2131296510;
		public static final int work_menu_detail = 2131296511;
		public static final int work_menu_download = 2131296512;
		public static final int work_menu_freesend = 2131296513;
		public static final int work_menu_phonering = 2131296514;
		public static final int work_menu_ring = 2131296515;
		public static final int work_menu_ringshow = 2131296516;
		public static final int work_menu_share = 2131296517;
		public static final int work_menu_sms = 2131296518;
		/**
		 * 2131296519 is the highest value in this holder; works_synthing follows work_menu_sms
		 * directly.
		 */
		public static final int works_synthing = 2131296519;
	}

	/**
	 * Values span 2130968577 to 2130968706, above every DrawableRes value and below every
	 * StringRes value. All four holders share the plain int type, so passing a layout constant
	 * where a string id is expected compiles without complaint; only the disjoint ranges set such
	 * a number apart.
	 */
	public final static class LayoutRes {
		public static final int activity_crop_image = 2130968577;
		public static final int ask_dlg = 2130968582;
		public static final int base_title_layout_v6 = 2130968583;
		public static final int cancel_ok_btns = 2130968589;
		public static final int combizhelper_like_ring_sucess_layout = 2130968590;
		/**
		 * These three cube_ptr_ layout entries, 2130968599 to 2130968601, are distinct from the
		 * cube_ptr_ strings in StringRes, so the same prefix maps to different numbers in each
		 * holder.
		 */
		public static final int cube_ptr_classic_custom_header = 2130968599;
		public static final int cube_ptr_classic_default_header = 2130968600;
		public static final int cube_ptr_simple_loading = 2130968601;
		public static final int custombottom_dialog_layout = 2130968603;
		public static final int dlg_homepage_matrix_guide = 2130968605;
		public static final int dlg_matrix_guide = 2130968606;
		public static final int empty_image_layout = 2130968607;
		public static final int empty_image_view = 2130968608;
		public static final int fragment_activity = 2130968611;
		public static final int image_expand_layout = 2130968614;
		public static final int kaixinloginwithoutwebview = 2130968616;
		public static final int kyres_set_local_ring_dialog = 2130968617;
		public static final int list_position = 2130968618;
		public static final int listview_footer = 2130968619;
		public static final int listview_header = 2130968620;
		/**
		 * my_work_item_layout is 2130968629 and my_work_item_layout2 is 2130968630; the trailing 2
		 * is part of the name, and the two are separate constants.
		 */
		public static final int my_work_item_layout = 2130968629;
		public static final int my_work_item_layout2 = 2130968630;
		public static final int myprogress_dlg = 2130968631;
		public static final int popup_layout = 2130968643;
		/**
		 * popwindow_common_bottom_up_items (2130968644) precedes popwindow_common_bottom_up_layout
		 * (2130968645) by name order; the two are easy to swap by mistake because both are plain
		 * ints.
		 */
		public static final int popwindow_common_bottom_up_items = 2130968644;
		public static final int popwindow_common_bottom_up_layout = 2130968645;
		public static final int progress_dialog = 2130968646;
		public static final int pull_to_refresh_head = 2130968647;
		public static final int recv_money_toast = 2130968662;
		public static final int reward_rule_dlg = 2130968665;
		/**
		 * The five ringitem_ layouts occupy 2130968666 to 2130968670 in name order, and
		 * root_layout follows at 2130968671.
		 */
		public static final int ringitem_business_menu_layout = 2130968666;
		public static final int ringitem_download_layout = 2130968667;
		public static final int ringitem_layout_with_index = 2130968668;
		public static final int ringitem_layout_with_index_noplay_times = 2130968669;
		public static final int ringitem_layout_without_playcount = 2130968670;
		/**
		 * IdRes also declares root_layout, with 2131493061 against 2130968671 here. Statically
		 * importing both holders on demand makes the simple name ambiguous, so qualify it with
		 * LayoutRes or IdRes.
		 */
		public static final int root_layout = 2130968671;
		public static final int select_camara_or_picbrowser_dialog = 2130968675;
		public static final int set_local_ring_sucess_layout = 2130968676;
		public static final int timepicker_dlg_layout = 2130968684;
		public static final int times_item_holo = 2130968685;
		public static final int tipdlg = 2130968686;
		public static final int title_layout = 2130968687;
		public static final int toptitle_shadowline_layout = 2130968688;
		public static final int update_dlg_layout = 2130968689;
		public static final int upload_file_progress_dlg = 2130968691;
		public static final int user_guide_last_page = 2130968692;
		/**
		 * 2130968706 is this holder's highest value. IdRes has zone_image_view, spelled
		 * differently, with its own value 2131493333.
		 */
		public static final int zoom_image_view = 2130968706;
	}

	/**
	 * Values span 2131492864 to 2131493333, the highest of the four holders. Here the numbers
	 * don't track character order: the uppercase Ball names start at 2131492883, above the
	 * lowercase adapter_ entries at 2131492864.
	 */
	public final static class IdRes {
		/**
		 * BallBeat through TriangleSkewSpin, including CubeTransition, the Line entries and
		 * Pacman, fill the contiguous block 2131492883 to 2131492910, 28 values in name order.
		 */
		public static final int BallBeat = 2131492883;
		public static final int BallClipRotate = 2131492884;
		public static final int BallClipRotateMultiple = 2131492885;
		public static final int BallClipRotatePulse = 2131492886;
		public static final int BallGridBeat = 2131492887;
		public static final int BallGridPulse = 2131492888;
		public static final int BallPulse = 2131492889;
		public static final int BallPulseRise = 2131492890;
		public static final int BallPulseSync = 2131492891;
		public static final int BallRotate = 2131492892;
		public static final int BallScale = 2131492893;
		public static final int BallScaleMultiple = 2131492894;
		public static final int BallScaleRipple = 2131492895;
		public static final int BallScaleRippleMultiple = 2131492896;
		public static final int BallSpinFadeLoader = 2131492897;
		public static final int BallTrianglePath = 2131492898;
		public static final int BallZigZag = 2131492899;
		public static final int BallZigZagDeflect = 2131492900;
		public static final int CubeTransition = 2131492901;
		/**
		 * FILL (2131492920) and fill (2131492927) are different constants because Java identifiers
		 * are case-sensitive; STROKE (2131492921) follows FILL directly.
		 */
		public static final int FILL = 2131492920;
		public static final int LineScale = 2131492902;
		public static final int LineScaleParty = 2131492903;
		public static final int LineScalePulseOut = 2131492904;
		public static final int LineScalePulseOutRapid = 2131492905;
		public static final int LineSpinFadeLoader = 2131492906;
		public static final int Pacman = 2131492907;
		public static final int STROKE = 2131492921;
		public static final int SemiCircleSpin = 2131492908;
		public static final int SquareSpin = 2131492909;
		public static final int TriangleSkewSpin = 2131492910;
		/**
		 * The eight adapter_ ids take the lowest values in this holder, 2131492864 to 2131492871,
		 * followed by the two banner_ tags at 2131492872 and 2131492873.
		 */
		public static final int adapter_clike_listener_tag = 2131492864;
		public static final int adapter_item1 = 2131492865;
		public static final int adapter_item2 = 2131492866;
		public static final int adapter_item_image_key = 2131492867;
		public static final int adapter_item_image_position = 2131492868;
		public static final int adapter_item_image_position1 = 2131492869;
		public static final int adapter_item_image_url = 2131492870;
		public static final int adapter_item_position = 2131492871;
		public static final int back_to_app = 2131493302;
		public static final int back_to_app_tv = 2131493303;
		public static final int banner_colres_tag = 2131492872;
		public static final int banner_view_tag = 2131492873;
		public static final int bg = 2131493268;
		/**
		 * bottom opens a contiguous run, 2131492922 to 2131492932, that continues through
		 * center_horizontal, center_vertical, clip_horizontal, clip_vertical, fill,
		 * fill_horizontal, fill_vertical, left, right and top, although those lines are scattered
		 * through the holder by alphabetical placement.
		 */
		public static final int bottom = 2131492922;
		public static final int bottom_line = 2131493071;
		public static final int btn_ok = 2131493298;
		/**
		 * center starts a different run from center_horizontal: center, centerCrop, centerInside,
		 * fitCenter, fitEnd, fitStart, fitXY, focusCrop and none take 2131492911 to 2131492919, so
		 * center and center_horizontal are twelve apart.
		 */
		public static final int center = 2131492911;
		public static final int centerCrop = 2131492912;
		public static final int centerInside = 2131492913;
		public static final int center_horizontal = 2131492923;
		public static final int center_vertical = 2131492924;
		public static final int clip_horizontal = 2131492925;
		public static final int clip_vertical = 2131492926;
		public static final int content = 2131492965;
		public static final int corp_iamge = 2131492951;
		public static final int create_mv = 2131493278;
		public static final int cropGroup = 2131492950;
		public static final int cropRoot = 2131492944;
		public static final int cur_play_flag = 2131493257;
		public static final int delete = 2131493035;
		/**
		 * dialog_message, dialog_progress and dialog_title take 2131492874 to 2131492876, while
		 * dlg_cancel, dlg_ok and dlg_layout take 2131492980, 2131492981 and 2131492983; the two
		 * families are unrelated numbers despite similar names.
		 */
		public static final int dialog_message = 2131492874;
		public static final int dialog_progress = 2131492875;
		public static final int dialog_title = 2131492876;
		public static final int dlg_cancel = 2131492980;
		public static final int dlg_layout = 2131492983;
		public static final int dlg_ok = 2131492981;
		public static final int empty_image = 2131493049;
		public static final int empty_layout = 2131492977;
		public static final int fill = 2131492927;
		public static final int fill_horizontal = 2131492928;
		public static final int fill_vertical = 2131492929;
		public static final int fitCenter = 2131492914;
		public static final int fitEnd = 2131492915;
		public static final int fitStart = 2131492916;
		public static final int fitXY = 2131492917;
		public static final int focusCrop = 2131492918;
		public static final int fragment_container = 2131492985;
		public static final int gobgbtn = 2131493141;
		public static final int guide_last_page_iv = 2131493317;
		public static final int guide_start_btn = 2131493318;
		/**
		 * The head_ ids run 2131493186 to 2131493190, just after listview (2131493184) and lastTv
		 * (2131493185); their value order is contentLayout, arrowImageView, progressBar,
		 * tipsTextView, lastUpdatedTextView, which does not match the declaration order.
		 */
		public static final int head_arrowImageView = 2131493187;
		public static final int head_contentLayout = 2131493186;
		public static final int head_lastUpdatedTextView = 2131493190;
		public static final int head_progressBar = 2131493188;
		public static final int head_tipsTextView = 2131493189;
		public static final int hot_tip = 2131493276;
		public static final int hour_picker = 2131493296;
		public static final int ic__load_id = 2131492877;
		public static final int ic__uri = 2131492878;
		public static final int image = 2131493073;
		public static final int index_play_layout = 2131493247;
		public static final int item_touch_helper_previous_elevation = 2131492879;
		public static final int iv_close = 2131493047;
		public static final int iv_dlg_close = 2131493246;
		public static final int iv_title = 2131493048;
		/**
		 * The three kaixin_sdk_login_ ids take 2131493076 for username, 2131493077 for password
		 * and 2131493078 for the confirm button, the reverse of their declaration order.
		 */
		public static final int kaixin_sdk_login_confirm_button = 2131493078;
		public static final int kaixin_sdk_login_entry_password = 2131493077;
		public static final int kaixin_sdk_login_entry_username = 2131493076;
		public static final int lastTv = 2131493185;
		public static final int last_refresh_time = 2131493095;
		public static final int left = 2131492930;
		public static final int leftRotateBtn = 2131492952;
		public static final int left_nav = 2131493305;
		public static final int line = 2131493140;
		public static final int listview = 2131493184;
		/**
		 * The listview_ footer and header ids fill 2131493090 to 2131493097 together with
		 * refresh_status_textview (2131493094) and last_refresh_time (2131493095), which sit
		 * inside that range despite their different names.
		 */
		public static final int listview_foot_more = 2131493091;
		public static final int listview_foot_progress = 2131493090;
		public static final int listview_header_arrow = 2131493096;
		public static final int listview_header_content = 2131493092;
		public static final int listview_header_progressbar = 2131493097;
		public static final int listview_header_text = 2131493093;
		public static final int ll_opt = 2131493038;
		public static final int loading_bar = 2131493074;
		/**
		 * local_ring_path_tag (2131493080) sits inside the set_ run from set_ring_layout2
		 * (2131493079) to set_contact_check (2131493089), so that block of values is not made of
		 * set_ names alone.
		 */
		public static final int local_ring_path_tag = 2131493080;
		public static final int menu_act_title = 2131492949;
		public static final int menu_act_title_layout = 2131492945;
		public static final int menu_layout = 2131492978;
		public static final int min_picker = 2131493297;
		public static final int mp_back = 2131492966;
		public static final int mp_title = 2131492968;
		public static final int mp_title_layout = 2131493304;
		/**
		 * none, at 2131492919, closes the run that began with center at 2131492911; FILL follows
		 * at 2131492920.
		 */
		public static final int none = 2131492919;
		public static final int ok_btn = 2131493281;
		public static final int only_me_visible = 2131493254;
		public static final int percent1 = 2131493138;
		public static final int percent2 = 2131493139;
		public static final int play_times = 2131493250;
		public static final int pop_iv_left = 2131493181;
		public static final int pop_iv_right = 2131493183;
		public static final int pop_tv = 2131493182;
		public static final int pop_window_item_bg = 2131493180;
		public static final int progress = 2131493137;
		public static final int progress_layout = 2131493315;
		public static final int progress_tv = 2131493316;
		public static final int progressbar = 2131492971;
		/**
		 * The ptr_classic_header_rotate_view ids take 2131493026 to 2131493030, in value order
		 * header_text, the bare rotate_view, progressbar, header_title, header_last_update;
		 * declaration order differs, so neither order predicts the other.
		 */
		public static final int ptr_classic_header_rotate_view = 2131493027;
		public static final int ptr_classic_header_rotate_view_header_last_update = 2131493030;
		public static final int ptr_classic_header_rotate_view_header_text = 2131493026;
		public static final int ptr_classic_header_rotate_view_header_title = 2131493029;
		public static final int ptr_classic_header_rotate_view_progressbar = 2131493028;
		public static final int refresh_status_textview = 2131493094;
		public static final int reward_bg_layout = 2131493245;
		public static final int right = 2131492931;
		public static final int rightRotateBtn = 2131492953;
		public static final int right_btn = 2131492948;
		public static final int right_nav = 2131493306;
		public static final int right_nav_area = 2131492967;
		public static final int right_nav_icon = 2131492998;
		public static final int right_nav_label = 2131493307;
		public static final int ring_layout = 2131493251;
		public static final int ring_manager_queryfailed_tag = 2131492880;
		public static final int ring_manager_tabview_tag = 2131492881;
		public static final int ring_type_tag_id = 2131492882;
		/**
		 * The ringitem_ view ids interleave with others between 2131493247 and 2131493257:
		 * index_play_layout, ringitem_index, ringitem_play_btn, play_times, ring_layout,
		 * ringitem_title, ringitem_singer, only_me_visible, ringitem_duration, ringtitle_layout
		 * and cur_play_flag, in value order.
		 */
		public static final int ringitem_duration = 2131493255;
		public static final int ringitem_index = 2131493248;
		public static final int ringitem_play_btn = 2131493249;
		public static final int ringitem_singer = 2131493253;
		public static final int ringitem_title = 2131493252;
		public static final int ringitem_title_layout = 2131493123;
		public static final int ringtitle_layout = 2131493256;
		public static final int ringtone_Seting_true_layout = 2131493274;
		public static final int ringtone_setting_true_name = 2131493275;
		public static final int rl_container = 2131493041;
		public static final int rl_content = 2131493042;
		public static final int rl_webview = 2131493037;
		public static final int root = 2131493267;
		public static final int root_layout = 2131493061;
		public static final int select = 2131493269;
		public static final int select_camara = 2131493270;
		public static final int select_cancel = 2131493272;
		public static final int select_pic_browser = 2131493271;
		public static final int sep = 2131492982;
		public static final int set_alarm_img = 2131493084;
		public static final int set_alarm_layout = 2131493083;
		public static final int set_contact_check = 2131493089;
		public static final int set_contact_img = 2131493088;
		public static final int set_contact_layout = 2131493087;
		public static final int set_ring_img = 2131493082;
		public static final int set_ring_layout = 2131493081;
		public static final int set_ring_layout2 = 2131493079;
		public static final int set_sms_img = 2131493086;
		public static final int set_sms_layout = 2131493085;
		public static final int share_btn = 2131493279;
		public static final int share_btn_view = 2131493277;
		public static final int share_tip = 2131493280;
		public static final int sub_title = 2131493310;
		public static final int sucess_text = 2131492984;
		public static final int sucess_title = 2131493273;
		/**
		 * time (2131493236) stands apart from time_divider, hour_picker and min_picker, which take
		 * 2131493295 to 2131493297 in that order, followed by btn_ok at 2131493298.
		 */
		public static final int time = 2131493236;
		public static final int time_divider = 2131493295;
		public static final int tip = 2131493314;
		/**
		 * The tipdlg ids take 2131493299 for tipdlgtitle, 2131493300 for tipdlgtip and 2131493301
		 * for tipdlgok, so here too value order runs opposite to declaration order.
		 */
		public static final int tipdlgok = 2131493301;
		public static final int tipdlgtip = 2131493300;
		public static final int tipdlgtitle = 2131493299;
		public static final int title = 2131492964;
		public static final int title_content = 2131493308;
		public static final int title_goback = 2131492947;
		public static final int title_line = 2131492946;
		public static final int title_tv = 2131493309;
		public static final int toast_text = 2131493239;
		public static final int top = 2131492932;
		public static final int tvPop = 2131493179;
		public static final int tv_cancel = 2131493039;
		public static final int tv_desc = 2131493043;
		public static final int tv_left_opt = 2131493045;
		public static final int tv_right_opt = 2131493046;
		public static final int tv_update = 2131493040;
		public static final int ver_sep_line = 2131492979;
		public static final int view_line = 2131493044;
		/**
		 * The work_ ids run from work_business_layout (2131493124) through
		 * work_download_progressdlg_pb (2131493136), with ringitem_title_layout at 2131493123 just
		 * below and progress, percent1 and percent2 at 2131493137 to 2131493139 just above.
		 */
		public static final int work_business_layout = 2131493124;
		public static final int work_download_control = 2131493133;
		public static final int work_download_layout = 2131493132;
		public static final int work_download_progress_text = 2131493135;
		public static final int work_download_progressdlg_pb = 2131493136;
		public static final int work_downloadprogress_layout = 2131493134;
		public static final int work_menu_layout = 2131493125;
		public static final int work_set_colorring = 2131493126;
		public static final int work_set_delete = 2131493130;
		public static final int work_set_download = 2131493128;
		public static final int work_set_download_ring = 2131493127;
		public static final int work_set_share = 2131493129;
		public static final int work_show_more = 2131493131;
		/**
		 * 2131493333 is the largest literal in the file; it stays 15990314 below Integer.MAX_VALUE
		 * (2147483647), so every constant here fits in int, and a literal past that bound would
		 * not compile as an int.
		 */
		public static final int zone_image_view = 2131493333;
	}

	/**
	 * Values span 2130837505 to 2130837942, the lowest of the four holders, in two runs: the first
	 * from alarm_back (2130837505) to works_label_img (2130837910), the second contiguous and in
	 * name order from activity_bg (2130837911) to yellow (2130837942). A name's place in one run
	 * says nothing about its value relative to the other run.
	 */
	public final static class DrawableRes {
		/**
		 * activity_bg opens the second run at 2130837911, so it is numerically above alarm_back
		 * (2130837505) even though it sorts before it by name.
		 */
		public static final int activity_bg = 2130837911;
		public static final int activity_gray_bg = 2130837912;
		/**
		 * alarm_back, alarm_back_nor and alarm_back_sel take consecutive values 2130837505 to
		 * 2130837507; the base, _nor and _sel forms are three independent constants, and nothing
		 * in this file ties them together.
		 */
		public static final int alarm_back = 2130837505;
		public static final int alarm_back_nor = 2130837506;
		public static final int alarm_back_sel = 2130837507;
		public static final int anchor_label_img = 2130837508;
		public static final int anchor_list_play_start = 2130837509;
		public static final int arr = 2130837510;
		public static final int arrow_right = 2130837511;
		public static final int arrow_right_set_local_ring = 2130837512;
		public static final int auther_img = 2130837513;
		public static final int author_head_bg = 2130837514;
		public static final int back_app_icon = 2130837515;
		public static final int back_btn_bg = 2130837516;
		public static final int back_btn_nor = 2130837517;
		public static final int back_btn_sel = 2130837518;
		public static final int back_normal = 2130837519;
		public static final int back_select = 2130837520;
		public static final int back_white_normal = 2130837521;
		public static final int back_white_select = 2130837522;
		public static final int bgmusic_download_progress = 2130837523;
		public static final int bgmusic_hasmusic = 2130837524;
		public static final int bgmusic_nochoose = 2130837526;
		public static final int bgmusic_nomusic = 2130837527;
		public static final int bgmusic_nomusic_nor = 2130837528;
		public static final int bgmusic_nomusic_sel = 2130837529;
		/**
		 * black (2130837913) and blue (2130837914) belong to the second run, as do green,
		 * light_green, orange, red, white and yellow, so these colour-named entries all lie
		 * between 2130837911 and 2130837942.
		 */
		public static final int black = 2130837913;
		public static final int blue = 2130837914;
		public static final int bottom_radius_bg = 2130837530;
		public static final int bottom_radius_bg_nor = 2130837531;
		public static final int bottom_radius_bg_sel = 2130837532;
		public static final int btn_back = 2130837533;
		public static final int btn_comment_back = 2130837534;
		public static final int btn_create_bg = 2130837535;
		public static final int btn_create_bg_nor = 2130837536;
		public static final int btn_create_bg_sel = 2130837537;
		public static final int btn_del_noti = 2130837538;
		public static final int btn_del_noti_ringshow = 2130837539;
		public static final int btn_download_control_pause = 2130837540;
		public static final int btn_download_control_start = 2130837541;
		/**
		 * The value jumps from 2130837541 for btn_download_control_start to 2130837546 here,
		 * another sign that consecutive lines need not hold consecutive numbers.
		 */
		public static final int btn_kuring_pause_bg = 2130837546;
		public static final int btn_kuring_ring_play_start = 2130837547;
		public static final int btn_mine_work_diy_bg = 2130837548;
		public static final int btn_mine_work_diy_nor = 2130837549;
		public static final int btn_mine_work_diy_sel = 2130837550;
		public static final int btn_notifi_btn_bg = 2130837551;
		public static final int btn_play_loading = 2130837552;
		public static final int btn_select_song_bg = 2130837553;
		public static final int btn_setlocalring_dlg_bg = 2130837554;
		public static final int btn_setmywork_alarmring = 2130837555;
		public static final int btn_setmywork_colorring_enabled = 2130837556;
		public static final int btn_setmywork_colorring_nor = 2130837557;
		public static final int btn_setmywork_colorring_sel = 2130837558;
		public static final int btn_setmywork_del_nor = 2130837559;
		public static final int btn_setmywork_del_sel = 2130837560;
		public static final int btn_setmywork_phonering = 2130837561;
		public static final int btn_setmywork_ring_nor = 2130837562;
		public static final int btn_setmywork_ring_sel = 2130837563;
		public static final int btn_setmywork_ringshow_nor = 2130837564;
		public static final int btn_setmywork_ringshow_sel = 2130837565;
		public static final int btn_setmywork_share_nor = 2130837566;
		public static final int btn_setmywork_share_sel = 2130837567;
		public static final int btn_setmywork_smsring = 2130837568;
		public static final int btn_setmywork_store_nor = 2130837569;
		public static final int btn_setmywork_store_sel = 2130837570;
		/**
		 * btn_setwork_alarm, btn_setwork_alarm_nor and btn_setwork_alarm_sel take 2130837571 to
		 * 2130837573; each is read by its own name, and choosing the wrong suffix yields a
		 * neighbouring entry without any compile error.
		 */
		public static final int btn_setwork_alarm = 2130837571;
		public static final int btn_setwork_alarm_nor = 2130837572;
		public static final int btn_setwork_alarm_sel = 2130837573;
		public static final int btn_setwork_colorring = 2130837574;
		public static final int btn_setwork_comment = 2130837575;
		public static final int btn_setwork_comment_nor = 2130837576;
		public static final int btn_setwork_comment_sel = 2130837577;
		public static final int btn_setwork_del2 = 2130837578;
		public static final int btn_setwork_detail = 2130837579;
		public static final int btn_setwork_detail_nor = 2130837580;
		public static final int btn_setwork_detail_sel = 2130837581;
		public static final int btn_setwork_download = 2130837582;
		public static final int btn_setwork_download_nor = 2130837583;
		public static final int btn_setwork_download_sel = 2130837584;
		public static final int btn_setwork_downloaded = 2130837585;
		public static final int btn_setwork_phonering = 2130837586;
		public static final int btn_setwork_phonering_nor = 2130837587;
		public static final int btn_setwork_phonering_sel = 2130837588;
		public static final int btn_setwork_praised = 2130837589;
		public static final int btn_setwork_ring = 2130837590;
		public static final int btn_setwork_ringshow = 2130837591;
		public static final int btn_setwork_share = 2130837592;
		public static final int btn_setwork_sms = 2130837593;
		public static final int btn_setwork_sms_nor = 2130837594;
		public static final int btn_setwork_sms_sel = 2130837595;
		public static final int btn_setwork_store = 2130837596;
		public static final int btn_setwork_stored = 2130837597;
		public static final int btn_setwork_unpraised = 2130837598;
		public static final int btn_setwork_unpraised_nor = 2130837599;
		public static final int btn_setwork_unpraised_sel = 2130837600;
		public static final int btn_white_back = 2130837601;
		public static final int but_l_nor = 2130837602;
		public static final int but_l_sel = 2130837603;
		public static final int but_l_selector = 2130837604;
		public static final int but_r_nor = 2130837605;
		public static final int but_r_sel = 2130837606;
		public static final int but_r_selector = 2130837607;
		public static final int button = 2130837608;
		public static final int clear = 2130837609;
		public static final int clear_nor = 2130837610;
		public static final int clear_sel = 2130837611;
		public static final int client_drawable = 2130837915;
		public static final int combizhelper_like_ring_sucess_bg = 2130837612;
		public static final int comment_item_select_bg = 2130837916;
		public static final int confirm_gray_bg = 2130837613;
		public static final int create_close = 2130837614;
		public static final int create_close_nor = 2130837615;
		public static final int create_close_sel = 2130837616;
		public static final int create_count_bg = 2130837917;
		public static final int create_edit_bg = 2130837918;
		public static final int create_edit_complete = 2130837618;
		public static final int create_edit_menu_bg = 2130837619;
		public static final int create_feedback = 2130837620;
		public static final int cur_playing_icon = 2130837621;
		public static final int cur_ring_category_line = 2130837919;
		public static final int cur_ring_item_bg = 2130837622;
		public static final int cur_ring_item_bg_select = 2130837920;
		public static final int cur_ring_item_last_bg = 2130837623;
		public static final int cur_ring_item_last_bg_nor = 2130837624;
		public static final int cur_ring_item_last_bg_sel = 2130837625;
		/**
		 * cur_ring_play and its _nor and _sel forms take 2130837626 to 2130837628, while
		 * cur_ring_stop and its forms take 2130837632 to 2130837634, with the cur_ring_set_bg
		 * triple between them by name order.
		 */
		public static final int cur_ring_play = 2130837626;
		public static final int cur_ring_play_nor = 2130837627;
		public static final int cur_ring_play_sel = 2130837628;
		public static final int cur_ring_set_bg = 2130837629;
		public static final int cur_ring_set_bg_nor = 2130837630;
		public static final int cur_ring_set_bg_sel = 2130837631;
		public static final int cur_ring_stop = 2130837632;
		public static final int cur_ring_stop_nor = 2130837633;
		public static final int cur_ring_stop_sel = 2130837634;
		public static final int custom_base_dlg_bg = 2130837635;
		public static final int custom_base_dlg_ok_btn_bg = 2130837636;
		public static final int custom_base_dlg_ok_btn_sel_bg = 2130837921;
		public static final int custom_cursor = 2130837637;
		public static final int custom_dialog_bg = 2130837638;
		public static final int def_list_divider = 2130837639;
		public static final int def_src = 2130837922;
		public static final int detail_download_progress_style = 2130837640;
		public static final int detail_play_progress_bar = 2130837641;
		public static final int dialog_bg = 2130837642;
		public static final int dialog_bottom_bg = 2130837643;
		public static final int dialog_corners_bg = 2130837644;
		public static final int dialog_edit_bg = 2130837645;
		public static final int dialog_roundradius_bg = 2130837646;
		public static final int dlg_left_black_btn_bg = 2130837647;
		public static final int dlg_left_black_btn_bg_nor = 2130837648;
		public static final int dlg_left_black_btn_bg_sel = 2130837649;
		public static final int dlg_left_bot_btn_bg = 2130837650;
		public static final int dlg_left_bot_btn_bg_nor = 2130837651;
		public static final int dlg_left_bot_btn_bg_sel = 2130837652;
		public static final int dlg_progress_bar = 2130837653;
		public static final int dlg_right_black_btn_bg = 2130837654;
		public static final int dlg_right_black_btn_bg_nor = 2130837655;
		public static final int dlg_right_black_btn_bg_sel = 2130837656;
		public static final int dlg_right_bot_btn_bg = 2130837657;
		public static final int dlg_right_bot_btn_bg_nor = 2130837658;
		public static final int dlg_right_bot_btn_bg_sel = 2130837659;
		public static final int dlg_right_btn_bg_nor = 2130837660;
		public static final int dlg_right_btn_bg_sel = 2130837661;
		public static final int dlg_ringshow_tip_bg = 2130837662;
		public static final int download_pause_nor = 2130837663;
		public static final int download_pause_sel = 2130837664;
		public static final int download_progress_bg = 2130837665;
		public static final int download_progress_fg = 2130837666;
		public static final int download_progress_style = 2130837667;
		public static final int download_start_nor = 2130837668;
		public static final int download_start_sel = 2130837669;
		public static final int edit_menu_bg_normal = 2130837670;
		public static final int edit_menu_bg_select = 2130837671;
		public static final int empty_recommend_reward = 2130837673;
		public static final int error_def_img = 2130837674;
		public static final int exc_item_bg_normal = 2130837923;
		public static final int exc_tab_arrow = 2130837675;
		public static final int exc_tab_arrow_nor = 2130837676;
		public static final int exc_tab_arrow_sel = 2130837677;
		public static final int fdscircle_icon = 2130837678;
		public static final int fdscircle_icon_nor = 2130837679;
		public static final int fdscircle_icon_sel = 2130837680;
		public static final int gender_female = 2130837682;
		public static final int gender_male = 2130837683;
		public static final int go_mywork = 2130837685;
		public static final int green = 2130837924;
		public static final int guide_start_bg = 2130837688;
		public static final int guide_start_bg_nor = 2130837689;
		public static final int guide_start_bg_sel = 2130837690;
		public static final int h5_progress = 2130837691;
		public static final int handset_close = 2130837692;
		public static final int handset_open = 2130837693;
		public static final int help_icon = 2130837694;
		public static final int ic_fabu_nomal = 2130837695;
		public static final int ic_launcher = 2130837696;
		public static final int ic_loading_rotate = 2130837697;
		public static final int ic_pulltorefresh_arrow = 2130837698;
		public static final int ico_dele = 2130837699;
		public static final int ico_dele_sel = 2130837700;
		public static final int icon_sms = 2130837704;
		public static final int input_caller_content_bg = 2130837705;
		public static final int input_caller_dlg_getcode_bg = 2130837706;
		public static final int input_caller_dlg_getcode_bg_nor = 2130837707;
		public static final int input_caller_dlg_getcode_bg_sel = 2130837708;
		public static final int input_caller_edittext_bg = 2130837709;
		public static final int kuring_detail_video_play_progress = 2130837710;
		public static final int kuring_ring_play_pause_normal = 2130837712;
		public static final int kuring_ring_play_pause_sel = 2130837713;
		public static final int kuring_ring_play_start_normal = 2130837714;
		public static final int kuring_ring_play_start_select = 2130837715;
		public static final int kyres_set_localring_dialog_alarm = 2130837716;
		public static final int kyres_set_localring_dialog_check_true = 2130837717;
		public static final int kyres_set_localring_dialog_contact = 2130837718;
		public static final int kyres_set_localring_dialog_ring = 2130837719;
		public static final int kyres_set_localring_dialog_sms = 2130837720;
		public static final int label_bg = 2130837721;
		public static final int leaveword_private_color = 2130837925;
		public static final int leaveword_public_color = 2130837926;
		public static final int light_green = 2130837927;
		public static final int like_false = 2130837722;
		public static final int like_true = 2130837723;
		public static final int list_item_bg_selector = 2130837724;
		public static final int list_item_normal_bg = 2130837928;
		public static final int list_item_pressed_bg = 2130837929;
		public static final int list_play_pause = 2130837725;
		public static final int list_play_pause_nor = 2130837726;
		public static final int list_play_pause_sel = 2130837727;
		public static final int list_play_start = 2130837728;
		public static final int list_play_start_nor = 2130837729;
		public static final int list_play_start_sel = 2130837730;
		/**
		 * loading_01 to loading_12 are contiguous from 2130837731 to 2130837742, so as declared
		 * loading_NN equals 2130837730 plus NN; for loading_07 that is 2130837730 + 7 =
		 * 2130837737. Any arithmetic of this kind depends on the literals staying as written.
		 */
		public static final int loading_01 = 2130837731;
		public static final int loading_02 = 2130837732;
		public static final int loading_03 = 2130837733;
		public static final int loading_04 = 2130837734;
		public static final int loading_05 = 2130837735;
		public static final int loading_06 = 2130837736;
		public static final int loading_07 = 2130837737;
		public static final int loading_08 = 2130837738;
		public static final int loading_09 = 2130837739;
		public static final int loading_10 = 2130837740;
		public static final int loading_11 = 2130837741;
		public static final int loading_12 = 2130837742;
		public static final int loadres_progress = 2130837743;
		public static final int loadres_progress_bar = 2130837744;
		public static final int login_bg = 2130837745;
		public static final int matrix_guide_title = 2130837747;
		public static final int menu_title_newmsg_point = 2130837748;
		public static final int minetab_cosumption = 2130837749;
		public static final int minetab_recharge = 2130837750;
		public static final int minetab_recommendcode = 2130837751;
		public static final int minetab_recommendfds = 2130837752;
		public static final int minetab_settings = 2130837753;
		public static final int minetab_works = 2130837754;
		public static final int mm_text_bg_trans = 2130837755;
		public static final int multi_anchor_left_arr = 2130837756;
		public static final int multi_anchor_right_arr = 2130837757;
		public static final int multi_play_text_bg = 2130837758;
		public static final int mypage_goldcoin = 2130837759;
		public static final int mypage_item_bg = 2130837760;
		public static final int noti_del_nor = 2130837761;
		public static final int noti_del_sel = 2130837762;
		public static final int noti_download_progress = 2130837763;
		/**
		 * notification_btn_select (2130837930) is in the second run, while its neighbours by name,
		 * noti_download_progress (2130837763) and notvip (2130837764), are in the first.
		 */
		public static final int notification_btn_select = 2130837930;
		public static final int notvip = 2130837764;
		public static final int only_me_see = 2130837765;
		public static final int orange = 2130837931;
		public static final int output_file = 2130837766;
		public static final int output_file_nor = 2130837767;
		public static final int output_file_sel = 2130837768;
		public static final int output_link = 2130837769;
		public static final int output_link_nor = 2130837770;
		public static final int output_link_sel = 2130837771;
		public static final int output_mywork_bg = 2130837772;
		public static final int output_mywork_selector = 2130837773;
		public static final int output_progress = 2130837774;
		public static final int output_qq = 2130837775;
		public static final int output_qq_nor = 2130837776;
		public static final int output_qq_sel = 2130837777;
		public static final int output_wx = 2130837778;
		public static final int output_wx_nor = 2130837779;
		public static final int output_wx_sel = 2130837780;
		public static final int password_icon = 2130837781;
		/**
		 * This pay_success is a drawable entry numbered 2130837787; code holding
		 * StringRes.pay_success gets 2131296403 instead, 458616 higher, and both compile wherever
		 * an int is accepted.
		 */
		public static final int pay_success = 2130837787;
		public static final int payorder_preferential_bg = 2130837788;
		public static final int phone_icon = 2130837789;
		public static final int play_create_bg = 2130837790;
		public static final int play_loading_normal = 2130837791;
		public static final int play_loading_select = 2130837792;
		public static final int play_progress = 2130837793;
		public static final int play_progress_bar = 2130837794;
		public static final int play_progress_bg = 2130837795;
		public static final int play_times_icon = 2130837796;
		public static final int popwindow_bg = 2130837798;
		public static final int popwindow_item_bottom_selector = 2130837799;
		public static final int popwindow_item_midle_selector = 2130837800;
		public static final int popwindow_item_single_selector = 2130837801;
		public static final int popwindow_item_top_selector = 2130837802;
		public static final int progressbar = 2130837803;
		public static final int progressloading = 2130837804;
		public static final int ptr_flip = 2130837805;
		public static final int ptr_header_get_more_progress_bar = 2130837806;
		public static final int ptr_header_loading_more = 2130837807;
		public static final int ptr_rotate_arrow = 2130837808;
		public static final int qq_icon = 2130837809;
		public static final int qq_icon_nor = 2130837810;
		public static final int qq_icon_sel = 2130837811;
		public static final int qzone_icon = 2130837812;
		public static final int qzone_icon_nor = 2130837813;
		public static final int qzone_icon_sel = 2130837814;
		public static final int realanchor_icon = 2130837815;
		public static final int realanchor_preferential = 2130837816;
		public static final int recharge_item_bg = 2130837817;
		public static final int recharge_item_bg_nor = 2130837818;
		public static final int recharge_item_bg_sel = 2130837819;
		public static final int recommend_code_input_bg = 2130837822;
		public static final int recommendcode_success_icon = 2130837823;
		public static final int recv_money_toast_bg = 2130837824;
		public static final int red = 2130837932;
		public static final int reword_tip = 2130837825;
		public static final int ring_colorring = 2130837826;
		public static final int ringdetail_play_progress_bar = 2130837827;
		public static final int ringtype_cai = 2130837828;
		public static final int ringtype_free = 2130837829;
		public static final int ringtype_free1 = 2130837830;
		public static final int ringtype_hot = 2130837831;
		public static final int ringtype_new = 2130837832;
		public static final int sample_item_placeholder_icon = 2130837833;
		public static final int save_work_set_ringshow = 2130837834;
		public static final int seekbar_progress = 2130837835;
		public static final int seekbar_thumb = 2130837836;
		public static final int seekbar_thumb_nor = 2130837837;
		public static final int seekbar_thumb_sel = 2130837838;
		public static final int select_matrix_guide_cancel = 2130837839;
		public static final int select_matrix_guide_update = 2130837840;
		public static final int select_song_bg_nor = 2130837841;
		public static final int select_song_bg_sel = 2130837842;
		public static final int select_update_dlg_close = 2130837843;
		public static final int selection_border = 2130837933;
		public static final int set_colorring_first_tip = 2130837844;
		public static final int set_local_ring_bg = 2130837845;
		public static final int set_local_ring_bg_nor = 2130837846;
		public static final int set_local_ring_bg_sel = 2130837847;
		public static final int set_localring_top_radius_bg = 2130837848;
		public static final int setlocalring_dlg_ok_select_bg = 2130837934;
		public static final int setmywork_item_bg = 2130837849;
		public static final int setmywork_item_bg_select = 2130837935;
		public static final int setting_item_bg = 2130837850;
		public static final int shadow_line = 2130837851;
		public static final int shape_matrix_guide_cancel_normal = 2130837852;
		public static final int shape_matrix_guide_cancel_pressed = 2130837853;
		public static final int shape_matrix_guide_update_normal = 2130837854;
		public static final int shape_matrix_guide_update_pressed = 2130837855;
		public static final int shape_reward_rule_bg = 2130837856;
		public static final int share_work = 2130837857;
		public static final int share_work_nor = 2130837858;
		public static final int share_work_sel = 2130837859;
		public static final int shengbi_icon = 2130837861;
		public static final int shengbi_pay = 2130837862;
		public static final int show_head_toast_bg = 2130837863;
		public static final int smscode_icon = 2130837864;
		public static final int speed_select_icon = 2130837865;
		public static final int speedadjust_seekbar_progress = 2130837867;
		public static final int taobao_icon = 2130837884;
		public static final int taobao_icon_nor = 2130837885;
		public static final int taobao_icon_sel = 2130837886;
		public static final int title_bg = 2130837936;
		public static final int translucent_background = 2130837937;
		/**
		 * transparent (2130837938) and transparent_background (2130837939) are adjacent but
		 * separate constants, with translucent_background (2130837937) just before them.
		 */
		public static final int transparent = 2130837938;
		public static final int transparent_background = 2130837939;
		public static final int update_bg = 2130837887;
		public static final int update_dlg_close = 2130837888;
		public static final int update_dlg_close_press = 2130837889;
		public static final int update_hint_bg = 2130837890;
		public static final int upgrade = 2130837891;
		public static final int user_item_bg = 2130837896;
		public static final int user_item_click = 2130837940;
		public static final int video_progress = 2130837897;
		public static final int video_progress_bg = 2130837898;
		public static final int video_second_progress = 2130837899;
		public static final int vip = 2130837900;
		public static final int virtual_anchor_lock = 2130837901;
		public static final int weibo_icon = 2130837902;
		public static final int weibo_icon_nor = 2130837903;
		public static final int weibo_icon_sel = 2130837904;
		public static final int wheel_bg = 2130837905;
		public static final int wheel_bg_holo = 2130837906;
		public static final int wheel_val = 2130837907;
		public static final int wheel_val_holo = 2130837908;
		public static final int white = 2130837941;
		public static final int white_round_corner_bg = 2130837909;
		public static final int works_label_img = 2130837910;
		/**
		 * yellow, at 2130837942, is the highest value in DrawableRes and closes the contiguous
		 * second run that began at activity_bg.
		 */
		public static final int yellow = 2130837942;
	}
}

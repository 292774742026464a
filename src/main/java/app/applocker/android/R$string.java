package app.applocker.android;

/**
 * Integer IDs of the app's string resources, passed to calls such as Context.getString or
 * TextView.setText. Each number must match the entry in the compiled resource table that ships in
 * the same package. If a number changes here but the table does not, lookups return a different
 * string or throw Resources.NotFoundException.
 */
public final class R$string
{
    /**
     * Private so the class cannot be instantiated; it only carries constants.
     */
    private R$string() {
    }
    
    /**
     * Each ID packs three fields as 0xPPTTEEEE: package, type, entry. Here 2131755008 is
     * 0x7F100000, so package 0x7F (the app's own package), type 0x10 (strings in this table) and
     * entry 0. The constants are static final ints, so Java inlines them into every class that
     * reads them. Classes built against an older copy keep the old number until they are rebuilt.
     * This name sorts first because uppercase letters come before lowercase in character order.
     */
    public static final int Have_fun = 2131755008;
    /**
     * IDs run one per line with no gaps, in character order of the names. Adding or removing a
     * name shifts every later entry index by one, so this file and the resource table must always
     * change together.
     */
    public static final int abc_action_bar_home_description = 2131755009;
    public static final int abc_action_bar_up_description = 2131755010;
    public static final int abc_action_menu_overflow_description = 2131755011;
    public static final int abc_action_mode_done = 2131755012;
    public static final int abc_activity_chooser_view_see_all = 2131755013;
    public static final int abc_activitychooserview_choose_application = 2131755014;
    public static final int abc_capital_off = 2131755015;
    public static final int abc_capital_on = 2131755016;
    public static final int abc_menu_alt_shortcut_label = 2131755017;
    public static final int abc_menu_ctrl_shortcut_label = 2131755018;
    public static final int abc_menu_delete_shortcut_label = 2131755019;
    public static final int abc_menu_enter_shortcut_label = 2131755020;
    public static final int abc_menu_function_shortcut_label = 2131755021;
    public static final int abc_menu_meta_shortcut_label = 2131755022;
    public static final int abc_menu_shift_shortcut_label = 2131755023;
    public static final int abc_menu_space_shortcut_label = 2131755024;
    public static final int abc_menu_sym_shortcut_label = 2131755025;
    public static final int abc_prepend_shortcut_label = 2131755026;
    public static final int abc_search_hint = 2131755027;
    public static final int abc_searchview_description_clear = 2131755028;
    public static final int abc_searchview_description_query = 2131755029;
    public static final int abc_searchview_description_search = 2131755030;
    public static final int abc_searchview_description_submit = 2131755031;
    public static final int abc_searchview_description_voice = 2131755032;
    public static final int abc_shareactionprovider_share_with = 2131755033;
    public static final int abc_shareactionprovider_share_with_application = 2131755034;
    public static final int abc_toolbar_collapse_description = 2131755035;
    public static final int about = 2131755036;
    public static final int accessibility_permission_warning = 2131755037;
    public static final int accessibility_service_guide_mes = 2131755038;
    public static final int accessibility_service_mes = 2131755039;
    public static final int account_sign_in_mes = 2131755040;
    public static final int account_verify_google_mes = 2131755041;
    public static final int account_verify_mes = 2131755042;
    public static final int account_verify_reset_password = 2131755043;
    public static final int account_verify_title = 2131755044;
    public static final int activate = 2131755045;
    public static final int advance_protection_title = 2131755046;
    public static final int advanced = 2131755047;
    public static final int advanced_feature_mes = 2131755048;
    public static final int after_lock_mes = 2131755049;
    public static final int agree_start = 2131755050;
    public static final int agreement_mes = 2131755051;
    public static final int allow = 2131755052;
    public static final int allow_short_exit = 2131755053;
    public static final int allow_short_exit_mes = 2131755054;
    public static final int answer_empty_mes = 2131755055;
    public static final int app_details_mes = 2131755056;
    public static final int app_name = 2131755057;
    public static final int appbar_scrolling_view_behavior = 2131755058;
    public static final int applied_someone = 2131755059;
    public static final int auto_sync = 2131755060;
    public static final int back = 2131755061;
    public static final int being_not = 2131755062;
    public static final int bluetooth = 2131755063;
    /**
     * Layouts also refer to the behavior entries by name, like appbar_scrolling_view_behavior, so
     * keep the names stable.
     */
    public static final int bottom_sheet_behavior = 2131755064;
    public static final int bottomsheet_action_expand_halfway = 2131755065;
    public static final int button = 2131755066;
    public static final int calculate_size = 2131755067;
    public static final int calculator_title = 2131755068;
    public static final int cancel = 2131755069;
    public static final int character_counter_content_description = 2131755070;
    public static final int character_counter_overflowed_content_description = 2131755071;
    public static final int character_counter_pattern = 2131755072;
    public static final int check = 2131755073;
    public static final int chip_text = 2131755074;
    public static final int choose_language = 2131755075;
    public static final int clear = 2131755076;
    public static final int clear_text_end_icon_content_description = 2131755077;
    public static final int close = 2131755078;
    /**
     * The com_facebook_ entries belong to the Facebook SDK merged into this table. The same
     * name-based override applies to them as to the AppCompat entries.
     */
    public static final int com_facebook_device_auth_instructions = 2131755079;
    public static final int com_facebook_image_download_unknown_error = 2131755080;
    public static final int com_facebook_internet_permission_error_message = 2131755081;
    public static final int com_facebook_internet_permission_error_title = 2131755082;
    public static final int com_facebook_like_button_liked = 2131755083;
    public static final int com_facebook_like_button_not_liked = 2131755084;
    public static final int com_facebook_loading = 2131755085;
    public static final int com_facebook_loginview_cancel_action = 2131755086;
    public static final int com_facebook_loginview_log_in_button = 2131755087;
    public static final int com_facebook_loginview_log_in_button_continue = 2131755088;
    public static final int com_facebook_loginview_log_in_button_long = 2131755089;
    public static final int com_facebook_loginview_log_out_action = 2131755090;
    public static final int com_facebook_loginview_log_out_button = 2131755091;
    public static final int com_facebook_loginview_logged_in_as = 2131755092;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131755093;
    public static final int com_facebook_send_button_text = 2131755094;
    public static final int com_facebook_share_button_text = 2131755095;
    public static final int com_facebook_smart_device_instructions = 2131755096;
    public static final int com_facebook_smart_device_instructions_or = 2131755097;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131755098;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131755099;
    public static final int com_facebook_smart_login_confirmation_title = 2131755100;
    public static final int com_facebook_tooltip_default = 2131755101;
    public static final int common_app_no_check_mes = 2131755102;
    public static final int common_app_no_mes = 2131755103;
    public static final int common_google_play_services_unknown_issue = 2131755104;
    public static final int compass_title = 2131755105;
    public static final int confirm = 2131755106;
    public static final int contract_us = 2131755107;
    public static final int copy = 2131755108;
    public static final int crash_mes = 2131755109;
    public static final int cream_permission_mes = 2131755110;
    public static final int database_error_mes = 2131755111;
    public static final int database_error_title = 2131755112;
    /**
     * This is one of a group of keys (with gcm_defaultSenderId, google_api_key, google_app_id,
     * google_crash_reporting_api_key, google_storage_bucket and project_id) that Firebase finds by
     * resource name when it builds its default options. Renaming any of them stops Firebase from
     * finding its configuration, even though the number still resolves.
     */
    public static final int default_web_client_id = 2131755113;
    public static final int delete = 2131755114;
    public static final int device_admin_detail_mes = 2131755115;
    public static final int device_admin_disabled_warning = 2131755116;
    public static final int device_admin_mes = 2131755117;
    public static final int device_protect = 2131755118;
    public static final int display_on_notif_bar = 2131755119;
    public static final int email = 2131755120;
    public static final int enable = 2131755121;
    public static final int enable_now = 2131755122;
    public static final int error_icon_content_description = 2131755123;
    public static final int exit = 2131755124;
    public static final int exit_app_in_time = 2131755125;
    public static final int exit_dialog_title = 2131755126;
    public static final int expand_button_title = 2131755127;
    public static final int exposed_dropdown_menu_content_description = 2131755128;
    public static final int fab_transformation_scrim_behavior = 2131755129;
    public static final int fab_transformation_sheet_behavior = 2131755130;
    public static final int facebook_app_id = 2131755131;
    public static final int fake_icon_as_other = 2131755132;
    public static final int fake_icon_guide_mes = 2131755133;
    public static final int fake_icon_mes = 2131755134;
    public static final int fake_icon_success_mes = 2131755135;
    public static final int fake_icon_title = 2131755136;
    public static final int fake_page_cover = 2131755137;
    public static final int fake_page_fc = 2131755138;
    public static final int fake_page_fc_mes = 2131755139;
    public static final int fake_page_fp = 2131755140;
    public static final int fake_unlock_page_picker = 2131755141;
    public static final int fake_unlock_page_picker_mes = 2131755142;
    public static final int fb_login_protocol_scheme = 2131755143;
    public static final int feedback = 2131755144;
    public static final int feedback_hide = 2131755145;
    public static final int fingerprint_auth_mes = 2131755146;
    public static final int fingerprint_hideboard_mes = 2131755147;
    public static final int fingerprint_lock_title = 2131755148;
    public static final int fingerprint_reset_password_mes = 2131755149;
    public static final int fingerprint_verify_alert_message = 2131755150;
    public static final int fingerprint_verify_mes = 2131755151;
    public static final int fingerprint_verify_reset_password = 2131755152;
    public static final int fingerprint_verify_title = 2131755153;
    public static final int first_into_app_set_lock_mes = 2131755154;
    public static final int first_into_password_protected_mes = 2131755155;
    public static final int forget_password_open_fingerprint_mes = 2131755156;
    public static final int forget_password_title = 2131755157;
    /**
     * Firebase reads this key by its exact name, camel case included, so the spelling cannot be
     * normalised to match its neighbours.
     */
    public static final int gcm_defaultSenderId = 2131755158;
    public static final int general = 2131755159;
    public static final int get_start = 2131755160;
    public static final int go = 2131755161;
    /**
     * Firebase needs google_app_id to start its default app. If this name is missing from the
     * table, that startup does not happen.
     */
    public static final int google_api_key = 2131755162;
    public static final int google_app_id = 2131755163;
    public static final int google_crash_reporting_api_key = 2131755164;
    public static final int google_storage_bucket = 2131755165;
    public static final int gradienter_title = 2131755166;
    public static final int guest = 2131755167;
    public static final int guide_common_apps_title = 2131755168;
    public static final int guide_common_common_app_name = 2131755169;
    public static final int guide_common_setting_mes = 2131755170;
    public static final int guide_common_setting_mes_s = 2131755171;
    public static final int guide_common_setting_notification_mes = 2131755172;
    public static final int guide_common_setting_question_mes = 2131755173;
    public static final int guide_common_user_app_name = 2131755174;
    public static final int guide_coomon_setting_fingerprint_mes = 2131755175;
    public static final int guide_end_mes = 2131755176;
    public static final int guide_permission_mes = 2131755177;
    public static final int guide_start_mes_us = 2131755178;
    public static final int have_setting = 2131755179;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755180;
    public static final int hide_keyboard_title = 2131755181;
    public static final int icon_content_description = 2131755182;
    public static final int input_email_hint = 2131755183;
    public static final int input_new_password = 2131755184;
    public static final int input_password_again = 2131755185;
    public static final int intruder_alert_title = 2131755186;
    public static final int intruder_hint_mes = 2131755187;
    public static final int intruder_hint_title = 2131755188;
    public static final int intruder_permission_mes = 2131755189;
    public static final int intruder_phone_mes = 2131755190;
    public static final int intruder_photo_delete_tips = 2131755191;
    public static final int intruder_picture_save = 2131755192;
    public static final int item_view_role_description = 2131755193;
    public static final int loading = 2131755194;
    public static final int lock = 2131755195;
    public static final int lock_after_screen_on = 2131755196;
    public static final int lock_after_screen_on_mes = 2131755197;
    public static final int lock_app_used = 2131755198;
    public static final int lock_success = 2131755199;
    public static final int lock_to = 2131755200;
    /**
     * The material_ and mtrl_ entries belong to Material Components. Overriding one by name
     * changes the text the library shows or announces to accessibility services.
     */
    public static final int material_clock_display_divider = 2131755201;
    public static final int material_clock_toggle_content_description = 2131755202;
    public static final int material_hour_selection = 2131755203;
    public static final int material_hour_suffix = 2131755204;
    public static final int material_minute_selection = 2131755205;
    public static final int material_minute_suffix = 2131755206;
    public static final int material_slider_range_end = 2131755207;
    public static final int material_slider_range_start = 2131755208;
    public static final int material_timepicker_am = 2131755209;
    public static final int material_timepicker_clock_mode_description = 2131755210;
    public static final int material_timepicker_hour = 2131755211;
    public static final int material_timepicker_minute = 2131755212;
    public static final int material_timepicker_pm = 2131755213;
    public static final int material_timepicker_select_time = 2131755214;
    public static final int material_timepicker_text_input_mode_description = 2131755215;
    public static final int messenger_send_button_text = 2131755216;
    public static final int mtrl_badge_numberless_content_description = 2131755217;
    public static final int mtrl_chip_close_icon_content_description = 2131755218;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755219;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755220;
    public static final int mtrl_picker_a11y_next_month = 2131755221;
    public static final int mtrl_picker_a11y_prev_month = 2131755222;
    public static final int mtrl_picker_announce_current_selection = 2131755223;
    public static final int mtrl_picker_cancel = 2131755224;
    public static final int mtrl_picker_confirm = 2131755225;
    public static final int mtrl_picker_date_header_selected = 2131755226;
    public static final int mtrl_picker_date_header_title = 2131755227;
    public static final int mtrl_picker_date_header_unselected = 2131755228;
    public static final int mtrl_picker_day_of_week_column_header = 2131755229;
    public static final int mtrl_picker_invalid_format = 2131755230;
    public static final int mtrl_picker_invalid_format_example = 2131755231;
    public static final int mtrl_picker_invalid_format_use = 2131755232;
    public static final int mtrl_picker_invalid_range = 2131755233;
    public static final int mtrl_picker_navigate_to_year_description = 2131755234;
    public static final int mtrl_picker_out_of_range = 2131755235;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755236;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755237;
    public static final int mtrl_picker_range_header_selected = 2131755238;
    public static final int mtrl_picker_range_header_title = 2131755239;
    public static final int mtrl_picker_range_header_unselected = 2131755240;
    public static final int mtrl_picker_save = 2131755241;
    public static final int mtrl_picker_text_input_date_hint = 2131755242;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755243;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755244;
    public static final int mtrl_picker_text_input_day_abbr = 2131755245;
    public static final int mtrl_picker_text_input_month_abbr = 2131755246;
    public static final int mtrl_picker_text_input_year_abbr = 2131755247;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755248;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755249;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755250;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755251;
    public static final int my_clear_data_mes = 2131755252;
    public static final int my_clear_data_title = 2131755253;
    public static final int my_clear_user_data = 2131755254;
    public static final int network_connect_error_mes = 2131755255;
    public static final int new_app_installed_mes = 2131755256;
    public static final int new_app_installed_name = 2131755257;
    public static final int next_step = 2131755258;
    public static final int no_fingerprint_alert_mes = 2131755259;
    public static final int no_photo = 2131755260;
    public static final int no_setting = 2131755261;
    public static final int not_set = 2131755262;
    public static final int notice = 2131755263;
    public static final int notification_bar_title = 2131755264;
    public static final int notification_item_mes = 2131755265;
    public static final int notification_permission = 2131755266;
    public static final int notification_permission_mes = 2131755267;
    public static final int notification_private_title = 2131755268;
    public static final int notify_close_service = 2131755269;
    public static final int notify_open_service = 2131755270;
    public static final int notify_running = 2131755271;
    public static final int notify_stopped = 2131755272;
    /**
     * This name begins with "ny", so it sorts after the "notify_" names and before "off". Moving
     * it elsewhere breaks the ordering, and with it the entry indices.
     */
    public static final int ny_clear_cache_data = 2131755273;
    public static final int off = 2131755274;
    public static final int offline_notification_text = 2131755275;
    public static final int offline_notification_title = 2131755276;
    public static final int offline_opt_in_confirm = 2131755277;
    public static final int offline_opt_in_confirmation = 2131755278;
    public static final int offline_opt_in_decline = 2131755279;
    public static final int offline_opt_in_message = 2131755280;
    public static final int offline_opt_in_title = 2131755281;
    public static final int ok = 2131755282;
    public static final int on = 2131755283;
    public static final int open_applock = 2131755284;
    public static final int operation_success = 2131755285;
    public static final int password = 2131755286;
    public static final int password_changed_mes = 2131755287;
    public static final int password_error_3_show_mes = 2131755288;
    public static final int password_hint_title = 2131755289;
    public static final int password_setting = 2131755290;
    /**
     * The path_password_ entries come from Material Components with the password toggle. Keep them
     * under the same names so the library can resolve them.
     */
    public static final int password_toggle_content_description = 2131755291;
    public static final int path_password_eye = 2131755292;
    public static final int path_password_eye_mask_strike_through = 2131755293;
    public static final int path_password_eye_mask_visible = 2131755294;
    public static final int path_password_strike_through = 2131755295;
    public static final int pattern = 2131755296;
    public static final int pattern_draw = 2131755297;
    public static final int pattern_draw_again_mes = 2131755298;
    public static final int pattern_draw_visible = 2131755299;
    public static final int pattern_over_mes = 2131755300;
    public static final int pattern_point_too_little_mes = 2131755301;
    public static final int pattern_recorded = 2131755302;
    public static final int pattern_show_track = 2131755303;
    public static final int permission_has_granted = 2131755304;
    public static final int permission_name_one = 2131755305;
    public static final int permission_name_two = 2131755306;
    public static final int permission_one_mes = 2131755307;
    public static final int permission_over_mes = 2131755308;
    public static final int permission_required = 2131755309;
    public static final int permission_two_mes = 2131755310;
    public static final int permission_usage_access_mes = 2131755311;
    public static final int permit = 2131755312;
    public static final int power_save_mode_warning_mes = 2131755313;
    public static final int power_saving_mode = 2131755314;
    public static final int pref_lock_newest_install_app_mes = 2131755315;
    public static final int pref_lock_newest_install_app_title = 2131755316;
    public static final int preference_copied = 2131755317;
    public static final int prevent_fix_permission = 2131755318;
    public static final int prevent_watch_mes = 2131755319;
    public static final int privacy_policy_title = 2131755320;
    public static final int project_id = 2131755321;
    public static final int protect_install_uninstall_mes = 2131755322;
    public static final int protect_startup_success = 2131755323;
    public static final int protect_your_privacy = 2131755324;
    public static final int question_empty_mes = 2131755325;
    public static final int quick_lock_notify_title = 2131755326;
    public static final int random_keyboard_mes = 2131755327;
    public static final int random_keyboard_title = 2131755328;
    public static final int replacing = 2131755329;
    public static final int reset_password_title = 2131755330;
    /**
     * Entries s1 to s7 hold IDs 0x7F100143 to 0x7F100149, consecutive like the rest of the table.
     */
    public static final int s1 = 2131755331;
    public static final int s2 = 2131755332;
    public static final int s3 = 2131755333;
    public static final int s4 = 2131755334;
    public static final int s5 = 2131755335;
    public static final int s6 = 2131755336;
    public static final int s7 = 2131755337;
    public static final int save = 2131755338;
    public static final int save_mode_activate_mes = 2131755339;
    public static final int save_success = 2131755340;
    public static final int saving_feature_mes = 2131755341;
    public static final int scanner = 2131755342;
    public static final int search = 2131755343;
    public static final int search_hint_mes = 2131755344;
    public static final int search_menu_title = 2131755345;
    public static final int secret_email_title = 2131755346;
    public static final int secure_email_empty_warning_mes = 2131755347;
    public static final int secure_level_enable_failed_mes = 2131755348;
    public static final int secure_level_enabled_mes = 2131755349;
    public static final int security_answer = 2131755350;
    public static final int security_question = 2131755351;
    public static final int security_setting_title = 2131755352;
    public static final int send_verify_link_succeed = 2131755353;
    public static final int set = 2131755354;
    public static final int setting = 2131755355;
    public static final int setting_not_show_on_notif_bar = 2131755356;
    public static final int setting_up_mes = 2131755357;
    public static final int setup_success = 2131755358;
    public static final int share = 2131755359;
    public static final int share_app_message = 2131755360;
    public static final int simulation_permit_usage_access = 2131755361;
    public static final int skip = 2131755362;
    public static final int skip_alert_mes = 2131755363;
    public static final int startup_success = 2131755364;
    public static final int status_bar_notification_info_overflow = 2131755365;
    public static final int string_value_more_two_char = 2131755366;
    public static final int summary_collapsed_preference_list = 2131755367;
    public static final int switch_lock = 2131755368;
    public static final int switch_lock_mes = 2131755369;
    public static final int system_app = 2131755370;
    public static final int system_language = 2131755371;
    public static final int tactile_feedback_mes = 2131755372;
    public static final int third_party_app = 2131755373;
    public static final int title_modify_password = 2131755374;
    public static final int title_modify_password_mes = 2131755375;
    public static final int title_modify_pattern = 2131755376;
    public static final int touch_vibrate_title = 2131755377;
    public static final int tried_to_invade_mes = 2131755378;
    public static final int try_again = 2131755379;
    public static final int unlock = 2131755380;
    public static final int unlock_all = 2131755381;
    public static final int unlock_animation_mes = 2131755382;
    public static final int unlock_animation_title = 2131755383;
    public static final int unlock_error_too_much_mes = 2131755384;
    public static final int unlock_setting = 2131755385;
    public static final int unlock_success = 2131755386;
    public static final int unlock_to = 2131755387;
    public static final int unlock_wrarning_alert_message = 2131755388;
    public static final int user_agreement_title = 2131755389;
    /**
     * The v7_preference_ entries belong to the preference library. Their text can be overridden by
     * name like the other library entries.
     */
    public static final int v7_preference_off = 2131755390;
    public static final int v7_preference_on = 2131755391;
    public static final int values = 2131755392;
    public static final int verify = 2131755393;
    public static final int verify_failed = 2131755394;
    public static final int verify_google_error_mes = 2131755395;
    public static final int verify_question_error_mes = 2131755396;
    public static final int verify_succeed = 2131755397;
    public static final int warning_permission_over = 2131755398;
    public static final int website = 2131755399;
    public static final int wifi = 2131755400;
    public static final int wrong_mes = 2131755401;
    /**
     * This is the last entry: 2131755402 is 0x7F10018A, entry 394. That makes 395 string IDs in
     * total, from entry 0 to entry 394.
     */
    public static final int wrong_no_permission_mes = 2131755402;
}

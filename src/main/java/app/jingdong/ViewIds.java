/*
 * Declares 494 named int constants and nothing else: there are no methods, no mutable state and no
 * call order to respect. The values form one run with no gaps, from 2131230720 to 2131231213,
 * rising by one per field in declaration order. That order is the names sorted character by
 * character, so capitals come before lowercase letters, and digits and capitals come before the
 * underscore. Most fields get their value in the declaration itself. Sixty-two are blank finals
 * whose values are written in the static initializer at the end, yet each still holds the value
 * its position in the run calls for.
 */
package app.jingdong;

/**
 * Final, so it cannot be extended. No constructor is declared, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every field is static. All fields
 * are public and final, so callers can read them but never reassign them.
 */
public final class ViewIds {
    /**
     * First value of the run. Any field's value equals 2131230720 plus its zero-based position
     * among the field declarations, whether it is initialized here or in the static block. For
     * example, SYM at position 5 is 2131230725, accontLoginButton at position 39 is 2131230759,
     * and action0 at position 41 is 2131230761.
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    public static final int SHIFT = 2131230724;
    public static final int SYM = 2131230725;
    /**
     * First lowercase name. It comes after the six uppercase ones because capital letters sort
     * ahead of lowercase letters, and it continues the run at 2131230726, one above SYM.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    /**
     * Numeric suffixes are ordered as text, not as numbers: _1 is 2131230728, then _10 to _19 take
     * 2131230729 to 2131230738, and _2 only follows at 2131230739. A suffix n therefore cannot be
     * turned into a value by adding n to a base; each value has to be read from its own field.
     */
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    /**
     * Blank final: it is declared without a value and assigned 2131230759 in the static block.
     * Together with accountName at 2131230760, it fills the slots between
     * accessibility_custom_action_9 (2131230758) and action0 (2131230761), so the run has no gap.
     * Unlike the inline fields beside it, it is not a constant variable, which changes how it is
     * read, as described at the static block.
     */
    public static final int accontLoginButton;
    public static final int accountName;
    public static final int action0 = 2131230761;
    public static final int action_bar = 2131230762;
    public static final int action_bar_activity_content = 2131230763;
    public static final int action_bar_container = 2131230764;
    public static final int action_bar_root = 2131230765;
    public static final int action_bar_spinner = 2131230766;
    public static final int action_bar_subtitle = 2131230767;
    public static final int action_bar_title = 2131230768;
    public static final int action_container = 2131230769;
    public static final int action_context_bar = 2131230770;
    public static final int action_divider = 2131230771;
    public static final int action_image = 2131230772;
    /**
     * Entries of the form action_X_to_Y are ordered by X and then by Y, so all entries with the
     * same X sit together. The three taobaoHome entries below, for example, occupy 2131230782 to
     * 2131230784 in the order qrScan, taobaoPage, taobaoSearch.
     */
    public static final int action_jingdongHome_to_jingdongPage = 2131230773;
    public static final int action_menu_divider = 2131230774;
    public static final int action_menu_presenter = 2131230775;
    public static final int action_mode_bar = 2131230776;
    public static final int action_mode_bar_stub = 2131230777;
    public static final int action_mode_close_button = 2131230778;
    public static final int action_pinduoduoHome_to_pinduoduoPage = 2131230779;
    public static final int action_pinduoduoHome_to_pinduoduoSearch = 2131230780;
    public static final int action_pinduoduoSearch_to_pinduoduoPage = 2131230781;
    public static final int action_taobaoHome_to_qrScan = 2131230782;
    public static final int action_taobaoHome_to_taobaoPage = 2131230783;
    public static final int action_taobaoHome_to_taobaoSearch = 2131230784;
    public static final int action_taobaoSearch_to_taobaoPage = 2131230785;
    public static final int action_text = 2131230786;
    public static final int action_userHome_to_userHelp = 2131230787;
    public static final int action_userHome_to_userJingdongOrder = 2131230788;
    public static final int action_userHome_to_userLogin = 2131230789;
    public static final int action_userHome_to_userPinduoduoOrder = 2131230790;
    public static final int action_userHome_to_userRedbag = 2131230791;
    public static final int action_userHome_to_userSettings = 2131230792;
    public static final int action_userHome_to_userTaobaoOrder = 2131230793;
    public static final int action_userHome_to_userTransfer = 2131230794;
    /**
     * Placed before action_userLogin_to_userLoginVerify because the character 'V' sorts below '_'.
     * This name therefore takes 2131230795 and that one takes 2131230796, even though its prefix
     * is shorter.
     */
    public static final int action_userLoginVerify_to_userHome = 2131230795;
    public static final int action_userLogin_to_userLoginVerify = 2131230796;
    public static final int action_userRemove_to_userHome = 2131230797;
    public static final int action_userSettings_to_userHome = 2131230798;
    public static final int action_userSettings_to_userRemove = 2131230799;
    /**
     * Follows every action_ entry because '_' sorts below 's'. Its value, 2131230800, is one above
     * action_userSettings_to_userRemove, the last of them.
     */
    public static final int actions = 2131230800;
    public static final int activity_chooser_view_content = 2131230801;
    public static final int add = 2131230802;
    public static final int alertTitle = 2131230803;
    public static final int ali_auth_mobile_tv = 2131230804;
    public static final int ali_auth_nqrview = 2131230805;
    public static final int ali_auth_nqrview_error_main = 2131230806;
    public static final int ali_auth_nqrview_error_refresh = 2131230807;
    public static final int ali_auth_nqrview_error_sub = 2131230808;
    public static final int ali_auth_nqrview_lay_error_pic = 2131230809;
    public static final int ali_auth_nqrview_lay_errortips = 2131230810;
    public static final int ali_auth_nqrview_lay_qr = 2131230811;
    public static final int ali_auth_nqrview_lay_scaned_pic = 2131230812;
    public static final int ali_auth_nqrview_lay_scanedtips = 2131230813;
    public static final int ali_auth_nqrview_lay_successedtips = 2131230814;
    public static final int ali_auth_nqrview_qr_image = 2131230815;
    public static final int ali_auth_nqrview_scaned_main = 2131230816;
    public static final int ali_auth_nqrview_scaned_sub = 2131230817;
    public static final int ali_auth_qrview = 2131230818;
    public static final int ali_auth_send_smscode_btn = 2131230819;
    public static final int ali_auth_sms_code_view = 2131230820;
    public static final int ali_auth_verify_rl = 2131230821;
    public static final int ali_auth_webview = 2131230822;
    public static final int all = 2131230823;
    public static final int always = 2131230824;
    public static final int async = 2131230825;
    public static final int auto = 2131230826;
    public static final int barrier = 2131230827;
    public static final int base_popup_content_root = 2131230828;
    public static final int beginning = 2131230829;
    public static final int bgaqrcode_camera_preview = 2131230830;
    public static final int blocking = 2131230831;
    public static final int bottom = 2131230832;
    public static final int bottom_nav = 2131230833;
    public static final int btnReload = 2131230834;
    public static final int buttonPanel = 2131230835;
    public static final int cancel_action = 2131230836;
    /**
     * The cashback_ block alternates blank finals and inline constants. Locked, ready and total
     * are assigned 2131230837, 2131230839 and 2131230841 in the static block, and each _prompt
     * entry declared right after holds the next value: 2131230838, 2131230840 and 2131230842.
     */
    public static final int cashback_locked;
    public static final int cashback_locked_prompt = 2131230838;
    public static final int cashback_ready;
    public static final int cashback_ready_prompt = 2131230840;
    public static final int cashback_total;
    public static final int cashback_total_prompt = 2131230842;
    public static final int category_item_image = 2131230843;
    public static final int category_item_title = 2131230844;
    public static final int center = 2131230845;
    public static final int center_horizontal = 2131230846;
    public static final int center_vertical = 2131230847;
    public static final int chains = 2131230848;
    public static final int checkbox = 2131230849;
    public static final int checked = 2131230850;
    public static final int chronometer = 2131230851;
    public static final int clip_horizontal = 2131230852;
    public static final int clip_vertical = 2131230853;
    public static final int collapseActionView = 2131230854;
    public static final int com_alibc_auth_progressbar = 2131230855;
    public static final int com_taobao_nb_sdk_web_view_title_bar = 2131230856;
    public static final int com_taobao_nb_sdk_web_view_title_bar_back_button = 2131230857;
    public static final int com_taobao_nb_sdk_web_view_title_bar_close_button = 2131230858;
    public static final int com_taobao_nb_sdk_web_view_title_bar_title = 2131230859;
    public static final int com_taobao_nb_sdk_webview_click = 2131230860;
    public static final int com_taobao_tae_sdk_web_view_title_bar = 2131230861;
    public static final int container = 2131230862;
    public static final int content = 2131230863;
    public static final int contentPanel = 2131230864;
    public static final int coordinator = 2131230865;
    public static final int custom = 2131230866;
    public static final int customPanel = 2131230867;
    public static final int decor_content_parent = 2131230868;
    public static final int default_activity_button = 2131230869;
    public static final int design_bottom_sheet = 2131230870;
    public static final int design_menu_item_action_area = 2131230871;
    public static final int design_menu_item_action_area_stub = 2131230872;
    public static final int design_menu_item_text = 2131230873;
    public static final int design_navigation_view = 2131230874;
    public static final int dialog_button = 2131230875;
    public static final int dimensions = 2131230876;
    public static final int direct = 2131230877;
    public static final int disableHome = 2131230878;
    public static final int edit_query = 2131230879;
    public static final int end = 2131230880;
    public static final int end_padder = 2131230881;
    public static final int enterAlways = 2131230882;
    public static final int enterAlwaysCollapsed = 2131230883;
    public static final int exitUntilCollapsed = 2131230884;
    public static final int expand_activities_button = 2131230885;
    public static final int expanded_menu = 2131230886;
    public static final int fill = 2131230887;
    public static final int fill_horizontal = 2131230888;
    public static final int fill_vertical = 2131230889;
    /**
     * Placed after fill_horizontal and fill_vertical because '_' sorts below 'e', so filled takes
     * 2131230890 instead of directly following fill at 2131230887. The same rule puts
     * expanded_menu after expand_activities_button.
     */
    public static final int filled = 2131230890;
    public static final int fixed = 2131230891;
    public static final int forever = 2131230892;
    public static final int frameLayout = 2131230893;
    public static final int ghost_view = 2131230894;
    public static final int global_loading_container = 2131230895;
    public static final int global_loading_view = 2131230896;
    public static final int gone = 2131230897;
    public static final int group_divider = 2131230898;
    public static final int groups = 2131230899;
    public static final int home = 2131230900;
    public static final int homeAsUp = 2131230901;
    public static final int icon = 2131230902;
    public static final int icon_group = 2131230903;
    public static final int ifRoom = 2131230904;
    public static final int image = 2131230905;
    public static final int info = 2131230906;
    public static final int inside = 2131230907;
    public static final int invisible = 2131230908;
    public static final int italic = 2131230909;
    public static final int item_tab_1_color_text = 2131230910;
    public static final int item_tab_1_layout = 2131230911;
    public static final int item_tab_1_text = 2131230912;
    public static final int item_tab_2_color_text = 2131230913;
    public static final int item_tab_2_layout = 2131230914;
    public static final int item_tab_2_text = 2131230915;
    public static final int item_tab_3_color_text = 2131230916;
    public static final int item_tab_3_layout = 2131230917;
    public static final int item_tab_3_text = 2131230918;
    public static final int item_touch_helper_previous_elevation = 2131230919;
    public static final int jingdong = 2131230920;
    public static final int jingdongHome = 2131230921;
    public static final int jingdongPage = 2131230922;
    /**
     * Four blank finals follow jingdongHome and jingdongPage, since capitals sort below '_'. The
     * static block gives them 2131230923 to 2131230926, and kepler_dialog_content resumes the
     * inline values at 2131230927.
     */
    public static final int jingdong_home_category;
    public static final int jingdong_home_recyclerview;
    public static final int jingdong_home_swiperefresh;
    public static final int jingdong_page_webview;
    public static final int kepler_dialog_content = 2131230927;
    public static final int kepler_dialog_message = 2131230928;
    public static final int kepler_negativeButton = 2131230929;
    public static final int kepler_positiveButton = 2131230930;
    public static final int labeled = 2131230931;
    public static final int largeLabel = 2131230932;
    public static final int left = 2131230933;
    public static final int line1 = 2131230934;
    public static final int line3 = 2131230935;
    /**
     * Digits sort below letters, so line1 and line3 (2131230934 and 2131230935) come before
     * linearLayout at 2131230936.
     */
    public static final int linearLayout = 2131230936;
    public static final int listMode = 2131230937;
    public static final int list_annotation = 2131230938;
    public static final int list_item = 2131230939;
    public static final int list_item_cashback = 2131230940;
    public static final int list_item_coupon = 2131230941;
    public static final int list_item_image = 2131230942;
    public static final int list_item_price = 2131230943;
    public static final int list_item_price_layout = 2131230944;
    public static final int list_item_price_prompt = 2131230945;
    public static final int list_item_seller = 2131230946;
    public static final int list_item_title = 2131230947;
    public static final int list_order_cashback = 2131230948;
    public static final int list_order_cashback_layout = 2131230949;
    public static final int list_order_cashback_unlock = 2131230950;
    public static final int list_order_id = 2131230951;
    public static final int list_order_image = 2131230952;
    public static final int list_order_status = 2131230953;
    public static final int list_order_time = 2131230954;
    public static final int list_order_title = 2131230955;
    public static final int list_title = 2131230956;
    public static final int masked = 2131230957;
    public static final int media_actions = 2131230958;
    public static final int message = 2131230959;
    /**
     * mid_pro (2131230960) comes before middle (2131230961) because '_' sorts below 'd'. The same
     * rule puts nav_controller_view_tag and nav_host_container ahead of
     * navigation_header_container at 2131230970.
     */
    public static final int mid_pro = 2131230960;
    public static final int middle = 2131230961;
    public static final int mini = 2131230962;
    public static final int more_select_item_image = 2131230963;
    public static final int more_select_item_text = 2131230964;
    public static final int mtrl_child_content_container = 2131230965;
    public static final int mtrl_internal_children_alpha_tag = 2131230966;
    public static final int multiply = 2131230967;
    public static final int nav_controller_view_tag = 2131230968;
    public static final int nav_host_container = 2131230969;
    public static final int navigation_header_container = 2131230970;
    public static final int never = 2131230971;
    public static final int none = 2131230972;
    public static final int normal = 2131230973;
    public static final int notification_background = 2131230974;
    public static final int notification_main_column = 2131230975;
    public static final int notification_main_column_container = 2131230976;
    public static final int off = 2131230977;
    public static final int on = 2131230978;
    public static final int open_auth_btn_cancel = 2131230979;
    public static final int open_auth_btn_close = 2131230980;
    public static final int open_auth_btn_grant = 2131230981;
    public static final int open_auth_desc = 2131230982;
    public static final int open_auth_rl = 2131230983;
    public static final int open_auth_title = 2131230984;
    public static final int outline = 2131230985;
    public static final int packed = 2131230986;
    public static final int parallax = 2131230987;
    public static final int parent = 2131230988;
    /**
     * parentPanel (2131230989) precedes parent_matrix (2131230990) because the capital 'P' sorts
     * below '_'.
     */
    public static final int parentPanel = 2131230989;
    public static final int parent_matrix = 2131230990;
    public static final int percent = 2131230991;
    public static final int pin = 2131230992;
    public static final int pinduoduo = 2131230993;
    public static final int pinduoduoHome = 2131230994;
    public static final int pinduoduoPage = 2131230995;
    public static final int pinduoduoSearch = 2131230996;
    /**
     * Five blank finals in a row receive 2131230997 through 2131231001 from the static block.
     * popup_item_button picks up at 2131231002, so the inline and assigned values together remain
     * one run.
     */
    public static final int pinduoduo_home_recyclerview;
    public static final int pinduoduo_home_searchview;
    public static final int pinduoduo_home_swiperefresh;
    public static final int pinduoduo_page_webview;
    public static final int pinduoduo_search_recyclerview;
    public static final int popup_item_button = 2131231002;
    public static final int popup_item_cashback = 2131231003;
    public static final int popup_item_coupon = 2131231004;
    public static final int popup_item_detail = 2131231005;
    public static final int popup_item_image = 2131231006;
    public static final int popup_item_price = 2131231007;
    public static final int popup_item_price_prompt = 2131231008;
    public static final int popup_item_seller = 2131231009;
    public static final int popup_item_title = 2131231010;
    public static final int popup_search_button = 2131231011;
    public static final int popup_search_query = 2131231012;
    public static final int popup_search_result = 2131231013;
    public static final int popup_search_title = 2131231014;
    public static final int popup_terms_agree = 2131231015;
    public static final int popup_terms_reject = 2131231016;
    public static final int popup_terms_webview = 2131231017;
    public static final int progress_circular = 2131231018;
    public static final int progress_horizontal = 2131231019;
    public static final int qrScan = 2131231020;
    /**
     * qrScan (2131231020) precedes qrscan_zxingview (2131231021) because the capital 'S' sorts
     * below the lowercase 's'.
     */
    public static final int qrscan_zxingview = 2131231021;
    public static final int radio = 2131231022;
    public static final int right = 2131231023;
    public static final int right_icon = 2131231024;
    public static final int right_side = 2131231025;
    public static final int save_image_matrix = 2131231026;
    public static final int save_non_transition_alpha = 2131231027;
    public static final int save_scale_type = 2131231028;
    public static final int screen = 2131231029;
    public static final int scroll = 2131231030;
    public static final int scrollIndicatorDown = 2131231031;
    public static final int scrollIndicatorUp = 2131231032;
    public static final int scrollView = 2131231033;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView come before scrollable because
     * capitals sort below lowercase letters, which gives scrollable 2131231034.
     */
    public static final int scrollable = 2131231034;
    public static final int sdk_back = 2131231035;
    public static final int sdk_closed = 2131231036;
    public static final int sdk_more_select = 2131231037;
    public static final int sdk_more_select_lay_id = 2131231038;
    public static final int sdk_more_select_lin = 2131231039;
    public static final int sdk_title = 2131231040;
    public static final int sdk_title_id = 2131231041;
    public static final int sdk_title_tabs_layout = 2131231042;
    public static final int sdk_xiangqing = 2131231043;
    public static final int search_badge = 2131231044;
    public static final int search_bar = 2131231045;
    public static final int search_button = 2131231046;
    public static final int search_close_btn = 2131231047;
    public static final int search_edit_frame = 2131231048;
    public static final int search_go_btn = 2131231049;
    public static final int search_mag_icon = 2131231050;
    public static final int search_plate = 2131231051;
    public static final int search_src_text = 2131231052;
    public static final int search_voice_btn = 2131231053;
    public static final int select_dialog_listview = 2131231054;
    public static final int selected = 2131231055;
    public static final int shortcut = 2131231056;
    public static final int showCustom = 2131231057;
    public static final int showHome = 2131231058;
    public static final int showTitle = 2131231059;
    public static final int smallLabel = 2131231060;
    public static final int snackbar_action = 2131231061;
    public static final int snackbar_text = 2131231062;
    public static final int snap = 2131231063;
    public static final int snapMargins = 2131231064;
    public static final int spacer = 2131231065;
    public static final int split_action_bar = 2131231066;
    public static final int spread = 2131231067;
    public static final int spread_inside = 2131231068;
    public static final int src_atop = 2131231069;
    public static final int src_in = 2131231070;
    public static final int src_over = 2131231071;
    public static final int standard = 2131231072;
    public static final int start = 2131231073;
    public static final int status_bar_latest_event_content = 2131231074;
    public static final int stretch = 2131231075;
    public static final int submenuarrow = 2131231076;
    public static final int submit_area = 2131231077;
    public static final int tabMode = 2131231078;
    public static final int tag_accessibility_actions = 2131231079;
    public static final int tag_accessibility_clickable_spans = 2131231080;
    public static final int tag_accessibility_heading = 2131231081;
    public static final int tag_accessibility_pane_title = 2131231082;
    public static final int tag_screen_reader_focusable = 2131231083;
    public static final int tag_transition_group = 2131231084;
    public static final int tag_unhandled_key_event_manager = 2131231085;
    public static final int tag_unhandled_key_listeners = 2131231086;
    public static final int taobao = 2131231087;
    public static final int taobaoHome = 2131231088;
    public static final int taobaoPage = 2131231089;
    public static final int taobaoSearch = 2131231090;
    /**
     * The seven taobao_ entries that follow taobaoSearch are blank finals and take 2131231091 to
     * 2131231097 from the static block. text then continues inline at 2131231098.
     */
    public static final int taobao_home_category;
    public static final int taobao_home_qrscan;
    public static final int taobao_home_recyclerview;
    public static final int taobao_home_searchview;
    public static final int taobao_home_swiperefresh;
    public static final int taobao_page_webview;
    public static final int taobao_search_recyclerview;
    public static final int text = 2131231098;
    public static final int text2 = 2131231099;
    public static final int textSpacerNoButtons = 2131231100;
    public static final int textSpacerNoTitle = 2131231101;
    public static final int textStart = 2131231102;
    /**
     * textStart, text_input_password_toggle and textinput_counter show three characters in order:
     * 'S' below '_' below 'i'. This gives them 2131231102, 2131231103 and 2131231104.
     */
    public static final int text_input_password_toggle = 2131231103;
    public static final int textinput_counter = 2131231104;
    public static final int textinput_error = 2131231105;
    public static final int textinput_helper_text = 2131231106;
    public static final int time = 2131231107;
    public static final int title = 2131231108;
    public static final int titleDividerNoCustom = 2131231109;
    public static final int title_close_lin = 2131231110;
    public static final int title_template = 2131231111;
    public static final int top = 2131231112;
    public static final int topPanel = 2131231113;
    public static final int touch_outside = 2131231114;
    public static final int transition_current_scene = 2131231115;
    public static final int transition_layout_save = 2131231116;
    public static final int transition_position = 2131231117;
    public static final int transition_scene_layoutid_cache = 2131231118;
    public static final int transition_transform = 2131231119;
    public static final int tvCheckNet = 2131231120;
    public static final int tvMiddle = 2131231121;
    public static final int tvReload = 2131231122;
    public static final int unchecked = 2131231123;
    public static final int uniform = 2131231124;
    public static final int unlabeled = 2131231125;
    public static final int up = 2131231126;
    public static final int useLogo = 2131231127;
    public static final int user = 2131231128;
    public static final int userHelp = 2131231129;
    public static final int userHome = 2131231130;
    public static final int userJingdongOrder = 2131231131;
    public static final int userLogin = 2131231132;
    public static final int userLoginVerify = 2131231133;
    public static final int userPinduoduoOrder = 2131231134;
    public static final int userRedbag = 2131231135;
    public static final int userRemove = 2131231136;
    public static final int userSettings = 2131231137;
    public static final int userTaobaoOrder = 2131231138;
    public static final int userTransfer = 2131231139;
    /**
     * Blank finals and inline constants interleave throughout the user_ entries. user_help_webview
     * is assigned 2131231140 in the static block, user_home_cashback is declared with 2131231141,
     * and user_home_header with 2131231142. Values follow each field's position in this list
     * regardless of where the field is initialized.
     */
    public static final int user_help_webview;
    public static final int user_home_cashback = 2131231141;
    public static final int user_home_header = 2131231142;
    public static final int user_home_recyclerview;
    public static final int user_jingdong_order_bind;
    public static final int user_jingdong_order_bind_id;
    public static final int user_jingdong_order_header_layout = 2131231146;
    public static final int user_jingdong_order_recyclerview;
    public static final int user_jingdong_order_swiperefresh;
    public static final int user_login_mobile;
    public static final int user_login_next;
    /**
     * user_login_title (2131231151) sits between user_login_next and user_login_verify because 't'
     * sorts below 'v'. The verify entries then take 2131231152 to 2131231155.
     */
    public static final int user_login_title = 2131231151;
    public static final int user_login_verify;
    public static final int user_login_verify_next;
    public static final int user_login_verify_prompt;
    public static final int user_login_verify_title = 2131231155;
    public static final int user_pinduoduo_order_bind;
    public static final int user_pinduoduo_order_bind_id;
    public static final int user_pinduoduo_order_header_layout = 2131231158;
    public static final int user_pinduoduo_order_recyclerview;
    public static final int user_pinduoduo_order_swiperefresh;
    public static final int user_redbag_header_layout = 2131231161;
    public static final int user_redbag_header_text;
    public static final int user_redbag_item_content = 2131231163;
    public static final int user_redbag_item_expire = 2131231164;
    public static final int user_redbag_item_image = 2131231165;
    public static final int user_redbag_item_title = 2131231166;
    public static final int user_redbag_recyclerview;
    public static final int user_redbag_referrer;
    public static final int user_redbag_referrer_layout;
    public static final int user_redbag_referrer_submit;
    /**
     * The only inline entry among these referrer fields. The blank finals
     * user_redbag_referrer_submit and user_redbag_swiperefresh are assigned 2131231170 and
     * 2131231172, on either side of its 2131231171.
     */
    public static final int user_redbag_referrer_title = 2131231171;
    public static final int user_redbag_swiperefresh;
    public static final int user_remove_notice1 = 2131231173;
    public static final int user_remove_notice2 = 2131231174;
    public static final int user_remove_notice3 = 2131231175;
    public static final int user_remove_verify;
    public static final int user_remove_verify_next;
    public static final int user_remove_verify_prompt;
    public static final int user_remove_verify_title = 2131231179;
    public static final int user_settings_recyclerview;
    public static final int user_taobao_order_bind;
    public static final int user_taobao_order_bind_id;
    public static final int user_taobao_order_header_layout = 2131231183;
    public static final int user_taobao_order_recyclerview;
    public static final int user_taobao_order_swiperefresh;
    public static final int user_transfer_alipay_account;
    public static final int user_transfer_alipay_layout;
    public static final int user_transfer_alipay_realname;
    /**
     * Inline 2131231189 sits between two blank finals, user_transfer_alipay_realname at 2131231188
     * and user_transfer_alipay_update at 2131231190. Their declarations carry no value, so those
     * two numbers appear only in the static block.
     */
    public static final int user_transfer_alipay_title = 2131231189;
    public static final int user_transfer_alipay_update;
    public static final int user_transfer_header_layout = 2131231191;
    public static final int user_transfer_header_text;
    public static final int user_transfer_list_item_alipay = 2131231193;
    public static final int user_transfer_list_item_amount = 2131231194;
    public static final int user_transfer_list_item_price_layout = 2131231195;
    public static final int user_transfer_list_item_status = 2131231196;
    public static final int user_transfer_list_item_time = 2131231197;
    public static final int user_transfer_recyclerview;
    public static final int user_transfer_request;
    public static final int user_transfer_request_alipay;
    public static final int user_transfer_request_alipay_change;
    public static final int user_transfer_request_cashback;
    public static final int user_transfer_request_layout;
    public static final int user_transfer_request_title = 2131231204;
    public static final int user_transfer_swiperefresh;
    /**
     * Inline values resume after user_transfer_swiperefresh (2131231205, assigned in the static
     * block). They run without a break to wrap_content at 2131231213, the largest value in the
     * class.
     */
    public static final int view_offset_helper = 2131231206;
    public static final int visible = 2131231207;
    public static final int web_load_progressbar = 2131231208;
    public static final int web_view_lin = 2131231209;
    public static final int webviewload_monitor_cancel_point = 2131231210;
    public static final int withText = 2131231211;
    /**
     * wrap precedes wrap_content because a name sorts before any longer name that starts with it;
     * wrap takes 2131231212.
     */
    public static final int wrap = 2131231212;
    public static final int wrap_content = 2131231213;

    static {
        // Runs once, when ViewIds is initialized, and must assign each blank final exactly once; a
        // missing or repeated assignment is a compile error. These fields are not constant
        // variables, so code elsewhere reads them at run time, and the first such read triggers
        // this initialization; none of them can serve as a switch case label. The inline fields
        // are constant variables: their values are fixed into the classes that use them when those
        // classes are compiled, and reading them does not initialize ViewIds.
        accontLoginButton = 2131230759;
        accountName = 2131230760;
        // Assignments follow declaration order, so each value here is one above the field declared
        // just before it. cashback_locked follows cancel_action at 2131230836, and cashback_ready
        // follows cashback_locked_prompt at 2131230838.
        cashback_locked = 2131230837;
        cashback_ready = 2131230839;
        cashback_total = 2131230841;
        jingdong_home_category = 2131230923;
        jingdong_home_recyclerview = 2131230924;
        jingdong_home_swiperefresh = 2131230925;
        jingdong_page_webview = 2131230926;
        // The pinduoduo_ values 2131230997 to 2131231001 are consecutive because their five
        // declarations are adjacent, with no inline field between them.
        pinduoduo_home_recyclerview = 2131230997;
        pinduoduo_home_searchview = 2131230998;
        pinduoduo_home_swiperefresh = 2131230999;
        pinduoduo_page_webview = 2131231000;
        pinduoduo_search_recyclerview = 2131231001;
        taobao_home_category = 2131231091;
        taobao_home_qrscan = 2131231092;
        taobao_home_recyclerview = 2131231093;
        taobao_home_searchview = 2131231094;
        taobao_home_swiperefresh = 2131231095;
        taobao_page_webview = 2131231096;
        taobao_search_recyclerview = 2131231097;
        // From here the user_ assignments skip numbers wherever an inline field sits between two
        // blank finals. 2131231141 and 2131231142 are skipped between user_help_webview and
        // user_home_recyclerview because user_home_cashback and user_home_header hold them inline.
        user_help_webview = 2131231140;
        user_home_recyclerview = 2131231143;
        user_jingdong_order_bind = 2131231144;
        user_jingdong_order_bind_id = 2131231145;
        user_jingdong_order_recyclerview = 2131231147;
        user_jingdong_order_swiperefresh = 2131231148;
        user_login_mobile = 2131231149;
        user_login_next = 2131231150;
        // user_login_verify and its _next and _prompt entries are three adjacent blank finals, so
        // they take the consecutive values 2131231152 to 2131231154. user_login_verify_title keeps
        // 2131231155 inline.
        user_login_verify = 2131231152;
        user_login_verify_next = 2131231153;
        user_login_verify_prompt = 2131231154;
        user_pinduoduo_order_bind = 2131231156;
        user_pinduoduo_order_bind_id = 2131231157;
        user_pinduoduo_order_recyclerview = 2131231159;
        user_pinduoduo_order_swiperefresh = 2131231160;
        user_redbag_header_text = 2131231162;
        user_redbag_recyclerview = 2131231167;
        user_redbag_referrer = 2131231168;
        user_redbag_referrer_layout = 2131231169;
        user_redbag_referrer_submit = 2131231170;
        user_redbag_swiperefresh = 2131231172;
        // The three user_remove_verify entries take 2131231176 to 2131231178, following the inline
        // user_remove_notice3 at 2131231175.
        user_remove_verify = 2131231176;
        user_remove_verify_next = 2131231177;
        user_remove_verify_prompt = 2131231178;
        user_settings_recyclerview = 2131231180;
        user_taobao_order_bind = 2131231181;
        user_taobao_order_bind_id = 2131231182;
        user_taobao_order_recyclerview = 2131231184;
        user_taobao_order_swiperefresh = 2131231185;
        // user_transfer_alipay_account, _layout and _realname take 2131231186 to 2131231188.
        // _update jumps to 2131231190 because the inline user_transfer_alipay_title holds
        // 2131231189.
        user_transfer_alipay_account = 2131231186;
        user_transfer_alipay_layout = 2131231187;
        user_transfer_alipay_realname = 2131231188;
        user_transfer_alipay_update = 2131231190;
        user_transfer_header_text = 2131231192;
        user_transfer_recyclerview = 2131231198;
        // user_transfer_request through user_transfer_request_layout are five adjacent blank
        // finals, 2131231199 to 2131231203. The inline user_transfer_request_title holds
        // 2131231204, so user_transfer_swiperefresh, the last assignment, is 2131231205.
        user_transfer_request = 2131231199;
        user_transfer_request_alipay = 2131231200;
        user_transfer_request_alipay_change = 2131231201;
        user_transfer_request_cashback = 2131231202;
        user_transfer_request_layout = 2131231203;
        user_transfer_swiperefresh = 2131231205;
    }
}

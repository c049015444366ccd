/*
 * Holds the app's fixed settings as static fields of one class: storage key names, per-category
 * lecture and video locations, event name strings, online parameter names and feature switches.
 * Each category suffix has its own group of lecture fields, and a block of unsuffixed fields then
 * copies the duiakjzc group, so code reading the unsuffixed names gets that group's values. These
 * copies are made once, during class initialisation and in textual order, so each source field
 * must stand above the field that reads it. Later assignments to a non-final source do not reach
 * its copy. The class has no methods or instances; all its state is shared static state.
 */
package com.garvador.app.Tiiku.Util;

/**
 * Most fields are public static and many are not final, so any code can reassign them at runtime.
 * The final fields with literal values are compile-time constants, which the compiler copies into
 * the classes that read them, so changing such a value needs those classes rebuilt.
 */
public class Configure {
    /**
     * The trailing underscore keeps these key names apart from the bare ones.
     * configure_video_last_play and configure_video_last_play_ differ only by that character, so
     * using the wrong one reads a different entry.
     */
    public static String configure_video_like_ = "configure_video_like_";
    public static String configure_video_dislike_ = "configure_video_dislike_";
    public static String configure_video_download_ = "configure_video_download_";
    public static String configure_video_last_play = "configure_video_last_play";
    public static String configure_video_last_play_ = "configure_video_last_play_";
	public static String configure_video_last_play_local_path = "configure_video_last_play_local_path";
	public static String configure_video_last_play_download_prefix = "configure_video_last_play_download_prefix";
	public static String configure_video_last_play_ministudy_course_online_path = "configure_video_last_play_ministudy_course_online_path";
	public static String configure_video_last_play_ministudy_course_local_path = "configure_video_last_play_ministudy_course_local_path"; 
    public static String configure_try_begin = "configure_try_begin";
    public static String configure_video_view_ = "configure_video_view_";
    public static String configure_tiiku_view_ = "configure_tiiku_view_";
    public static String configure_igetui_info_read = "configure_igetui_info_read";
    public static String configure_igetui_info_time = "configure_igetui_info_time";
    public static String configure_igetui_info = "configure_igetui_info";
    /**
     * Its value is "configure", while shared_pref further down holds "shared_pref", so the two
     * constants name different stores and are not interchangeable.
     */
    public static String configure_shared_pref = "configure";
    public static String configure_user_id = "configure_user_id";
    public static String configure_user_psw = "configure_user_psw";
    public static String configure_user_index = "configure_user_index";
    /**
     * As a double, 19.9 has no exact binary value and is stored as the nearest double, slightly
     * below 19.9, so arithmetic or equality tests on it carry rounding error.
     */
    public static final double configure_price_signle = 19.9;
    public static final String configure_is_first_run="configure_is_first_run";
    public static final String configure_alert_time="configure_alert_time";
    public static final String configure_theme_light="configure_theme_light";
    public static final String configure_show_navigation="configure_show_navigation";
    
    //讲义
    public static String configure_lecture_web_path_cpa = "http://203.0.113.10:8080/tiiku/cpa/lecture/";
    /**
     * Each category suffix gets the same set of fields: an HTTP web path, an FTP host, a login
     * name, a psw value and an FTP directory. Every group in this class uses the same host and
     * login name, and the groups differ only in the directory segment.
     */
    public static String configure_lecture_downlaod_server_cpa = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_cpa = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_cpa = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_cpa = "/tiiku/cpa/lecture/";
    public final static String configure_lecture_check_on_sd_cpa = "/mnt/sdcard/tiiku/cpa/lecture/";
    public static final String configure_lecture_sd_path_cpa = "file:///mnt/sdcard/tiiku/cpa/lecture/"; 
    
    /**
     * The jc local paths are not final while the ic ones are, so only the jc pair can be
     * reassigned at runtime.
     */
    public static String configure_lecture_check_on_sd_jc = "/mnt/sdcard/tiiku/jc/lecture/";
	public final static String configure_lecture_check_on_sd_ic = "/mnt/sdcard/tiiku/ic/lecture/";
    public static String configure_lecture_sd_path_jc = "file:///mnt/sdcard/tiiku/jc/lecture/";
	public static final String configure_lecture_sd_path_ic = "file:///mnt/sdcard/tiiku/ic/lecture/"; 
    
    public static String configure_lecture_web_path_jc = "http://203.0.113.10:8080/tiiku/jc/lecture/";
    public static String configure_lecture_downlaod_server_jc = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_jc = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_jc = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_jc = "/tiiku/jc/lecture/"; 
	public static String configure_lecture_web_path_ic = "http://203.0.113.10:8080/tiiku/ic/lecture/";
    public static String configure_lecture_downlaod_server_ic = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_ic = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_ic = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_ic = "/tiiku/ic/lecture/"; 
    
    /**
     * Unlike cpa, jc and ic, the local paths for mxkjz and every group after it end at the
     * category directory with no lecture/ segment, while their web and FTP paths still end in
     * lecture/.
     */
    public static String configure_lecture_check_on_sd_mxkjz = "/mnt/sdcard/tiiku/mxkjz/";
    public static String configure_lecture_sd_path_mxkjz = "file:///mnt/sdcard/tiiku/mxkjz/";
    
    public static String configure_lecture_web_path_mxkjz = "http://203.0.113.10:8080/tiiku/mxkjz/lecture/";
    public static String configure_lecture_downlaod_server_mxkjz = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_mxkjz = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_mxkjz = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_mxkjz = "/tiiku/mxkjz/lecture/";  

    public static String configure_lecture_check_on_sd_kjz = "/mnt/sdcard/tiiku/kjz/";
    public static String configure_lecture_sd_path_kjz = "file:///mnt/sdcard/tiiku/kjz/";
    
    public static String configure_lecture_web_path_kjz = "http://203.0.113.10:8080/tiiku/kjz/lecture/";
    public static String configure_lecture_downlaod_server_kjz = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_kjz = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_kjz = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_kjz = "/tiiku/kjz/lecture/";
    
    public static String configure_lecture_check_on_sd_yj = "/mnt/sdcard/tiiku/yj/";
    public static String configure_lecture_sd_path_yj = "file:///mnt/sdcard/tiiku/yj/";
    
    public static String configure_lecture_web_path_yj = "http://203.0.113.10:8080/tiiku/yj/lecture/";
    public static String configure_lecture_downlaod_server_yj = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_yj = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_yj = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_yj = "/tiiku/yj/lecture/";
    
    public static String configure_lecture_check_on_sd_ej = "/mnt/sdcard/tiiku/ej/";
    public static String configure_lecture_sd_path_ej = "file:///mnt/sdcard/tiiku/ej/";
    
    public static String configure_lecture_web_path_ej = "http://203.0.113.10:8080/tiiku/ej/lecture/";
    public static String configure_lecture_downlaod_server_ej = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_ej = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_ej = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_ej = "/tiiku/ej/lecture/";
    
    public static String configure_lecture_check_on_sd_duiakjz = "/mnt/sdcard/tiiku/duiakjz/";
    public static String configure_lecture_sd_path_duiakjz = "file:///mnt/sdcard/tiiku/duiakjz/";
    
    public static String configure_lecture_web_path_duiakjz = "http://203.0.113.10:8080/tiiku/duiakjz/lecture/";
    public static String configure_lecture_downlaod_server_duiakjz = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_duiakjz = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_duiakjz = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_duiakjz = "/tiiku/duiakjz/lecture/"; 
    /**
     * Of the three HTTP download prefixes, only the sf one is set; duiakjz and duiakjzc leave
     * theirs null.
     */
    public static String configure_lecture_download_http_prefix_duiakjz = null;
    
    public static String configure_lecture_check_on_sd_duiakjzc = "/mnt/sdcard/tiiku/duiakjzc/";
    public static String configure_lecture_sd_path_duiakjzc = "file:///mnt/sdcard/tiiku/duiakjzc/";
    
    /**
     * This web path uses a different host and directory layout from the FTP path of the same
     * group. Because it belongs to the duiakjzc group, it is the value that the unsuffixed
     * configure_lecture_web_path receives.
     */
    public static String configure_lecture_web_path_duiakjzc = "http://lectures.example/temp/lecture/lecture/";
    public static String configure_lecture_downlaod_server_duiakjzc = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_duiakjzc = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_duiakjzc = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_duiakjzc = "/tiiku/duiakjzc/lecture/"; 
    public static String configure_lecture_download_http_prefix_duiakjzc = null;
    
    public static String configure_lecture_check_on_sd_sf = "/mnt/sdcard/tiiku/sf/";
    public static String configure_lecture_sd_path_sf = "file:///mnt/sdcard/tiiku/sf/";
    
    public static String configure_lecture_web_path_sf = "http://203.0.113.10:8080/tiiku/sf/lecture/";
    public static String configure_lecture_downlaod_server_sf = "203.0.113.10";
    public static String configure_lecture_downlaod_server_name_sf = "ftpuser";
    public static String configure_lecture_downlaod_server_psw_sf = "SERVER_PASSWORD";
    public static String configure_lecture_download_ftp_path_sf = "/tiiku/sf/lecture/"; 
    public static String configure_lecture_download_http_prefix_sf = "http://files.example/tiiku/sf/lecture/";
    

    /**
     * Of these four public video prefixes, only the duiakjzc local one has a value, and
     * configure_video_download_local_prefix copies it as /mnt/sdcard/tiiku/duiakjzc/video/.
     */
    public static String configure_video_download_http_prefix_duiakjz = null;
    public static String configure_video_download_local_prefix_duiakjz = null;
    public static String configure_video_download_http_prefix_duiakjzc = null;
    public static String configure_video_download_local_prefix_duiakjzc = "/mnt/sdcard/tiiku/duiakjzc/video/";
    
    /**
     * These eight final aliases take the duiakjzc group's values at class initialisation, so
     * switching to another group means pointing all eight at that group's fields together. Their
     * sources are not final, so the aliases are not compile-time constants, and they must stay
     * below the fields they read, or the compiler rejects the code as an illegal forward
     * reference. configure_lecture_download_http_prefix ends up null because its source is null.
     */
    public static final String configure_lecture_check_on_sd = configure_lecture_check_on_sd_duiakjzc;
    public static final String configure_lecture_sd_path = configure_lecture_sd_path_duiakjzc;
    public static final String configure_lecture_web_path = configure_lecture_web_path_duiakjzc;
    public static final String configure_lecture_downlaod_server = configure_lecture_downlaod_server_duiakjzc;
    public static final String configure_lecture_downlaod_server_name = configure_lecture_downlaod_server_name_duiakjzc;
    public static final String configure_lecture_downlaod_server_psw = configure_lecture_downlaod_server_psw_duiakjzc;
    public static final String configure_lecture_download_ftp_path = configure_lecture_download_ftp_path_duiakjzc;
    public static final String configure_lecture_download_http_prefix = configure_lecture_download_http_prefix_duiakjzc;

	/**
	 * The same three strings appear again in the private ministudy_*_jc_configure fields further
	 * down, so a change here is not mirrored there.
	 */
	public static final String ministudy_course_online_path = "http://files.example/ministudy/course/jc/";
	public static final String ministudy_course_local_path = "/mnt/sdcard/ministudy/jc/course/";
	public static final String ministudy_course_cache_path = "/mnt/sdcard/ministudy/jc/cache/";


	/**
	 * Private per-category video prefixes: FTP directories, HTTP prefixes and SD-card directories.
	 * configure_video_download_ftp_prefix reads the duiakjzc FTP entry from this set; the rest are
	 * reachable only inside this class.
	 */
	private static final String configure_video_download_ftp_prefix_cpa = "/tiiku/cpa/video/";
	private static final String configure_video_download_ftp_prefix_jc = "/tiiku/jc/video/";
	private static final String configure_video_download_ftp_prefix_kjz = "/tiiku/kjz/video/";
	private static final String configure_video_download_ftp_prefix_sf = "/tiiku/sf/video/";
	private static final String configure_video_download_http_prefix_cpa = "http://files.example/tiiku/cpa/video/";
	private static final String configure_video_download_http_prefix_jc = "http://files.example/tiiku/jc/video/";
	private static final String configure_video_download_http_prefix_kjz = "http://files.example/tiiku/kjz/video/";
	private static final String configure_video_download_http_prefix_sf = "http://files.example/tiiku/sf/video/";
	private static final String configure_video_download_ftp_prefix_ic = "/tiiku/ic/video/";
	private static final String configure_video_download_ftp_prefix_yj = "/tiiku/yj/video/";
	private static final String configure_video_download_ftp_prefix_ej = "/tiiku/ej/video/";
	private static final String configure_video_download_ftp_prefix_duiakjzc = "/tiiku/duiakjzc/video/";
	private static final String configure_video_download_local_prefix_cpa = "/mnt/sdcard/tiiku/cpa/video/";
	private static final String configure_video_download_local_prefix_ic = "/mnt/sdcard/tiiku/ic/video/";
	private static final String configure_video_download_local_prefix_jc = "/mnt/sdcard/tiiku/jc/video/";
	private static final String configure_video_download_local_prefix_kjz = "/mnt/sdcard/tiiku/kjz/video/";
	private static final String configure_video_download_local_prefix_sf = "/mnt/sdcard/tiiku/sf/video/";
	private static final String configure_video_download_http_prefix_yj = "http://files.example/tiiku/yj/video/";
	private static final String configure_video_download_http_prefix_ej = "http://files.example/tiiku/ej/video/";
	private static final String configure_video_download_local_prefix_yj = "/mnt/sdcard/tiiku/yj/video/";
	private static final String configure_video_download_local_prefix_ej = "/mnt/sdcard/tiiku/ej/video/";
	private static final String ministudy_cache_local_path_jc_configure = "/mnt/sdcard/ministudy/jc/cache/";
	private static final String ministudy_course_local_path_jc_configure = "/mnt/sdcard/ministudy/jc/course/";
	private static final String ministudy_course_online_path_jc_configure = "http://files.example/ministudy/course/jc/";
    /**
     * Resolves to /tiiku/duiakjzc/video/ from the private FTP prefix. The next line reads the
     * public, non-final duiakjzc local prefix declared earlier, /mnt/sdcard/tiiku/duiakjzc/video/.
     * Both copies are fixed once initialisation has run.
     */
    public static final String configure_video_download_ftp_prefix = configure_video_download_ftp_prefix_duiakjzc;
    public static final String configure_video_download_local_prefix = configure_video_download_local_prefix_duiakjzc;

	/**
	 * The Java names and the string values are spelled differently, as in
	 * configure_umeng_event_downlaod_lecture holding DOWNLOAD_LECTURE, so a search for an event
	 * should use the string value.
	 */
	public static final String configure_umeng_event_downlaod_lecture = "DOWNLOAD_LECTURE";
	public static final String configure_umeng_event_view_lecture = "VIEW_LECTURE";
	public static final String configure_umeng_event_view_lecture_online = "VIEW_LECTURE_ONLINE";
	public static final String configure_umeng_event_open_tiiku = "OPEN_TIIKU";
	public static final String configure_umeng_event_view_tiiku = "VIEW_TIIKU";
	public static final String configure_umeng_event_view_tiiku_count = "VIEW_TIIKU_COUNT";
	public static final String configure_umeng_event_page_alarm = "PAGE_ALARM";
	public static final String configure_umeng_event_page_yesterday_error = "PAGE_YESTERDAY_ERROR";
	public static final String configure_umeng_event_play_video = "PLAY_VIDEO";
	public static final String configure_umeng_event_page_mark_tiiku = "PAGE_MARK_TIIKU";
	public static final String configure_umeng_event_page_error_tiiku = "PAGE_ERROR_TIIKU";
	public static final String configure_umeng_event_page_tiiku_calendar = "PAGE_TIIKU_CALENDAR";
	public static final String configure_umeng_event_page_test_shuffle = "PAGE_TEST_SHUFFLE";
	public static final String configure_umeng_event_page_tiiku_notes = "PAGE_TIIKU_NOTES";
	public static final String configure_umeng_event_page_social_group = "PAGE_SOCIAL_GROUP";
	public static final String configure_umeng_event_slide_open = "SLIDE_OPEN";
	public static final String configure_umeng_event_page_exit = "PAGE_EXIT";

	/**
	 * A compile-time false constant, so every class that reads it is compiled against false, and
	 * changing it needs those readers rebuilt.
	 */
	public static final boolean configure_download_http = false;
	public static final String buy_umeng_event_configure = "BUY";
	public static final String mark_umeng_event_configure = "MARK";
	public static final String note_umeng_event_configure = "NOTE";
	public static final String theme_umeng_event_configure = "THEME";
	public static final String change_tiiku_umeng_event_configure = "CHANGE_TIIKU";
	public static final String change_info_umeng_event_configure = "CHANGE_INFO";
	public static final String theme_change_umeng_event_configure = "THEME_CHANGE";
	public static final String coure_play_length_umeng_event_configure = "COURSE_PLAY_LENGTH";
	public static final String view_lecture_length_umeng_event_configure = "VIEW_LECTURE_LENGTH";
	public static final String view_video_length_umeng_event_configure = "VIEW_VIDEO_LENGTH";
	public static final String view_tiiku_length_umeng_event_configure = "VIEW_TIIKU_LENGTH";
	public static final String buy_success_umeng_event_configure = "BUY_SUCCESS";
	/**
	 * BUY_FAILD and PAY_FAILD are spelled this way in the values themselves, so anything matching
	 * these events needs that exact spelling.
	 */
	public static final String buy_faild_umeng_event_configure = "BUY_FAILD";
	public static final String pay_success_umeng_event_configure = "PAY_SUCCESS";
	public static final String pay_faild_umeng_event_configure = "PAY_FAILD";
	public static final String pay_no_alipay_umeng_event_configure = "PAY_NO_ALIPAY";
	public static final String switch_play_umeng_event_configure = "SWITCH_PLAY";
	/**
	 * From here on some names drop the umeng_event part, but they still hold upper-case event
	 * strings of the same form.
	 */
	public static final String switch_play_to_ppt = "SWITCH_TO_PPT";
	public static final String switch_play_to_video = "SWITCH_TO_VIDEO";
	public static final String video_play_length = "VIDEO_PLAY_LENGTH";
	public static final String ppt_play_length = "PPT_PLAY_LENGTH";
	public static final String click_play_umeng_event_configure = "CLICK_PLAY";
	public static final String click_play_last_umeng_event_configure = "LAST_PLAY";
	public static final String click_play_select_umeng_event_configure = "SELECT_PLAY";
	public static final String to_vip_umeng_event_configure = "TO_VIP";
	public static final String function_use_umeng_event_configure = "FUNCTION_USE";
	public static final String function_tiiku_umeng_event_configure = "FUNCTION_TIIKU";
	public static final String function_mark_umeng_event_configure = "FUNCTION_MARK";
	public static final String function_lecture_umeng_event_configure = "FUNCTION_LECTURE";
	public static final String function_video_umeng_event_configure = "FUNCTION_VIDEO";
	public static final String function_error_umeng_event_configure = "FUNCTION_ERROR";
	public static final String function_user_center_umeng_event_configure = "FUNCTION_USER_CENTER";
	public static final String user_center_umeng_event_configure = "USER_CENTER";

	public static final String shared_pref = "shared_pref";
	/**
	 * Holds eight comma-separated ids in a single string, "1,2,3,4,5,6,7,8", rather than as a list
	 * or array.
	 */
	public static final String configure_sub_category_ids = "1,2,3,4,5,6,7,8";

	public static final boolean configure_enable_ppt = true;
	public static final String configure_countdown_package = "com.garvador.app.ExamCountDown";
	public static String configure_unupload_record="configure_unupload_time";
	/**
	 * Download limits of 10 and 20, the larger one named for VIP. Both are non-final and can be
	 * changed at runtime.
	 */
	public static int configure_max_download=10;
	public static int configure_max_download_vip=20;
	/**
	 * Derived from the enum order rather than written as a literal: CATEGORY_ID.KJZ has ordinal 2,
	 * so the value is 3, while CPA would give 1 and SF 7. Reordering the enum or inserting
	 * constants before KJZ changes this id. Because ordinal() is a method call, this final int is
	 * not a compile-time constant and is set at class initialisation.
	 */
	public static final int configure_category_id= CATEGORY_ID.KJZ.ordinal()+1;
	/**
	 * 36000 seconds, that is 10 hours.
	 */
	public static int configure_max_video_play_second = 36000;
	/**
	 * Non-final switches with their starting values. Any code may reassign them, so the value a
	 * reader sees depends on what ran before.
	 */
	public static boolean configure_is_not_ministudy= true;
	public static boolean configure_close_highso = true;
	public static boolean configure_force_signup = true;
	public static boolean configure_show_vip_info = false;
	public static boolean configure_show_navigation_activity = true;
	public static boolean configure_enable_push_notification = false;
	public static boolean configure_force_phone_sign_up = false;
	
	/**
	 * configure_cc_uid copies the value of configure_cc_uid_mx once, at initialisation, so
	 * assigning configure_cc_uid_mx later does not change it.
	 */
	public static String configure_cc_uid_mx = "CC_USER_ID";
	public static String configure_cc_uid = configure_cc_uid_mx;
	
	public static boolean configure_hide_download = false;
	public static boolean configure_is_all_free = true;
	public static boolean configure_enable_sign = true;
	public static boolean configure_is_duia = true;
	/**
	 * Set to SNS_KJZ, matching the KJZ category used for configure_category_id. The two fields are
	 * not linked in code, so changing one leaves the other as it is.
	 */
	public static SNS_TYPE configure_sns_type = SNS_TYPE.SNS_KJZ;
	/**
	 * LECTURE_DOWNLOAD_SERVER, SERVER_NAME and SERVER_PSW correspond by name to the
	 * downlaod_server, server_name and server_psw groups above, but nothing in this class connects
	 * them.
	 */
	public static final String ONLINE_PARAM_LECTURE_WEB_URL = "LECTURE_WEB_URL";
	public static final String ONLINE_PARAM_CLOSE_HIGHSO = "CLOSE_HIGHSO";
	public static final String ONLINE_PARAM_USER_FREE_DAYS = "USER_FREE_DAYS";
	public static final String ONLINE_PARAM_MONTH_DAYS = "MONTH_DAYS";
	public static final String ONLINE_PARAM_PRICE_MONTH_SINGLE = "PRICE_MONTH_SINGLE";
	public static final String ONLINE_PARAM_PRICE_AD = "PRICE_AD";
	public static final String ONLINE_PARAM_QQ_GROUP_NO = "QQ_GROUP_NO";
	public static final String ONLINE_PARAM_LECTURE_SERVER = "LECTURE_DOWNLOAD_SERVER";
	public static final String ONLINE_PARAM_LECTURE_SERVER_NAME = "SERVER_NAME";
	public static final String ONLINE_PARAM_LECTURE_SERVER_PSW = "SERVER_PSW";
	
	public static final String FREE_TO_USE_MINISTUDY_COURSE = "FREE_TO_USE_MINISTUDY_COURSE";
	public static final String FREE_TO_USE_AD = "FREE_TO_USE_AD";
	
	/**
	 * The declaration order is data: configure_category_id adds one to an ordinal, so CPA maps to
	 * 1 and SF to 7. Adding new constants only at the end keeps the existing ids unchanged.
	 */
	public enum CATEGORY_ID{
		CPA,JC,KJZ,IC,YJ,EJ,SF;		
	}
	
	/**
	 * Has fifteen constants, and configure_sns_type holds one of them, SNS_KJZ.
	 */
	public enum SNS_TYPE{
		SNS_DEFAULT,SNS_QQ,SNS_SINA_WEIBO,SNS_RENREN,SNS_MOSES_KJZ,SNS_HIGHSO_KJZ,SNS_KJZ,SNS_JC,SNS_IC,SNS_JC_PHONE_NO,SNS_YJ_HIGHSO,SNS_EJ_HIGHSO,SNS_YJ,SNS_EJ,SNS_SF;
	}
}

/*
 * Maps symbolic names to fixed int identifiers, split between two nested holder classes: AnimRes
 * with 11 constants and StringRes with 779. Every member is a public static final int set from a
 * literal, so each is a compile-time constant that javac copies into any class that reads it;
 * changing a number here has no effect on such a class until that class is recompiled too. Within
 * each holder the names appear in character-code order and the values rise strictly along with
 * them, so no two names in a holder share a value. Every StringRes value is larger than every
 * AnimRes value, so no number appears in both holders. There are no methods and no mutable state,
 * so no call order applies.
 */
package com.brivanix.kuaiya.ws.base;

/**
 * Acts only as a namespace for the two nested holders and declares no fields or methods of its
 * own. A value is reached as ResourceIds.AnimRes.name or ResourceIds.StringRes.name. Because each
 * member is a constant variable, reading one is resolved at compile time and does not trigger
 * initialization of the holder class at run time. For the same reason a member can serve as a case
 * label in a switch, and two members with equal values in the same switch would be rejected by the
 * compiler as duplicate labels.
 */
public final class ResourceIds {

    /**
     * Holds 11 constants whose values run without a break from 2130771981 to 2130771991:
     * 2130771991 minus 2130771981, plus one, gives 11, which matches the member count. In this
     * holder alone, a value's position can therefore be found by subtracting 2130771981. Every
     * name starts with comm_, and the order follows the names: the comm_bottom_ names first, then
     * comm_hold, then comm_left_, then comm_right_, and last comm_rightbottom_.
     */
    public final static class AnimRes {
        /**
         * comm_bottom_in comes before comm_bottom_in_throw because a name that is a prefix of
         * another sorts first, and their values 2130771981 and 2130771982 keep that order. The
         * same rule places comm_bottom_out and comm_bottom_out_throw at 2130771983 and 2130771984,
         * after the in pair, because 'i' is lower than 'o'.
         */
        public static final int comm_bottom_in = 2130771981;
        public static final int comm_bottom_in_throw = 2130771982;
        public static final int comm_bottom_out = 2130771983;
        public static final int comm_bottom_out_throw = 2130771984;
        /**
         * comm_hold sits between the bottom and left entries because 'h' falls between 'b' and
         * 'l'. Its value, 2130771985, is one above comm_bottom_out_throw and one below
         * comm_left_in, so inserting a name here keeps the order only if its value also lies
         * between those two, and none is free.
         */
        public static final int comm_hold = 2130771985;
        public static final int comm_left_in = 2130771986;
        public static final int comm_left_out = 2130771987;
        /**
         * comm_right_in and comm_right_out, at 2130771988 and 2130771989, come before the two
         * comm_rightbottom_ names. After the shared comm_right, the underscore (code point 95) is
         * compared with the letter b (code point 98), and the underscore is lower.
         */
        public static final int comm_right_in = 2130771988;
        public static final int comm_right_out = 2130771989;
        public static final int comm_rightbottom_in_throw = 2130771990;
        /**
         * The largest value in this holder, 2130771991, is 917510 below the smallest StringRes
         * value, 2131689501. An int taken from AnimRes therefore never equals one taken from
         * StringRes.
         */
        public static final int comm_rightbottom_out_throw = 2130771991;
    }
    /**
     * Holds 779 constants valued from 2131689501 to 2131690426. That span covers 926 numbers, more
     * than the member count, so the values are distinct and increasing but not contiguous, and a
     * name's value cannot be computed from its position. The largest value is 15793221 below
     * Integer.MAX_VALUE (2147483647), so every literal fits in an int without overflow or a change
     * of sign.
     */
    public final static class StringRes {
        public static final int aboutus_bd = 2131689501;
        public static final int aboutus_copyright_1 = 2131689502;
        public static final int aboutus_copyright_2 = 2131689503;
        public static final int aboutus_copyright_2_airpush = 2131689504;
        public static final int aboutus_copyright_3 = 2131689505;
        public static final int aboutus_look_guide = 2131689506;
        public static final int aboutus_privacy_statement = 2131689507;
        public static final int aboutus_use_statement = 2131689508;
        public static final int aboutus_version_num = 2131689509;
        public static final int aboutus_view_website = 2131689510;
        /**
         * Here the values jump from 2131689510 to 2131689527, a step of 17, so being next to each
         * other in this listing does not mean being next in value. The two admob_load_error names
         * that begin here are consecutive, at 2131689527 and 2131689528, with the shorter name
         * first.
         */
        public static final int admob_load_error = 2131689527;
        public static final int admob_load_error_china = 2131689528;
        /**
         * adprovider_title, at 2131689530, is two above the previous value rather than one. It
         * sorts after the admob_ names because 'p' is above 'm'.
         */
        public static final int adprovider_title = 2131689530;
        /**
         * The auth_fail_reason_ names, from 2131689536 to 2131689539, sort before auth_title and
         * auth_wait because 'f' is lower than both 't' and 'w'. auth_title is 2131689541, two
         * above auth_fail_reason_timeout_dialog_title, while auth_wait follows auth_title by
         * exactly one.
         */
        public static final int auth_fail_reason_qrcode_invalid = 2131689536;
        public static final int auth_fail_reason_scan_fail = 2131689537;
        public static final int auth_fail_reason_timeout_dialog_tip = 2131689538;
        public static final int auth_fail_reason_timeout_dialog_title = 2131689539;
        public static final int auth_title = 2131689541;
        public static final int auth_wait = 2131689542;
        /**
         * The five bd_ names cover 2131689543 to 2131689547 without a break. bd_email comes before
         * bd_email_copied because it is a prefix of it, and bd_sdk comes before bd_sdk_desc the
         * same way.
         */
        public static final int bd_contact_us = 2131689543;
        public static final int bd_email = 2131689544;
        public static final int bd_email_copied = 2131689545;
        public static final int bd_sdk = 2131689546;
        public static final int bd_sdk_desc = 2131689547;
        /**
         * capture_record_empty_desc (2131689553) comes before capture_record_empty_title
         * (2131689554) because 'd' is below 't'. The step from bd_sdk_desc to this value is six,
         * not one.
         */
        public static final int capture_record_empty_desc = 2131689553;
        public static final int capture_record_empty_title = 2131689554;
        /**
         * From clearcache_share_cache_tip at 2131689557 to comm_zip_storage_too_small at
         * 2131689818, the values rise by exactly one per name: 262 names over 262 numbers. Inside
         * this run a value can be checked by counting. For example, comm_4g is two names after
         * this one, and its value is 2131689557 plus 2, which is 2131689559.
         */
        public static final int clearcache_share_cache_tip = 2131689557;
        public static final int clearcache_thumbnail_cache = 2131689558;
        /**
         * comm_4g and comm_4g_open come before comm_about because the digit 4 (code point 52) is
         * lower than any lowercase letter, and those two are the only comm_ names in this holder
         * that start with a digit.
         */
        public static final int comm_4g = 2131689559;
        public static final int comm_4g_open = 2131689560;
        public static final int comm_about = 2131689561;
        public static final int comm_access_control = 2131689562;
        public static final int comm_agree = 2131689563;
        public static final int comm_album = 2131689564;
        public static final int comm_album_unknown = 2131689565;
        public static final int comm_all = 2131689566;
        /**
         * The comm_apk names show prefix ordering at two levels. comm_apk (2131689567) comes
         * before comm_apk_install (2131689568), and comm_apk_install comes before
         * comm_apk_install_again and comm_apk_install_state. comm_apk_installed follows those
         * because, after the shared comm_apk_install, '_' (95) is lower than 'e' (101).
         */
        public static final int comm_apk = 2131689567;
        public static final int comm_apk_install = 2131689568;
        public static final int comm_apk_install_again = 2131689569;
        public static final int comm_apk_install_state = 2131689570;
        public static final int comm_apk_installed = 2131689571;
        public static final int comm_apk_installed_info = 2131689572;
        public static final int comm_apk_old_version = 2131689573;
        public static final int comm_apk_version = 2131689574;
        /**
         * comm_app sorts after every comm_apk name because 'p' is above 'k'. The six comm_app
         * names then take 2131689575 to 2131689580, with the bare name first as the prefix of the
         * other five.
         */
        public static final int comm_app = 2131689575;
        public static final int comm_app_detail = 2131689576;
        public static final int comm_app_not_install = 2131689577;
        public static final int comm_app_open_fail = 2131689578;
        public static final int comm_app_system = 2131689579;
        public static final int comm_app_uninstall = 2131689580;
        public static final int comm_archive = 2131689581;
        public static final int comm_artist = 2131689582;
        public static final int comm_artist_unknown = 2131689583;
        public static final int comm_audio = 2131689584;
        /**
         * comm_auth through comm_auth_success, at 2131689585 to 2131689589, come before
         * comm_authed at 2131689590. This is because '_' is lower than 'e', even though
         * comm_authed is shorter than comm_auth_access.
         */
        public static final int comm_auth = 2131689585;
        public static final int comm_auth_access = 2131689586;
        public static final int comm_auth_cancel = 2131689587;
        public static final int comm_auth_goto_auth = 2131689588;
        public static final int comm_auth_success = 2131689589;
        public static final int comm_authed = 2131689590;
        public static final int comm_back = 2131689591;
        /**
         * The four comm_bluetooth_send names step from 2131689592 to 2131689595. The bare name
         * comes first as the prefix of the three that extend it, and comm_bluetooth_send_no_file
         * comes before the two comm_bluetooth_send_select_ names because 'n' is below 's'.
         */
        public static final int comm_bluetooth_send = 2131689592;
        public static final int comm_bluetooth_send_no_file = 2131689593;
        public static final int comm_bluetooth_send_select_app = 2131689594;
        public static final int comm_bluetooth_send_select_receiver = 2131689595;
        /**
         * comm_camera (2131689596) is followed by comm_camera_device_dont_has_camera and then
         * comm_camera_open_fail, because 'd' is below 'o'. comm_cancel follows those, since the
         * 'n' in comm_can is lower than the 'm' in comm_cam only when compared the other way: 'm'
         * (109) is below 'n' (110), so the comm_cam names come first.
         */
        public static final int comm_camera = 2131689596;
        public static final int comm_camera_device_dont_has_camera = 2131689597;
        public static final int comm_camera_open_fail = 2131689598;
        public static final int comm_cancel = 2131689599;
        public static final int comm_capture = 2131689600;
        public static final int comm_capture_record = 2131689601;
        public static final int comm_capture_success = 2131689602;
        /**
         * The order comm_clean, comm_clean_all, comm_clean_cache, comm_cleaning holds because the
         * names sharing comm_clean_ come before comm_cleaning: '_' (95) is lower than 'i' (105).
         * Their values are 2131689603 to 2131689606, one apart.
         */
        public static final int comm_clean = 2131689603;
        public static final int comm_clean_all = 2131689604;
        public static final int comm_clean_cache = 2131689605;
        public static final int comm_cleaning = 2131689606;
        public static final int comm_contact_info = 2131689607;
        public static final int comm_copy = 2131689608;
        public static final int comm_copy_to_clipboard = 2131689609;
        public static final int comm_delete = 2131689610;
        public static final int comm_deleting = 2131689611;
        public static final int comm_detail = 2131689612;
        /**
         * comm_document (2131689613) is followed by its five extended forms in letter order (doc,
         * pdf, ppt, txt, xls), which take 2131689614 to 2131689618. comm_edit follows at
         * 2131689619 because 'e' is above 'd'.
         */
        public static final int comm_document = 2131689613;
        public static final int comm_document_doc = 2131689614;
        public static final int comm_document_pdf = 2131689615;
        public static final int comm_document_ppt = 2131689616;
        public static final int comm_document_txt = 2131689617;
        public static final int comm_document_xls = 2131689618;
        public static final int comm_edit = 2131689619;
        public static final int comm_establish_connection = 2131689620;
        public static final int comm_exit = 2131689621;
        public static final int comm_feedback = 2131689622;
        /**
         * comm_file through comm_file_not_exits, at 2131689623 to 2131689627, come before every
         * comm_filenum_ name. This is because, after comm_file, the character '_' is compared with
         * 'n', and '_' (95) is lower than 'n' (110).
         */
        public static final int comm_file = 2131689623;
        public static final int comm_file_big = 2131689624;
        public static final int comm_file_manage = 2131689625;
        public static final int comm_file_name = 2131689626;
        public static final int comm_file_not_exits = 2131689627;
        /**
         * The seventeen comm_filenum_ names run from 2131689628 to 2131689644 without a gap.
         * comm_filenum_image comes before comm_filenum_imagefolder because it is a prefix of it.
         * comm_filenum_imagefolder comes before comm_filenum_in_folder because, in the second
         * letter, 'm' (109) is below 'n' (110).
         */
        public static final int comm_filenum_album = 2131689628;
        public static final int comm_filenum_apk = 2131689629;
        public static final int comm_filenum_app = 2131689630;
        public static final int comm_filenum_artist = 2131689631;
        public static final int comm_filenum_audio = 2131689632;
        public static final int comm_filenum_bigfile = 2131689633;
        public static final int comm_filenum_document = 2131689634;
        public static final int comm_filenum_file = 2131689635;
        public static final int comm_filenum_folder = 2131689636;
        public static final int comm_filenum_gif = 2131689637;
        public static final int comm_filenum_image = 2131689638;
        public static final int comm_filenum_imagefolder = 2131689639;
        public static final int comm_filenum_in_folder = 2131689640;
        public static final int comm_filenum_message = 2131689641;
        public static final int comm_filenum_sendrecord = 2131689642;
        public static final int comm_filenum_video = 2131689643;
        public static final int comm_filenum_zip = 2131689644;
        /**
         * comm_finish (2131689645) comes before comm_finished (2131689646) because it is a prefix
         * of it, and both follow the comm_filenum_ names because 'n' is above 'l'.
         */
        public static final int comm_finish = 2131689645;
        public static final int comm_finished = 2131689646;
        public static final int comm_folder = 2131689647;
        public static final int comm_gallery = 2131689648;
        public static final int comm_gif = 2131689649;
        /**
         * comm_gif_generate (2131689650) comes before comm_gif_generate_gif and
         * comm_gif_generate_gif_animation because it is a prefix of both.
         * comm_gif_make_gif_animation follows at 2131689653 because 'm' is above 'g'.
         */
        public static final int comm_gif_generate = 2131689650;
        public static final int comm_gif_generate_gif = 2131689651;
        public static final int comm_gif_generate_gif_animation = 2131689652;
        public static final int comm_gif_make_gif_animation = 2131689653;
        public static final int comm_goto_look = 2131689654;
        public static final int comm_goto_setting = 2131689655;
        /**
         * The four comm_image names take 2131689656 to 2131689659. comm_image_local comes before
         * comm_image_not_exist, and that before comm_image_select_multi, by the letters l, n and
         * s.
         */
        public static final int comm_image = 2131689656;
        public static final int comm_image_local = 2131689657;
        public static final int comm_image_not_exist = 2131689658;
        public static final int comm_image_select_multi = 2131689659;
        public static final int comm_inbox = 2131689660;
        public static final int comm_know_it = 2131689661;
        public static final int comm_link = 2131689662;
        public static final int comm_loading = 2131689663;
        public static final int comm_message = 2131689664;
        public static final int comm_message_lower = 2131689665;
        public static final int comm_mine = 2131689666;
        public static final int comm_more = 2131689667;
        public static final int comm_multi_language = 2131689668;
        public static final int comm_multi_language_follow_system = 2131689669;
        public static final int comm_name = 2131689670;
        /**
         * From comm_network_error at 2131689671 onward, the one-per-name stepping continues
         * unchanged. Adding a name anywhere in the middle of this run would need a value that is
         * already taken, so the run has no room for insertion.
         */
        public static final int comm_network_error = 2131689671;
        public static final int comm_new_record = 2131689672;
        public static final int comm_no_item = 2131689673;
        public static final int comm_open = 2131689674;
        public static final int comm_open_file_no_app = 2131689675;
        public static final int comm_open_in_other_app = 2131689676;
        public static final int comm_other = 2131689677;
        public static final int comm_other_document = 2131689678;
        public static final int comm_other_video = 2131689679;
        public static final int comm_password_copied = 2131689680;
        public static final int comm_please_wait = 2131689681;
        public static final int comm_priority_use = 2131689682;
        /**
         * The comm_problem_ names come in pairs: a base name, then the same name with _desc added.
         * Each pair sits on consecutive values with the base first; for example,
         * comm_problem_camera_error is 2131689683 and comm_problem_camera_error_desc is
         * 2131689684. There are 14 such pairs, covering 2131689683 to 2131689710.
         */
        public static final int comm_problem_camera_error = 2131689683;
        public static final int comm_problem_camera_error_desc = 2131689684;
        /**
         * comm_problem_link_4g comes before comm_problem_link_error because the digit 4 sorts
         * below every letter. The wifiap, wifidirect and wlan pairs come later because, after the
         * shared w, 'i' is below 'l'.
         */
        public static final int comm_problem_link_4g = 2131689685;
        public static final int comm_problem_link_4g_desc = 2131689686;
        public static final int comm_problem_link_error = 2131689687;
        public static final int comm_problem_link_error_desc = 2131689688;
        public static final int comm_problem_link_wifiap = 2131689689;
        public static final int comm_problem_link_wifiap_desc = 2131689690;
        public static final int comm_problem_link_wifidirect = 2131689691;
        public static final int comm_problem_link_wifidirect_desc = 2131689692;
        public static final int comm_problem_link_wlan = 2131689693;
        public static final int comm_problem_link_wlan_desc = 2131689694;
        public static final int comm_problem_multi_language_switch = 2131689695;
        public static final int comm_problem_multi_language_switch_desc = 2131689696;
        /**
         * The two comm_problem_sdcard_ pairs sort as cannot_find before error because 'c' is below
         * 'e'. The four comm_problem_send_ pairs follow, ordered cannot_download_file,
         * cannot_find_file, cannot_parse_apk, error, in_back, by their next differing letter.
         */
        public static final int comm_problem_sdcard_cannot_find = 2131689697;
        public static final int comm_problem_sdcard_cannot_find_desc = 2131689698;
        public static final int comm_problem_sdcard_error = 2131689699;
        public static final int comm_problem_sdcard_error_desc = 2131689700;
        public static final int comm_problem_send_cannot_download_file = 2131689701;
        public static final int comm_problem_send_cannot_download_file_desc = 2131689702;
        public static final int comm_problem_send_cannot_find_file = 2131689703;
        public static final int comm_problem_send_cannot_find_file_desc = 2131689704;
        public static final int comm_problem_send_cannot_parse_apk = 2131689705;
        public static final int comm_problem_send_cannot_parse_apk_desc = 2131689706;
        public static final int comm_problem_send_error = 2131689707;
        public static final int comm_problem_send_error_desc = 2131689708;
        public static final int comm_problem_send_in_back = 2131689709;
        public static final int comm_problem_send_in_back_desc = 2131689710;
        public static final int comm_push_notify = 2131689711;
        public static final int comm_push_notify_service = 2131689712;
        public static final int comm_qrshare = 2131689713;
        public static final int comm_recommend_to_friend = 2131689714;
        public static final int comm_recommended_use = 2131689715;
        public static final int comm_record = 2131689716;
        public static final int comm_refresh = 2131689717;
        public static final int comm_refuse = 2131689718;
        public static final int comm_remote_camera = 2131689719;
        public static final int comm_rename = 2131689720;
        public static final int comm_rename_has_file_with_same_name = 2131689721;
        public static final int comm_scan_to_link = 2131689722;
        public static final int comm_screenshare = 2131689723;
        /**
         * comm_sdcard_auth_step1 to comm_sdcard_auth_step4 take 2131689727 to 2131689730 in digit
         * order. comm_sdcard_auth_tip follows at 2131689731 because "step" and "tip" already
         * differ at their first letter, 's' against 't'.
         */
        public static final int comm_sdcard = 2131689724;
        public static final int comm_sdcard_auth_cancel_tip = 2131689725;
        public static final int comm_sdcard_auth_error = 2131689726;
        public static final int comm_sdcard_auth_step1 = 2131689727;
        public static final int comm_sdcard_auth_step2 = 2131689728;
        public static final int comm_sdcard_auth_step3 = 2131689729;
        public static final int comm_sdcard_auth_step4 = 2131689730;
        public static final int comm_sdcard_auth_tip = 2131689731;
        public static final int comm_sdcard_clean = 2131689732;
        public static final int comm_sdcard_inner = 2131689733;
        public static final int comm_sdcard_outer = 2131689734;
        /**
         * comm_sdcard_size_info_available (2131689735) comes before comm_sdcard_size_info_used
         * (2131689736) because 'a' is below 'u'. Both come after comm_sdcard_outer because 's' is
         * above 'o'.
         */
        public static final int comm_sdcard_size_info_available = 2131689735;
        public static final int comm_sdcard_size_info_used = 2131689736;
        public static final int comm_search = 2131689737;
        public static final int comm_search_hint_name = 2131689738;
        public static final int comm_select_action = 2131689739;
        public static final int comm_select_all = 2131689740;
        public static final int comm_select_num = 2131689741;
        /**
         * In comm_send, comm_send_file, comm_send_message, comm_sending, comm_sendrecord, the
         * comm_send_ names come before comm_sending because '_' is below 'i'. comm_sendrecord
         * comes last because 'r' is above 'i'. The values are 2131689742 to 2131689746.
         */
        public static final int comm_send = 2131689742;
        public static final int comm_send_file = 2131689743;
        public static final int comm_send_message = 2131689744;
        public static final int comm_sending = 2131689745;
        public static final int comm_sendrecord = 2131689746;
        public static final int comm_setting = 2131689747;
        /**
         * The fifteen comm_share names take 2131689748 to 2131689762 without a gap, with the bare
         * comm_share first because it is the prefix of the other fourteen.
         */
        public static final int comm_share = 2131689748;
        public static final int comm_share_apk = 2131689749;
        public static final int comm_share_audio = 2131689750;
        public static final int comm_share_clear_now = 2131689751;
        public static final int comm_share_content = 2131689752;
        public static final int comm_share_delete_zip = 2131689753;
        public static final int comm_share_document = 2131689754;
        public static final int comm_share_empty_folder_tip = 2131689755;
        public static final int comm_share_file = 2131689756;
        public static final int comm_share_image = 2131689757;
        /**
         * comm_share_more_than_100 is placed by its letters alone. It comes after comm_share_image
         * because 'm' is above 'i', and before comm_share_not_zip because 'm' is below 'n'. The
         * digits at its end play no part in its position.
         */
        public static final int comm_share_more_than_100 = 2131689758;
        public static final int comm_share_not_zip = 2131689759;
        public static final int comm_share_video = 2131689760;
        public static final int comm_share_zip = 2131689761;
        public static final int comm_share_zip_tip = 2131689762;
        public static final int comm_song = 2131689763;
        public static final int comm_sort_by_size = 2131689764;
        public static final int comm_sort_by_time = 2131689765;
        public static final int comm_sort_order = 2131689766;
        public static final int comm_sorting = 2131689767;
        /**
         * comm_sure_to_delete_item comes before comm_sure_to_delete_items because it is a prefix
         * of it. comm_sure_to_delete_select_items comes after both because 's' is above 'i'. The
         * values are 2131689769, 2131689770 and 2131689771.
         */
        public static final int comm_sure = 2131689768;
        public static final int comm_sure_to_delete_item = 2131689769;
        public static final int comm_sure_to_delete_items = 2131689770;
        public static final int comm_sure_to_delete_select_items = 2131689771;
        public static final int comm_time = 2131689772;
        public static final int comm_tip = 2131689773;
        public static final int comm_type = 2131689774;
        public static final int comm_unknown = 2131689775;
        public static final int comm_unselect_all = 2131689776;
        /**
         * The comm_unzip names run from 2131689777 to 2131689783. comm_unzip_processing comes
         * before comm_unzip_processing_percent because it is a prefix of it, and comm_unzipped
         * comes after every comm_unzip_ name because 'p' is above '_'.
         */
        public static final int comm_unzip = 2131689777;
        public static final int comm_unzip_empty_desc = 2131689778;
        public static final int comm_unzip_fail = 2131689779;
        public static final int comm_unzip_file = 2131689780;
        public static final int comm_unzip_processing = 2131689781;
        public static final int comm_unzip_processing_percent = 2131689782;
        public static final int comm_unzipped = 2131689783;
        /**
         * The fourteen comm_update names take 2131689784 to 2131689797.
         * comm_update_already_newest_version comes first among the extended forms because 'a' is
         * the lowest letter used after comm_update_.
         */
        public static final int comm_update = 2131689784;
        public static final int comm_update_already_newest_version = 2131689785;
        public static final int comm_update_available = 2131689786;
        public static final int comm_update_check = 2131689787;
        public static final int comm_update_checking = 2131689788;
        public static final int comm_update_current_version = 2131689789;
        public static final int comm_update_downloading_new_version = 2131689790;
        public static final int comm_update_get_version_info_error = 2131689791;
        public static final int comm_update_look_pregress_in_notification = 2131689792;
        public static final int comm_update_new_content_info = 2131689793;
        public static final int comm_update_new_version_info = 2131689794;
        public static final int comm_update_now = 2131689795;
        public static final int comm_update_software = 2131689796;
        public static final int comm_update_version = 2131689797;
        public static final int comm_use_with_caution = 2131689798;
        public static final int comm_video = 2131689799;
        public static final int comm_wait = 2131689800;
        public static final int comm_webpage = 2131689801;
        /**
         * The comm_wifiap names (2131689802 to 2131689806) come before the comm_wifidirect names
         * (2131689807 to 2131689810) because 'a' is below 'd'. comm_wifiap_open comes before
         * comm_wifiap_open_error because it is a prefix of it, and comm_wifiap_open_error comes
         * before comm_wifiap_opening because '_' is below 'i'.
         */
        public static final int comm_wifiap = 2131689802;
        public static final int comm_wifiap_open = 2131689803;
        public static final int comm_wifiap_open_error = 2131689804;
        public static final int comm_wifiap_opening = 2131689805;
        public static final int comm_wifiap_sure_to_close = 2131689806;
        public static final int comm_wifidirect = 2131689807;
        public static final int comm_wifidirect_open = 2131689808;
        public static final int comm_wifidirect_opening = 2131689809;
        public static final int comm_wifidirect_sure_to_close = 2131689810;
        public static final int comm_wlan = 2131689811;
        public static final int comm_wlan_connect = 2131689812;
        /**
         * The comm_zip names, 2131689813 to 2131689818, close the contiguous run that began at
         * clearcache_share_cache_tip. The last of them, comm_zip_storage_too_small, is the final
         * value of that run.
         */
        public static final int comm_zip = 2131689813;
        public static final int comm_zip_fail = 2131689814;
        public static final int comm_zip_file_name = 2131689815;
        public static final int comm_zip_processing = 2131689816;
        public static final int comm_zip_processing_percent = 2131689817;
        public static final int comm_zip_storage_too_small = 2131689818;
        /**
         * The values jump from 2131689818 to 2131689840, a step of 22. The six creategif_ names
         * then take 2131689840 to 2131689845, with creategif_empty_desc before
         * creategif_empty_desc2 because it is a prefix of it.
         */
        public static final int creategif_empty_desc = 2131689840;
        public static final int creategif_empty_desc2 = 2131689841;
        public static final int creategif_exit_dialog_tip = 2131689842;
        public static final int creategif_import_not_photo = 2131689843;
        public static final int creategif_please_select_photo = 2131689844;
        public static final int creategif_sort_tip = 2131689845;
        /**
         * The seven detail_dialog_ names take 2131689848 to 2131689854. detail_dialog_name comes
         * before detail_dialog_num because 'a' is below 'u'. The detail_ names come before
         * developer_options_ because, in the third letter, 't' is below 'v'.
         */
        public static final int detail_dialog_date = 2131689848;
        public static final int detail_dialog_name = 2131689849;
        public static final int detail_dialog_num = 2131689850;
        public static final int detail_dialog_path = 2131689851;
        public static final int detail_dialog_pkgname = 2131689852;
        public static final int detail_dialog_size = 2131689853;
        public static final int detail_dialog_version_name = 2131689854;
        public static final int developer_options_eea = 2131689855;
        public static final int developer_options_restart = 2131689856;
        /**
         * Here the value steps by four, from 2131689856 to 2131689860. From this name through
         * feedback_write_email_tip, the values again run one apart.
         */
        public static final int facebook_title = 2131689860;
        /**
         * The twelve feedback_ names take 2131689861 to 2131689872. feedback_write_email comes
         * before feedback_write_email_tip because it is a prefix of it, and feedback_submit comes
         * before its three extended forms for the same reason.
         */
        public static final int feedback_contact_email_hint = 2131689861;
        public static final int feedback_contact_name_hint = 2131689862;
        public static final int feedback_contact_tip = 2131689863;
        public static final int feedback_detail_hint = 2131689864;
        public static final int feedback_select_type = 2131689865;
        public static final int feedback_setting_person_info = 2131689866;
        public static final int feedback_submit = 2131689867;
        public static final int feedback_submit_empty_tip = 2131689868;
        public static final int feedback_submit_select_type = 2131689869;
        public static final int feedback_submit_success = 2131689870;
        public static final int feedback_write_email = 2131689871;
        public static final int feedback_write_email_tip = 2131689872;
        /**
         * The three float_permission_ names take 2131689878 to 2131689880, six above
         * feedback_write_email_tip. The five freeshare_ names follow without a gap, up to
         * 2131689885, because 'l' is below 'r'.
         */
        public static final int float_permission_not_open = 2131689878;
        public static final int float_permission_open = 2131689879;
        public static final int float_permission_tips = 2131689880;
        public static final int freeshare_exit_tip = 2131689881;
        public static final int freeshare_open_wifiap = 2131689882;
        public static final int freeshare_tip_step1 = 2131689883;
        public static final int freeshare_tip_step2 = 2131689884;
        public static final int freeshare_tip_top = 2131689885;
        /**
         * The six gdpr_ names take 2131689887 to 2131689892. gdpr_tip comes before gdpr_title
         * because it is a prefix of it, and gdpr_no comes before both because 'n' is below 't'.
         */
        public static final int gdpr_bottom_tip = 2131689887;
        public static final int gdpr_how_use_data = 2131689888;
        public static final int gdpr_no = 2131689889;
        public static final int gdpr_tip = 2131689890;
        public static final int gdpr_title = 2131689891;
        public static final int gdpr_yes = 2131689892;
        /**
         * The three gif_ names (2131689894 to 2131689896) come before the gifspeed_ names
         * (2131689897, 2131689898) because, after gif, '_' is compared with 's' and '_' is lower.
         */
        public static final int gif_delete_tip = 2131689894;
        public static final int gif_empty_desc = 2131689895;
        public static final int gif_empty_title = 2131689896;
        public static final int gifspeed_dialog_processing = 2131689897;
        public static final int gifspeed_dialog_title = 2131689898;
        /**
         * The guide_ names take 2131689903 to 2131689910, with the numbered desc and title names
         * in digit order. All of them come before the guidedetail_ names because, after guide, '_'
         * (95) is below 'd' (100).
         */
        public static final int guide_desc_1 = 2131689903;
        public static final int guide_desc_2 = 2131689904;
        public static final int guide_desc_3 = 2131689905;
        public static final int guide_skip = 2131689906;
        public static final int guide_start_zapyawebshare = 2131689907;
        public static final int guide_title_1 = 2131689908;
        public static final int guide_title_2 = 2131689909;
        public static final int guide_title_3 = 2131689910;
        /**
         * The forty guidedetail_ names run from 2131689911 to 2131689950 without a gap. They are
         * grouped by their second word, camera, link, message, preview, screenshare, transfer,
         * which is already in letter order.
         */
        public static final int guidedetail_camera_action = 2131689911;
        public static final int guidedetail_camera_action_desc = 2131689912;
        public static final int guidedetail_camera_head_desc = 2131689913;
        public static final int guidedetail_camera_head_title = 2131689914;
        public static final int guidedetail_camera_open = 2131689915;
        public static final int guidedetail_camera_open_desc = 2131689916;
        /**
         * The thirteen guidedetail_link_ names take 2131689917 to 2131689929.
         * guidedetail_link_head_desc comes before its two longer extensions because it is a prefix
         * of both, and the shorter extension comes before the one with a further tail for the same
         * reason.
         */
        public static final int guidedetail_link_access_desc = 2131689917;
        public static final int guidedetail_link_goto_pager = 2131689918;
        public static final int guidedetail_link_goto_pager_desc = 2131689919;
        public static final int guidedetail_link_goto_pager_desc_airpush = 2131689920;
        public static final int guidedetail_link_head_desc = 2131689921;
        public static final int guidedetail_link_head_desc_airpush = 2131689922;
        public static final int guidedetail_link_head_desc_airpush_has_scan = 2131689923;
        public static final int guidedetail_link_head_title = 2131689924;
        public static final int guidedetail_link_ip = 2131689925;
        public static final int guidedetail_link_ip_desc = 2131689926;
        public static final int guidedetail_link_scan_desc = 2131689927;
        public static final int guidedetail_link_way = 2131689928;
        public static final int guidedetail_link_way_desc = 2131689929;
        public static final int guidedetail_message_head_desc = 2131689930;
        public static final int guidedetail_message_head_title = 2131689931;
        public static final int guidedetail_message_phone_send = 2131689932;
        public static final int guidedetail_message_phone_send_desc = 2131689933;
        public static final int guidedetail_message_web_send = 2131689934;
        public static final int guidedetail_message_web_send_desc = 2131689935;
        public static final int guidedetail_preview = 2131689936;
        public static final int guidedetail_screenshare_control = 2131689937;
        public static final int guidedetail_screenshare_control_desc = 2131689938;
        public static final int guidedetail_screenshare_enter = 2131689939;
        public static final int guidedetail_screenshare_enter_desc = 2131689940;
        public static final int guidedetail_screenshare_head_desc = 2131689941;
        public static final int guidedetail_screenshare_head_title = 2131689942;
        public static final int guidedetail_transfer_head_desc = 2131689943;
        public static final int guidedetail_transfer_head_title = 2131689944;
        public static final int guidedetail_transfer_phone_send = 2131689945;
        public static final int guidedetail_transfer_phone_send_desc = 2131689946;
        public static final int guidedetail_transfer_web_download = 2131689947;
        public static final int guidedetail_transfer_web_download_desc = 2131689948;
        public static final int guidedetail_transfer_web_send = 2131689949;
        public static final int guidedetail_transfer_web_send_desc = 2131689950;
        /**
         * The two handler_ names take 2131689951 and 2131689952. handler_audios_unknow_artist
         * comes first because 'a' is below 'v'. The name is used exactly as spelled, since any
         * reference must match it character for character.
         */
        public static final int handler_audios_unknow_artist = 2131689951;
        public static final int handler_verify_dialog_tip = 2131689952;
        /**
         * help_A1 to help_A3 and help_Q1 to help_Q3 come before help_app_introduction because
         * uppercase letters (A is 65, Q is 81) sort below lowercase (a is 97). From help_A1
         * through home_press_again_to_exit, the values rise by one each: 104 names from 2131689954
         * to 2131690057.
         */
        public static final int help_A1 = 2131689954;
        public static final int help_A2 = 2131689955;
        public static final int help_A3 = 2131689956;
        public static final int help_Q1 = 2131689957;
        public static final int help_Q2 = 2131689958;
        public static final int help_Q3 = 2131689959;
        public static final int help_app_introduction = 2131689960;
        public static final int help_common_problem = 2131689961;
        /**
         * The history_ names come in triples of _date, _desc and _title on consecutive values: 31
         * triples from 2131689962 to 2131690054, followed by history_title at 2131690055. Within a
         * triple, the order date, desc, title follows the letters d, d-e-s, t.
         */
        public static final int history_1_0_date = 2131689962;
        public static final int history_1_0_desc = 2131689963;
        public static final int history_1_0_title = 2131689964;
        /**
         * history_1_1_1_date comes before history_1_1_date because, after the shared history_1_1_,
         * the digit 1 (49) is compared with the letter d (100), and digits are lower.
         */
        public static final int history_1_1_1_date = 2131689965;
        public static final int history_1_1_1_desc = 2131689966;
        public static final int history_1_1_1_title = 2131689967;
        public static final int history_1_1_date = 2131689968;
        public static final int history_1_1_desc = 2131689969;
        public static final int history_1_1_title = 2131689970;
        public static final int history_1_2_date = 2131689971;
        public static final int history_1_2_desc = 2131689972;
        public static final int history_1_2_title = 2131689973;
        public static final int history_1_3_1_date = 2131689974;
        public static final int history_1_3_1_desc = 2131689975;
        public static final int history_1_3_1_title = 2131689976;
        public static final int history_1_3_date = 2131689977;
        public static final int history_1_3_desc = 2131689978;
        public static final int history_1_3_title = 2131689979;
        public static final int history_1_4_1_date = 2131689980;
        public static final int history_1_4_1_desc = 2131689981;
        public static final int history_1_4_1_title = 2131689982;
        public static final int history_1_4_date = 2131689983;
        public static final int history_1_4_desc = 2131689984;
        public static final int history_1_4_title = 2131689985;
        public static final int history_1_5_date = 2131689986;
        public static final int history_1_5_desc = 2131689987;
        public static final int history_1_5_title = 2131689988;
        public static final int history_1_6_date = 2131689989;
        public static final int history_1_6_desc = 2131689990;
        public static final int history_1_6_title = 2131689991;
        public static final int history_1_7_1_date = 2131689992;
        public static final int history_1_7_1_desc = 2131689993;
        public static final int history_1_7_1_title = 2131689994;
        public static final int history_1_7_date = 2131689995;
        public static final int history_1_7_desc = 2131689996;
        public static final int history_1_7_title = 2131689997;
        public static final int history_1_8_1_date = 2131689998;
        public static final int history_1_8_1_desc = 2131689999;
        public static final int history_1_8_1_title = 2131690000;
        public static final int history_1_8_date = 2131690001;
        public static final int history_1_8_desc = 2131690002;
        public static final int history_1_8_title = 2131690003;
        /**
         * history_1_9_10 through history_1_9_14 sort ahead of history_1_9_1 because, after
         * history_1_9_1, the longer names have '0' to '4' (code points 48 to 52) where the shorter
         * one has '_' (95). The order is by characters, not by numeric value, so history_1_9_10
         * (2131690004) gets a lower value than history_1_9_2 (2131690022).
         */
        public static final int history_1_9_10_date = 2131690004;
        public static final int history_1_9_10_desc = 2131690005;
        public static final int history_1_9_10_title = 2131690006;
        public static final int history_1_9_11_date = 2131690007;
        public static final int history_1_9_11_desc = 2131690008;
        public static final int history_1_9_11_title = 2131690009;
        public static final int history_1_9_12_date = 2131690010;
        public static final int history_1_9_12_desc = 2131690011;
        public static final int history_1_9_12_title = 2131690012;
        public static final int history_1_9_13_date = 2131690013;
        public static final int history_1_9_13_desc = 2131690014;
        public static final int history_1_9_13_title = 2131690015;
        public static final int history_1_9_14_date = 2131690016;
        public static final int history_1_9_14_desc = 2131690017;
        public static final int history_1_9_14_title = 2131690018;
        public static final int history_1_9_1_date = 2131690019;
        public static final int history_1_9_1_desc = 2131690020;
        public static final int history_1_9_1_title = 2131690021;
        public static final int history_1_9_2_date = 2131690022;
        public static final int history_1_9_2_desc = 2131690023;
        public static final int history_1_9_2_title = 2131690024;
        public static final int history_1_9_5_date = 2131690025;
        public static final int history_1_9_5_desc = 2131690026;
        public static final int history_1_9_5_title = 2131690027;
        public static final int history_1_9_6_date = 2131690028;
        public static final int history_1_9_6_desc = 2131690029;
        public static final int history_1_9_6_title = 2131690030;
        public static final int history_1_9_7_date = 2131690031;
        public static final int history_1_9_7_desc = 2131690032;
        public static final int history_1_9_7_title = 2131690033;
        public static final int history_1_9_8_date = 2131690034;
        public static final int history_1_9_8_desc = 2131690035;
        public static final int history_1_9_8_title = 2131690036;
        public static final int history_1_9_9_date = 2131690037;
        public static final int history_1_9_9_desc = 2131690038;
        public static final int history_1_9_9_title = 2131690039;
        /**
         * history_1_9_date, _desc and _title come after every numbered history_1_9_ triple because
         * the letter d follows history_1_9_ here, and d is above every digit.
         */
        public static final int history_1_9_date = 2131690040;
        public static final int history_1_9_desc = 2131690041;
        public static final int history_1_9_title = 2131690042;
        /**
         * The history_2_0_ triples follow all history_1_ names because the digit 2 is above 1.
         * Within them, the same rule as before places history_2_0_1 to history_2_0_3 before the
         * plain history_2_0_ triple.
         */
        public static final int history_2_0_1_date = 2131690043;
        public static final int history_2_0_1_desc = 2131690044;
        public static final int history_2_0_1_title = 2131690045;
        public static final int history_2_0_2_date = 2131690046;
        public static final int history_2_0_2_desc = 2131690047;
        public static final int history_2_0_2_title = 2131690048;
        public static final int history_2_0_3_date = 2131690049;
        public static final int history_2_0_3_desc = 2131690050;
        public static final int history_2_0_3_title = 2131690051;
        public static final int history_2_0_date = 2131690052;
        public static final int history_2_0_desc = 2131690053;
        public static final int history_2_0_title = 2131690054;
        /**
         * history_title, at 2131690055, follows every triple because 't' is above the digits that
         * follow history_ in all the other names.
         */
        public static final int history_title = 2131690055;
        public static final int home_break_link_and_exit = 2131690056;
        public static final int home_press_again_to_exit = 2131690057;
        /**
         * The values jump from 2131690057 to 2131690066, a step of nine. The thirteen
         * inappbilling_ names then take 2131690066 to 2131690078. inappbilling_purchased comes
         * before inappbilling_purchased_tip, and inappbilling_subs comes before
         * inappbilling_subs_sku, because each is a prefix of the other.
         */
        public static final int inappbilling_buy = 2131690066;
        public static final int inappbilling_coin_full = 2131690067;
        public static final int inappbilling_coin_full_tip = 2131690068;
        public static final int inappbilling_downgrade = 2131690069;
        public static final int inappbilling_inapp_sku = 2131690070;
        public static final int inappbilling_no_sku = 2131690071;
        public static final int inappbilling_purchased = 2131690072;
        public static final int inappbilling_purchased_tip = 2131690073;
        public static final int inappbilling_subs = 2131690074;
        public static final int inappbilling_subs_sku = 2131690075;
        public static final int inappbilling_subsed = 2131690076;
        public static final int inappbilling_subsed_tip = 2131690077;
        public static final int inappbilling_upgrade = 2131690078;
        /**
         * The inbox_ names (2131690079 to 2131690084) come before the inboxprogressview_ names
         * (2131690085 to 2131690087) because '_' is below 'p'. inbox_otherfile comes before
         * inbox_otherfiles because it is a prefix of it.
         */
        public static final int inbox_allfiles = 2131690079;
        public static final int inbox_emtpy_desc = 2131690080;
        public static final int inbox_otherfile = 2131690081;
        public static final int inbox_otherfiles = 2131690082;
        public static final int inbox_setting_install = 2131690083;
        public static final int inbox_setting_install_tip = 2131690084;
        public static final int inboxprogressview_error = 2131690085;
        public static final int inboxprogressview_finish = 2131690086;
        public static final int inboxprogressview_size = 2131690087;
        /**
         * The two install_ names, 2131690088 and 2131690089, follow the inbox names because, in
         * the third letter, 'b' is below 's'.
         */
        public static final int install_app_fail = 2131690088;
        public static final int install_app_tips = 2131690089;
        /**
         * The link_ names run from 2131690095 to 2131690132, 38 values one apart, six above
         * install_app_tips. The linkandsend_ names (2131690133, 2131690134) follow because '_' is
         * below 'a', and the linksetting_ names follow those because 'a' is below 's'.
         */
        public static final int link_empty_desc_4g = 2131690095;
        public static final int link_empty_desc_wifiap = 2131690096;
        public static final int link_empty_desc_wifidirect = 2131690097;
        public static final int link_empty_desc_wlan = 2131690098;
        public static final int link_minishare_title = 2131690099;
        public static final int link_selectnetwork_4g_desc = 2131690100;
        public static final int link_selectnetwork_tip = 2131690101;
        public static final int link_selectnetwork_tip2 = 2131690102;
        public static final int link_selectnetwork_title = 2131690103;
        public static final int link_selectnetwork_title2 = 2131690104;
        public static final int link_selectnetwork_wifiap_desc = 2131690105;
        public static final int link_selectnetwork_wifidirect_desc = 2131690106;
        public static final int link_selectnetwork_wlan_desc = 2131690107;
        /**
         * link_step_4g_step1 comes before link_step_exit_link_first because digits sort below
         * letters. For the same reason, link_step_wifidirect_2_4g_tip and
         * link_step_wifidirect_5g_tip (2131690117, 2131690118) come before
         * link_step_wifidirect_step1 (2131690119).
         */
        public static final int link_step_4g_step1 = 2131690108;
        public static final int link_step_4g_step2 = 2131690109;
        public static final int link_step_exit_link_first = 2131690110;
        public static final int link_step_manual_scan = 2131690111;
        public static final int link_step_scan_qrcode = 2131690112;
        public static final int link_step_scan_url = 2131690113;
        public static final int link_step_scan_url_airpush = 2131690114;
        public static final int link_step_wifiap_step1 = 2131690115;
        public static final int link_step_wifiap_step2 = 2131690116;
        public static final int link_step_wifidirect_2_4g_tip = 2131690117;
        public static final int link_step_wifidirect_5g_tip = 2131690118;
        public static final int link_step_wifidirect_step1 = 2131690119;
        public static final int link_step_wifidirect_step2 = 2131690120;
        public static final int link_step_wlan_step1 = 2131690121;
        public static final int link_step_wlan_step2 = 2131690122;
        /**
         * The ten link_success_ names take 2131690123 to 2131690132. link_success_exit_tip comes
         * before link_success_exit_tip2 because it is a prefix of it, and the wlan_cloud name
         * comes before the wlan_local name because 'c' is below 'l'.
         */
        public static final int link_success_4g_mode = 2131690123;
        public static final int link_success_break = 2131690124;
        public static final int link_success_deviceinfo = 2131690125;
        public static final int link_success_exit_tip = 2131690126;
        public static final int link_success_exit_tip2 = 2131690127;
        public static final int link_success_linked = 2131690128;
        public static final int link_success_wifiap_mode = 2131690129;
        public static final int link_success_wifidirect_mode = 2131690130;
        public static final int link_success_wlan_cloud_mode = 2131690131;
        public static final int link_success_wlan_local_mode = 2131690132;
        public static final int linkandsend_cancel_tip = 2131690133;
        public static final int linkandsend_send = 2131690134;
        /**
         * linksetting_2_4g (2131690135) comes before linksetting_5g (2131690136) because the digit
         * 2 is below 5.
         */
        public static final int linksetting_2_4g = 2131690135;
        public static final int linksetting_5g = 2131690136;
        /**
         * The three list_ names take 2131690137 to 2131690139. The names are kept exactly as
         * spelled, since the value is reached only through the name.
         */
        public static final int list_common = 2131690137;
        public static final int list_meida = 2131690138;
        public static final int list_way = 2131690139;
        /**
         * The values step by four here, from 2131690139 to 2131690143. The five login_ names run
         * to 2131690147, with login_login_fail before login_login_success because 'f' is below
         * 's', and the two lookfeedback_ names follow at 2131690148 and 2131690149.
         */
        public static final int login_input_password = 2131690143;
        public static final int login_input_phonenumber = 2131690144;
        public static final int login_login = 2131690145;
        public static final int login_login_fail = 2131690146;
        public static final int login_login_success = 2131690147;
        public static final int lookfeedback_last = 2131690148;
        public static final int lookfeedback_next = 2131690149;
        /**
         * me_message_receive_pc comes before me_message_receive_phone because 'c' is below 'h'.
         * The me_ names come before the message_ names because, in the third character, '_' is
         * below 's'.
         */
        public static final int me_message_receive_pc = 2131690150;
        public static final int me_message_receive_phone = 2131690151;
        public static final int me_push_notify_empty_desc = 2131690152;
        public static final int me_rate = 2131690153;
        /**
         * The values skip one, from 2131690153 to 2131690155. The message_ names then run to
         * 2131690166, with message_send_text_tip before message_sendtext_browser_not_supported
         * because '_' is below 't'.
         */
        public static final int message_create_link_and_send = 2131690155;
        public static final int message_empty_title = 2131690156;
        public static final int message_send_text_tip = 2131690157;
        public static final int message_sendtext_browser_not_supported = 2131690158;
        public static final int message_sure_delete_message = 2131690159;
        /**
         * message_tip_1 to message_tip_7 take 2131690160 to 2131690166. For these seven, the value
         * equals 2131690159 plus the trailing digit; for example, message_tip_4 is 2131690163.
         */
        public static final int message_tip_1 = 2131690160;
        public static final int message_tip_2 = 2131690161;
        public static final int message_tip_3 = 2131690162;
        public static final int message_tip_4 = 2131690163;
        public static final int message_tip_5 = 2131690164;
        public static final int message_tip_6 = 2131690165;
        public static final int message_tip_7 = 2131690166;
        public static final int messenger_title = 2131690167;
        public static final int mine_help = 2131690168;
        /**
         * The values jump from 2131690168 to 2131690179, a step of eleven. permission_c1 to
         * permission_c4 (2131690179 to 2131690182) come before the permission_explain_ names
         * because 'c' is below 'e', and permission_t0 to permission_t4 (2131690203 to 2131690207)
         * come last because 't' is above both.
         */
        public static final int permission_c1 = 2131690179;
        public static final int permission_c2 = 2131690180;
        public static final int permission_c3 = 2131690181;
        public static final int permission_c4 = 2131690182;
        /**
         * The twenty permission_explain_ names take 2131690183 to 2131690202 in character order.
         * The three camera names come first because 'c' is the lowest letter used after
         * permission_explain_.
         */
        public static final int permission_explain_camera_gif = 2131690183;
        public static final int permission_explain_camera_remote = 2131690184;
        public static final int permission_explain_camera_scan = 2131690185;
        /**
         * The eight permission_explain_external_storage_ names take 2131690186 to 2131690193.
         * permission_explain_external_storage_gif comes before its gallery and image extensions
         * because it is a prefix of both.
         */
        public static final int permission_explain_external_storage_camera = 2131690186;
        public static final int permission_explain_external_storage_clean = 2131690187;
        public static final int permission_explain_external_storage_gif = 2131690188;
        public static final int permission_explain_external_storage_gif_gallery = 2131690189;
        public static final int permission_explain_external_storage_gif_image = 2131690190;
        public static final int permission_explain_external_storage_inbox = 2131690191;
        public static final int permission_explain_external_storage_screen_projection = 2131690192;
        public static final int permission_explain_external_storage_send = 2131690193;
        public static final int permission_explain_location_auth = 2131690194;
        public static final int permission_explain_open_gps = 2131690195;
        public static final int permission_explain_record_audio_screen_projection = 2131690196;
        public static final int permission_explain_screen_projection = 2131690197;
        public static final int permission_explain_wifiap_close = 2131690198;
        public static final int permission_explain_wifiap_to_freeshare = 2131690199;
        public static final int permission_explain_wifiap_to_link = 2131690200;
        public static final int permission_explain_window_remote_camera = 2131690201;
        public static final int permission_explain_window_screen_projection = 2131690202;
        public static final int permission_t0 = 2131690203;
        public static final int permission_t1 = 2131690204;
        public static final int permission_t2 = 2131690205;
        public static final int permission_t3 = 2131690206;
        public static final int permission_t4 = 2131690207;
        /**
         * The twelve play_ names take 2131690209 to 2131690220. play_coin_use_one comes before
         * play_coin_use_two because 'o' is below 't', and play_subs_bluecolor_monthly comes before
         * play_subs_bluecolor_yearly because 'm' is below 'y'.
         */
        public static final int play_coin_empty = 2131690209;
        public static final int play_coin_num = 2131690210;
        public static final int play_coin_use_one = 2131690211;
        public static final int play_coin_use_two = 2131690212;
        public static final int play_has_cart = 2131690213;
        public static final int play_next_level = 2131690214;
        public static final int play_skip_level = 2131690215;
        public static final int play_store = 2131690216;
        public static final int play_subs_bluecolor_monthly = 2131690217;
        public static final int play_subs_bluecolor_yearly = 2131690218;
        public static final int play_subs_empty = 2131690219;
        public static final int play_title = 2131690220;
        /**
         * The two preview_ names (2131690221, 2131690222) come before the privacy_ names
         * (2131690223 to 2131690226) because, in the third letter, 'e' is below 'i'.
         * privacy_disenable_all comes before privacy_enable_all because 'd' is below 'e'.
         */
        public static final int preview_sure_delete_gif = 2131690221;
        public static final int preview_sure_delete_image = 2131690222;
        public static final int privacy_desc = 2131690223;
        public static final int privacy_disenable_all = 2131690224;
        public static final int privacy_enable_all = 2131690225;
        public static final int privacy_tip = 2131690226;
        /**
         * The values step by three, from 2131690226 to 2131690229. The four pushnotify_ names then
         * take 2131690229 to 2131690232, followed without a gap by the qrshare_ names.
         */
        public static final int pushnotify_not_collect_data = 2131690229;
        public static final int pushnotify_not_support_push_notify = 2131690230;
        public static final int pushnotify_open_service_tip = 2131690231;
        public static final int pushnotify_webshare_service = 2131690232;
        /**
         * The seventeen qrshare_ names take 2131690233 to 2131690249. They include three step
         * pairs, one each for wifiap, wifidirect and wlan, each with step1 directly before step2.
         */
        public static final int qrshare_calculate_file_size = 2131690233;
        public static final int qrshare_empty_desc_wifiap = 2131690234;
        public static final int qrshare_empty_desc_wifidirect = 2131690235;
        public static final int qrshare_empty_desc_wlan = 2131690236;
        public static final int qrshare_exit_tip = 2131690237;
        public static final int qrshare_file_info = 2131690238;
        public static final int qrshare_way_tip = 2131690239;
        public static final int qrshare_way_title = 2131690240;
        public static final int qrshare_way_wifiap_desc = 2131690241;
        public static final int qrshare_way_wifidirect_desc = 2131690242;
        public static final int qrshare_way_wlan_desc = 2131690243;
        public static final int qrshare_wifiap_step1 = 2131690244;
        public static final int qrshare_wifiap_step2 = 2131690245;
        public static final int qrshare_wifidirect_step1 = 2131690246;
        public static final int qrshare_wifidirect_step2 = 2131690247;
        public static final int qrshare_wlan_step1 = 2131690248;
        public static final int qrshare_wlan_step2 = 2131690249;
        /**
         * The values step by five, to 2131690254. The fourteen recapp_ names run to 2131690267,
         * and recapp_emptyview_title comes before recapp_emptyview_title2 because it is a prefix
         * of it.
         */
        public static final int recapp_bottom_tip = 2131690254;
        public static final int recapp_discover = 2131690255;
        public static final int recapp_document_title = 2131690256;
        public static final int recapp_download_tip = 2131690257;
        public static final int recapp_download_use_celldata = 2131690258;
        public static final int recapp_downloading_notify = 2131690259;
        public static final int recapp_emptyview_title = 2131690260;
        public static final int recapp_emptyview_title2 = 2131690261;
        public static final int recapp_minishare_desc = 2131690262;
        public static final int recapp_minishare_download_error = 2131690263;
        public static final int recapp_minishare_downloading_notify = 2131690264;
        public static final int recapp_recommend_for_you = 2131690265;
        public static final int recapp_title = 2131690266;
        public static final int recapp_useable_function = 2131690267;
        /**
         * recent_files, at 2131690269, and rename_suffix_alert, at 2131690271, are each two above
         * the value before them, so neither sits directly next to its neighbours in value.
         */
        public static final int recent_files = 2131690269;
        public static final int rename_suffix_alert = 2131690271;
        /**
         * The values jump from 2131690271 to 2131690278. The rz_ names then form four _date,
         * _desc, _title triples on twelve consecutive values, up to 2131690289.
         */
        public static final int rz_1_0_1_date = 2131690278;
        public static final int rz_1_0_1_desc = 2131690279;
        public static final int rz_1_0_1_title = 2131690280;
        public static final int rz_1_0_2_date = 2131690281;
        public static final int rz_1_0_2_desc = 2131690282;
        public static final int rz_1_0_2_title = 2131690283;
        public static final int rz_1_0_3_date = 2131690284;
        public static final int rz_1_0_3_desc = 2131690285;
        public static final int rz_1_0_3_title = 2131690286;
        public static final int rz_1_0_4_date = 2131690287;
        public static final int rz_1_0_4_desc = 2131690288;
        public static final int rz_1_0_4_title = 2131690289;
        /**
         * The values jump from 2131690289 to 2131690297. The three scan_ names take 2131690297 to
         * 2131690299, and screen_projection_not_support (2131690300) comes before every
         * screen_record_ name because 'p' is below 'r'.
         */
        public static final int scan_open_webpager = 2131690297;
        public static final int scan_result = 2131690298;
        public static final int scan_tip = 2131690299;
        public static final int screen_projection_not_support = 2131690300;
        /**
         * The fourteen screen_record_ names take 2131690301 to 2131690314. The eight
         * screen_record_setting_ names sit together inside this range, between
         * screen_record_not_supported and screen_record_title.
         */
        public static final int screen_record_cancel = 2131690301;
        public static final int screen_record_empty_desc = 2131690302;
        public static final int screen_record_not_supported = 2131690303;
        public static final int screen_record_setting_audio = 2131690304;
        public static final int screen_record_setting_bitrate = 2131690305;
        public static final int screen_record_setting_bitrate_desc = 2131690306;
        public static final int screen_record_setting_framerate = 2131690307;
        public static final int screen_record_setting_framerate_desc = 2131690308;
        public static final int screen_record_setting_size = 2131690309;
        public static final int screen_record_setting_title = 2131690310;
        /**
         * screen_record_setting_touch comes before its two extended forms because it is a prefix
         * of both. screen_record_setting_touch_not_supported comes before
         * screen_record_setting_touch_permission because 'n' is below 'p'.
         */
        public static final int screen_record_setting_touch = 2131690311;
        public static final int screen_record_setting_touch_not_supported = 2131690312;
        public static final int screen_record_setting_touch_permission = 2131690313;
        public static final int screen_record_title = 2131690314;
        /**
         * selecttype_pc_filemanager, at 2131690317, is three above screen_record_title. The send_
         * names that follow take 2131690318 to 2131690327 and come before sendalbum_ and the other
         * joined names because '_' is below every letter.
         */
        public static final int selecttype_pc_filemanager = 2131690317;
        public static final int send_clean_set_filter_size = 2131690318;
        public static final int send_clean_set_filter_size_dialog_title = 2131690319;
        public static final int send_clean_unused_apk_empty_desc = 2131690320;
        public static final int send_clean_unused_apk_tip = 2131690321;
        public static final int send_create_link_and_backup = 2131690322;
        public static final int send_create_link_and_send = 2131690323;
        public static final int send_empty_desc = 2131690324;
        public static final int send_has_not_send_tip = 2131690325;
        public static final int send_link_first = 2131690326;
        public static final int send_websocket_not_connect = 2131690327;
        /**
         * The joined names sendalbum_, sendapp_, sendartist_, sendimagecamera_, sendlink_ and
         * sendrecord_ take 2131690328 to 2131690337 in that order. sendapp_ comes before
         * sendartist_ because, in the fifth letter, 'p' is below 'r'.
         */
        public static final int sendalbum_empty_desc = 2131690328;
        public static final int sendapp_tip = 2131690329;
        public static final int sendartist_desc = 2131690330;
        public static final int sendartist_empty_desc = 2131690331;
        public static final int sendimagecamera_empty_desc = 2131690332;
        public static final int sendlink_cancel_tip2 = 2131690333;
        public static final int sendrecord_delete_record = 2131690334;
        public static final int sendrecord_empty_desc = 2131690335;
        public static final int sendrecord_empty_title = 2131690336;
        public static final int sendrecord_sure_to_delete_record = 2131690337;
        /**
         * The nine setlanguage_lang_ names take 2131690338 to 2131690346. setlanguage_lang_zh
         * comes before setlanguage_lang_zhcn because it is a prefix of it.
         */
        public static final int setlanguage_lang_ar = 2131690338;
        public static final int setlanguage_lang_en = 2131690339;
        public static final int setlanguage_lang_fa = 2131690340;
        public static final int setlanguage_lang_in = 2131690341;
        public static final int setlanguage_lang_my = 2131690342;
        public static final int setlanguage_lang_th = 2131690343;
        public static final int setlanguage_lang_ur = 2131690344;
        public static final int setlanguage_lang_zh = 2131690345;
        public static final int setlanguage_lang_zhcn = 2131690346;
        /**
         * The values step by three, to 2131690349, and again by six, from 2131690350 to
         * setting_developer_options at 2131690356. The setting_filemanage_ names follow without a
         * gap, each base name directly before its _tip form.
         */
        public static final int setting_auth_dialog = 2131690349;
        public static final int setting_auth_link_tip = 2131690350;
        public static final int setting_developer_options = 2131690356;
        public static final int setting_filemanage_access_outersdcard = 2131690357;
        public static final int setting_filemanage_access_outersdcard_tip = 2131690358;
        public static final int setting_filemanage_show_hiddenfile = 2131690359;
        public static final int setting_filemanage_show_hiddenfile_tip = 2131690360;
        /**
         * The three setting_imagegrid names take 2131690364 to 2131690366. setting_imagegrid_four
         * comes before setting_imagegrid_three because 'f' is below 't'.
         */
        public static final int setting_imagegrid = 2131690364;
        public static final int setting_imagegrid_four = 2131690365;
        public static final int setting_imagegrid_three = 2131690366;
        /**
         * The eight setting_link_ names take 2131690368 to 2131690375. As pairs, each base name
         * sits directly before its _tip or _message form; for example, setting_link_shake_to_link
         * is 2131690372 and setting_link_shake_to_link_tip is 2131690373.
         */
        public static final int setting_link_auto_open_network = 2131690368;
        public static final int setting_link_auto_open_network_tip = 2131690369;
        public static final int setting_link_first_shake_message = 2131690370;
        public static final int setting_link_first_shake_title = 2131690371;
        public static final int setting_link_shake_to_link = 2131690372;
        public static final int setting_link_shake_to_link_tip = 2131690373;
        public static final int setting_link_wifidirect_5g = 2131690374;
        public static final int setting_link_wifidirect_5g_tip = 2131690375;
        /**
         * The values jump from 2131690375 to 2131690385. The eleven share_ names then take
         * 2131690385 to 2131690395, with share_by_bluetooth before the other three share_by_ names
         * because 'b' is below their next letter.
         */
        public static final int share_apk = 2131690385;
        public static final int share_by_bluetooth = 2131690386;
        public static final int share_by_zapya_action = 2131690387;
        public static final int share_by_zapya_des = 2131690388;
        public static final int share_by_zapya_title = 2131690389;
        public static final int share_free = 2131690390;
        /**
         * share_link comes before share_link_copied and share_link_tip because it is a prefix of
         * both, and share_link_copied comes before share_link_tip because 'c' is below 't'.
         */
        public static final int share_link = 2131690391;
        public static final int share_link_copied = 2131690392;
        public static final int share_link_tip = 2131690393;
        public static final int share_pupupwindow_title = 2131690394;
        public static final int share_scan = 2131690395;
        /**
         * The values step by four, to 2131690399. The five statement_privacy_url_ names take
         * 2131690399 to 2131690403, and the single statement_use_url_ name follows at 2131690404
         * because 'p' is below 'u'.
         */
        public static final int statement_privacy_url_airpush = 2131690399;
        public static final int statement_privacy_url_applockz = 2131690400;
        public static final int statement_privacy_url_filez = 2131690401;
        public static final int statement_privacy_url_screenlockz = 2131690402;
        public static final int statement_privacy_url_webshare = 2131690403;
        public static final int statement_use_url_webshare = 2131690404;
        /**
         * status_bar_notification_info_overflow (2131690405) follows the statement_ names because,
         * after stat, 'u' is above 'e'. The userguide_ names that follow start six higher.
         */
        public static final int status_bar_notification_info_overflow = 2131690405;
        /**
         * The eleven userguide_ names take 2131690411 to 2131690421. userguide_close comes before
         * userguide_enter, and both come before the userguide_function_ names because 'c' and 'e'
         * are below 'f'.
         */
        public static final int userguide_close = 2131690411;
        public static final int userguide_enter = 2131690412;
        public static final int userguide_function_camera_desc = 2131690413;
        public static final int userguide_function_link = 2131690414;
        public static final int userguide_function_link_desc = 2131690415;
        public static final int userguide_function_message_desc = 2131690416;
        public static final int userguide_function_other_desc = 2131690417;
        public static final int userguide_function_screenshare_desc = 2131690418;
        public static final int userguide_function_transfer = 2131690419;
        public static final int userguide_function_transfer_desc = 2131690420;
        public static final int userguide_title = 2131690421;
        /**
         * webpage_title (2131690422) comes before the webphoto_ names (2131690423, 2131690424)
         * because, in the fifth letter, 'a' is below 'h'.
         */
        public static final int webpage_title = 2131690422;
        public static final int webphoto_empty_desc = 2131690423;
        public static final int webphoto_empty_title = 2131690424;
        public static final int wechat_title = 2131690425;
        /**
         * The last constant holds 2131690426, the largest value in the file. A name added after it
         * in character order keeps the rising order only if its value is above this one.
         */
        public static final int whatsapp_title = 2131690426;
    }
}

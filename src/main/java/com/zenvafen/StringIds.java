/*
 * Gathers string resource ids as int constants so code in this package can refer to texts by name.
 * The values are plain literals, so nothing checks them against the app's resources at build time;
 * an id that no longer matches the packaged resources makes a lookup return a different string or
 * fail with Resources.NotFoundException.
 */
package com.zenvafen;

/**
 * String resource ids.
 */
public final class StringIds {
  /**
   * Entries are grouped by name prefix, and their values do not follow declaration order, so no
   * code may assume that neighbouring fields hold consecutive values.
   */
  public static final int app_name = 2131099734;
  public static final int auth_google_play_services_client_facebook_display_name = 2131099737;
  public static final int auth_google_play_services_client_google_display_name = 2131099738;
  /**
   * Within the common_ block the values do run consecutively, one per line, from
   * common_android_wear_notification_needs_update_text up to common_signin_button_text_long.
   */
  public static final int common_android_wear_notification_needs_update_text = 2131099662;
  public static final int common_android_wear_update_text = 2131099663;
  public static final int common_android_wear_update_title = 2131099664;
  public static final int common_google_play_services_api_unavailable_text = 2131099665;
  public static final int common_google_play_services_enable_button = 2131099666;
  public static final int common_google_play_services_enable_text = 2131099667;
  public static final int common_google_play_services_enable_title = 2131099668;
  public static final int common_google_play_services_error_notification_requested_by_msg = 2131099669;
  public static final int common_google_play_services_install_button = 2131099670;
  public static final int common_google_play_services_install_text_phone = 2131099671;
  public static final int common_google_play_services_install_text_tablet = 2131099672;
  public static final int common_google_play_services_install_title = 2131099673;
  public static final int common_google_play_services_invalid_account_text = 2131099674;
  public static final int common_google_play_services_invalid_account_title = 2131099675;
  public static final int common_google_play_services_needs_enabling_title = 2131099676;
  public static final int common_google_play_services_network_error_text = 2131099677;
  public static final int common_google_play_services_network_error_title = 2131099678;
  public static final int common_google_play_services_notification_needs_update_title = 2131099679;
  public static final int common_google_play_services_notification_ticker = 2131099680;
  public static final int common_google_play_services_sign_in_failed_text = 2131099681;
  public static final int common_google_play_services_sign_in_failed_title = 2131099682;
  public static final int common_google_play_services_unknown_issue = 2131099683;
  public static final int common_google_play_services_unsupported_text = 2131099684;
  public static final int common_google_play_services_unsupported_title = 2131099685;
  public static final int common_google_play_services_update_button = 2131099686;
  public static final int common_google_play_services_update_text = 2131099687;
  public static final int common_google_play_services_update_title = 2131099688;
  public static final int common_google_play_services_updating_text = 2131099689;
  public static final int common_google_play_services_updating_title = 2131099690;
  public static final int common_open_on_phone = 2131099691;
  public static final int common_signin_button_text = 2131099692;
  public static final int common_signin_button_text_long = 2131099693;
  
  
  /**
   * The err_ values are not consecutive, so each one must be kept exactly as it is.
   */
  public static final int err_download_failed = 2131099826;
  public static final int err_not_connected = 2131099839;
  public static final int err_server_parse_failed = 2131099845;
  
  /**
   * just_now and posted_now are separate ids with separate values, so changing one text leaves the
   * other as it was.
   */
  public static final int just_now = 2131099888;
  public static final int notif_started_following_you = 2131099949;
  public static final int posted_to_your_wall_fmt= 2131099966;
  public static final int sent_you_private_fmt = 2131100018;
  public static final int notif_liked_fmt = 2131099945;
  public static final int notif_commented_fmt = 2131099942;
  
  /**
   * Field names are referenced as they stand, notif_sent_reuqest included; renaming a field breaks
   * every caller that uses it.
   */
  public static final int notif_sent_reuqest = 2131099947;
  public static final int notif_accepted_request = 2131099941;
  public static final int notif_fmt_sent_you_fmt = 2131099944;
  public static final int posted_now = 2131099965;
  public static final int started_following_you = 2131100025;
  
  
  /**
   * about_me is declared last, yet its value is lower than every entry outside the common_ block.
   */
  public static final int about_me = 2131099709;
}

/*
 * Groups seventeen named int constants with no methods or state. As with any static final constant
 * field, each value is copied into callers at compile time, so edits here need those callers
 * rebuilt.
 */
package android.support.v7.a;

public final class j
{
  /**
   * Values run without gaps from 2131231397 to 2131231413, one per field in the listed order, so
   * no two names share a number.
   */
  public static final int abc_action_bar_home_description = 2131231397;
  public static final int abc_action_bar_home_description_format = 2131231398;
  public static final int abc_action_bar_home_subtitle_description_format = 2131231399;
  public static final int abc_action_bar_up_description = 2131231400;
  public static final int abc_action_menu_overflow_description = 2131231401;
  public static final int abc_action_mode_done = 2131231402;
  public static final int abc_activity_chooser_view_see_all = 2131231403;
  public static final int abc_activitychooserview_choose_application = 2131231404;
  public static final int abc_search_hint = 2131231405;
  public static final int abc_searchview_description_clear = 2131231406;
  public static final int abc_searchview_description_query = 2131231407;
  public static final int abc_searchview_description_search = 2131231408;
  public static final int abc_searchview_description_submit = 2131231409;
  public static final int abc_searchview_description_voice = 2131231410;
  public static final int abc_shareactionprovider_share_with = 2131231411;
  public static final int abc_shareactionprovider_share_with_application = 2131231412;
  public static final int abc_toolbar_collapse_description = 2131231413;
}

/*
 * Holds Android resource identifiers as int constants in two nested groups, one for drawables and
 * one for views. NativeAdWrapper reads six ViewIds entries to find and bind its ad views and
 * DrawableIds.common_ad_icon to set a background. Each value has to equal the identifier the build
 * gave that resource in the packaged app: a view id with no match makes findViewById return null,
 * and a drawable id that names no resource makes setBackgroundResource throw
 * Resources.NotFoundException, while an id that names some other resource silently shows that one
 * instead.
 */
package com.dorlelor.nativeads;

/**
 * Every member is static, so the class and its nested groups are used only through their names,
 * never through instances.
 */
public final class ResourceIds {
    /**
     * Values here go where a drawable resource id is expected, such as setBackgroundResource.
     */
    public static final class DrawableIds{
        /**
         * Declared without a value and set in the static block below, so it is not a compile-time
         * constant: code that reads it loads the field from this class at run time. The fields
         * given a value on their declaration are constants that the compiler copies into each
         * class using them, so changing one of those takes effect there only after those classes
         * are recompiled.
         */
        public static final int common_ad_icon;
        public static final int common_ad_middle_beam=2130903089;
        public static final int common_ad_under_and_lower_beam=2130903090;

        /**
         * Being constant variables, entries like this one may serve as switch case labels, which
         * common_ad_icon cannot.
         */
        public static final int red_piont_icon=2130903205;
        public static final int lockscreen_ad_close = 2130903142;
        public static final int lockscreen_ad_rotation_circle=2130903143;
        public static final int lockscreen_ad_clear=2130903141;

        /**
         * notification delete icon
         */
        public static final int notify_delete = 2130903189;
        /**
         * the battery ad icon right arrow
         */
        public static final int battery_ad_arrow_right=2130903044;
        /**
         * the ic_launcher icon
         */
        public static final int ic_launcher=2130903139;

        static {
            // Runs once when DrawableIds is first initialized, before any outside read of
            // common_ad_icon can finish; a blank final must be assigned exactly once here or the
            // class does not compile.
            common_ad_icon = 2130903088;
        }
    }

    /**
     * Values here are view ids for findViewById. The name common_ad_icon also exists in
     * DrawableIds with a different value, so the qualifier matters: renderAd finds the icon
     * ImageView with this group's entry and takes the flag background from the drawable one.
     */
    public static final class ViewIds{

        /**
         * These six are looked up in the plain container and inside both AdMob ad views, so every
         * layout that NativeAdWrapper fills needs its title, body, action, icon, cover and flag
         * views to carry these same ids.
         */
        public static final int common_ad_flag_img;
        public static final int common_ad_icon;
        public static final int common_ad_action_text;
        public static final int common_ad_title_text;
        public static final int common_ad_content_text;
        public static final int common_ad_cover_img;

        /**
         * The remaining entries all have constant initializers and are copied into referencing
         * classes at compile time, unlike the six blank finals above.
         */
        public static final int action0 = 2131690058;
        public static final int action_bar = 2131689599;
        public static final int action_bar_activity_content = 2131689472;
        public static final int action_bar_container = 2131689598;
        public static final int action_bar_root = 2131689594;
        public static final int action_bar_spinner = 2131689473;
        public static final int action_bar_subtitle = 2131689565;
        public static final int action_bar_title = 2131689564;
        public static final int action_container = 2131690055;
        public static final int action_context_bar = 2131689600;
        public static final int action_divider = 2131690062;
        public static final int action_image = 2131690056;
        public static final int action_menu_divider = 2131689474;
        public static final int action_menu_presenter = 2131689475;
        public static final int action_mode_bar = 2131689596;
        public static final int action_mode_bar_stub = 2131689595;
        public static final int action_mode_close_button = 2131689566;
        public static final int action_text = 2131690057;
        public static final int actions = 2131690070;
        public static final int activity_chooser_view_content = 2131689567;
        public static final int add = 2131689506;
        public static final int adjust_height = 2131689546;
        public static final int adjust_width = 2131689547;
        public static final int alertTitle = 2131689587;
        public static final int always = 2131689550;
        public static final int auto = 2131689516;
        public static final int beginning = 2131689544;
        public static final int bottom = 2131689517;
        public static final int buttonPanel = 2131689574;
        public static final int cancel_action = 2131690059;
        public static final int checkbox = 2131689590;
        public static final int chronometer = 2131690066;
        public static final int collapseActionView = 2131689551;
        public static final int common_admob_content_ad_view = 2131689840;
        public static final int common_admob_install_ad_view = 2131689841;
        public static final int contentPanel = 2131689577;
        public static final int control = 2131689963;
        public static final int custom = 2131689584;
        public static final int customPanel = 2131689583;
        public static final int dark = 2131689560;
        public static final int decor_content_parent = 2131689597;
        public static final int default_activity_button = 2131689570;
        public static final int disableHome = 2131689494;
        public static final int edit_query = 2131689601;
        public static final int end = 2131689521;
        public static final int end_padder = 2131690076;
        public static final int expand_activities_button = 2131689568;
        public static final int expanded_menu = 2131689589;
        public static final int ffwd = 2131689955;
        public static final int fit = 2131689488;
        public static final int fixed_height = 2131689489;
        public static final int fixed_width = 2131689490;
        public static final int home = 2131689476;
        public static final int homeAsUp = 2131689495;
        public static final int icon = 2131689572;
        public static final int icon_group = 2131690071;
        public static final int icon_only = 2131689557;
        public static final int ifRoom = 2131689552;
        public static final int image = 2131689569;
        public static final int info = 2131690067;
        public static final int item_touch_helper_previous_elevation = 2131689477;
        public static final int light = 2131689561;
        public static final int line1 = 2131690072;
        public static final int line3 = 2131690074;
        public static final int listMode = 2131689491;
        public static final int list_item = 2131689571;
        public static final int media_actions = 2131690061;
        public static final int mediacontroller_progress = 2131689958;
        public static final int middle = 2131689545;
        public static final int multiply = 2131689507;
        public static final int never = 2131689553;
        public static final int next = 2131689956;
        public static final int none = 2131689496;
        public static final int normal = 2131689492;
        public static final int notification_background = 2131690068;
        public static final int notification_main_column = 2131690064;
        public static final int notification_main_column_container = 2131690063;
        public static final int parentPanel = 2131689576;
        public static final int play = 2131689954;
        public static final int prev = 2131689952;
        public static final int progress_circular = 2131689479;
        public static final int progress_horizontal = 2131689480;
        public static final int radio = 2131689592;
        public static final int rew = 2131689953;
        public static final int right_icon = 2131690069;
        public static final int right_side = 2131690065;
        public static final int screen = 2131689508;
        public static final int scrollIndicatorDown = 2131689582;
        public static final int scrollIndicatorUp = 2131689578;
        public static final int scrollView = 2131689579;
        public static final int search_badge = 2131689603;
        public static final int search_bar = 2131689602;
        public static final int search_button = 2131689604;
        public static final int search_close_btn = 2131689609;
        public static final int search_edit_frame = 2131689605;
        public static final int search_go_btn = 2131689611;
        public static final int search_mag_icon = 2131689606;
        public static final int search_plate = 2131689607;
        public static final int search_src_text = 2131689608;
        public static final int search_voice_btn = 2131689612;
        public static final int select_dialog_listview = 2131689613;
        public static final int shortcut = 2131689591;
        public static final int showCustom = 2131689497;
        public static final int showHome = 2131689498;
        public static final int showTitle = 2131689499;
        public static final int shutter = 2131689961;
        public static final int spacer = 2131689575;
        public static final int split_action_bar = 2131689481;
        public static final int src_atop = 2131689509;
        public static final int src_in = 2131689510;
        public static final int src_over = 2131689511;
        public static final int standard = 2131689558;
        public static final int status_bar_latest_event_content = 2131690060;
        public static final int submenuarrow = 2131689593;
        public static final int submit_area = 2131689610;
        public static final int subtitles = 2131689962;
        public static final int tabMode = 2131689493;
        public static final int text = 2131690075;
        public static final int text2 = 2131690073;
        public static final int textSpacerNoButtons = 2131689581;
        public static final int time = 2131689959;
        public static final int time_current = 2131689957;
        public static final int title = 2131689573;
        public static final int title_template = 2131689586;
        public static final int top = 2131689526;
        public static final int topPanel = 2131689585;
        public static final int up = 2131689486;
        public static final int useLogo = 2131689500;
        public static final int video_frame = 2131689960;
        public static final int wide = 2131689559;
        public static final int withText = 2131689554;
        public static final int wrap_content = 2131689512;

        static {
            // The order of these assignments does not matter: all six run in this one block during
            // class initialization, which finishes before any other class can read them.
            common_ad_action_text = 2131689622;
            common_ad_content_text = 2131689621;
            common_ad_cover_img = 2131689620;
            common_ad_flag_img = 2131689624;
            common_ad_icon = 2131689623;
            common_ad_title_text = 2131689619;
        }
}
}

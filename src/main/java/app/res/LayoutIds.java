/*
 * Maps layout names to fixed integer identifiers so code can refer to layouts by constant. Most
 * fields are compile-time constants that javac copies into the classes that use them, while four
 * are assigned in the static block at the end, are read from this class at run time and cannot
 * serve as switch case labels. Values rise in declaration order with gaps, and the static-block
 * values fall into those gaps, so no two fields share a value. The class is abstract and declares
 * no methods, so it only holds static fields.
 */
package app.res;

/**
 * Several names here also appear in FragmentIds, such as fragment_changes_history and
 * activity_pdf_viewer, but with different values, so the class qualifier decides which identifier
 * is used.
 */
public abstract class LayoutIds {

    /**
     * The abc_ entries run without a break from the first value up to 0x7f0e001b, 28 consecutive
     * identifiers in declaration order.
     */
    public static final int abc_action_bar_title_item = 0x7f0e0000;
    public static final int abc_action_bar_up_container = 0x7f0e0001;
    public static final int abc_action_menu_item_layout = 0x7f0e0002;
    public static final int abc_action_menu_layout = 0x7f0e0003;
    public static final int abc_action_mode_bar = 0x7f0e0004;
    public static final int abc_action_mode_close_item_material = 0x7f0e0005;
    public static final int abc_activity_chooser_view = 0x7f0e0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0e0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0e0008;
    public static final int abc_alert_dialog_material = 0x7f0e0009;
    public static final int abc_alert_dialog_title_material = 0x7f0e000a;
    public static final int abc_cascading_menu_item_layout = 0x7f0e000b;
    public static final int abc_dialog_title_material = 0x7f0e000c;
    public static final int abc_expanded_menu_layout = 0x7f0e000d;
    public static final int abc_list_menu_item_checkbox = 0x7f0e000e;
    public static final int abc_list_menu_item_icon = 0x7f0e000f;
    public static final int abc_list_menu_item_layout = 0x7f0e0010;
    public static final int abc_list_menu_item_radio = 0x7f0e0011;
    public static final int abc_popup_menu_header_item_layout = 0x7f0e0012;
    public static final int abc_popup_menu_item_layout = 0x7f0e0013;
    public static final int abc_screen_content_include = 0x7f0e0014;
    public static final int abc_screen_simple = 0x7f0e0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0e0016;
    public static final int abc_screen_toolbar = 0x7f0e0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0e0018;
    public static final int abc_search_view = 0x7f0e0019;
    public static final int abc_select_dialog_material = 0x7f0e001a;
    public static final int abc_tooltip = 0x7f0e001b;
    /**
     * Numbering skips 0x7f0e001c and 0x7f0e001d here; gaps like this recur through the table, and
     * the static block fills some of them, e.g. its 0x7f0e0024 falls between 0x7f0e0022 and
     * 0x7f0e0027.
     */
    public static final int activity_changes_history = 0x7f0e001e;
    public static final int activity_didgah_help = 0x7f0e0022;
    public static final int activity_onboarding = 0x7f0e0027;
    public static final int activity_settings = 0x7f0e002b;
    public static final int activity_trial_onboarding = 0x7f0e002e;
    public static final int activity_voice_recorder = 0x7f0e0030;
    public static final int bottom_sheet_dialog_audio_player = 0x7f0e0035;
    public static final int common_app_bar = 0x7f0e0037;
    public static final int custom_dialog = 0x7f0e0038;
    public static final int custom_spinner_deop_down_item = 0x7f0e0039;
    public static final int custom_spinner_item = 0x7f0e003a;
    /**
     * From here to dialog_input the values are again consecutive, 0x7f0e003c through 0x7f0e004e,
     * 19 entries, with 0x7f0e003b skipped just before.
     */
    public static final int design_bottom_navigation_item = 0x7f0e003c;
    public static final int design_bottom_sheet_dialog = 0x7f0e003d;
    public static final int design_layout_snackbar = 0x7f0e003e;
    public static final int design_layout_snackbar_include = 0x7f0e003f;
    public static final int design_layout_tab_icon = 0x7f0e0040;
    public static final int design_layout_tab_text = 0x7f0e0041;
    public static final int design_menu_item_action_area = 0x7f0e0042;
    public static final int design_navigation_item = 0x7f0e0043;
    public static final int design_navigation_item_header = 0x7f0e0044;
    public static final int design_navigation_item_separator = 0x7f0e0045;
    public static final int design_navigation_item_subheader = 0x7f0e0046;
    public static final int design_navigation_menu = 0x7f0e0047;
    public static final int design_navigation_menu_item = 0x7f0e0048;
    public static final int design_text_input_end_icon = 0x7f0e0049;
    public static final int design_text_input_start_icon = 0x7f0e004a;
    public static final int dialog_action_bottom_sheet = 0x7f0e004b;
    public static final int dialog_app_update = 0x7f0e004c;
    public static final int dialog_fragment__trial_close_confirm = 0x7f0e004d;
    public static final int dialog_input = 0x7f0e004e;
    /**
     * Values jump from 0x7f0e004e to 0x7f0e0056, and the static block's 0x7f0e0052 takes a slot
     * inside that gap.
     */
    public static final int expand_button = 0x7f0e0056;
    public static final int expandable_textview = 0x7f0e0057;
    public static final int fingerprint_dialog_layout = 0x7f0e0058;
    /**
     * This fragment_changes_history is 0x7f0e005b, while FragmentIds gives the same name
     * 0x7f100004, so a reference through the wrong class yields a different identifier.
     */
    public static final int fragment_changes_history = 0x7f0e005b;
    public static final int fragment_ckeditor = 0x7f0e005c;
    public static final int fragment_didgah_help = 0x7f0e0063;
    public static final int fragment_empty = 0x7f0e0064;
    /**
     * The static block's fragment_pdf_viewer value, 0x7f0e0069, falls between this entry and
     * fragment_trial_on_boarding.
     */
    public static final int fragment_on_boarding = 0x7f0e0068;
    public static final int fragment_trial_on_boarding = 0x7f0e006d;
    public static final int fragment_voice_recorder = 0x7f0e006f;
    public static final int ime_base_split_test_activity = 0x7f0e0070;
    public static final int ime_secondary_split_test_activity = 0x7f0e0071;
    public static final int list_item_action_grid = 0x7f0e0078;
    public static final int list_item_action_list = 0x7f0e0079;
    public static final int list_item_footer = 0x7f0e007f;
    public static final int list_item_on_boarding = 0x7f0e0083;
    public static final int list_item_release = 0x7f0e0085;
    public static final int list_item_release_header = 0x7f0e0086;
    public static final int list_item_trial_on_boarding = 0x7f0e008a;
    public static final int list_item_trial_on_boarding_header = 0x7f0e008b;
    public static final int list_item_trial_on_boarding_page_header = 0x7f0e008c;
    public static final int list_item_trial_on_boarding_subscription_type = 0x7f0e008d;
    /**
     * The m3_, material_ and mcab_ entries form one unbroken run from 0x7f0e008f to 0x7f0e00a4, 22
     * values.
     */
    public static final int m3_alert_dialog = 0x7f0e008f;
    public static final int m3_alert_dialog_actions = 0x7f0e0090;
    public static final int m3_alert_dialog_title = 0x7f0e0091;
    public static final int m3_auto_complete_simple_item = 0x7f0e0092;
    public static final int m3_navigation_menu_divider = 0x7f0e0093;
    public static final int m3_navigation_menu_subheader = 0x7f0e0094;
    public static final int m3_side_sheet_dialog = 0x7f0e0095;
    public static final int material_chip_input_combo = 0x7f0e0096;
    public static final int material_clock_display = 0x7f0e0097;
    public static final int material_clock_display_divider = 0x7f0e0098;
    public static final int material_clock_period_toggle = 0x7f0e0099;
    public static final int material_clock_period_toggle_land = 0x7f0e009a;
    public static final int material_clockface_textview = 0x7f0e009b;
    public static final int material_clockface_view = 0x7f0e009c;
    public static final int material_radial_view_group = 0x7f0e009d;
    public static final int material_textinput_timepicker = 0x7f0e009e;
    public static final int material_time_chip = 0x7f0e009f;
    public static final int material_time_input = 0x7f0e00a0;
    public static final int material_timepicker = 0x7f0e00a1;
    public static final int material_timepicker_dialog = 0x7f0e00a2;
    public static final int material_timepicker_textinput_display = 0x7f0e00a3;
    public static final int mcab_toolbar = 0x7f0e00a4;
    /**
     * The mtrl_ entries form the longest unbroken run, 32 values from 0x7f0e00ae to 0x7f0e00cd, so
     * any new value placed in that range would duplicate an existing one.
     */
    public static final int mtrl_alert_dialog = 0x7f0e00ae;
    public static final int mtrl_alert_dialog_actions = 0x7f0e00af;
    public static final int mtrl_alert_dialog_title = 0x7f0e00b0;
    public static final int mtrl_alert_select_dialog_item = 0x7f0e00b1;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0e00b2;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0e00b3;
    public static final int mtrl_auto_complete_simple_item = 0x7f0e00b4;
    public static final int mtrl_calendar_day = 0x7f0e00b5;
    public static final int mtrl_calendar_day_of_week = 0x7f0e00b6;
    public static final int mtrl_calendar_days_of_week = 0x7f0e00b7;
    public static final int mtrl_calendar_horizontal = 0x7f0e00b8;
    public static final int mtrl_calendar_month = 0x7f0e00b9;
    public static final int mtrl_calendar_month_labeled = 0x7f0e00ba;
    public static final int mtrl_calendar_month_navigation = 0x7f0e00bb;
    public static final int mtrl_calendar_months = 0x7f0e00bc;
    public static final int mtrl_calendar_vertical = 0x7f0e00bd;
    public static final int mtrl_calendar_year = 0x7f0e00be;
    public static final int mtrl_layout_snackbar = 0x7f0e00bf;
    public static final int mtrl_layout_snackbar_include = 0x7f0e00c0;
    public static final int mtrl_navigation_rail_item = 0x7f0e00c1;
    public static final int mtrl_picker_actions = 0x7f0e00c2;
    public static final int mtrl_picker_dialog = 0x7f0e00c3;
    public static final int mtrl_picker_fullscreen = 0x7f0e00c4;
    public static final int mtrl_picker_header_dialog = 0x7f0e00c5;
    public static final int mtrl_picker_header_fullscreen = 0x7f0e00c6;
    public static final int mtrl_picker_header_selection_text = 0x7f0e00c7;
    public static final int mtrl_picker_header_title_text = 0x7f0e00c8;
    public static final int mtrl_picker_header_toggle = 0x7f0e00c9;
    public static final int mtrl_picker_text_input_date = 0x7f0e00ca;
    public static final int mtrl_picker_text_input_date_range = 0x7f0e00cb;
    public static final int mtrl_search_bar = 0x7f0e00cc;
    public static final int mtrl_search_view = 0x7f0e00cd;
    /**
     * After mtrl_search_view the values resume at 0x7f0e00cf, skipping 0x7f0e00ce.
     */
    public static final int navigation_drawer_avatar = 0x7f0e00cf;
    public static final int navigation_drawer_header = 0x7f0e00d0;
    public static final int navigation_view = 0x7f0e00d1;
    public static final int notification_action = 0x7f0e00d2;
    public static final int notification_action_tombstone = 0x7f0e00d3;
    /**
     * The notification_template entries skip 0x7f0e00d4 to 0x7f0e00d9 before this line and
     * 0x7f0e00dc to 0x7f0e00de after the next.
     */
    public static final int notification_template_custom_big = 0x7f0e00da;
    public static final int notification_template_icon_group = 0x7f0e00db;
    public static final int notification_template_part_chronometer = 0x7f0e00df;
    public static final int notification_template_part_time = 0x7f0e00e0;
    /**
     * The preference_ entries and progress are consecutive from 0x7f0e00e4 to 0x7f0e00f4, 17
     * values.
     */
    public static final int preference = 0x7f0e00e4;
    public static final int preference_category = 0x7f0e00e5;
    public static final int preference_category_material = 0x7f0e00e6;
    public static final int preference_dialog_edittext = 0x7f0e00e7;
    public static final int preference_dropdown = 0x7f0e00e8;
    public static final int preference_dropdown_material = 0x7f0e00e9;
    public static final int preference_information = 0x7f0e00ea;
    public static final int preference_information_material = 0x7f0e00eb;
    public static final int preference_list_fragment = 0x7f0e00ec;
    public static final int preference_material = 0x7f0e00ed;
    public static final int preference_recyclerview = 0x7f0e00ee;
    public static final int preference_widget_checkbox = 0x7f0e00ef;
    public static final int preference_widget_seekbar = 0x7f0e00f0;
    public static final int preference_widget_seekbar_material = 0x7f0e00f1;
    public static final int preference_widget_switch = 0x7f0e00f2;
    public static final int preference_widget_switch_compat = 0x7f0e00f3;
    public static final int progress = 0x7f0e00f4;
    public static final int select_dialog_item_material = 0x7f0e00ff;
    public static final int select_dialog_multichoice_material = 0x7f0e0100;
    public static final int select_dialog_singlechoice_material = 0x7f0e0101;
    public static final int sliding_pane_divider_view = 0x7f0e0103;
    public static final int splash_screen_view = 0x7f0e0106;
    public static final int support_simple_spinner_dropdown_item = 0x7f0e0107;
    /**
     * The highest value in the class, above every static-block value as well.
     */
    public static final int view_pdf_page = 0x7f0e0109;

    /**
     * These four are blank finals that get their values only in the static block, so other classes
     * read them from this class at run time instead of inlining them.
     */
    public static final int activity_image_viewer;

    public static final int activity_pdf_viewer;

    public static final int didgah_file_list_item_file;


    public static final int fragment_pdf_viewer;

    static {
        // Each value lands in a gap of the literal sequence above: 0x7f0e0024 between 0x7f0e0022
        // and 0x7f0e0027, 0x7f0e0028 between 0x7f0e0027 and 0x7f0e002b, 0x7f0e0052 between
        // 0x7f0e004e and 0x7f0e0056, and 0x7f0e0069 between 0x7f0e0068 and 0x7f0e006d.
        activity_image_viewer = 0x7f0e0024;
        // FragmentIds.activity_pdf_viewer is 0x7f100002, so the two fields with this name are not
        // interchangeable.
        activity_pdf_viewer = 0x7f0e0028;
        didgah_file_list_item_file = 0x7f0e0052;
        fragment_pdf_viewer = 0x7f0e0069;
    }
}

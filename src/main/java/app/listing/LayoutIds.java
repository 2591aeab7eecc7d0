/*
 * Collects integer constants named after layouts in a class that is declared abstract, so it
 * cannot be instantiated directly and serves only its static fields. Values rise strictly in
 * declaration order and no two are equal, so each name maps to one distinct number. Every field is
 * a static final int with a constant initializer, so Java copies the value into each class that
 * reads it at compile time. A changed number here reaches those classes only after they are
 * recompiled as well.
 */
package app.listing;

public abstract class LayoutIds {
  /**
   * The abc_ names form one unbroken run of 28 values, from 2131623936 to 2131623963, each one
   * above the previous. A new constant needs a value not already used here, or two names would
   * become indistinguishable to code that compares them.
   */
  public static final int abc_action_bar_title_item = 2131623936;

  public static final int abc_action_bar_up_container = 2131623937;

  public static final int abc_action_menu_item_layout = 2131623938;

  public static final int abc_action_menu_layout = 2131623939;

  public static final int abc_action_mode_bar = 2131623940;

  public static final int abc_action_mode_close_item_material = 2131623941;

  public static final int abc_activity_chooser_view = 2131623942;

  public static final int abc_activity_chooser_view_list_item = 2131623943;

  public static final int abc_alert_dialog_button_bar_material = 2131623944;

  public static final int abc_alert_dialog_material = 2131623945;

  public static final int abc_alert_dialog_title_material = 2131623946;

  public static final int abc_cascading_menu_item_layout = 2131623947;

  public static final int abc_dialog_title_material = 2131623948;

  public static final int abc_expanded_menu_layout = 2131623949;

  public static final int abc_list_menu_item_checkbox = 2131623950;

  public static final int abc_list_menu_item_icon = 2131623951;

  public static final int abc_list_menu_item_layout = 2131623952;

  public static final int abc_list_menu_item_radio = 2131623953;

  public static final int abc_popup_menu_header_item_layout = 2131623954;

  public static final int abc_popup_menu_item_layout = 2131623955;

  public static final int abc_screen_content_include = 2131623956;

  public static final int abc_screen_simple = 2131623957;

  public static final int abc_screen_simple_overlay_action_mode = 2131623958;

  public static final int abc_screen_toolbar = 2131623959;

  public static final int abc_search_dropdown_item_icons_2line = 2131623960;

  public static final int abc_search_view = 2131623961;

  public static final int abc_select_dialog_material = 2131623962;

  public static final int abc_tooltip = 2131623963;

  /**
   * custom_dialog stands alone between two gaps: 28 values are skipped after abc_tooltip, and 3
   * more before the design_ run.
   */
  public static final int custom_dialog = 2131623992;

  /**
   * The design_ names run without gaps through 15 values, from 2131623996 to 2131624010.
   */
  public static final int design_bottom_navigation_item = 2131623996;

  public static final int design_bottom_sheet_dialog = 2131623997;

  public static final int design_layout_snackbar = 2131623998;

  public static final int design_layout_snackbar_include = 2131623999;

  public static final int design_layout_tab_icon = 2131624000;

  public static final int design_layout_tab_text = 2131624001;

  public static final int design_menu_item_action_area = 2131624002;

  public static final int design_navigation_item = 2131624003;

  public static final int design_navigation_item_header = 2131624004;

  public static final int design_navigation_item_separator = 2131624005;

  public static final int design_navigation_item_subheader = 2131624006;

  public static final int design_navigation_menu = 2131624007;

  public static final int design_navigation_menu_item = 2131624008;

  public static final int design_text_input_end_icon = 2131624009;

  public static final int design_text_input_start_icon = 2131624010;

  /**
   * The ime_ pair follows a jump of 37 skipped values after design_text_input_start_icon.
   */
  public static final int ime_base_split_test_activity = 2131624048;

  public static final int ime_secondary_split_test_activity = 2131624049;

  /**
   * list_item_footer is separated from the pair above by 13 skipped values and from
   * m3_alert_dialog by 15.
   */
  public static final int list_item_footer = 2131624063;

  /**
   * The m3_ entries and the material_ entries after them form one continuous run of 22 values,
   * ending at mcab_toolbar with 2131624100.
   */
  public static final int m3_alert_dialog = 2131624079;

  public static final int m3_alert_dialog_actions = 2131624080;

  public static final int m3_alert_dialog_title = 2131624081;

  public static final int m3_auto_complete_simple_item = 2131624082;

  public static final int m3_navigation_menu_divider = 2131624083;

  public static final int m3_navigation_menu_subheader = 2131624084;

  public static final int m3_side_sheet_dialog = 2131624085;

  public static final int material_chip_input_combo = 2131624086;

  public static final int material_clock_display = 2131624087;

  public static final int material_clock_display_divider = 2131624088;

  public static final int material_clock_period_toggle = 2131624089;

  public static final int material_clock_period_toggle_land = 2131624090;

  public static final int material_clockface_textview = 2131624091;

  public static final int material_clockface_view = 2131624092;

  public static final int material_radial_view_group = 2131624093;

  public static final int material_textinput_timepicker = 2131624094;

  public static final int material_time_chip = 2131624095;

  public static final int material_time_input = 2131624096;

  public static final int material_timepicker = 2131624097;

  public static final int material_timepicker_dialog = 2131624098;

  public static final int material_timepicker_textinput_display = 2131624099;

  public static final int mcab_toolbar = 2131624100;

  /**
   * The mtrl_ block starts after 9 skipped values and rises one by one through 32 values to
   * mtrl_search_view at 2131624141.
   */
  public static final int mtrl_alert_dialog = 2131624110;

  public static final int mtrl_alert_dialog_actions = 2131624111;

  public static final int mtrl_alert_dialog_title = 2131624112;

  public static final int mtrl_alert_select_dialog_item = 2131624113;

  public static final int mtrl_alert_select_dialog_multichoice = 2131624114;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131624115;

  public static final int mtrl_auto_complete_simple_item = 2131624116;

  public static final int mtrl_calendar_day = 2131624117;

  public static final int mtrl_calendar_day_of_week = 2131624118;

  public static final int mtrl_calendar_days_of_week = 2131624119;

  public static final int mtrl_calendar_horizontal = 2131624120;

  public static final int mtrl_calendar_month = 2131624121;

  public static final int mtrl_calendar_month_labeled = 2131624122;

  public static final int mtrl_calendar_month_navigation = 2131624123;

  public static final int mtrl_calendar_months = 2131624124;

  public static final int mtrl_calendar_vertical = 2131624125;

  public static final int mtrl_calendar_year = 2131624126;

  public static final int mtrl_layout_snackbar = 2131624127;

  public static final int mtrl_layout_snackbar_include = 2131624128;

  public static final int mtrl_navigation_rail_item = 2131624129;

  public static final int mtrl_picker_actions = 2131624130;

  public static final int mtrl_picker_dialog = 2131624131;

  public static final int mtrl_picker_fullscreen = 2131624132;

  public static final int mtrl_picker_header_dialog = 2131624133;

  public static final int mtrl_picker_header_fullscreen = 2131624134;

  public static final int mtrl_picker_header_selection_text = 2131624135;

  public static final int mtrl_picker_header_title_text = 2131624136;

  public static final int mtrl_picker_header_toggle = 2131624137;

  public static final int mtrl_picker_text_input_date = 2131624138;

  public static final int mtrl_picker_text_input_date_range = 2131624139;

  public static final int mtrl_search_bar = 2131624140;

  public static final int mtrl_search_view = 2131624141;

  /**
   * The notification_ entries come as three consecutive pairs. Four values are skipped before the
   * first pair, and the pairs are split by gaps of 6 and 3 skipped values.
   */
  public static final int notification_action = 2131624146;

  public static final int notification_action_tombstone = 2131624147;

  public static final int notification_template_custom_big = 2131624154;

  public static final int notification_template_icon_group = 2131624155;

  public static final int notification_template_part_chronometer = 2131624159;

  public static final int notification_template_part_time = 2131624160;

  /**
   * progress is isolated, with 19 skipped values before it and 10 after it.
   */
  public static final int progress = 2131624180;

  /**
   * The three select_dialog_ entries are consecutive, from 2131624191 to 2131624193.
   */
  public static final int select_dialog_item_material = 2131624191;

  public static final int select_dialog_multichoice_material = 2131624192;

  public static final int select_dialog_singlechoice_material = 2131624193;

  /**
   * support_simple_spinner_dropdown_item holds the largest value in the class and follows 5
   * skipped values after select_dialog_singlechoice_material.
   */
  public static final int support_simple_spinner_dropdown_item = 2131624199;
}

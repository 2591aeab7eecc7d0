/*
 * Maps 110 names to fixed integers, each assigned once in the static initializer because every
 * field is a blank static final. These fields are not compile-time constants, so readers load each
 * value at run time instead of having it copied into their own class, and no value here can serve
 * as a switch case label. Every name appears exactly once, and no two names share a value.
 */
package recorder;

public abstract class LayoutIds {
    static {
        // This value sits apart from the prefixed groups. 2131623980 falls in the gap between the
        // abc_ run, which ends at 2131623963, and custom_dialog at 2131623992.
        activity_sound_recorder = 2131623980;
        // The 28 abc_ entries run without a gap from 2131623936 to 2131623963, rising by one per
        // name in listed order. A new value placed inside that range would collide with a
        // neighbour.
        abc_action_bar_title_item = 2131623936;
        abc_action_bar_up_container = 2131623937;
        abc_action_menu_item_layout = 2131623938;
        abc_action_menu_layout = 2131623939;
        abc_action_mode_bar = 2131623940;
        abc_action_mode_close_item_material = 2131623941;
        abc_activity_chooser_view = 2131623942;
        abc_activity_chooser_view_list_item = 2131623943;
        abc_alert_dialog_button_bar_material = 2131623944;
        abc_alert_dialog_material = 2131623945;
        abc_alert_dialog_title_material = 2131623946;
        abc_cascading_menu_item_layout = 2131623947;
        abc_dialog_title_material = 2131623948;
        abc_expanded_menu_layout = 2131623949;
        abc_list_menu_item_checkbox = 2131623950;
        abc_list_menu_item_icon = 2131623951;
        abc_list_menu_item_layout = 2131623952;
        abc_list_menu_item_radio = 2131623953;
        abc_popup_menu_header_item_layout = 2131623954;
        abc_popup_menu_item_layout = 2131623955;
        abc_screen_content_include = 2131623956;
        abc_screen_simple = 2131623957;
        abc_screen_simple_overlay_action_mode = 2131623958;
        abc_screen_toolbar = 2131623959;
        abc_search_dropdown_item_icons_2line = 2131623960;
        abc_search_view = 2131623961;
        abc_select_dialog_material = 2131623962;
        abc_tooltip = 2131623963;
        // custom_dialog at 2131623992 and design_bottom_navigation_item at 2131623996 leave three
        // values unused between them.
        custom_dialog = 2131623992;
        // The 15 design_ entries take 2131623996 through 2131624010 with no gap.
        design_bottom_navigation_item = 2131623996;
        design_bottom_sheet_dialog = 2131623997;
        design_layout_snackbar = 2131623998;
        design_layout_snackbar_include = 2131623999;
        design_layout_tab_icon = 2131624000;
        design_layout_tab_text = 2131624001;
        design_menu_item_action_area = 2131624002;
        design_navigation_item = 2131624003;
        design_navigation_item_header = 2131624004;
        design_navigation_item_separator = 2131624005;
        design_navigation_item_subheader = 2131624006;
        design_navigation_menu = 2131624007;
        design_navigation_menu_item = 2131624008;
        design_text_input_end_icon = 2131624009;
        design_text_input_start_icon = 2131624010;
        // The two ime_ entries are consecutive, 2131624048 and 2131624049, well apart from the
        // design_ block.
        ime_base_split_test_activity = 2131624048;
        ime_secondary_split_test_activity = 2131624049;
        // The m3_ entries (7) and the material_ entries (14) together take 21 consecutive values,
        // 2131624079 to 2131624099.
        m3_alert_dialog = 2131624079;
        m3_alert_dialog_actions = 2131624080;
        m3_alert_dialog_title = 2131624081;
        m3_auto_complete_simple_item = 2131624082;
        m3_navigation_menu_divider = 2131624083;
        m3_navigation_menu_subheader = 2131624084;
        m3_side_sheet_dialog = 2131624085;
        material_chip_input_combo = 2131624086;
        material_clock_display = 2131624087;
        material_clock_display_divider = 2131624088;
        material_clock_period_toggle = 2131624089;
        material_clock_period_toggle_land = 2131624090;
        material_clockface_textview = 2131624091;
        material_clockface_view = 2131624092;
        material_radial_view_group = 2131624093;
        material_textinput_timepicker = 2131624094;
        material_time_chip = 2131624095;
        material_time_input = 2131624096;
        material_timepicker = 2131624097;
        material_timepicker_dialog = 2131624098;
        material_timepicker_textinput_display = 2131624099;
        // The 32 mtrl_ entries run from 2131624110 to 2131624141 with no gap, ten above the last
        // material_ value.
        mtrl_alert_dialog = 2131624110;
        mtrl_alert_dialog_actions = 2131624111;
        mtrl_alert_dialog_title = 2131624112;
        mtrl_alert_select_dialog_item = 2131624113;
        mtrl_alert_select_dialog_multichoice = 2131624114;
        mtrl_alert_select_dialog_singlechoice = 2131624115;
        mtrl_auto_complete_simple_item = 2131624116;
        mtrl_calendar_day = 2131624117;
        mtrl_calendar_day_of_week = 2131624118;
        mtrl_calendar_days_of_week = 2131624119;
        mtrl_calendar_horizontal = 2131624120;
        mtrl_calendar_month = 2131624121;
        mtrl_calendar_month_labeled = 2131624122;
        mtrl_calendar_month_navigation = 2131624123;
        mtrl_calendar_months = 2131624124;
        mtrl_calendar_vertical = 2131624125;
        mtrl_calendar_year = 2131624126;
        mtrl_layout_snackbar = 2131624127;
        mtrl_layout_snackbar_include = 2131624128;
        mtrl_navigation_rail_item = 2131624129;
        mtrl_picker_actions = 2131624130;
        mtrl_picker_dialog = 2131624131;
        mtrl_picker_fullscreen = 2131624132;
        mtrl_picker_header_dialog = 2131624133;
        mtrl_picker_header_fullscreen = 2131624134;
        mtrl_picker_header_selection_text = 2131624135;
        mtrl_picker_header_title_text = 2131624136;
        mtrl_picker_header_toggle = 2131624137;
        mtrl_picker_text_input_date = 2131624138;
        mtrl_picker_text_input_date_range = 2131624139;
        mtrl_search_bar = 2131624140;
        mtrl_search_view = 2131624141;
        // The notification_ values come in pairs with gaps between them: 2131624146 and 147, then
        // 154 and 155, then 159 and 160.
        notification_action = 2131624146;
        notification_action_tombstone = 2131624147;
        notification_template_custom_big = 2131624154;
        notification_template_icon_group = 2131624155;
        notification_template_part_chronometer = 2131624159;
        notification_template_part_time = 2131624160;
        select_dialog_item_material = 2131624191;
        select_dialog_multichoice_material = 2131624192;
        select_dialog_singlechoice_material = 2131624193;
        support_simple_spinner_dropdown_item = 2131624199;
    }


    /**
     * Like every field below, this one is blank final. The compiler requires exactly one
     * assignment to it in the static block, so adding a field without its assignment line, or
     * assigning it twice, fails to compile.
     */
    public static final int activity_sound_recorder;


    /**
     * The abc_ fields are declared in the same order as their assignments, which is also ascending
     * value order.
     */
    public static final int abc_action_bar_title_item;


    public static final int abc_action_bar_up_container;


    public static final int abc_action_menu_item_layout;


    public static final int abc_action_menu_layout;


    public static final int abc_action_mode_bar;


    public static final int abc_action_mode_close_item_material;


    public static final int abc_activity_chooser_view;


    public static final int abc_activity_chooser_view_list_item;


    public static final int abc_alert_dialog_button_bar_material;


    public static final int abc_alert_dialog_material;


    public static final int abc_alert_dialog_title_material;


    public static final int abc_cascading_menu_item_layout;


    public static final int abc_dialog_title_material;


    public static final int abc_expanded_menu_layout;


    public static final int abc_list_menu_item_checkbox;


    public static final int abc_list_menu_item_icon;


    public static final int abc_list_menu_item_layout;


    public static final int abc_list_menu_item_radio;


    public static final int abc_popup_menu_header_item_layout;


    public static final int abc_popup_menu_item_layout;


    public static final int abc_screen_content_include;


    public static final int abc_screen_simple;


    public static final int abc_screen_simple_overlay_action_mode;


    public static final int abc_screen_toolbar;


    public static final int abc_search_dropdown_item_icons_2line;


    public static final int abc_search_view;


    public static final int abc_select_dialog_material;


    public static final int abc_tooltip;


    public static final int custom_dialog;


    public static final int design_bottom_navigation_item;


    public static final int design_bottom_sheet_dialog;


    public static final int design_layout_snackbar;


    public static final int design_layout_snackbar_include;


    public static final int design_layout_tab_icon;


    public static final int design_layout_tab_text;


    public static final int design_menu_item_action_area;


    public static final int design_navigation_item;


    public static final int design_navigation_item_header;


    public static final int design_navigation_item_separator;


    public static final int design_navigation_item_subheader;


    public static final int design_navigation_menu;


    public static final int design_navigation_menu_item;


    public static final int design_text_input_end_icon;


    public static final int design_text_input_start_icon;


    public static final int ime_base_split_test_activity;


    public static final int ime_secondary_split_test_activity;


    /**
     * The m3_ and material_ declarations match the single 21-value block assigned above, in the
     * same order.
     */
    public static final int m3_alert_dialog;


    public static final int m3_alert_dialog_actions;


    public static final int m3_alert_dialog_title;


    public static final int m3_auto_complete_simple_item;


    public static final int m3_navigation_menu_divider;


    public static final int m3_navigation_menu_subheader;


    public static final int m3_side_sheet_dialog;


    public static final int material_chip_input_combo;


    public static final int material_clock_display;


    public static final int material_clock_display_divider;


    public static final int material_clock_period_toggle;


    public static final int material_clock_period_toggle_land;


    public static final int material_clockface_textview;


    public static final int material_clockface_view;


    public static final int material_radial_view_group;


    public static final int material_textinput_timepicker;


    public static final int material_time_chip;


    public static final int material_time_input;


    public static final int material_timepicker;


    public static final int material_timepicker_dialog;


    public static final int material_timepicker_textinput_display;


    /**
     * The mtrl_ declarations follow their values upward one by one, from 2131624110 at the first
     * to 2131624141 at mtrl_search_view.
     */
    public static final int mtrl_alert_dialog;


    public static final int mtrl_alert_dialog_actions;


    public static final int mtrl_alert_dialog_title;


    public static final int mtrl_alert_select_dialog_item;


    public static final int mtrl_alert_select_dialog_multichoice;


    public static final int mtrl_alert_select_dialog_singlechoice;


    public static final int mtrl_auto_complete_simple_item;


    public static final int mtrl_calendar_day;


    public static final int mtrl_calendar_day_of_week;


    public static final int mtrl_calendar_days_of_week;


    public static final int mtrl_calendar_horizontal;


    public static final int mtrl_calendar_month;


    public static final int mtrl_calendar_month_labeled;


    public static final int mtrl_calendar_month_navigation;


    public static final int mtrl_calendar_months;


    public static final int mtrl_calendar_vertical;


    public static final int mtrl_calendar_year;


    public static final int mtrl_layout_snackbar;


    public static final int mtrl_layout_snackbar_include;


    public static final int mtrl_navigation_rail_item;


    public static final int mtrl_picker_actions;


    public static final int mtrl_picker_dialog;


    public static final int mtrl_picker_fullscreen;


    public static final int mtrl_picker_header_dialog;


    public static final int mtrl_picker_header_fullscreen;


    public static final int mtrl_picker_header_selection_text;


    public static final int mtrl_picker_header_title_text;


    public static final int mtrl_picker_header_toggle;


    public static final int mtrl_picker_text_input_date;


    public static final int mtrl_picker_text_input_date_range;


    public static final int mtrl_search_bar;


    public static final int mtrl_search_view;


    /**
     * The six notification_ fields are not consecutive in value even though they are adjacent
     * here, so the gaps between them cannot be read from the declaration order.
     */
    public static final int notification_action;


    public static final int notification_action_tombstone;


    public static final int notification_template_custom_big;


    public static final int notification_template_icon_group;


    public static final int notification_template_part_chronometer;


    public static final int notification_template_part_time;


    /**
     * The three select_dialog_ values are consecutive, 2131624191 to 2131624193.
     */
    public static final int select_dialog_item_material;


    public static final int select_dialog_multichoice_material;


    public static final int select_dialog_singlechoice_material;


    /**
     * This is the highest value in the table, 2131624199, six above
     * select_dialog_singlechoice_material.
     */
    public static final int support_simple_spinner_dropdown_item;
}

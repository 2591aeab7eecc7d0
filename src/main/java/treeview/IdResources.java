/*
 * Integer view ids listed in ASCII name order, each value higher than the one before. The six
 * list_item_ ids are the ones ParentViewHolder and ChildViewHolder pass to findViewById to cache
 * row views. The rest follow the same rising sequence.
 */
package treeview;

/**
 * Values must stay distinct, since findViewById matches by value and two names sharing one would
 * resolve to the same view.
 */
public abstract class IdResources {
    public static final int accessibility_action_clickable_span = 2131427346;
    /**
     * Sorting is by string, so _10 to _19 come between _1 and _2 and get lower values: _10 is
     * 2131427349 while _2 is 2131427359. The 32 entries _0 through _31 fill one unbroken run from
     * 2131427347 to 2131427378.
     */
    public static final int accessibility_custom_action_0 = 2131427347;
    public static final int accessibility_custom_action_1 = 2131427348;
    public static final int accessibility_custom_action_10 = 2131427349;
    public static final int accessibility_custom_action_11 = 2131427350;
    public static final int accessibility_custom_action_12 = 2131427351;
    public static final int accessibility_custom_action_13 = 2131427352;
    public static final int accessibility_custom_action_14 = 2131427353;
    public static final int accessibility_custom_action_15 = 2131427354;
    public static final int accessibility_custom_action_16 = 2131427355;
    public static final int accessibility_custom_action_17 = 2131427356;
    public static final int accessibility_custom_action_18 = 2131427357;
    public static final int accessibility_custom_action_19 = 2131427358;
    public static final int accessibility_custom_action_2 = 2131427359;
    public static final int accessibility_custom_action_20 = 2131427360;
    public static final int accessibility_custom_action_21 = 2131427361;
    public static final int accessibility_custom_action_22 = 2131427362;
    public static final int accessibility_custom_action_23 = 2131427363;
    public static final int accessibility_custom_action_24 = 2131427364;
    public static final int accessibility_custom_action_25 = 2131427365;
    public static final int accessibility_custom_action_26 = 2131427366;
    public static final int accessibility_custom_action_27 = 2131427367;
    public static final int accessibility_custom_action_28 = 2131427368;
    public static final int accessibility_custom_action_29 = 2131427369;
    public static final int accessibility_custom_action_3 = 2131427370;
    public static final int accessibility_custom_action_30 = 2131427371;
    public static final int accessibility_custom_action_31 = 2131427372;
    public static final int accessibility_custom_action_4 = 2131427373;
    public static final int accessibility_custom_action_5 = 2131427374;
    public static final int accessibility_custom_action_6 = 2131427375;
    public static final int accessibility_custom_action_7 = 2131427376;
    public static final int accessibility_custom_action_8 = 2131427377;
    public static final int accessibility_custom_action_9 = 2131427378;
    /**
     * The sequence skips values here: the previous entry is 2131427378 and action_bar is
     * 2131427383, so ids are not contiguous across the class.
     */
    public static final int action_bar = 2131427383;
    public static final int action_bar_activity_content = 2131427384;
    public static final int action_bar_container = 2131427385;
    public static final int action_bar_root = 2131427386;
    public static final int action_bar_spinner = 2131427387;
    public static final int action_bar_subtitle = 2131427388;
    public static final int action_bar_title = 2131427389;
    public static final int action_container = 2131427390;
    public static final int action_context_bar = 2131427391;
    public static final int action_divider = 2131427392;
    public static final int action_image = 2131427395;
    public static final int action_menu_divider = 2131427396;
    public static final int action_menu_presenter = 2131427397;
    public static final int action_mode_bar = 2131427398;
    public static final int action_mode_bar_stub = 2131427399;
    public static final int action_mode_close_button = 2131427400;
    public static final int action_text = 2131427401;
    public static final int actions = 2131427402;
    public static final int activity_chooser_view_content = 2131427406;
    public static final int add = 2131427441;
    public static final int alertTitle = 2131427452;
    public static final int async = 2131427470;
    public static final int blocking = 2131427491;
    public static final int buttonPanel = 2131427504;
    public static final int checkbox = 2131427523;
    public static final int checked = 2131427524;
    public static final int chronometer = 2131427525;
    public static final int container = 2131427542;
    public static final int content = 2131427543;
    public static final int contentPanel = 2131427544;
    public static final int custom = 2131427558;
    public static final int customPanel = 2131427559;
    public static final int decor_content_parent = 2131427574;
    public static final int default_activity_button = 2131427575;
    public static final int dialog_button = 2131427593;
    public static final int edit_query = 2131427644;
    public static final int edit_text_id = 2131427645;
    public static final int expand_activities_button = 2131427671;
    public static final int expanded_menu = 2131427677;
    public static final int forever = 2131427695;
    public static final int fragment_container_view_tag = 2131427770;
    public static final int group_divider = 2131427945;
    public static final int hide_ime_id = 2131427954;
    public static final int home = 2131427956;
    public static final int icon = 2131427963;
    public static final int icon_group = 2131427966;
    public static final int image = 2131427971;
    public static final int info = 2131427977;
    public static final int italic = 2131427995;
    public static final int item_touch_helper_previous_elevation = 2131427996;
    public static final int line1 = 2131428006;
    public static final int line3 = 2131428008;
    /**
     * listMode sorts before list_item because 'M' comes before '_' in ASCII, and the same rule
     * places titleDividerNoCustom before title_template.
     */
    public static final int listMode = 2131428011;
    public static final int list_item = 2131428012;
    /**
     * The six list_item_ ids are blank finals assigned in the static block, so they are not
     * compile-time constants. Other classes read them when this class loads instead of copying the
     * number, and they cannot serve as case labels in a switch.
     */
    public static final int list_item_child__image_view_type;
    /**
     * ChildViewHolder resolves image_view_type into typeIcon and text_view_title into titleView.
     */
    public static final int list_item_child__text_view_title;
    /**
     * ParentViewHolder's constructor stores image_view_type, text_view_title, image_view_expand
     * and text_view_count in typeIcon, titleView, expandIcon and countView.
     */
    public static final int list_item_parent__image_view_expand;
    public static final int list_item_parent__image_view_type;
    /**
     * If the inflated parent layout lacks this id, countView is null and the setText calls in
     * TreeViewBinder and ExpandClickListener throw NullPointerException.
     */
    public static final int list_item_parent__text_view_count;
    public static final int list_item_parent__text_view_title;
    /**
     * message is the next value above the static block's ids, which fill 2131428040 through
     * 2131428061 between list_item and message.
     */
    public static final int message = 2131428132;
    public static final int multiply = 2131428174;
    public static final int none = 2131428204;
    public static final int normal = 2131428205;
    public static final int notification_background = 2131428207;
    public static final int notification_main_column = 2131428208;
    public static final int notification_main_column_container = 2131428209;
    public static final int off = 2131428210;
    public static final int on = 2131428212;
    public static final int parentPanel = 2131428245;
    public static final int progress_circular = 2131428264;
    public static final int progress_horizontal = 2131428266;
    public static final int radio = 2131428269;
    public static final int report_drawn = 2131428277;
    public static final int right_icon = 2131428282;
    public static final int right_side = 2131428283;
    public static final int screen = 2131428293;
    public static final int scrollIndicatorDown = 2131428295;
    public static final int scrollIndicatorUp = 2131428296;
    public static final int scrollView = 2131428297;
    /**
     * The ten search_ entries run without a break from 2131428300 to 2131428309.
     */
    public static final int search_badge = 2131428300;
    public static final int search_bar = 2131428301;
    public static final int search_button = 2131428302;
    public static final int search_close_btn = 2131428303;
    public static final int search_edit_frame = 2131428304;
    public static final int search_go_btn = 2131428305;
    public static final int search_mag_icon = 2131428306;
    public static final int search_plate = 2131428307;
    public static final int search_src_text = 2131428308;
    public static final int search_voice_btn = 2131428309;
    public static final int select_dialog_listview = 2131428312;
    public static final int shortcut = 2131428319;
    public static final int spacer = 2131428336;
    public static final int special_effects_controller_view_tag = 2131428337;
    public static final int split_action_bar = 2131428342;
    public static final int src_atop = 2131428347;
    public static final int src_in = 2131428348;
    public static final int src_over = 2131428349;
    public static final int submenuarrow = 2131428365;
    public static final int submit_area = 2131428366;
    public static final int tabMode = 2131428371;
    /**
     * The thirteen tag_ entries form one contiguous run, 2131428372 to 2131428384.
     */
    public static final int tag_accessibility_actions = 2131428372;
    public static final int tag_accessibility_clickable_spans = 2131428373;
    public static final int tag_accessibility_heading = 2131428374;
    public static final int tag_accessibility_pane_title = 2131428375;
    public static final int tag_on_apply_window_listener = 2131428376;
    public static final int tag_on_receive_content_listener = 2131428377;
    public static final int tag_on_receive_content_mime_types = 2131428378;
    public static final int tag_screen_reader_focusable = 2131428379;
    public static final int tag_state_description = 2131428380;
    public static final int tag_transition_group = 2131428381;
    public static final int tag_unhandled_key_event_manager = 2131428382;
    public static final int tag_unhandled_key_listeners = 2131428383;
    public static final int tag_window_insets_animation_callback = 2131428384;
    public static final int text = 2131428386;
    public static final int text2 = 2131428387;
    public static final int textSpacerNoButtons = 2131428389;
    public static final int textSpacerNoTitle = 2131428390;
    public static final int time = 2131428403;
    public static final int title = 2131428410;
    public static final int titleDividerNoCustom = 2131428411;
    public static final int title_template = 2131428414;
    public static final int topPanel = 2131428420;
    public static final int unchecked = 2131428434;
    public static final int uniform = 2131428435;
    public static final int up = 2131428437;
    /**
     * The four view_tree_ entries take consecutive values 2131428447 to 2131428450, followed by
     * visible_removing_fragment_view_tag at 2131428452 after one skipped value.
     */
    public static final int view_tree_lifecycle_owner = 2131428447;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131428448;
    public static final int view_tree_saved_state_registry_owner = 2131428449;
    public static final int view_tree_view_model_store_owner = 2131428450;
    public static final int visible_removing_fragment_view_tag = 2131428452;
    public static final int wrap_content = 2131428459;

    static {
        // The child ids come first, 2131428040 and 2131428041, matching name order since "child"
        // sorts before "parent".
        list_item_child__image_view_type = 2131428040;
        list_item_child__text_view_title = 2131428041;
        // The parent ids take four consecutive values, 2131428058 to 2131428061, in ASCII name
        // order: image_view_expand, image_view_type, text_view_count, text_view_title.
        list_item_parent__image_view_expand = 2131428058;
        list_item_parent__image_view_type = 2131428059;
        list_item_parent__text_view_count = 2131428060;
        list_item_parent__text_view_title = 2131428061;
    }
}

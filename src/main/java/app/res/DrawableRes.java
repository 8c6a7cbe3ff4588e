/*
 * Holds integer identifiers for drawable entries as public static final fields, one per name, with
 * no methods or instances. Values come in two forms. Some fields get a literal where they are
 * declared and so are compile-time constants. The rest are blank finals that get their value only
 * when the static block at the end runs during class initialization. Every value shares the upper
 * half 0x7f08, and the lower half rises in declaration order no matter where each field is
 * assigned, so the fields read as one sorted table that nothing changes after initialization.
 */
package app.res;

public final class DrawableRes {

    /**
     * Declared without an initializer, so Java requires exactly one assignment in the static block
     * below; leaving it out or assigning it twice fails to compile. Because it is not a constant
     * expression, other classes read it at run time, which triggers initialization of this class.
     * For the same reason it cannot serve as a switch case label or an annotation value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Initialized with a literal, so this is a constant variable that javac copies into every
     * class that references it. A change to 0x7f080009 reaches those callers only after they are
     * recompiled. It sits between 0x7f080008 and 0x7f08000a, both assigned in the static block,
     * keeping the sequence unbroken.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * This literal pair takes the consecutive values 0x7f08000d and 0x7f08000e, directly after
     * abc_btn_check_material_anim, which the static block sets to 0x7f08000c.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
    public static final int abc_ic_clear_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 0x7f080024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 0x7f080028;
    public static final int abc_ic_star_black_16dp = 0x7f080029;
    public static final int abc_ic_star_black_36dp = 0x7f08002a;
    public static final int abc_ic_star_black_48dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002d;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002e;
    public static final int abc_ic_voice_search_api_material = 0x7f08002f;
    public static final int abc_item_background_holo_dark = 0x7f080030;
    public static final int abc_item_background_holo_light = 0x7f080031;
    public static final int abc_list_divider_material = 0x7f080032;
    /**
     * This blank final fills slot 0x7f080033 between the literal values 0x7f080032 and 0x7f080034
     * on either side. Because values are split between declarations and the static block, checking
     * for a repeated value means reading both places.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 0x7f080034;
    public static final int abc_list_longpressed_holo = 0x7f080035;
    public static final int abc_list_pressed_holo_dark = 0x7f080036;
    public static final int abc_list_pressed_holo_light = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080038;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003a;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003b;
    public static final int abc_list_selector_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_holo_light = 0x7f08003d;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080044;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080045;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080046;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080047;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080050;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Ends the unbroken run that started at 0x7f080008. The lower half jumps from 0x5d here to
     * 0x70 on the next line, so no field of this class holds the values in between.
     */
    public static final int abc_vector_test = 0x7f08005d;
    public static final int btn_checkbox_checked_mtrl = 0x7f080070;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080071;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080072;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080073;
    public static final int btn_radio_off_mtrl = 0x7f080074;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080075;
    public static final int btn_radio_on_mtrl = 0x7f080076;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080077;
    /**
     * A second jump, from 0x77 to 0x143, starts a run of twelve consecutive values ending at
     * 0x7f08014e. Every field from here to the end of the declarations is initialized inline.
     */
    public static final int notification_action_background = 0x7f080143;
    public static final int notification_bg = 0x7f080144;
    public static final int notification_bg_low = 0x7f080145;
    public static final int notification_bg_low_normal = 0x7f080146;
    public static final int notification_bg_low_pressed = 0x7f080147;
    public static final int notification_bg_normal = 0x7f080148;
    public static final int notification_bg_normal_pressed = 0x7f080149;
    public static final int notification_icon_background = 0x7f08014a;
    public static final int notification_template_icon_bg = 0x7f08014b;
    public static final int notification_template_icon_low_bg = 0x7f08014c;
    public static final int notification_tile_bg = 0x7f08014d;
    public static final int notify_panel_notification_icon_bg = 0x7f08014e;
    /**
     * These last two values, 0x7f0801b5 and 0x7f0801b6, are the largest in the class. They follow
     * a jump from 0x14e and close the ascending order that holds across all declarations.
     */
    public static final int tooltip_frame_dark = 0x7f0801b5;
    public static final int tooltip_frame_light = 0x7f0801b6;

    static {
        // Runs once, when the class is initialized, after the literal-initialized fields already
        // hold their values. It assigns the blank finals above in the same order they are
        // declared. A blank field read before its assignment yields 0, but only code running
        // during this class's own initialization could do that.
        abc_ab_share_pack_mtrl_alpha = 0x7f080008;
        abc_btn_borderless_material = 0x7f08000a;
        abc_btn_check_material = 0x7f08000b;
        abc_btn_check_material_anim = 0x7f08000c;
        abc_btn_colored_material = 0x7f08000f;
        abc_btn_default_mtrl_shape = 0x7f080010;
        abc_btn_radio_material = 0x7f080011;
        abc_btn_radio_material_anim = 0x7f080012;
        abc_cab_background_internal_bg = 0x7f080017;
        abc_cab_background_top_material = 0x7f080018;
        abc_cab_background_top_mtrl_alpha = 0x7f080019;
        abc_dialog_material_background = 0x7f08001b;
        abc_edit_text_material = 0x7f08001c;
        abc_ic_ab_back_material = 0x7f08001d;
        abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
        abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
        abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
        abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
        abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
        abc_ic_menu_share_mtrl_alpha = 0x7f080027;
        abc_list_divider_mtrl_alpha = 0x7f080033;
        abc_menu_hardkey_panel_mtrl_mult = 0x7f08003e;
        abc_popup_background_mtrl_mult = 0x7f08003f;
        abc_ratingbar_indicator_material = 0x7f080040;
        abc_ratingbar_material = 0x7f080041;
        abc_ratingbar_small_material = 0x7f080042;
        abc_seekbar_thumb_material = 0x7f080048;
        abc_seekbar_tick_mark_material = 0x7f080049;
        abc_seekbar_track_material = 0x7f08004a;
        abc_spinner_mtrl_am_alpha = 0x7f08004b;
        abc_spinner_textfield_background_material = 0x7f08004c;
        abc_switch_thumb_material = 0x7f08004d;
        abc_switch_track_mtrl_alpha = 0x7f08004e;
        abc_tab_indicator_material = 0x7f08004f;
        abc_text_cursor_material = 0x7f080051;
        abc_text_select_handle_left_mtrl_dark = 0x7f080052;
        abc_text_select_handle_left_mtrl_light = 0x7f080053;
        abc_text_select_handle_middle_mtrl_dark = 0x7f080054;
        abc_text_select_handle_middle_mtrl_light = 0x7f080055;
        abc_text_select_handle_right_mtrl_dark = 0x7f080056;
        abc_text_select_handle_right_mtrl_light = 0x7f080057;
        abc_textfield_activated_mtrl_alpha = 0x7f080058;
        abc_textfield_default_mtrl_alpha = 0x7f080059;
        abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;
        abc_textfield_search_default_mtrl_alpha = 0x7f08005b;
        // Last assignment in the block. Each blank final appears exactly once across these lines,
        // and all assigned values lie between 0x7f080008 and 0x7f08005c, inside the first run of
        // literal values.
        abc_textfield_search_material = 0x7f08005c;
    }
}

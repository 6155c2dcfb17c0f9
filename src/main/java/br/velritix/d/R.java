package br.velritix.d;

/**
 * 
 * This is the local R file.
 *
 */

public final class R {
    public static final class id {
	
        public static final int action0=0x7f0c022f;
        public static final int action_bar=0x7f0c0080;
	
        public static final int action_bar_activity_content=0x7f0c0002;
	
        public static final int action_bar_container=0x7f0c007f;
	
        public static final int action_bar_root=0x7f0c007b;
	
        public static final int action_bar_spinner=0x7f0c0003;
	
        public static final int action_bar_subtitle=0x7f0c005e;
	
        public static final int action_bar_title=0x7f0c005d;
	
        public static final int action_container=0x7f0c022c;
	
        public static final int action_context_bar=0x7f0c0081;
	
        public static final int action_divider=0x7f0c0233;
	
        public static final int action_image=0x7f0c022d;
	
        public static final int action_menu_divider=0x7f0c0004;
	
        public static final int action_menu_presenter=0x7f0c0005;
	
        public static final int action_mode_bar=0x7f0c007d;
	
        public static final int action_mode_bar_stub=0x7f0c007c;
	
        public static final int action_mode_close_button=0x7f0c005f;
	
        public static final int action_text=0x7f0c022e;
	
        public static final int actions=0x7f0c023c;
	
        public static final int activity_chooser_view_content=0x7f0c0060;
	
        public static final int add=0x7f0c0028;
	
        public static final int alertTitle=0x7f0c0074;
	
        public static final int all=0x7f0c003e;
	
        public static final int always=0x7f0c004d;
	
        public static final int auto=0x7f0c002f;
	
        public static final int beginning=0x7f0c0049;
	
        public static final int bottom=0x7f0c0030;
	
        public static final int buttonPanel=0x7f0c0067;
	
        public static final int cancel_action=0x7f0c0230;
	
        public static final int center=0x7f0c0031;
	
        public static final int center_horizontal=0x7f0c0032;
	
        public static final int center_vertical=0x7f0c0033;
	
        public static final int checkbox=0x7f0c0077;
	
        public static final int chronometer=0x7f0c0238;
	
        public static final int clip_horizontal=0x7f0c003a;
	
        public static final int clip_vertical=0x7f0c003b;
	
        public static final int collapseActionView=0x7f0c004e;
	
        public static final int container=0x7f0c015e;
	
        public static final int containerList=0x7f0c0215;
	
        public static final int contentPanel=0x7f0c006a;
	
        public static final int counter=0x7f0c0228;
	
        public static final int cover=0x7f0c019e;
	
        public static final int custom=0x7f0c0071;
	
        public static final int customPanel=0x7f0c0070;
	
        public static final int decor_content_parent=0x7f0c007e;
	
        public static final int default_activity_button=0x7f0c0063;
	
        public static final int design_bottom_sheet=0x7f0c01cc;
	
        public static final int design_menu_item_action_area=0x7f0c01d3;
	
        public static final int design_menu_item_action_area_stub=0x7f0c01d2;
	
        public static final int design_menu_item_text=0x7f0c01d1;
	
        public static final int design_navigation_view=0x7f0c01d0;
	
        public static final int disableHome=0x7f0c0018;
	
        public static final int drawerLayout = 0x7f0c022a;
	
        public static final int edit_query=0x7f0c0082;
	
        public static final int end=0x7f0c0034;
	
        public static final int end_padder=0x7f0c0241;
	
        public static final int enterAlways=0x7f0c0023;
	
        public static final int enterAlwaysCollapsed=0x7f0c0024;
	
        public static final int exitUntilCollapsed=0x7f0c0025;
	
        public static final int expand_activities_button=0x7f0c0061;
	
        public static final int expanded_menu=0x7f0c0076;
	
        public static final int fill=0x7f0c003c;
	
        public static final int fill_horizontal=0x7f0c003d;
	
        public static final int fill_vertical=0x7f0c0035;
	
        public static final int fixed=0x7f0c0059;
	
        public static final int footerDrawer = 0x7f0c0218;
	
        public static final int footerSecondDrawer = 0x7f0c021b;
	
        public static final int home=0x7f0c0006;
	
        public static final int homeAsUp=0x7f0c0019;
	
        public static final int icon=0x7f0c0065;
	
        public static final int iconFooter = 0x7f0c0219;
	
        public static final int iconSecondFooter = 0x7f0c021c;
	
        public static final int icon_group=0x7f0c023d;
	
        public static final int ifRoom=0x7f0c004f;
	
        public static final int image=0x7f0c0062;
	
        public static final int info=0x7f0c0239;
	
        public static final int item_touch_helper_previous_elevation=0x7f0c0007;
	
        public static final int largeLabel=0x7f0c01ca;
	
        public static final int layoutDados = 0x7f0c0227;
	
        public static final int layoutFooter = 0x7f0c0217;
	
        public static final int layoutSeparator = 0x7f0c0226;
	
        public static final int left=0x7f0c0000;
	
        public static final int line1=0x7f0c023e;
	
        public static final int line3=0x7f0c0240;
	
        public static final int list = 0x7f0c0216;
	
        public static final int listMode=0x7f0c0015;
	
        public static final int list_item=0x7f0c0064;
	
        public static final int masked=0x7f0c026c;
	
        public static final int media_actions=0x7f0c0232;
	
        public static final int middle=0x7f0c004a;
	
        public static final int mini=0x7f0c003f;
	
        public static final int multiply=0x7f0c0029;
	
        public static final int navigation_header_container=0x7f0c01cf;
	
        public static final int never=0x7f0c0050;
	
        public static final int none=0x7f0c001a;
	
        public static final int normal=0x7f0c0016;
	
        public static final int notification_background=0x7f0c023b;
	
        public static final int notification_main_column=0x7f0c0235;
	
        public static final int notification_main_column_container=0x7f0c0234;
	
        public static final int parallax=0x7f0c0038;
	
        public static final int parentPanel=0x7f0c0069;
	
        public static final int opengmail = 0x7f0c0225;
	
        public static final int pin=0x7f0c0039;
	
        public static final int progress_circular=0x7f0c0008;
	
        public static final int progress_horizontal=0x7f0c0009;
	
        public static final int radio=0x7f0c0079;
	
        public static final int relativeDrawer = 0x7f0c022b;
	
        public static final int right=0x7f0c0001;


        public static final int right_icon=0x7f0c023a;
	
        public static final int right_side=0x7f0c0236;
	
        public static final int screen=0x7f0c002a;
	
        public static final int scroll=0x7f0c0026;
	
        public static final int scrollIndicatorDown=0x7f0c006f;
	
        public static final int scrollIndicatorUp=0x7f0c006b;
	
        public static final int scrollView=0x7f0c006c;
	
        public static final int scrollable=0x7f0c005a;
	
        public static final int searchEditText=0x7f0c0229;
	
        public static final int search_badge=0x7f0c0084;
	
        public static final int search_bar=0x7f0c0083;
	
        public static final int search_button=0x7f0c0085;
	
        public static final int search_close_btn=0x7f0c008a;
	
        public static final int search_edit_frame=0x7f0c0086;
	
        public static final int search_go_btn=0x7f0c008c;
	
        public static final int search_mag_icon=0x7f0c0087;
	
        public static final int search_plate=0x7f0c0088;
	
        public static final int search_src_text=0x7f0c0089;
	
        public static final int search_voice_btn=0x7f0c008d;
	
        public static final int select_dialog_listview=0x7f0c008e;
	
        public static final int shortcut=0x7f0c0078;
	
        public static final int showCustom=0x7f0c001b;
	
        public static final int showHome=0x7f0c001c;
	
        public static final int showTitle=0x7f0c001d;
	
        public static final int smallLabel=0x7f0c01c9;
	
        public static final int snackbar_action=0x7f0c01ce;
	
        public static final int snackbar_text=0x7f0c01cd;
	
        public static final int snap=0x7f0c0027;
	
        public static final int spacer=0x7f0c0068;
	
        public static final int split_action_bar=0x7f0c000d;
	
        public static final int src_atop=0x7f0c002b;
	
        public static final int src_in=0x7f0c002c;
	
        public static final int src_over=0x7f0c002d;
	
        public static final int start=0x7f0c0036;
	
        public static final int status_bar_latest_event_content=0x7f0c0231;
	
        public static final int submenuarrow=0x7f0c007a;
	
        public static final int submit_area=0x7f0c008b;
	
        public static final int tabMode=0x7f0c0017;
	
        public static final int text=0x7f0c01df;
	
        public static final int text2=0x7f0c023f;
	
        public static final int textSpacerNoButtons=0x7f0c006e;
	
        public static final int textSpacerNoTitle=0x7f0c006d;
	
        public static final int text_input_password_toggle=0x7f0c01d4;
	
        public static final int textinput_counter=0x7f0c000e;
	
        public static final int textinput_error=0x7f0c000f;
	
        public static final int time=0x7f0c0237;
	
        public static final int title=0x7f0c0066;
	
        public static final int titleDividerNoCustom=0x7f0c0075;
	
        public static final int titleFooter = 0x7f0c021a;
	
        public static final int titleSecondFooter = 0x7f0c021d;
	
        public static final int title_template=0x7f0c0073;
	
        public static final int toolbar = 0x7f0c0090;
	
        public static final int top=0x7f0c0037;
	
        public static final int topPanel=0x7f0c0072;
	
        public static final int touch_outside=0x7f0c01cb;
	
        public static final int transition_current_scene=0x7f0c0010;
	
        public static final int transition_layout_save=0x7f0c0011;
	
        public static final int transition_scene_layoutid_cache=0x7f0c0012;
	
        public static final int up=0x7f0c0013;
	
        public static final int useLogo=0x7f0c001e;
	
        public static final int userData = 0x7f0c0222;
	
        public static final int userPhotoTree = 0x7f0c0221;
	
        public static final int userPhotoTwo = 0x7f0c0220;
	
        public static final int userPhoto = 0x7f0c021f;
	
        public static final int userBackground = 0x7f0c021e;
	
        public static final int userEmail = 0x7f0c0224;
	
        public static final int userName = 0x7f0c0223;
	
        public static final int view_offset_helper=0x7f0c0014;
	
        public static final int visible=0x7f0c026b;
	
        public static final int withText=0x7f0c0051;
	
        public static final int wrap_content=0x7f0c002e;
    }
	
    public static final class layout {
	
        public static final int abc_action_bar_title_item=0x7f030000;
	
        public static final int abc_action_bar_up_container=0x7f030001;
	
        public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
	
        public static final int abc_action_menu_item_layout=0x7f030003;
	
        public static final int abc_action_menu_layout=0x7f030004;
	
        public static final int abc_action_mode_bar=0x7f030005;
	
        public static final int abc_action_mode_close_item_material=0x7f030006;
	
        public static final int abc_activity_chooser_view=0x7f030007;
	
        public static final int abc_activity_chooser_view_list_item=0x7f030008;
	
        public static final int abc_alert_dialog_button_bar_material=0x7f030009;
	
        public static final int abc_alert_dialog_material=0x7f03000a;
	
        public static final int abc_alert_dialog_title_material=0x7f03000b;
	
        public static final int abc_dialog_title_material=0x7f03000c;
	
        public static final int abc_expanded_menu_layout=0x7f03000d;
	
        public static final int abc_list_menu_item_checkbox=0x7f03000e;
	
        public static final int abc_list_menu_item_icon=0x7f03000f;
	
        public static final int abc_list_menu_item_layout=0x7f030010;
	
        public static final int abc_list_menu_item_radio=0x7f030011;
	
        public static final int abc_popup_menu_header_item_layout=0x7f030012;
	
        public static final int abc_popup_menu_item_layout=0x7f030013;
	
        public static final int abc_screen_content_include=0x7f030014;
	
        public static final int abc_screen_simple=0x7f030015;
	
        public static final int abc_screen_simple_overlay_action_mode=0x7f030016;
	
        public static final int abc_screen_toolbar=0x7f030017;
	
        public static final int abc_search_dropdown_item_icons_2line=0x7f030018;
	
        public static final int abc_search_view=0x7f030019;
	
        public static final int abc_select_dialog_material=0x7f03001a;
	
        public static final int design_bottom_navigation_item=0x7f03003f;
	
        public static final int design_bottom_sheet_dialog=0x7f030040;
	
        public static final int design_layout_snackbar=0x7f030041;
	
        public static final int design_layout_snackbar_include=0x7f030042;
	
        public static final int design_layout_tab_icon=0x7f030043;
	
        public static final int design_layout_tab_text=0x7f030044;
	
        public static final int design_menu_item_action_area=0x7f030045;
	
        public static final int design_navigation_item=0x7f030046;
	
        public static final int design_navigation_item_header=0x7f030047;
	
        public static final int design_navigation_item_separator=0x7f030048;
	
        public static final int design_navigation_item_subheader=0x7f030049;
	
        public static final int design_navigation_menu=0x7f03004a;
	
        public static final int design_navigation_menu_item=0x7f03004b;
	
        public static final int design_text_input_password_icon=0x7f03004c;
	
        public static final int navigation_container = 0x7f030068;
	
        public static final int navigation_list_drawer = 0x7f030069;
	
        public static final int navigation_list_footer = 0x7f03006a;
	
        public static final int navigation_list_header;
	
        public static final int navigation_list_item;
	
        public static final int navigation_main_actionbar_dark = 0x7f03006d;
	
        public static final int navigation_main_actionbar_light = 0x7f03006e;
	
        public static final int navigation_main_dark;
	
        public static final int navigation_main_light;
	
        public static final int notification_action=0x7f030071;
	
        public static final int notification_action_tombstone=0x7f030072;
	
        public static final int notification_media_action=0x7f030073;
	
        public static final int notification_media_cancel_action=0x7f030074;
	
        public static final int notification_template_big_media=0x7f030075;
	
        public static final int notification_template_big_media_custom=0x7f030076;
	
        public static final int notification_template_big_media_narrow=0x7f030077;
	
        public static final int notification_template_big_media_narrow_custom=0x7f030078;
	
        public static final int notification_template_custom_big=0x7f030079;
	
        public static final int notification_template_icon_group=0x7f03007a;
	
        public static final int notification_template_lines_media=0x7f03007b;
	
        public static final int notification_template_media=0x7f03007c;
	
        public static final int notification_template_media_custom=0x7f03007d;
	
        public static final int notification_template_part_chronometer=0x7f03007e;
	
        public static final int notification_template_part_time=0x7f03007f;
	
        public static final int select_dialog_item_material=0x7f030085;
	
        public static final int select_dialog_multichoice_material=0x7f030086;
	
        public static final int select_dialog_singlechoice_material=0x7f030087;
	
        public static final int support_simple_spinner_dropdown_item=0x7f03008a;

        static {
            navigation_list_header = 0x7f03006b;
            navigation_list_item = 0x7f03006c;
            navigation_main_dark = 0x7f03006f;
            navigation_main_light = 0x7f030070;
        }
    }
	
    public static final class string {
	
        public static final int abc_action_bar_home_description=0x7f080000;
	
        public static final int abc_action_bar_home_description_format=0x7f080001;
	
        public static final int abc_action_bar_home_subtitle_description_format=0x7f080002;
	
        public static final int abc_action_bar_up_description=0x7f080003;
	
        public static final int abc_action_menu_overflow_description=0x7f080004;
	
        public static final int abc_action_mode_done=0x7f080005;
	
        public static final int abc_activity_chooser_view_see_all=0x7f080006;
	
        public static final int abc_activitychooserview_choose_application=0x7f080007;
	
        public static final int abc_capital_off=0x7f080008;
	
        public static final int abc_capital_on=0x7f080009;
	
        public static final int abc_font_family_body_1_material=0x7f08003f;
	
        public static final int abc_font_family_body_2_material=0x7f080040;
	
        public static final int abc_font_family_button_material=0x7f080041;
	
        public static final int abc_font_family_caption_material=0x7f080042;
	
        public static final int abc_font_family_display_1_material=0x7f080043;
	
        public static final int abc_font_family_display_2_material=0x7f080044;
	
        public static final int abc_font_family_display_3_material=0x7f080045;
	
        public static final int abc_font_family_display_4_material=0x7f080046;
	
        public static final int abc_font_family_headline_material=0x7f080047;
	
        public static final int abc_font_family_menu_material=0x7f080048;
	
        public static final int abc_font_family_subhead_material=0x7f080049;
	
        public static final int abc_font_family_title_material=0x7f08004a;
	
        public static final int abc_search_hint=0x7f08000a;
	
        public static final int abc_searchview_description_clear=0x7f08000b;
	
        public static final int abc_searchview_description_query=0x7f08000c;
	
        public static final int abc_searchview_description_search=0x7f08000d;
	
        public static final int abc_searchview_description_submit=0x7f08000e;
	
        public static final int abc_searchview_description_voice=0x7f08000f;
	
        public static final int abc_shareactionprovider_share_with=0x7f080010;
	
        public static final int abc_shareactionprovider_share_with_application=0x7f080011;
	
        public static final int abc_toolbar_collapse_description=0x7f080012;
	
        public static final int appbar_scrolling_view_behavior=0x7f08005e;
	
        public static final int bottom_sheet_behavior=0x7f080061;
	
        public static final int character_counter_pattern=0x7f080063;
	
        public static final int clear=0x7f080035;
	
        public static final int drawer_close=0x7f080036;
	
        public static final int drawer_open=0x7f080037;
	
    	public static final int enter_item_name_position;
    public static final int header_not_created;
    public static final int custom_header_not_created;
    	public static final int list_hide_item;
    public static final int list_null_or_empty;
    public static final int remove_selector_navigation;
	
    	public static final int start_navigation_listener;
        public static final int title_null_or_empty;
        public static final int value_icon_should_be_0;
	
        public static final int password_toggle_content_description=0x7f080087;
	
        public static final int path_password_eye=0x7f080088;
	
        public static final int path_password_eye_mask_strike_through=0x7f080089;
	
        public static final int path_password_eye_mask_visible=0x7f08008a;
	
        public static final int path_password_strike_through=0x7f08008b;
	
        public static final int search_menu_title=0x7f08002a;
	
        public static final int status_bar_notification_info_overflow=0x7f08002b;

        static {
            custom_header_not_created = 0x7f080065;
            enter_item_name_position = 0x7f08006b;
            header_not_created = 0x7f08007c;
            list_hide_item = 0x7f080081;
            list_null_or_empty = 0x7f080082;
            remove_selector_navigation = 0x7f08008d;
            start_navigation_listener = 0x7f080091;
            title_null_or_empty = 0x7f08009b;
            value_icon_should_be_0 = 0x7f0800a2;
        }
    }
}

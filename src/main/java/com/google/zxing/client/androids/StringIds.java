/*
 * Gathers named int identifiers as public static final fields on a final class, so callers read
 * them statically, as in StringIds.app_name. Most fields have a literal initializer, which makes
 * them compile-time constants that the Java compiler copies into every class reading them. A few
 * are blank finals assigned in the static block, so reading one is a run-time field access that
 * first initializes this class. Taken in declaration order the values strictly increase, from
 * 2131886197 to 2131887325, so every field is distinct. Changing an inline value means recompiling
 * the classes that read it; changing a static-block value does not.
 */
package com.google.zxing.client.androids;

public final class StringIds {
    /**
     * Blank final that gets 2131886197 in the static block, so it is not a constant expression and
     * cannot be a case label in a switch.
     */
    public static final int app_name;
    /**
     * Inline literals like this one are constant expressions, so a switch over an int can use them
     * as case labels.
     */
    public static final int app_picker_name = 2131886198;
    public static final int appointed_by_text = 2131886201;
    public static final int bar_code_text = 2131886205;
    public static final int billing_address_text = 2131886206;
    public static final int bookmark_picker_name = 2131886215;
    /**
     * The button_ fields run from 2131886227 to 2131886256 in steps of one, except that no field
     * takes 2131886246, which falls between button_search_book_contents and button_share_app.
     */
    public static final int button_add_calendar = 2131886227;
    public static final int button_add_contact = 2131886228;
    public static final int button_back_1 = 2131886229;
    public static final int button_book_search = 2131886230;
    public static final int button_cancel_1 = 2131886231;
    public static final int button_clipboard_empty = 2131886232;
    public static final int button_custom_product_search = 2131886233;
    public static final int button_dial = 2131886234;
    public static final int button_done = 2131886235;
    public static final int button_email = 2131886236;
    public static final int button_get_directions = 2131886237;
    public static final int button_google_shopper = 2131886238;
    public static final int button_mms = 2131886239;
    public static final int button_ok = 2131886240;
    /**
     * Unlike button_ok just above, button_ok1 is a blank final set to 2131886241 in the static
     * block, one more than button_ok, so the two names map to different values.
     */
    public static final int button_ok1;
    public static final int button_open_browser = 2131886242;
    public static final int button_product_search = 2131886243;
    public static final int button_read_book = 2131886244;
    public static final int button_search_book_contents = 2131886245;
    public static final int button_share_app = 2131886247;
    public static final int button_share_bookmark = 2131886248;
    public static final int button_share_by_email = 2131886249;
    public static final int button_share_by_sms = 2131886250;
    public static final int button_share_clipboard = 2131886251;
    public static final int button_share_contact = 2131886252;
    public static final int button_show_map = 2131886253;
    public static final int button_sms = 2131886254;
    public static final int button_web_search = 2131886255;
    public static final int button_wifi = 2131886256;
    /**
     * contents_contact and contents_text are the first and last contents_ fields; both are set in
     * the static block (2131886349 and 2131886354), and with the four inline ones between them the
     * run has no gap.
     */
    public static final int contents_contact;
    public static final int contents_email = 2131886350;
    public static final int contents_location = 2131886351;
    public static final int contents_phone = 2131886352;
    public static final int contents_sms = 2131886353;
    public static final int contents_text;
    public static final int current_date = 2131886357;
    public static final int customer_number_text = 2131886358;
    public static final int date_text = 2131886365;
    public static final int delivery_address_text = 2131886371;
    public static final int delivery_date = 2131886372;
    public static final int delivery_note_title = 2131886373;
    public static final int delivery_notes_title = 2131886374;
    public static final int disturbance_save_button = 2131886377;
    public static final int disturbance_text = 2131886378;
    public static final int done_text = 2131886380;
    public static final int driver_main_action = 2131886383;
    public static final int driver_options_title = 2131886384;
    public static final int history_clear_text = 2131886584;
    public static final int history_email_title = 2131886585;
    public static final int history_send = 2131886586;
    public static final int history_title = 2131886587;
    public static final int map_view_title = 2131886822;
    public static final int menu_about = 2131886892;
    public static final int menu_driver_title = 2131886894;
    public static final int menu_help = 2131886895;
    public static final int menu_history = 2131886896;
    public static final int menu_map_title = 2131886897;
    public static final int menu_message_title = 2131886898;
    public static final int menu_orders_title = 2131886900;
    public static final int menu_performance_title = 2131886901;
    public static final int menu_settings = 2131886902;
    public static final int menu_share = 2131886903;
    /**
     * The msg_ fields span 2131886910 to 2131886940, and no field here takes 2131886927 through
     * 2131886929, which fall between msg_loading_apps and msg_not_our_results.
     */
    public static final int msg_about = 2131886910;
    public static final int msg_buggy = 2131886911;
    public static final int msg_bulk_mode_scanned = 2131886912;
    /**
     * msg_camera_framework_bug, msg_default_status and the two msg_encode_ fields are the
     * static-block members of this group, so a reader fetches their values from this class at run
     * time instead of holding a copied literal.
     */
    public static final int msg_camera_framework_bug;
    public static final int msg_default_contents = 2131886914;
    public static final int msg_default_format = 2131886915;
    public static final int msg_default_meta = 2131886916;
    public static final int msg_default_mms_subject = 2131886917;
    public static final int msg_default_status;
    public static final int msg_default_time = 2131886919;
    public static final int msg_default_type = 2131886920;
    public static final int msg_encode_barcode_failed;
    public static final int msg_encode_contents_failed;
    public static final int msg_google_shopper_missing = 2131886923;
    public static final int msg_install_google_shopper = 2131886924;
    public static final int msg_intent_failed = 2131886925;
    public static final int msg_loading_apps = 2131886926;
    public static final int msg_not_our_results = 2131886930;
    /**
     * The seven msg_sbc_ fields fill 2131886931 through 2131886937 consecutively.
     */
    public static final int msg_sbc_book_not_searchable = 2131886931;
    public static final int msg_sbc_failed = 2131886932;
    public static final int msg_sbc_no_page_returned = 2131886933;
    public static final int msg_sbc_page = 2131886934;
    public static final int msg_sbc_searching_book = 2131886935;
    public static final int msg_sbc_snippet_unavailable = 2131886936;
    public static final int msg_sbc_unknown_page = 2131886937;
    public static final int msg_share_explanation = 2131886938;
    public static final int msg_share_subject_line = 2131886939;
    public static final int msg_unmount_usb = 2131886940;
    public static final int order_id_text = 2131886993;
    public static final int order_search_hint = 2131886994;
    public static final int ordered_on_text = 2131886995;
    public static final int orders_browse = 2131886996;
    public static final int orders_list_title = 2131886997;
    public static final int package_input_text = 2131886998;
    public static final int package_output_text = 2131886999;
    public static final int person_name_text = 2131887010;
    /**
     * The sixteen preferences_ fields take every value from 2131887094 to 2131887109; the three
     * preferences_decode_ names sort as 1D, Data_Matrix, QR because digits come before capitals in
     * character order, and their values rise in that order.
     */
    public static final int preferences_actions_title = 2131887094;
    public static final int preferences_bulk_mode_summary = 2131887095;
    public static final int preferences_bulk_mode_title = 2131887096;
    public static final int preferences_copy_to_clipboard_title = 2131887097;
    public static final int preferences_custom_product_search_title = 2131887098;
    public static final int preferences_decode_1D_title = 2131887099;
    public static final int preferences_decode_Data_Matrix_title = 2131887100;
    public static final int preferences_decode_QR_title = 2131887101;
    public static final int preferences_front_light_summary = 2131887102;
    public static final int preferences_front_light_title = 2131887103;
    public static final int preferences_general_title = 2131887104;
    public static final int preferences_name = 2131887105;
    public static final int preferences_play_beep_title = 2131887106;
    public static final int preferences_result_title = 2131887107;
    public static final int preferences_scanning_title = 2131887108;
    public static final int preferences_vibrate_title = 2131887109;
    public static final int recorded_by_text = 2131887122;
    /**
     * The eleven result_ fields fill 2131887133 through 2131887143 with no gap, one value per
     * field.
     */
    public static final int result_address_book = 2131887133;
    public static final int result_calendar = 2131887134;
    public static final int result_email_address = 2131887135;
    public static final int result_geo = 2131887136;
    public static final int result_isbn = 2131887137;
    public static final int result_product = 2131887138;
    public static final int result_sms = 2131887139;
    public static final int result_tel = 2131887140;
    public static final int result_text = 2131887141;
    public static final int result_uri = 2131887142;
    public static final int result_wifi = 2131887143;
    public static final int save_text = 2131887147;
    public static final int sbc_name = 2131887148;
    public static final int scan_text = 2131887149;
    public static final int share_name = 2131887162;
    public static final int status_text = 2131887193;
    public static final int title_about = 2131887207;
    public static final int vehicle_number_text = 2131887304;
    public static final int wa_name = 2131887310;
    /**
     * The nine wifi_ fields take 2131887313 to 2131887321 consecutively, and zxing_url after them
     * holds the largest value, 2131887325, which is 15596322 below Integer.MAX_VALUE.
     */
    public static final int wifi_changing_network = 2131887313;
    public static final int wifi_connect_failed = 2131887314;
    public static final int wifi_connected = 2131887315;
    public static final int wifi_creating_network = 2131887316;
    public static final int wifi_modifying_network = 2131887317;
    public static final int wifi_ssid_label = 2131887318;
    public static final int wifi_ssid_missing = 2131887319;
    public static final int wifi_type_incorrect = 2131887320;
    public static final int wifi_type_label = 2131887321;
    public static final int zxing_url = 2131887325;

    static {
        // Runs once, when the class is initialized, for example on the first read of app_name;
        // reading an inline constant from another class never triggers it, because that value was
        // copied into the reader at compile time.
        app_name = 2131886197;
        button_ok1 = 2131886241;
        contents_contact = 2131886349;
        contents_text = 2131886354;
        msg_camera_framework_bug = 2131886913;
        msg_default_status = 2131886918;
        msg_encode_barcode_failed = 2131886921;
        msg_encode_contents_failed = 2131886922;
    }
}

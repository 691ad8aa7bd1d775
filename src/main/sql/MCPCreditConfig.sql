-- Config database shipped as the asset MCPCreditConfig (tools/config-db.sh builds it with sqlite3).
-- Two readers open copies of it:
--  * Room MCPLocalDBConfig (createFromAsset, file "MCPLocalDB"): the five tables below must match
--    MCPLocalDBConfig_Impl.createAllTables column for column, and room_master_table holds its
--    identity hash.
--  * DatabaseHandler (SQLiteOpenHelper, version 1, file named by IConfigurationManager): the same
--    five tables (messages, properties, the row counts of the health check) and the three legacy
--    widget tables its getPopertyValue query joins.
-- PRAGMA user_version stays 0: Room takes a version-0 prepackaged file through its create path
-- (validates the schema, then stamps version 39 on its own copy), while DatabaseHandler, at version
-- 1 with no onDowngrade, could not open a file stamped 39.
--
-- Widget rows: widget_identifier is the id name of the BaseWidgetView in the screen's layout (its
-- app:widget_identifier), vc_widget_id a Widget enum name. Text goes through message ids
-- (value_type msg_id). Job screens add their VC and widget rows below their own heading.

CREATE TABLE `app_messages` (`db_sr_no` INTEGER, `message_id` TEXT, `message_text` TEXT, `message_type` TEXT, PRIMARY KEY(`db_sr_no`));
CREATE TABLE `app_messages_ml` (`db_sr_no` INTEGER, `message_id` TEXT, `language_id` TEXT, `message_text` TEXT, `message_type` TEXT, PRIMARY KEY(`db_sr_no`));
CREATE TABLE `app_properties` (`db_sr_no` INTEGER, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, PRIMARY KEY(`db_sr_no`));
CREATE TABLE `vc_all_widgets_properties` (`db_sr_no` INTEGER, `widget_identifier` TEXT, `vc_id` TEXT, `vc_widget_id` TEXT, `widget_type_id` TEXT, `widget_sequence` TEXT, `is_dynamic` INTEGER, `dynamic_wdgt_order` TEXT, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, `widget_placeholder` TEXT, PRIMARY KEY(`db_sr_no`));
CREATE TABLE `view_controller_properties` (`db_sr_no` INTEGER, `sr_no` TEXT, `vc_id` TEXT, `task_id` TEXT, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, PRIMARY KEY(`db_sr_no`));
CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT INTO room_master_table (id,identity_hash) VALUES(42, '7d5690cebe05b2fe94bbc98494dff4cb');

-- legacy widget tables (DatabaseHandler.getPopertyValue)
CREATE TABLE `widget_properties` (`db_sr_no` INTEGER, `widget_id` TEXT, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, PRIMARY KEY(`db_sr_no`));
CREATE TABLE `widget_type_default_prop_set` (`db_sr_no` INTEGER, `widget_type_id` TEXT, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, PRIMARY KEY(`db_sr_no`));
CREATE TABLE `vc_widget_properties` (`db_sr_no` INTEGER, `vc_widget_id` TEXT, `task_id` TEXT, `vc_id` TEXT, `widget_type_id` TEXT, `property_id` TEXT, `property_value` TEXT, `value_type` TEXT, PRIMARY KEY(`db_sr_no`));

-- ---------------------------------------------------------------------------------------------
-- app_properties read on the way from Splash to the dashboard
INSERT INTO app_properties (property_id, property_value, value_type) VALUES
 ('app_framework_version', '4.0', 'value'),
 ('menu_type', '2', 'value'),
 ('menu_display_style', 'default_menu', 'value'),
 ('selected_language_opt', '2', 'value'),
 ('default_language', 'en', 'value'),
 ('login_screen_opts', '1', 'value'),
 ('hide_prelgn_aftr_sucsful_lgn', '0', 'value'),
 ('is_to_shw_custom_keyboard', '0', 'value'),
 ('is_to_shw_alert_settings', '1', 'value'),
 ('action_bar_bg_color', '#1F4E79', 'value'),
 ('navigation_bar_title_color', '#FFFFFF', 'value'),
 ('nav_bar_title_font_size', '17', 'value'),
 ('lower_action_bar_color', '#FFFFFF', 'value'),
 ('lower_navigation_text_color', '#1F4E79', 'value'),
 ('lower_nav_bar_title_font_size', '15', 'value'),
 ('nav_bar_selected_color', '#FFFFFF', 'value'),
 ('nav_bar_unselected_color', '#A9C4DE', 'value'),
 ('nav_bar_upr_btn_text_color', '#FFFFFF', 'value'),
 ('nav_bar_upr_btn_font_size', '15', 'value');

-- messages the start screens show (ids written in their code) and the labels of their widgets
INSERT INTO app_messages (message_id, message_text, message_type) VALUES
 ('10369', 'This device appears to be rooted. For your security the app cannot run on it.', 'E'),
 ('11584', 'Update', 'L'),
 ('13038', 'Loading', 'L'),
 ('11662', 'Register', 'L'),
 ('11891', 'Activate Card', 'L'),
 ('12327', 'Apply for an Account', 'L'),
 ('12438', 'The app will restart to apply the selected language.', 'I'),
 ('13426', 'Language', 'L'),
 ('3256', 'A change to the $BiometryType$ on this device was detected. Sign in with your password to turn it on again.', 'E'),
 ('11442', 'Your session has timed out. Please sign in again.', 'E'),
 ('12984', 'Back', 'L'),
 ('11057', 'day', 'L'),
 ('11058', 'days', 'L'),
 ('90001', 'Welcome', 'L'),
 ('90002', 'Sign In', 'L'),
 ('90003', 'Sign Up', 'L'),
 ('90004', 'New User Enrollment', 'L'),
 ('90005', 'User ID', 'L'),
 ('90006', 'Password', 'L'),
 ('90007', 'Please enter your User ID.', 'E'),
 ('90008', 'Please enter your Password.', 'E'),
 ('90009', 'Sign in with Biometrics', 'L'),
 ('90010', 'Your connection is secure.', 'L'),
 ('90011', 'Home', 'L'),
 ('90012', 'Getting things ready...', 'L'),
 ('90013', 'New here?', 'L');

-- ---------------------------------------------------------------------------------------------
-- m_Login (task_Login, the login the public activity returns to): LoginIntro, then Login
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1', 'LoginModule', 'm_Login', 'vc_type_id', 'p', 'value'),
 ('2', 'LoginModule', 'm_Login', 'nav_bar_visibility_opts', '0', 'value'),
 ('3', 'LoginModule', 'm_Login', 'menu_button_shown', '0', 'value'),
 ('4', 'LoginIntro', 'm_Login', 'vc_type_id', 'c', 'value'),
 ('5', 'LoginIntro', 'm_Login', 'vc_order', '1', 'value'),
 ('6', 'LoginIntro', 'm_Login', 'vc_class_name', 'com.i2c.mcpcc.login.fragments.LoginIntro', 'value'),
 ('7', 'LoginIntro', 'm_Login', 'vc_title_msg_id', '90001', 'msg_id'),
 ('8', 'Login', 'm_Login', 'vc_type_id', 'c', 'value'),
 ('9', 'Login', 'm_Login', 'vc_order', '2', 'value'),
 ('10', 'Login', 'm_Login', 'vc_class_name', 'com.i2c.mcpcc.login.fragments.Login', 'value'),
 ('11', 'Login', 'm_Login', 'vc_title_msg_id', '90002', 'msg_id');

-- m_login: the same screens under the task the start opens when app_framework_version is 4.0 (the
-- face-lift framework, whose menus open modules)
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('24', 'LoginModule', 'm_login', 'vc_type_id', 'p', 'value'),
 ('25', 'LoginModule', 'm_login', 'nav_bar_visibility_opts', '0', 'value'),
 ('26', 'LoginModule', 'm_login', 'menu_button_shown', '0', 'value'),
 ('27', 'LoginIntro', 'm_login', 'vc_type_id', 'c', 'value'),
 ('28', 'LoginIntro', 'm_login', 'vc_order', '1', 'value'),
 ('29', 'LoginIntro', 'm_login', 'vc_class_name', 'com.i2c.mcpcc.login.fragments.LoginIntro', 'value'),
 ('30', 'LoginIntro', 'm_login', 'vc_title_msg_id', '90001', 'msg_id'),
 ('31', 'Login', 'm_login', 'vc_type_id', 'c', 'value'),
 ('32', 'Login', 'm_login', 'vc_order', '2', 'value'),
 ('33', 'Login', 'm_login', 'vc_class_name', 'com.i2c.mcpcc.login.fragments.Login', 'value'),
 ('34', 'Login', 'm_login', 'vc_title_msg_id', '90002', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('sliderWidget', 'LoginIntro', 'PagerWgt', 'Default', '1', 0, '', 'task_id', 'm_Login', 'value', ''),
 ('indicator', 'LoginIntro', 'PagerIndicatorWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('btnLogin', 'LoginIntro', 'ButtonWgt', 'Default', '3', 0, '', 'btn_msg_id', '90002', 'msg_id', ''),
 ('btnSignUp', 'LoginIntro', 'ButtonWgt', 'Default', '4', 0, '', 'btn_msg_id', '90003', 'msg_id', ''),
 ('btnSignUpSeparateFlow', 'LoginIntro', 'ButtonWgt', 'Default', '5', 0, '', 'btn_msg_id', '90003', 'msg_id', ''),
 ('btnActivateRegisterCard', 'LoginIntro', 'ButtonWgt', 'Default', '6', 0, '', 'btn_msg_id', '11891', 'msg_id', ''),
 ('btnNewUserEnr1', 'LoginIntro', 'ButtonWgt', 'Default', '7', 0, '', 'btn_msg_id', '90004', 'msg_id', ''),
 ('applyForAccountBtn', 'LoginIntro', 'ButtonWgt', 'Default', '8', 0, '', 'btn_msg_id', '12327', 'msg_id', ''),
 ('ivAppLogo', 'Login', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('edtUserId', 'Login', 'DefaultInputWgt', 'Default', '2', 0, '', 'hint_msg_id', '90005', 'msg_id', ''),
 ('edtUserId', 'Login', 'DefaultInputWgt', 'Default', '2', 0, '', 'is_mandatory', '1', 'value', ''),
 ('edtUserId', 'Login', 'DefaultInputWgt', 'Default', '2', 0, '', 'error_msg_id', '90007', 'msg_id', ''),
 ('edtPassword', 'Login', 'DefaultInputWgt', 'Default', '3', 0, '', 'hint_msg_id', '90006', 'msg_id', ''),
 ('edtPassword', 'Login', 'DefaultInputWgt', 'Default', '3', 0, '', 'is_mandatory', '1', 'value', ''),
 ('edtPassword', 'Login', 'DefaultInputWgt', 'Default', '3', 0, '', 'secure_input', '1', 'value', ''),
 ('edtPassword', 'Login', 'DefaultInputWgt', 'Default', '3', 0, '', 'error_msg_id', '90008', 'msg_id', ''),
 ('btnSignIn', 'Login', 'ButtonWgt', 'Default', '4', 0, '', 'btn_msg_id', '90002', 'msg_id', ''),
 ('btnSignIn', 'Login', 'ButtonWgt', 'Default', '4', 0, '', 'check_fields_state_change', '1', 'value', ''),
 ('btnBiometricSignIn', 'Login', 'ButtonWgt', 'Default', '5', 0, '', 'btn_msg_id', '90009', 'msg_id', ''),
 ('btnBiometricSignIn', 'Login', 'ButtonWgt', 'Default', '5', 0, '', 'is_visible', '0', 'value', ''),
 ('btnSignUp', 'Login', 'ButtonWgt', 'Default', '6', 0, '', 'btn_msg_id', '90003', 'msg_id', ''),
 ('signUpLbl', 'Login', 'LabelWgt', 'Default', '6', 0, '', 'lbl_msg_id', '90013', 'msg_id', ''),
 ('captchaWidget', 'Login', 'CaptchaWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('feelSecureTxt', 'Login', 'LabelWgt', 'Default', '8', 0, '', 'lbl_msg_id', '90010', 'msg_id', '');

-- m_Splash: SplashFragment (vc_id Splash), laid over LoginIntro while the start loads
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('12', 'SplashModule', 'm_Splash', 'vc_type_id', 'p', 'value'),
 ('13', 'SplashModule', 'm_Splash', 'nav_bar_visibility_opts', '0', 'value'),
 ('14', 'SplashModule', 'm_Splash', 'menu_button_shown', '0', 'value'),
 ('15', 'Splash', 'm_Splash', 'vc_type_id', 'c', 'value'),
 ('16', 'Splash', 'm_Splash', 'vc_order', '1', 'value'),
 ('17', 'Splash', 'm_Splash', 'vc_class_name', 'com.i2c.mcpcc.splash.fragments.SplashFragment', 'value');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('ivBrandBackground', 'Splash', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('tv1', 'Splash', 'LabelWgt', 'Default', '2', 0, '', 'lbl_msg_id', '90012', 'msg_id', ''),
 ('progressBar', 'Splash', 'ProgressBarWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', '');

-- m_Home: the dashboard after login (card summary)
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('18', 'HomeModule', 'm_Home', 'vc_type_id', 'p', 'value'),
 ('19', 'HomeModule', 'm_Home', 'menu_button_shown', '1', 'value'),
 ('20', 'CardSummary', 'm_Home', 'vc_type_id', 'c', 'value'),
 ('21', 'CardSummary', 'm_Home', 'vc_order', '1', 'value'),
 ('22', 'CardSummary', 'm_Home', 'vc_class_name', 'com.i2c.mcpcc.cardsummary.fragments.CardSummary', 'value'),
 ('23', 'CardSummary', 'm_Home', 'vc_title_msg_id', '90011', 'msg_id');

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

-- [cards-home] begin
-- messages of these screens (ids written in their code, then their labels)
INSERT INTO app_messages (message_id, message_text, message_type) VALUES
 ('10088', 'Available Balance', 'L'),
 ('10090', 'transactions', 'L'),
 ('10092', 'Benefit Details', 'L'),
 ('10094', 'Backup Cards', 'L'),
 ('10095', 'Secondary Cards', 'L'),
 ('10096', 'Shared Balance Cards', 'L'),
 ('10164', 'Delete', 'L'),
 ('10185', 'Card Activity', 'L'),
 ('10187', 'Wallets', 'L'),
 ('10215', 'Current Balance', 'L'),
 ('10344', 'Secondary Card', 'L'),
 ('10345', 'Backup Card', 'L'),
 ('10346', 'Shared Balance Card', 'L'),
 ('10462', 'Select card', 'L'),
 ('10724', 'Back', 'L'),
 ('10971', 'Search', 'L'),
 ('11093', 'Not selected', 'L'),
 ('11141', 'Copied to clipboard', 'I'),
 ('11551', 'The file could not be saved.', 'E'),
 ('11793', 'Card network', 'L'),
 ('11801', 'Your card will be sent to $CompleteAddress$.', 'I'),
 ('11803', 'Do you want to order a plastic card?', 'I'),
 ('11830', 'Status', 'L'),
 ('12073', 'item', 'L'),
 ('12170', 'shows linked cards', 'L'),
 ('12251', 'Card ending', 'L'),
 ('12540', 'We could not send your message. Please check your email address and message.', 'E'),
 ('13037', ' button', 'L'),
 ('13078', 'Nickname', 'L'),
 ('13080', 'Card ending in', 'L'),
 ('13083', ' Selected', 'L'),
 ('13086', 'card ending in', 'L'),
 ('13139', 'Recent transactions', 'L'),
 ('13211', 'double tap to show the back of the card', 'L'),
 ('13212', 'double tap to show the front of the card', 'L'),
 ('91001', 'Card Summary', 'L'),
 ('91002', 'My Cards', 'L'),
 ('91003', 'Home', 'L'),
 ('91004', 'Card Details', 'L'),
 ('91005', 'Benefit Details', 'L'),
 ('91006', 'Saved Cards', 'L'),
 ('91007', 'Link Backup Card', 'L'),
 ('91008', 'Account Details', 'L'),
 ('91010', 'View Card Details', 'L'),
 ('91011', 'Order Plastic Card', 'L'),
 ('91012', 'Copy Card Number', 'L'),
 ('91013', 'Recipient', 'L'),
 ('91014', 'View', 'L'),
 ('91015', 'Recent Deposits', 'L'),
 ('91016', 'View All', 'L'),
 ('91017', 'No transactions found', 'L'),
 ('91018', 'Benefit', 'L'),
 ('91019', 'No saved cards found', 'L'),
 ('91020', 'Link Card', 'L'),
 ('91021', 'Cancel', 'L'),
 ('91022', 'I accept the terms and conditions', 'L'),
 ('91023', 'You need at least two cards to link one as a backup card.', 'L'),
 ('91024', 'Your backup card is linked.', 'L'),
 ('91025', 'Link Another Card', 'L'),
 ('91026', 'Done', 'L'),
 ('91027', 'Bank Account Number', 'L'),
 ('91028', 'IBAN', 'L'),
 ('91030', 'Contact Us', 'L'),
 ('91031', 'Call Us', 'L'),
 ('91032', 'Write to Us', 'L'),
 ('91033', 'Call Us', 'L'),
 ('91034', 'Thank you! Your message has been sent.', 'L'),
 ('91035', 'Done', 'L'),
 ('91036', 'We could not send your message.', 'L'),
 ('91037', 'OK', 'L'),
 ('91038', 'Send us a message', 'L'),
 ('91039', 'First Name', 'L'),
 ('91040', 'Select Card', 'L'),
 ('91041', 'No cards available', 'L'),
 ('91042', 'Apply', 'L'),
 ('91043', 'Last Name', 'L'),
 ('91044', 'Subject', 'L'),
 ('91045', 'Email', 'L'),
 ('91046', 'Message', 'L'),
 ('91047', 'Send', 'L'),
 ('91048', 'Please enter a valid email address.', 'L'),
 ('91049', 'Please enter your message.', 'L'),
 ('91050', 'Please select a subject.', 'L'),
 ('91051', 'Last Deposit', 'L'),
 ('91052', 'Last Credit', 'L'),
 ('91053', 'Last Debit', 'L'),
 ('91054', 'Agency', 'L'),
 ('91055', 'Total Deposits', 'L'),
 ('91056', 'Enrolled On', 'L'),
 ('91057', 'Payees', 'L'),
 ('91058', 'Recent Transactions', 'L'),
 ('91059', 'Wallets', 'L'),
 ('91060', 'Add Wallet', 'L'),
 ('91061', 'Cards', 'L'),
 ('91062', 'Logout', 'L'),
 ('91063', 'Minimum Payment Due', 'L'),
 ('91064', 'Make a Payment', 'L'),
 ('91065', 'Credit Score', 'L'),
 ('91066', 'Security Deposit', 'L'),
 ('91067', 'Pay Deposit', 'L'),
 ('91070', 'Account', 'L'),
 ('91071', 'Payments', 'L'),
 ('91072', 'APR', 'L'),
 ('91073', 'Cashback', 'L'),
 ('91074', 'Rewards', 'L'),
 ('91075', 'Cash Advance', 'L'),
 ('91076', 'Credit Limit', 'L'),
 ('91077', 'Available Credit', 'L'),
 ('91078', 'Statement Balance', 'L'),
 ('91079', 'Current Charges', 'L'),
 ('91080', 'Credits Since Statement', 'L'),
 ('91081', 'Payment Due Date', 'L'),
 ('91082', 'Last Payment', 'L'),
 ('91083', 'Minimum Payment', 'L'),
 ('91084', 'Payments Since Statement', 'L'),
 ('91085', 'Last Cashback Credit', 'L'),
 ('91086', 'Redeemable Points', 'L'),
 ('91087', 'Pending Points', 'L'),
 ('91088', 'Next Redemption', 'L'),
 ('91089', 'Last Redemption', 'L'),
 ('91090', 'Cash Advance Limit', 'L'),
 ('91091', 'Available Cash Advance', 'L'),
 ('91092', 'Cash Advance Balance', 'L'),
 ('91093', 'Currency', 'L'),
 ('91094', 'Points', 'L'),
 ('91095', 'No rates to show', 'L');

-- ---------------------------------------------------------------------------------------------
-- [cards-home] cards home, card summary, saved cards, backup card link, account details, contact us
-- card faces that CardVCUtil renders (shared by the screens that show a card); values come from the card data it caches
INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('bgCardView', 'CardPickerView', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('bgCardView', 'CardPickerView', 'ImageWgt', 'Default', '1', 0, '', 'img_name', 'ic_card_placeholder', 'value', ''),
 ('tvCardHolderName', 'CardPickerView', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardHolderName', 'CardPickerView', 'LabelWgt', 'Default', '2', 0, '', 'source', 'card.cardHolderName', 'value', ''),
 ('tvSelectedCardNumber', 'CardPickerView', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '0', 'value', ''),
 ('tvSelectedCardNumber', 'CardPickerView', 'LabelWgt', 'Default', '3', 0, '', 'source', 'card.maskedCardNo', 'value', ''),
 ('tvCardNumber', 'CardPickerView', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardNumber', 'CardPickerView', 'LabelWgt', 'Default', '4', 0, '', 'source', 'card.fullMaskedCardNo', 'value', ''),
 ('tvCardPrgId', 'CardPickerView', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardPrgId', 'CardPickerView', 'LabelWgt', 'Default', '5', 0, '', 'source', 'card.cardPrgId', 'value', ''),
 ('tvCardStatus', 'CardPickerView', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '0', 'value', ''),
 ('tvCardStatus', 'CardPickerView', 'LabelWgt', 'Default', '6', 0, '', 'source', 'card.statusAbrv', 'value', ''),
 ('tvBalanceLabel', 'CardPickerView', 'LabelWgt', 'Default', '7', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('tvCardBalance', 'CardPickerView', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardBalance', 'CardPickerView', 'LabelWgt', 'Default', '8', 0, '', 'source', 'card.balance', 'value', ''),
 ('imgCardNetwork', 'CardPickerView', 'ImageWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('imgCardNetwork', 'CardPickerView', 'ImageWgt', 'Default', '9', 0, '', 'img_name', 'visa_logo', 'value', ''),
 ('imgMoreCards', 'CardPickerView', 'ImageWgt', 'Default', '10', 0, '', 'is_visible', '0', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('bgCardView', 'CardPickerReadOnlyView', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('bgCardView', 'CardPickerReadOnlyView', 'ImageWgt', 'Default', '1', 0, '', 'img_name', 'ic_card_placeholder', 'value', ''),
 ('tvCardHolderName', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardHolderName', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '2', 0, '', 'source', 'card.cardHolderName', 'value', ''),
 ('tvSelectedCardNumber', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '0', 'value', ''),
 ('tvSelectedCardNumber', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '3', 0, '', 'source', 'card.maskedCardNo', 'value', ''),
 ('tvCardNumber', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardNumber', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '4', 0, '', 'source', 'card.fullMaskedCardNo', 'value', ''),
 ('tvCardPrgId', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardPrgId', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '5', 0, '', 'source', 'card.cardPrgId', 'value', ''),
 ('tvCardStatus', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '0', 'value', ''),
 ('tvCardStatus', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '6', 0, '', 'source', 'card.statusAbrv', 'value', ''),
 ('tvBalanceLabel', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '7', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('tvCardBalance', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardBalance', 'CardPickerReadOnlyView', 'LabelWgt', 'Default', '8', 0, '', 'source', 'card.balance', 'value', ''),
 ('imgCardNetwork', 'CardPickerReadOnlyView', 'ImageWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('imgCardNetwork', 'CardPickerReadOnlyView', 'ImageWgt', 'Default', '9', 0, '', 'img_name', 'visa_logo', 'value', ''),
 ('imgMoreCards', 'CardPickerReadOnlyView', 'ImageWgt', 'Default', '10', 0, '', 'is_visible', '0', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('bgCardView', 'CardInfoView', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('bgCardView', 'CardInfoView', 'ImageWgt', 'Default', '1', 0, '', 'img_name', 'ic_card_placeholder', 'value', ''),
 ('tvCardHolderName', 'CardInfoView', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardHolderName', 'CardInfoView', 'LabelWgt', 'Default', '2', 0, '', 'source', 'card.cardHolderName', 'value', ''),
 ('tvSelectedCardNumber', 'CardInfoView', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '0', 'value', ''),
 ('tvSelectedCardNumber', 'CardInfoView', 'LabelWgt', 'Default', '3', 0, '', 'source', 'card.maskedCardNo', 'value', ''),
 ('tvCardNumber', 'CardInfoView', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardNumber', 'CardInfoView', 'LabelWgt', 'Default', '4', 0, '', 'source', 'card.fullMaskedCardNo', 'value', ''),
 ('tvCardPrgId', 'CardInfoView', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardPrgId', 'CardInfoView', 'LabelWgt', 'Default', '5', 0, '', 'source', 'card.cardPrgId', 'value', ''),
 ('tvCardStatus', 'CardInfoView', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '0', 'value', ''),
 ('tvCardStatus', 'CardInfoView', 'LabelWgt', 'Default', '6', 0, '', 'source', 'card.statusAbrv', 'value', ''),
 ('tvBalanceLabel', 'CardInfoView', 'LabelWgt', 'Default', '7', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('tvCardBalance', 'CardInfoView', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardBalance', 'CardInfoView', 'LabelWgt', 'Default', '8', 0, '', 'source', 'card.balance', 'value', ''),
 ('imgCardNetwork', 'CardInfoView', 'ImageWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('imgCardNetwork', 'CardInfoView', 'ImageWgt', 'Default', '9', 0, '', 'img_name', 'visa_logo', 'value', ''),
 ('imgMoreCards', 'CardInfoView', 'ImageWgt', 'Default', '10', 0, '', 'is_visible', '0', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('bgCardView', 'CardInfoBalanceView', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('bgCardView', 'CardInfoBalanceView', 'ImageWgt', 'Default', '1', 0, '', 'img_name', 'ic_card_placeholder', 'value', ''),
 ('tvCardHolderName', 'CardInfoBalanceView', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardHolderName', 'CardInfoBalanceView', 'LabelWgt', 'Default', '2', 0, '', 'source', 'card.cardHolderName', 'value', ''),
 ('tvSelectedCardNumber', 'CardInfoBalanceView', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '0', 'value', ''),
 ('tvSelectedCardNumber', 'CardInfoBalanceView', 'LabelWgt', 'Default', '3', 0, '', 'source', 'card.maskedCardNo', 'value', ''),
 ('tvCardNumber', 'CardInfoBalanceView', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardNumber', 'CardInfoBalanceView', 'LabelWgt', 'Default', '4', 0, '', 'source', 'card.fullMaskedCardNo', 'value', ''),
 ('tvCardPrgId', 'CardInfoBalanceView', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardPrgId', 'CardInfoBalanceView', 'LabelWgt', 'Default', '5', 0, '', 'source', 'card.cardPrgId', 'value', ''),
 ('tvCardStatus', 'CardInfoBalanceView', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '0', 'value', ''),
 ('tvCardStatus', 'CardInfoBalanceView', 'LabelWgt', 'Default', '6', 0, '', 'source', 'card.statusAbrv', 'value', ''),
 ('tvBalanceLabel', 'CardInfoBalanceView', 'LabelWgt', 'Default', '7', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('tvCardBalance', 'CardInfoBalanceView', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardBalance', 'CardInfoBalanceView', 'LabelWgt', 'Default', '8', 0, '', 'source', 'card.balance', 'value', ''),
 ('imgCardNetwork', 'CardInfoBalanceView', 'ImageWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('imgCardNetwork', 'CardInfoBalanceView', 'ImageWgt', 'Default', '9', 0, '', 'img_name', 'visa_logo', 'value', ''),
 ('imgMoreCards', 'CardInfoBalanceView', 'ImageWgt', 'Default', '10', 0, '', 'is_visible', '0', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('bgCardView', 'PriAsBackupCardPicker', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('bgCardView', 'PriAsBackupCardPicker', 'ImageWgt', 'Default', '1', 0, '', 'img_name', 'ic_card_placeholder', 'value', ''),
 ('tvCardHolderName', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardHolderName', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '2', 0, '', 'source', 'card.cardHolderName', 'value', ''),
 ('tvSelectedCardNumber', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '0', 'value', ''),
 ('tvSelectedCardNumber', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '3', 0, '', 'source', 'card.maskedCardNo', 'value', ''),
 ('tvCardNumber', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardNumber', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '4', 0, '', 'source', 'card.fullMaskedCardNo', 'value', ''),
 ('tvCardPrgId', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardPrgId', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '5', 0, '', 'source', 'card.cardPrgId', 'value', ''),
 ('tvCardStatus', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '0', 'value', ''),
 ('tvCardStatus', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '6', 0, '', 'source', 'card.statusAbrv', 'value', ''),
 ('tvBalanceLabel', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '7', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('tvCardBalance', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardBalance', 'PriAsBackupCardPicker', 'LabelWgt', 'Default', '8', 0, '', 'source', 'card.balance', 'value', ''),
 ('imgCardNetwork', 'PriAsBackupCardPicker', 'ImageWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('imgCardNetwork', 'PriAsBackupCardPicker', 'ImageWgt', 'Default', '9', 0, '', 'img_name', 'visa_logo', 'value', ''),
 ('imgMoreCards', 'PriAsBackupCardPicker', 'ImageWgt', 'Default', '10', 0, '', 'is_visible', '0', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('bgCardView', 'PriAsBackupWhiteCardPicker', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('bgCardView', 'PriAsBackupWhiteCardPicker', 'ImageWgt', 'Default', '1', 0, '', 'img_name', 'ic_card_placeholder', 'value', ''),
 ('tvCardHolderName', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardHolderName', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '2', 0, '', 'source', 'card.cardHolderName', 'value', ''),
 ('tvSelectedCardNumber', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '0', 'value', ''),
 ('tvSelectedCardNumber', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '3', 0, '', 'source', 'card.maskedCardNo', 'value', ''),
 ('tvCardNumber', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardNumber', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '4', 0, '', 'source', 'card.fullMaskedCardNo', 'value', ''),
 ('tvCardPrgId', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardPrgId', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '5', 0, '', 'source', 'card.cardPrgId', 'value', ''),
 ('tvCardStatus', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '0', 'value', ''),
 ('tvCardStatus', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '6', 0, '', 'source', 'card.statusAbrv', 'value', ''),
 ('tvBalanceLabel', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '7', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('tvCardBalance', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('tvCardBalance', 'PriAsBackupWhiteCardPicker', 'LabelWgt', 'Default', '8', 0, '', 'source', 'card.balance', 'value', ''),
 ('imgCardNetwork', 'PriAsBackupWhiteCardPicker', 'ImageWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('imgCardNetwork', 'PriAsBackupWhiteCardPicker', 'ImageWgt', 'Default', '9', 0, '', 'img_name', 'visa_logo', 'value', ''),
 ('imgMoreCards', 'PriAsBackupWhiteCardPicker', 'ImageWgt', 'Default', '10', 0, '', 'is_visible', '0', 'value', '');

-- m_CardSummary (and m_Home): CardSummary
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1001', 'CardSummaryModule', 'm_CardSummary', 'vc_type_id', 'p', 'value'),
 ('1002', 'CardSummaryModule', 'm_CardSummary', 'menu_button_shown', '1', 'value'),
 ('1003', 'CardSummary', 'm_CardSummary', 'vc_type_id', 'c', 'value'),
 ('1004', 'CardSummary', 'm_CardSummary', 'vc_order', '1', 'value'),
 ('1005', 'CardSummary', 'm_CardSummary', 'vc_class_name', 'com.i2c.mcpcc.cardsummary.fragments.CardSummary', 'value'),
 ('1006', 'CardSummary', 'm_CardSummary', 'vc_title_msg_id', '91001', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('fetchCardDatBtn', 'CardSummary', 'ButtonWgt', 'Default', '1', 0, '', 'btn_msg_id', '91010', 'msg_id', ''),
 ('pageIndicatorView', 'CardSummary', 'PagerIndicatorWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('orderPlasticCardButton', 'CardSummary', 'ButtonWgt', 'Default', '3', 0, '', 'btn_msg_id', '91011', 'msg_id', ''),
 ('balanceContainer', 'CardSummary', 'ContainerWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balance', 'CardSummary', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('balance', 'CardSummary', 'LabelWgt', 'Default', '5', 0, '', 'title_lbl_msg_id', '10088', 'msg_id', ''),
 ('lastCredit', 'CardSummary', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('lastCredit', 'CardSummary', 'LabelWgt', 'Default', '6', 0, '', 'title_lbl_msg_id', '91052', 'msg_id', ''),
 ('lastDebit', 'CardSummary', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '1', 'value', ''),
 ('lastDebit', 'CardSummary', 'LabelWgt', 'Default', '7', 0, '', 'title_lbl_msg_id', '91053', 'msg_id', ''),
 ('recipient', 'CardSummary', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('recipient', 'CardSummary', 'LabelWgt', 'Default', '8', 0, '', 'title_lbl_msg_id', '91013', 'msg_id', ''),
 ('accountNo', 'CardSummary', 'LabelWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('accountNo', 'CardSummary', 'LabelWgt', 'Default', '9', 0, '', 'title_lbl_msg_id', '91027', 'msg_id', ''),
 ('cardNo', 'CardSummary', 'LabelWgt', 'Default', '10', 0, '', 'is_visible', '1', 'value', ''),
 ('expiry', 'CardSummary', 'LabelWgt', 'Default', '11', 0, '', 'is_visible', '1', 'value', ''),
 ('cvv', 'CardSummary', 'LabelWgt', 'Default', '12', 0, '', 'is_visible', '1', 'value', ''),
 ('btnCopyCardNumber', 'CardSummary', 'ButtonWgt', 'Default', '13', 0, '', 'btn_msg_id', '91012', 'msg_id', ''),
 ('crBalance', 'CardSummary', 'LabelWgt', 'Default', '14', 0, '', 'is_visible', '1', 'value', ''),
 ('loadingWgt', 'CardSummary', 'LoadingWgt', 'Default', '15', 0, '', 'lbl_msg_id', '13038', 'msg_id', ''),
 ('selectorButton', 'CardSummary', 'SelectorButtonWgt', 'Default', '16', 0, '', 'is_visible', '1', 'value', '');

-- m_MyCards: MyCards (cards home), m_ChildCardDetail, m_BenefitDetail
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1007', 'MyCardsModule', 'm_MyCards', 'vc_type_id', 'p', 'value'),
 ('1008', 'MyCardsModule', 'm_MyCards', 'menu_button_shown', '1', 'value'),
 ('1009', 'MyCards', 'm_MyCards', 'vc_type_id', 'c', 'value'),
 ('1010', 'MyCards', 'm_MyCards', 'vc_order', '1', 'value'),
 ('1011', 'MyCards', 'm_MyCards', 'vc_class_name', 'com.i2c.mcpcc.mycard.fragments.MyCards', 'value'),
 ('1012', 'MyCards', 'm_MyCards', 'vc_title_msg_id', '91002', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('myCardsLogo', 'MyCards', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '0', 'value', ''),
 ('cardViewIndicator', 'MyCards', 'PagerIndicatorWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('availableBalanceLbl', 'MyCards', 'LabelWgt', 'Default', '3', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalance', 'MyCards', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('current_balance_container', 'MyCards', 'ContainerWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('current_balance_lbl', 'MyCards', 'LabelWgt', 'Default', '6', 0, '', 'lbl_msg_id', '10215', 'msg_id', ''),
 ('current_balance', 'MyCards', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '1', 'value', ''),
 ('chRewardImpactAmount', 'MyCards', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('mRewardImpactAmount', 'MyCards', 'LabelWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('mRewardImpactImg', 'MyCards', 'ImageWgt', 'Default', '10', 0, '', 'is_visible', '1', 'value', ''),
 ('creditSection', 'MyCards', 'ContainerWgt', 'Default', '11', 0, '', 'is_visible', '0', 'value', ''),
 ('lstStmtBlncLbl', 'MyCards', 'LabelWgt', 'Default', '12', 0, '', 'is_visible', '1', 'value', ''),
 ('lstStmtBlncDate', 'MyCards', 'LabelWgt', 'Default', '13', 0, '', 'is_visible', '1', 'value', ''),
 ('lstStmtAmount', 'MyCards', 'LabelWgt', 'Default', '14', 0, '', 'is_visible', '1', 'value', ''),
 ('recentPurchaseLbl', 'MyCards', 'LabelWgt', 'Default', '15', 0, '', 'is_visible', '1', 'value', ''),
 ('recentPurchaseAmount', 'MyCards', 'LabelWgt', 'Default', '16', 0, '', 'is_visible', '1', 'value', ''),
 ('lastPaymentLbl', 'MyCards', 'LabelWgt', 'Default', '17', 0, '', 'is_visible', '1', 'value', ''),
 ('lastPaymentDateLbl', 'MyCards', 'LabelWgt', 'Default', '18', 0, '', 'is_visible', '1', 'value', ''),
 ('lastPaymentAmount', 'MyCards', 'LabelWgt', 'Default', '19', 0, '', 'is_visible', '1', 'value', ''),
 ('pendingPaymentLbl', 'MyCards', 'LabelWgt', 'Default', '20', 0, '', 'is_visible', '1', 'value', ''),
 ('pendingPaymentAmount', 'MyCards', 'LabelWgt', 'Default', '21', 0, '', 'is_visible', '1', 'value', ''),
 ('minPaymentDueDateLbl', 'MyCards', 'LabelWgt', 'Default', '22', 0, '', 'lbl_msg_id', '91063', 'msg_id', ''),
 ('minDueAmount', 'MyCards', 'LabelWgt', 'Default', '23', 0, '', 'is_visible', '1', 'value', ''),
 ('creditLineVal', 'MyCards', 'LabelWgt', 'Default', '24', 0, '', 'is_visible', '1', 'value', ''),
 ('availableCreditAmount', 'MyCards', 'LabelWgt', 'Default', '25', 0, '', 'is_visible', '1', 'value', ''),
 ('recentPaymentAmount', 'MyCards', 'LabelWgt', 'Default', '26', 0, '', 'is_visible', '1', 'value', ''),
 ('totalOutstandingBlncVal', 'MyCards', 'LabelWgt', 'Default', '27', 0, '', 'is_visible', '1', 'value', ''),
 ('minPaymentDuePaymentBtn', 'MyCards', 'ButtonWgt', 'Default', '28', 0, '', 'btn_msg_id', '91064', 'msg_id', ''),
 ('fetchCardDatBtnCredit', 'MyCards', 'ButtonWgt', 'Default', '29', 0, '', 'btn_msg_id', '91010', 'msg_id', ''),
 ('viewCardDetailContainer', 'MyCards', 'ContainerWgt', 'Default', '30', 0, '', 'is_visible', '1', 'value', ''),
 ('btnviewCardDetailsSection', 'MyCards', 'ButtonWgt', 'Default', '31', 0, '', 'btn_msg_id', '91010', 'msg_id', ''),
 ('orderPlasticCardContainer', 'MyCards', 'ContainerWgt', 'Default', '32', 0, '', 'is_visible', '0', 'value', ''),
 ('btnOrderPlasticCard', 'MyCards', 'ButtonWgt', 'Default', '33', 0, '', 'btn_msg_id', '91011', 'msg_id', ''),
 ('ivShortCutMenu', 'MyCards', 'ImageWgt', 'Default', '34', 0, '', 'is_visible', '0', 'value', ''),
 ('benefitDetailContainer', 'MyCards', 'ContainerWgt', 'Default', '35', 0, '', 'is_visible', '1', 'value', ''),
 ('benefitDetailsLbl', 'MyCards', 'LabelWgt', 'Default', '36', 0, '', 'lbl_msg_id', '10092', 'msg_id', ''),
 ('recipientLbl', 'MyCards', 'LabelWgt', 'Default', '37', 0, '', 'lbl_msg_id', '91013', 'msg_id', ''),
 ('recipientVal', 'MyCards', 'LabelWgt', 'Default', '38', 0, '', 'is_visible', '1', 'value', ''),
 ('benefitDetailsBtn', 'MyCards', 'ButtonWgt', 'Default', '39', 0, '', 'btn_msg_id', '91014', 'msg_id', ''),
 ('transactionContainer', 'MyCards', 'ContainerWgt', 'Default', '40', 0, '', 'is_visible', '1', 'value', ''),
 ('btnRecentTransaction', 'MyCards', 'ButtonWgt', 'Default', '41', 0, '', 'btn_msg_id', '13139', 'msg_id', ''),
 ('btnRecentDeposit', 'MyCards', 'ButtonWgt', 'Default', '42', 0, '', 'btn_msg_id', '91015', 'msg_id', ''),
 ('tvMyCardsViewAll', 'MyCards', 'ButtonWgt', 'Default', '43', 0, '', 'btn_msg_id', '91016', 'msg_id', ''),
 ('btnViewAll', 'MyCards', 'ButtonWgt', 'Default', '44', 0, '', 'btn_msg_id', '91016', 'msg_id', ''),
 ('nrfContainer', 'MyCards', 'NRFWgt', 'Default', '45', 0, '', 'lbl_msg_id', '91017', 'msg_id', ''),
 ('containerMyCardsSecurityDeposit', 'MyCards', 'ContainerWgt', 'Default', '46', 0, '', 'is_visible', '0', 'value', ''),
 ('amountMyCardsSecurityDeposit', 'MyCards', 'LabelWgt', 'Default', '47', 0, '', 'is_visible', '1', 'value', ''),
 ('amountMyCardsSecurityDeposit', 'MyCards', 'LabelWgt', 'Default', '47', 0, '', 'title_lbl_msg_id', '91066', 'msg_id', ''),
 ('btnForwardMyCardsSecurityDeposit', 'MyCards', 'ButtonWgt', 'Default', '48', 0, '', 'btn_msg_id', '91067', 'msg_id', ''),
 ('infoMyCardsSecurityDeposit', 'MyCards', 'InfoWgt', 'Default', '49', 0, '', 'is_visible', '0', 'value', ''),
 ('loadingWgt', 'MyCards', 'LoadingWgt', 'Default', '50', 0, '', 'lbl_msg_id', '13038', 'msg_id', ''),
 ('20', 'MyCards', 'SelectorButtonWgt', 'Default', '51', 0, '', 'btn_msg_id', '10094', 'msg_id', ''),
 ('20', 'MyCards', 'SelectorButtonWgt', 'Default', '51', 0, '', 'img_name', 'ic_backup_cards', 'value', ''),
 ('21', 'MyCards', 'SelectorButtonWgt', 'Default', '52', 0, '', 'btn_msg_id', '10096', 'msg_id', ''),
 ('21', 'MyCards', 'SelectorButtonWgt', 'Default', '52', 0, '', 'img_name', 'ic_share_balance_cards', 'value', ''),
 ('22', 'MyCards', 'SelectorButtonWgt', 'Default', '53', 0, '', 'btn_msg_id', '10095', 'msg_id', ''),
 ('22', 'MyCards', 'SelectorButtonWgt', 'Default', '53', 0, '', 'img_name', 'ic_secondary_cards', 'value', ''),
 ('23', 'MyCards', 'SelectorButtonWgt', 'Default', '54', 0, '', 'btn_msg_id', '10187', 'msg_id', ''),
 ('23', 'MyCards', 'SelectorButtonWgt', 'Default', '54', 0, '', 'img_name', 'ic_wallets', 'value', ''),
 ('47', 'MyCards', 'SelectorButtonWgt', 'Default', '55', 0, '', 'is_visible', '1', 'value', ''),
 ('47', 'MyCards', 'SelectorButtonWgt', 'Default', '55', 0, '', 'img_name', 'ic_smenu_defaultmenuicon', 'value', ''),
 ('transVendorName', 'MyCards', 'LabelWgt', 'Default', '56', 0, '', 'is_visible', '1', 'value', ''),
 ('transactionTitle', 'MyCards', 'LabelWgt', 'Default', '57', 0, '', 'is_visible', '1', 'value', ''),
 ('transactionDate', 'MyCards', 'LabelWgt', 'Default', '58', 0, '', 'is_visible', '1', 'value', ''),
 ('transactionAmount', 'MyCards', 'LabelWgt', 'Default', '59', 0, '', 'is_visible', '1', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('creditScoreMenuBtn', 'CreditScoreCell', 'ButtonWgt', 'Default', '1', 0, '', 'btn_msg_id', '91065', 'msg_id', ''),
 ('creditScoreGradeLbl', 'CreditScoreCell', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', '');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1013', 'ChildCardDetailModule', 'm_ChildCardDetail', 'vc_type_id', 'p', 'value'),
 ('1014', 'ChildCardDetailModule', 'm_ChildCardDetail', 'menu_button_shown', '1', 'value'),
 ('1015', 'ChildCardDetail', 'm_ChildCardDetail', 'vc_type_id', 'c', 'value'),
 ('1016', 'ChildCardDetail', 'm_ChildCardDetail', 'vc_order', '1', 'value'),
 ('1017', 'ChildCardDetail', 'm_ChildCardDetail', 'vc_class_name', 'com.i2c.mcpcc.mycard.fragments.ChildCardDetail', 'value'),
 ('1018', 'ChildCardDetail', 'm_ChildCardDetail', 'vc_title_msg_id', '91004', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('myCardsViewAllBtn', 'ChildCardDetail', 'ButtonWgt', 'Default', '1', 0, '', 'btn_msg_id', '91016', 'msg_id', ''),
 ('transactionContainer', 'ChildCardDetail', 'ContainerWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('viewCardDetailContainer', 'ChildCardDetail', 'ContainerWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('nrfContainer', 'ChildCardDetail', 'NRFWgt', 'Default', '4', 0, '', 'lbl_msg_id', '91017', 'msg_id', ''),
 ('loadingWgt', 'ChildCardDetail', 'LoadingWgt', 'Default', '5', 0, '', 'lbl_msg_id', '13038', 'msg_id', ''),
 ('transVendorName', 'ChildCardDetail', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('transactionTitle', 'ChildCardDetail', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '1', 'value', ''),
 ('transactionDate', 'ChildCardDetail', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('transactionAmount', 'ChildCardDetail', 'LabelWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', '');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1019', 'BenefitDetailModule', 'm_BenefitDetail', 'vc_type_id', 'p', 'value'),
 ('1020', 'BenefitDetailModule', 'm_BenefitDetail', 'menu_button_shown', '1', 'value'),
 ('1021', 'BenefitDetails', 'm_BenefitDetail', 'vc_type_id', 'c', 'value'),
 ('1022', 'BenefitDetails', 'm_BenefitDetail', 'vc_order', '1', 'value'),
 ('1023', 'BenefitDetails', 'm_BenefitDetail', 'vc_class_name', 'com.i2c.mcpcc.mycard.fragments.BenefitDetails', 'value'),
 ('1024', 'BenefitDetails', 'm_BenefitDetail', 'vc_title_msg_id', '91005', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('benefitRecipientName', 'BenefitDetails', 'LabelWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('benefitRecipientName', 'BenefitDetails', 'LabelWgt', 'Default', '1', 0, '', 'title_lbl_msg_id', '91013', 'msg_id', ''),
 ('lblBenefitName', 'BenefitDetails', 'LabelWgt', 'Default', '2', 0, '', 'lbl_msg_id', '91018', 'msg_id', ''),
 ('benefitNameVal', 'BenefitDetails', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('agencyVal', 'BenefitDetails', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('agencyVal', 'BenefitDetails', 'LabelWgt', 'Default', '4', 0, '', 'title_lbl_msg_id', '91054', 'msg_id', ''),
 ('lastDepositVal', 'BenefitDetails', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('lastDepositVal', 'BenefitDetails', 'LabelWgt', 'Default', '5', 0, '', 'title_lbl_msg_id', '91051', 'msg_id', ''),
 ('lastDepositDateVal', 'BenefitDetails', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('totalDepositAmountTillDateVal', 'BenefitDetails', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '1', 'value', ''),
 ('totalDepositAmountTillDateVal', 'BenefitDetails', 'LabelWgt', 'Default', '7', 0, '', 'title_lbl_msg_id', '91055', 'msg_id', ''),
 ('enrollOnVal', 'BenefitDetails', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('enrollOnVal', 'BenefitDetails', 'LabelWgt', 'Default', '8', 0, '', 'title_lbl_msg_id', '91056', 'msg_id', '');

-- m_MyCardsHome: MyCardsHome (the newer cards home) and the lists it shows
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1025', 'MyCardsHomeModule', 'm_MyCardsHome', 'vc_type_id', 'p', 'value'),
 ('1026', 'MyCardsHomeModule', 'm_MyCardsHome', 'menu_button_shown', '1', 'value'),
 ('1027', 'MyCardsHome', 'm_MyCardsHome', 'vc_type_id', 'c', 'value'),
 ('1028', 'MyCardsHome', 'm_MyCardsHome', 'vc_order', '1', 'value'),
 ('1029', 'MyCardsHome', 'm_MyCardsHome', 'vc_class_name', 'com.i2c.mcpcc.mycardsv3.fragments.MyCardsHome', 'value'),
 ('1030', 'MyCardsHome', 'm_MyCardsHome', 'vc_title_msg_id', '91003', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cwHeaderView', 'MyCardsHome', 'ContainerWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('ivProfilePic', 'MyCardsHome', 'ImageWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('ivProfilePic', 'MyCardsHome', 'ImageWgt', 'Default', '2', 0, '', 'img_name', 'ic_avatar', 'value', ''),
 ('btnLogout', 'MyCardsHome', 'ButtonWgt', 'Default', '3', 0, '', 'btn_msg_id', '91062', 'msg_id', ''),
 ('pgCardIndicator', 'MyCardsHome', 'PagerIndicatorWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('cwBalanceView', 'MyCardsHome', 'ContainerWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('lblBalanceAmount', 'MyCardsHome', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('lblBalanceAmount', 'MyCardsHome', 'LabelWgt', 'Default', '6', 0, '', 'title_lbl_msg_id', '10088', 'msg_id', ''),
 ('infoWgt', 'MyCardsHome', 'InfoWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('cwBenefitDetails', 'MyCardsHome', 'ContainerWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('lblRecipientName', 'MyCardsHome', 'LabelWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('lblRecipientName', 'MyCardsHome', 'LabelWgt', 'Default', '9', 0, '', 'title_lbl_msg_id', '91013', 'msg_id', ''),
 ('cwWallets', 'MyCardsHome', 'ContainerWgt', 'Default', '10', 0, '', 'is_visible', '1', 'value', ''),
 ('cwPayeesHeader', 'MyCardsHome', 'ContainerWgt', 'Default', '11', 0, '', 'is_visible', '1', 'value', ''),
 ('btnPayeesViewAll', 'MyCardsHome', 'ButtonWgt', 'Default', '12', 0, '', 'btn_msg_id', '91016', 'msg_id', ''),
 ('cwMyPayees', 'MyCardsHome', 'ContainerWgt', 'Default', '13', 0, '', 'is_visible', '1', 'value', ''),
 ('cwRecentTrans', 'MyCardsHome', 'ContainerWgt', 'Default', '14', 0, '', 'is_visible', '1', 'value', ''),
 ('ldLoadingWgt', 'MyCardsHome', 'LoadingWgt', 'Default', '15', 0, '', 'lbl_msg_id', '13038', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('ivTransaction', 'MyCardsRecentTransactionsData', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('lblTransactionType', 'MyCardsRecentTransactionsData', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblTransactionDateTime', 'MyCardsRecentTransactionsData', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('lblTransactionAmount', 'MyCardsRecentTransactionsData', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('hlSeparator', 'MyCardsRecentTransactionsData', 'SeparatorWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('btnViewAllTransactions', 'MyCardsRecentTransactionsData', 'ButtonWgt', 'Default', '6', 0, '', 'btn_msg_id', '91016', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('ivFlag', 'WalletsData', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('lblWalletCurrency', 'WalletsData', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblWalletCardNum', 'WalletsData', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('lblWalletBalance', 'WalletsData', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('hlSeparator', 'WalletsData', 'SeparatorWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('btnAddWallets', 'WalletsData', 'ButtonWgt', 'Default', '6', 0, '', 'btn_msg_id', '91060', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('ivShortCut', 'MyCardsShortcutMenu', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('tvMenuName', 'MyCardsShortcutMenu', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('ivPayeeProfile', 'MyPayeesData', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('lblPayeeName', 'MyPayeesData', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblPayeeLetter', 'MyPayeesData', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', '');

-- card pickers: the modules MCPBaseFragment.openCardPicker / openMultiSelectorCardPicker and the pickers open
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1031', 'CardPickerModule', 'm_CardPicker', 'vc_type_id', 'p', 'value'),
 ('1032', 'CardPickerModule', 'm_CardPicker', 'menu_button_shown', '1', 'value'),
 ('1033', 'CardPicker', 'm_CardPicker', 'vc_type_id', 'c', 'value'),
 ('1034', 'CardPicker', 'm_CardPicker', 'vc_order', '1', 'value'),
 ('1035', 'CardPicker', 'm_CardPicker', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.CardPicker', 'value'),
 ('1036', 'CardPicker', 'm_CardPicker', 'vc_title_msg_id', '91040', 'msg_id');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1037', 'CardPickerSCModule', 'm_CardPickerSC', 'vc_type_id', 'p', 'value'),
 ('1038', 'CardPickerSCModule', 'm_CardPickerSC', 'menu_button_shown', '1', 'value'),
 ('1039', 'CardPickerSS', 'm_CardPickerSC', 'vc_type_id', 'c', 'value'),
 ('1040', 'CardPickerSS', 'm_CardPickerSC', 'vc_order', '1', 'value'),
 ('1041', 'CardPickerSS', 'm_CardPickerSC', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.CardPickerSS', 'value'),
 ('1042', 'CardPickerSS', 'm_CardPickerSC', 'vc_title_msg_id', '10095', 'msg_id'),
 ('1043', 'CardPickerSB', 'm_CardPickerSC', 'vc_type_id', 'c', 'value'),
 ('1044', 'CardPickerSB', 'm_CardPickerSC', 'vc_order', '2', 'value'),
 ('1045', 'CardPickerSB', 'm_CardPickerSC', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.CardPickerSB', 'value'),
 ('1046', 'CardPickerSB', 'm_CardPickerSC', 'vc_title_msg_id', '10096', 'msg_id'),
 ('1047', 'CardPickerBC', 'm_CardPickerSC', 'vc_type_id', 'c', 'value'),
 ('1048', 'CardPickerBC', 'm_CardPickerSC', 'vc_order', '3', 'value'),
 ('1049', 'CardPickerBC', 'm_CardPickerSC', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.CardPickerBC', 'value'),
 ('1050', 'CardPickerBC', 'm_CardPickerSC', 'vc_title_msg_id', '10094', 'msg_id'),
 ('1051', 'CardPickerW', 'm_CardPickerSC', 'vc_type_id', 'c', 'value'),
 ('1052', 'CardPickerW', 'm_CardPickerSC', 'vc_order', '4', 'value'),
 ('1053', 'CardPickerW', 'm_CardPickerSC', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.CardPickerW', 'value'),
 ('1054', 'CardPickerW', 'm_CardPickerSC', 'vc_title_msg_id', '10187', 'msg_id');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1055', 'CardPickerWalletsModule', 'm_CardPickerWallets', 'vc_type_id', 'p', 'value'),
 ('1056', 'CardPickerWalletsModule', 'm_CardPickerWallets', 'menu_button_shown', '1', 'value'),
 ('1057', 'CardPickerWallets', 'm_CardPickerWallets', 'vc_type_id', 'c', 'value'),
 ('1058', 'CardPickerWallets', 'm_CardPickerWallets', 'vc_order', '1', 'value'),
 ('1059', 'CardPickerWallets', 'm_CardPickerWallets', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.CardPickerWallets', 'value'),
 ('1060', 'CardPickerWallets', 'm_CardPickerWallets', 'vc_title_msg_id', '10187', 'msg_id');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1061', 'MSCardPickerModule', 'm_MSCardPicker', 'vc_type_id', 'p', 'value'),
 ('1062', 'MSCardPickerModule', 'm_MSCardPicker', 'menu_button_shown', '1', 'value'),
 ('1063', 'MSCardPicker', 'm_MSCardPicker', 'vc_type_id', 'c', 'value'),
 ('1064', 'MSCardPicker', 'm_MSCardPicker', 'vc_order', '1', 'value'),
 ('1065', 'MSCardPicker', 'm_MSCardPicker', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers.MSCardPicker', 'value'),
 ('1066', 'MSCardPicker', 'm_MSCardPicker', 'vc_title_msg_id', '91040', 'msg_id');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1067', 'MSCardPickerSCModule', 'm_MSCardPickerSC', 'vc_type_id', 'p', 'value'),
 ('1068', 'MSCardPickerSCModule', 'm_MSCardPickerSC', 'menu_button_shown', '1', 'value'),
 ('1069', 'MSCardPickerSS', 'm_MSCardPickerSC', 'vc_type_id', 'c', 'value'),
 ('1070', 'MSCardPickerSS', 'm_MSCardPickerSC', 'vc_order', '1', 'value'),
 ('1071', 'MSCardPickerSS', 'm_MSCardPickerSC', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers.MSCardPickerSS', 'value'),
 ('1072', 'MSCardPickerSS', 'm_MSCardPickerSC', 'vc_title_msg_id', '10095', 'msg_id'),
 ('1073', 'MSCardPickerSB', 'm_MSCardPickerSC', 'vc_type_id', 'c', 'value'),
 ('1074', 'MSCardPickerSB', 'm_MSCardPickerSC', 'vc_order', '2', 'value'),
 ('1075', 'MSCardPickerSB', 'm_MSCardPickerSC', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers.MSCardPickerSB', 'value'),
 ('1076', 'MSCardPickerSB', 'm_MSCardPickerSC', 'vc_title_msg_id', '10096', 'msg_id'),
 ('1077', 'MSCardPickerBC', 'm_MSCardPickerSC', 'vc_type_id', 'c', 'value'),
 ('1078', 'MSCardPickerBC', 'm_MSCardPickerSC', 'vc_order', '3', 'value'),
 ('1079', 'MSCardPickerBC', 'm_MSCardPickerSC', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers.MSCardPickerBC', 'value'),
 ('1080', 'MSCardPickerBC', 'm_MSCardPickerSC', 'vc_title_msg_id', '10094', 'msg_id');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1081', 'MSCardPickerWalletModule', 'm_MSCardPickerWallet', 'vc_type_id', 'p', 'value'),
 ('1082', 'MSCardPickerWalletModule', 'm_MSCardPickerWallet', 'menu_button_shown', '1', 'value'),
 ('1083', 'MSCardPickerW', 'm_MSCardPickerWallet', 'vc_type_id', 'c', 'value'),
 ('1084', 'MSCardPickerW', 'm_MSCardPickerWallet', 'vc_order', '1', 'value'),
 ('1085', 'MSCardPickerW', 'm_MSCardPickerWallet', 'vc_class_name', 'com.i2c.mcpcc.card_picker.fragments.MultipleSelectionCardPickers.MSCardPickerW', 'value'),
 ('1086', 'MSCardPickerW', 'm_MSCardPickerWallet', 'vc_title_msg_id', '10187', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'CardPicker', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'CardPicker', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'CardPicker', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'CardPicker', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'CardPicker', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'CardPicker', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'CardPicker', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'CardPicker', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'CardPicker', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'CardPicker', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'CardPicker', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'CardPickerSS', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'CardPickerSS', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'CardPickerSS', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'CardPickerSS', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'CardPickerSS', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'CardPickerSS', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'CardPickerSS', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'CardPickerSS', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'CardPickerSS', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'CardPickerSS', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'CardPickerSS', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'CardPickerSB', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'CardPickerSB', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'CardPickerSB', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'CardPickerSB', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'CardPickerSB', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'CardPickerSB', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'CardPickerSB', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'CardPickerSB', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'CardPickerSB', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'CardPickerSB', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'CardPickerSB', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'CardPickerBC', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'CardPickerBC', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'CardPickerBC', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'CardPickerBC', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'CardPickerBC', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'CardPickerBC', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'CardPickerBC', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'CardPickerBC', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'CardPickerBC', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'CardPickerBC', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'CardPickerBC', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'CardPickerW', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'CardPickerW', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'CardPickerW', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'CardPickerW', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'CardPickerW', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'CardPickerW', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'CardPickerW', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'CardPickerW', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'CardPickerW', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'CardPickerW', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'CardPickerW', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'CardPickerWallets', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'CardPickerWallets', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'CardPickerWallets', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'CardPickerWallets', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'CardPickerWallets', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'CardPickerWallets', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'CardPickerWallets', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'CardPickerWallets', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'CardPickerWallets', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'CardPickerWallets', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'CardPickerWallets', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'MSCardPicker', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'MSCardPicker', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'MSCardPicker', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'MSCardPicker', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'MSCardPicker', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'MSCardPicker', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'MSCardPicker', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'MSCardPicker', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'MSCardPicker', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'MSCardPicker', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'MSCardPicker', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'MSCardPickerSS', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'MSCardPickerSS', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'MSCardPickerSS', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'MSCardPickerSS', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'MSCardPickerSS', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'MSCardPickerSS', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'MSCardPickerSS', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'MSCardPickerSS', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'MSCardPickerSS', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'MSCardPickerSS', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'MSCardPickerSS', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'MSCardPickerSB', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'MSCardPickerSB', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'MSCardPickerSB', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'MSCardPickerSB', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'MSCardPickerSB', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'MSCardPickerSB', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'MSCardPickerSB', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'MSCardPickerSB', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'MSCardPickerSB', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'MSCardPickerSB', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'MSCardPickerSB', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'MSCardPickerBC', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'MSCardPickerBC', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'MSCardPickerBC', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'MSCardPickerBC', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'MSCardPickerBC', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'MSCardPickerBC', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'MSCardPickerBC', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'MSCardPickerBC', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'MSCardPickerBC', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'MSCardPickerBC', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'MSCardPickerBC', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardSelect', 'MSCardPickerW', 'ButtonWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('cardHolderNameTV', 'MSCardPickerW', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '0', 'value', ''),
 ('cardProgramNameTV', 'MSCardPickerW', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('cardMaskedNoTV', 'MSCardPickerW', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('balanceMsgTV', 'MSCardPickerW', 'LabelWgt', 'Default', '5', 0, '', 'lbl_msg_id', '10088', 'msg_id', ''),
 ('availableBalanceTV', 'MSCardPickerW', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('supp_cards_count', 'MSCardPickerW', 'LabelWgt', 'Default', '7', 0, '', 'is_visible', '0', 'value', ''),
 ('wallet_cards_count', 'MSCardPickerW', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '0', 'value', ''),
 ('childCard', 'MSCardPickerW', 'LabelWgt', 'Default', '9', 0, '', 'lbl_msg_id', '12170', 'msg_id', ''),
 ('emptyViewContainer', 'MSCardPickerW', 'NRFWgt', 'Default', '10', 0, '', 'lbl_msg_id', '91041', 'msg_id', ''),
 ('btnApply', 'MSCardPickerW', 'ButtonWgt', 'Default', '11', 0, '', 'btn_msg_id', '91042', 'msg_id', '');

-- m_ManageCrDrCards: saved credit and debit cards (opened from load funds, which hands over the cards)
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1087', 'ManageCrDrCardsModule', 'm_ManageCrDrCards', 'vc_type_id', 'p', 'value'),
 ('1088', 'ManageCrDrCardsModule', 'm_ManageCrDrCards', 'menu_button_shown', '1', 'value'),
 ('1089', 'ManageCreditDebitCards', 'm_ManageCrDrCards', 'vc_type_id', 'c', 'value'),
 ('1090', 'ManageCreditDebitCards', 'm_ManageCrDrCards', 'vc_order', '1', 'value'),
 ('1091', 'ManageCreditDebitCards', 'm_ManageCrDrCards', 'vc_class_name', 'com.i2c.mcpcc.managecards.fragments.ManageCreditDebitCards', 'value'),
 ('1092', 'ManageCreditDebitCards', 'm_ManageCrDrCards', 'vc_title_msg_id', '91006', 'msg_id'),
 ('1093', 'ManageCreditDebitCardsSearch', 'm_ManageCrDrCards', 'vc_type_id', 'c', 'value'),
 ('1094', 'ManageCreditDebitCardsSearch', 'm_ManageCrDrCards', 'vc_order', '2', 'value'),
 ('1095', 'ManageCreditDebitCardsSearch', 'm_ManageCrDrCards', 'vc_class_name', 'com.i2c.mcpcc.managecards.fragments.ManageCreditDebitCardsSearch', 'value'),
 ('1096', 'ManageCreditDebitCardsSearch', 'm_ManageCrDrCards', 'vc_title_msg_id', '91006', 'msg_id'),
 ('1097', 'ManageCreditDebitCardsSearch', 'm_ManageCrDrCards', 'hide_in_navigation', '1', 'value');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('btnSearchh', 'ManageCreditDebitCards', 'ButtonWgt', 'Default', '1', 0, '', 'btn_msg_id', '10971', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('manageCardNRF', 'ManageCreditDebitCardsSearch', 'NRFWgt', 'Default', '1', 0, '', 'lbl_msg_id', '91019', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('cardItemContainer', 'CreditCardView', 'ContainerWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('imgCardLogo', 'CreditCardView', 'ImageWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblMaskedCardNo', 'CreditCardView', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('lblNameOnCard', 'CreditCardView', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('deleteCardBtn', 'CreditCardView', 'ButtonWgt', 'Default', '5', 0, '', 'btn_msg_id', '10164', 'msg_id', '');

-- m_LnkPriCrdAsBkupCrd: link a primary card as backup card
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1098', 'LnkPriCrdAsBkupCrdModule', 'm_LnkPriCrdAsBkupCrd', 'vc_type_id', 'p', 'value'),
 ('1099', 'LnkPriCrdAsBkupCrdModule', 'm_LnkPriCrdAsBkupCrd', 'menu_button_shown', '1', 'value'),
 ('1100', 'LinkBackupCards', 'm_LnkPriCrdAsBkupCrd', 'vc_type_id', 'c', 'value'),
 ('1101', 'LinkBackupCards', 'm_LnkPriCrdAsBkupCrd', 'vc_order', '1', 'value'),
 ('1102', 'LinkBackupCards', 'm_LnkPriCrdAsBkupCrd', 'vc_class_name', 'com.i2c.mcpcc.linkCards.fragments.LinkBackupCards', 'value'),
 ('1103', 'LinkBackupCards', 'm_LnkPriCrdAsBkupCrd', 'vc_title_msg_id', '91007', 'msg_id'),
 ('1104', 'LinkBackupCardsSuccess', 'm_LnkPriCrdAsBkupCrd', 'vc_type_id', 'c', 'value'),
 ('1105', 'LinkBackupCardsSuccess', 'm_LnkPriCrdAsBkupCrd', 'vc_order', '2', 'value'),
 ('1106', 'LinkBackupCardsSuccess', 'm_LnkPriCrdAsBkupCrd', 'vc_class_name', 'com.i2c.mcpcc.linkCards.fragments.LinkBackupCardsSuccess', 'value'),
 ('1107', 'LinkBackupCardsSuccess', 'm_LnkPriCrdAsBkupCrd', 'vc_title_msg_id', '91007', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('linkImageWidget', 'LinkBackupCards', 'ImageWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('linkImageWidget', 'LinkBackupCards', 'ImageWgt', 'Default', '1', 0, '', 'img_name', 'ic_backup_cards', 'value', ''),
 ('termsConditionWidget', 'LinkBackupCards', 'HtmlWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('toggleTermsCondition', 'LinkBackupCards', 'ToggleBtnWgt', 'Default', '3', 0, '', 'lbl_msg_id', '91022', 'msg_id', ''),
 ('btnConfirm', 'LinkBackupCards', 'ButtonWgt', 'Default', '4', 0, '', 'btn_msg_id', '91020', 'msg_id', ''),
 ('btnConfirm', 'LinkBackupCards', 'ButtonWgt', 'Default', '4', 0, '', 'check_fields_state_change', '1', 'value', ''),
 ('btnCancel', 'LinkBackupCards', 'ButtonWgt', 'Default', '5', 0, '', 'btn_msg_id', '91021', 'msg_id', ''),
 ('nrfContainer', 'LinkBackupCards', 'NRFWgt', 'Default', '6', 0, '', 'lbl_msg_id', '91023', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'LinkBackupCardsSuccess', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91024', 'msg_id', ''),
 ('18', 'LinkBackupCardsSuccess', 'LabelWgt', 'Default', '2', 1, '2', 'is_visible', '0', 'value', ''),
 ('6', 'LinkBackupCardsSuccess', 'ButtonWgt', 'Default', '3', 1, '3', 'btn_msg_id', '91025', 'msg_id', '');

-- m_AccountDetail: account details (bank account number and IBAN of the card)
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1108', 'AccountDetailModule', 'm_AccountDetail', 'vc_type_id', 'p', 'value'),
 ('1109', 'AccountDetailModule', 'm_AccountDetail', 'menu_button_shown', '1', 'value'),
 ('1110', 'AccountDetail', 'm_AccountDetail', 'vc_type_id', 'c', 'value'),
 ('1111', 'AccountDetail', 'm_AccountDetail', 'vc_order', '1', 'value'),
 ('1112', 'AccountDetail', 'm_AccountDetail', 'vc_class_name', 'com.i2c.mcpcc.accountdetails.fragments.AccountDetail', 'value'),
 ('1113', 'AccountDetail', 'm_AccountDetail', 'vc_title_msg_id', '91008', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('lblBANVal', 'AccountDetail', 'LabelWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('lblBANVal', 'AccountDetail', 'LabelWgt', 'Default', '1', 0, '', 'title_lbl_msg_id', '91027', 'msg_id', ''),
 ('lblIBANVal', 'AccountDetail', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblIBANVal', 'AccountDetail', 'LabelWgt', 'Default', '2', 0, '', 'title_lbl_msg_id', '91028', 'msg_id', '');

-- m_ContactUs (before login) and m_SecureContactUs (after login): form, phone numbers, postal address; then m_ContactUsSuccess
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1114', 'ContactUsModule', 'm_ContactUs', 'vc_type_id', 'p', 'value'),
 ('1115', 'ContactUsModule', 'm_ContactUs', 'menu_button_shown', '1', 'value'),
 ('1116', 'ContactUs', 'm_ContactUs', 'vc_type_id', 'c', 'value'),
 ('1117', 'ContactUs', 'm_ContactUs', 'vc_order', '1', 'value'),
 ('1118', 'ContactUs', 'm_ContactUs', 'vc_class_name', 'com.i2c.mcpcc.contactus.fragments.ContactUs', 'value'),
 ('1119', 'ContactUs', 'm_ContactUs', 'vc_title_msg_id', '91030', 'msg_id'),
 ('1120', 'ContactUsPhoneNumber', 'm_ContactUs', 'vc_type_id', 'c', 'value'),
 ('1121', 'ContactUsPhoneNumber', 'm_ContactUs', 'vc_order', '2', 'value'),
 ('1122', 'ContactUsPhoneNumber', 'm_ContactUs', 'vc_class_name', 'com.i2c.mcpcc.contactus.fragments.ContactUsPhoneNumber', 'value'),
 ('1123', 'ContactUsPhoneNumber', 'm_ContactUs', 'vc_title_msg_id', '91031', 'msg_id'),
 ('1124', 'ContactUsPostalAddress', 'm_ContactUs', 'vc_type_id', 'c', 'value'),
 ('1125', 'ContactUsPostalAddress', 'm_ContactUs', 'vc_order', '3', 'value'),
 ('1126', 'ContactUsPostalAddress', 'm_ContactUs', 'vc_class_name', 'com.i2c.mcpcc.contactus.fragments.ContactUsPostalAddress', 'value'),
 ('1127', 'ContactUsPostalAddress', 'm_ContactUs', 'vc_title_msg_id', '91032', 'msg_id');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1128', 'SecureContactUsModule', 'm_SecureContactUs', 'vc_type_id', 'p', 'value'),
 ('1129', 'SecureContactUsModule', 'm_SecureContactUs', 'menu_button_shown', '1', 'value'),
 ('1130', 'SecureContactUs', 'm_SecureContactUs', 'vc_type_id', 'c', 'value'),
 ('1131', 'SecureContactUs', 'm_SecureContactUs', 'vc_order', '1', 'value'),
 ('1132', 'SecureContactUs', 'm_SecureContactUs', 'vc_class_name', 'com.i2c.mcpcc.contactus.fragments.ContactUs', 'value'),
 ('1133', 'SecureContactUs', 'm_SecureContactUs', 'vc_title_msg_id', '91030', 'msg_id'),
 ('1134', 'SecureContactUsPhoneNumber', 'm_SecureContactUs', 'vc_type_id', 'c', 'value'),
 ('1135', 'SecureContactUsPhoneNumber', 'm_SecureContactUs', 'vc_order', '2', 'value'),
 ('1136', 'SecureContactUsPhoneNumber', 'm_SecureContactUs', 'vc_class_name', 'com.i2c.mcpcc.contactus.fragments.ContactUsPhoneNumber', 'value'),
 ('1137', 'SecureContactUsPhoneNumber', 'm_SecureContactUs', 'vc_title_msg_id', '91031', 'msg_id'),
 ('1138', 'SecureContactUsPostalAddress', 'm_SecureContactUs', 'vc_type_id', 'c', 'value'),
 ('1139', 'SecureContactUsPostalAddress', 'm_SecureContactUs', 'vc_order', '3', 'value'),
 ('1140', 'SecureContactUsPostalAddress', 'm_SecureContactUs', 'vc_class_name', 'com.i2c.mcpcc.contactus.fragments.ContactUsPostalAddress', 'value'),
 ('1141', 'SecureContactUsPostalAddress', 'm_SecureContactUs', 'vc_title_msg_id', '91032', 'msg_id');

INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1142', 'ContactUsSuccessModule', 'm_ContactUsSuccess', 'vc_type_id', 'p', 'value'),
 ('1143', 'ContactUsSuccessModule', 'm_ContactUsSuccess', 'menu_button_shown', '1', 'value'),
 ('1144', 'ContactUsSuccess', 'm_ContactUsSuccess', 'vc_type_id', 'c', 'value'),
 ('1145', 'ContactUsSuccess', 'm_ContactUsSuccess', 'vc_order', '1', 'value'),
 ('1146', 'ContactUsSuccess', 'm_ContactUsSuccess', 'vc_class_name', 'com.i2c.mcpcc.contactus.fragments.ContactUsSuccess', 'value'),
 ('1147', 'ContactUsSuccess', 'm_ContactUsSuccess', 'vc_title_msg_id', '91030', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('contentContainer', 'ContactUs', 'ContainerWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('btnContactUs', 'ContactUs', 'ButtonWgt', 'Default', '2', 0, '', 'btn_msg_id', '91033', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('contentContainer', 'SecureContactUs', 'ContainerWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('btnContactUs', 'SecureContactUs', 'ButtonWgt', 'Default', '2', 0, '', 'btn_msg_id', '91033', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'ContactUs', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91038', 'msg_id', ''),
 ('2', 'ContactUs', 'DefaultInputWgt', 'Default', '2', 1, '2', 'hint_msg_id', '91039', 'msg_id', 'contactUsReqObj.firstName'),
 ('2', 'ContactUs', 'DefaultInputWgt', 'Default', '2', 1, '2', 'source', 'secureContact.firstName', 'value', 'contactUsReqObj.firstName'),
 ('3', 'ContactUs', 'DefaultInputWgt', 'Default', '3', 1, '3', 'hint_msg_id', '91043', 'msg_id', 'contactUsReqObj.lastName'),
 ('3', 'ContactUs', 'DefaultInputWgt', 'Default', '3', 1, '3', 'source', 'secureContact.lastName', 'value', 'contactUsReqObj.lastName'),
 ('4', 'ContactUs', 'InputSelectorWgt', 'Default', '4', 1, '4', 'hint_msg_id', '91044', 'msg_id', 'contactUsReqObj.subject'),
 ('4', 'ContactUs', 'InputSelectorWgt', 'Default', '4', 1, '4', 'data_source', 'ContactUsSubject', 'value', 'contactUsReqObj.subject'),
 ('4', 'ContactUs', 'InputSelectorWgt', 'Default', '4', 1, '4', 'is_mandatory', '1', 'value', 'contactUsReqObj.subject'),
 ('4', 'ContactUs', 'InputSelectorWgt', 'Default', '4', 1, '4', 'error_msg_id', '91050', 'msg_id', 'contactUsReqObj.subject'),
 ('5', 'ContactUs', 'DefaultInputWgt', 'Default', '5', 1, '5', 'hint_msg_id', '91045', 'msg_id', 'contactUsReqObj.email'),
 ('5', 'ContactUs', 'DefaultInputWgt', 'Default', '5', 1, '5', 'is_mandatory', '1', 'value', 'contactUsReqObj.email'),
 ('5', 'ContactUs', 'DefaultInputWgt', 'Default', '5', 1, '5', 'error_msg_id', '91048', 'msg_id', 'contactUsReqObj.email'),
 ('5', 'ContactUs', 'DefaultInputWgt', 'Default', '5', 1, '5', 'source', 'secureContact.email', 'value', 'contactUsReqObj.email'),
 ('6', 'ContactUs', 'MultilineInputWgt', 'Default', '6', 1, '6', 'hint_msg_id', '91046', 'msg_id', 'contactUsReqObj.message'),
 ('6', 'ContactUs', 'MultilineInputWgt', 'Default', '6', 1, '6', 'is_mandatory', '1', 'value', 'contactUsReqObj.message'),
 ('6', 'ContactUs', 'MultilineInputWgt', 'Default', '6', 1, '6', 'error_msg_id', '91049', 'msg_id', 'contactUsReqObj.message'),
 ('6', 'ContactUs', 'MultilineInputWgt', 'Default', '6', 1, '6', 'max_length', '500', 'value', 'contactUsReqObj.message'),
 ('9', 'ContactUs', 'CaptchaWgt', 'Default', '7', 1, '7', 'is_visible', '1', 'value', ''),
 ('10', 'ContactUs', 'ButtonWgt', 'Default', '8', 1, '8', 'btn_msg_id', '91047', 'msg_id', ''),
 ('10', 'ContactUs', 'ButtonWgt', 'Default', '8', 1, '8', 'check_fields_state_change', '1', 'value', ''),
 ('11', 'ContactUs', 'ButtonWgt', 'Default', '9', 1, '9', 'btn_msg_id', '91021', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'SecureContactUs', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91038', 'msg_id', ''),
 ('2', 'SecureContactUs', 'DefaultInputWgt', 'Default', '2', 1, '2', 'hint_msg_id', '91039', 'msg_id', 'contactUsReqObj.firstName'),
 ('2', 'SecureContactUs', 'DefaultInputWgt', 'Default', '2', 1, '2', 'source', 'secureContact.firstName', 'value', 'contactUsReqObj.firstName'),
 ('3', 'SecureContactUs', 'DefaultInputWgt', 'Default', '3', 1, '3', 'hint_msg_id', '91043', 'msg_id', 'contactUsReqObj.lastName'),
 ('3', 'SecureContactUs', 'DefaultInputWgt', 'Default', '3', 1, '3', 'source', 'secureContact.lastName', 'value', 'contactUsReqObj.lastName'),
 ('4', 'SecureContactUs', 'InputSelectorWgt', 'Default', '4', 1, '4', 'hint_msg_id', '91044', 'msg_id', 'contactUsReqObj.subject'),
 ('4', 'SecureContactUs', 'InputSelectorWgt', 'Default', '4', 1, '4', 'data_source', 'ContactUsSubject', 'value', 'contactUsReqObj.subject'),
 ('4', 'SecureContactUs', 'InputSelectorWgt', 'Default', '4', 1, '4', 'is_mandatory', '1', 'value', 'contactUsReqObj.subject'),
 ('4', 'SecureContactUs', 'InputSelectorWgt', 'Default', '4', 1, '4', 'error_msg_id', '91050', 'msg_id', 'contactUsReqObj.subject'),
 ('5', 'SecureContactUs', 'DefaultInputWgt', 'Default', '5', 1, '5', 'hint_msg_id', '91045', 'msg_id', 'contactUsReqObj.email'),
 ('5', 'SecureContactUs', 'DefaultInputWgt', 'Default', '5', 1, '5', 'is_mandatory', '1', 'value', 'contactUsReqObj.email'),
 ('5', 'SecureContactUs', 'DefaultInputWgt', 'Default', '5', 1, '5', 'error_msg_id', '91048', 'msg_id', 'contactUsReqObj.email'),
 ('5', 'SecureContactUs', 'DefaultInputWgt', 'Default', '5', 1, '5', 'source', 'secureContact.email', 'value', 'contactUsReqObj.email'),
 ('6', 'SecureContactUs', 'MultilineInputWgt', 'Default', '6', 1, '6', 'hint_msg_id', '91046', 'msg_id', 'contactUsReqObj.message'),
 ('6', 'SecureContactUs', 'MultilineInputWgt', 'Default', '6', 1, '6', 'is_mandatory', '1', 'value', 'contactUsReqObj.message'),
 ('6', 'SecureContactUs', 'MultilineInputWgt', 'Default', '6', 1, '6', 'error_msg_id', '91049', 'msg_id', 'contactUsReqObj.message'),
 ('6', 'SecureContactUs', 'MultilineInputWgt', 'Default', '6', 1, '6', 'max_length', '500', 'value', 'contactUsReqObj.message'),
 ('10', 'SecureContactUs', 'ButtonWgt', 'Default', '7', 1, '7', 'btn_msg_id', '91047', 'msg_id', ''),
 ('10', 'SecureContactUs', 'ButtonWgt', 'Default', '7', 1, '7', 'check_fields_state_change', '1', 'value', ''),
 ('11', 'SecureContactUs', 'ButtonWgt', 'Default', '8', 1, '8', 'btn_msg_id', '91021', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'ContactUsPhoneNumber', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91031', 'msg_id', ''),
 ('2', 'ContactUsPhoneNumber', 'WebviewWgt', 'Default', '2', 1, '2', 'is_visible', '1', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'SecureContactUsPhoneNumber', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91031', 'msg_id', ''),
 ('2', 'SecureContactUsPhoneNumber', 'WebviewWgt', 'Default', '2', 1, '2', 'is_visible', '1', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'ContactUsPostalAddress', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91032', 'msg_id', ''),
 ('2', 'ContactUsPostalAddress', 'WebviewWgt', 'Default', '2', 1, '2', 'is_visible', '1', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'SecureContactUsPostalAddress', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91032', 'msg_id', ''),
 ('2', 'SecureContactUsPostalAddress', 'WebviewWgt', 'Default', '2', 1, '2', 'is_visible', '1', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'ContactUsSuccess', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91034', 'msg_id', ''),
 ('6', 'ContactUsSuccess', 'ButtonWgt', 'Default', '2', 1, '2', 'btn_msg_id', '91035', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('1', 'ContactUsFailure', 'LabelWgt', 'Default', '1', 1, '1', 'lbl_msg_id', '91036', 'msg_id', ''),
 ('2', 'ContactUsFailure', 'LabelWgt', 'Default', '2', 1, '2', 'is_visible', '1', 'value', ''),
 ('2', 'ContactUsFailure', 'LabelWgt', 'Default', '2', 1, '2', 'source', 'contactInfo', 'value', ''),
 ('6', 'ContactUsFailure', 'ButtonWgt', 'Default', '3', 1, '3', 'btn_msg_id', '91037', 'msg_id', '');

-- credit cards on m_CardSummary: the tab pages of the slider (vc type s) and their rows
INSERT INTO view_controller_properties (sr_no, vc_id, task_id, property_id, property_value, value_type) VALUES
 ('1148', 'CardSummaryCreditModule', 'm_CardSummaryCredit', 'vc_type_id', 'p', 'value'),
 ('1149', 'CardSummaryCreditModule', 'm_CardSummaryCredit', 'menu_button_shown', '1', 'value'),
 ('1150', 'AccountInfo', 'm_CardSummaryCredit', 'vc_type_id', 's', 'value'),
 ('1151', 'AccountInfo', 'm_CardSummaryCredit', 'vc_order', '1', 'value'),
 ('1152', 'AccountInfo', 'm_CardSummaryCredit', 'vc_class_name', 'com.i2c.mcpcc.cardsummary.fragments.AccountInfo', 'value'),
 ('1153', 'AccountInfo', 'm_CardSummaryCredit', 'vc_title_msg_id', '91070', 'msg_id'),
 ('1154', 'PaymentInfo', 'm_CardSummaryCredit', 'vc_type_id', 's', 'value'),
 ('1155', 'PaymentInfo', 'm_CardSummaryCredit', 'vc_order', '2', 'value'),
 ('1156', 'PaymentInfo', 'm_CardSummaryCredit', 'vc_class_name', 'com.i2c.mcpcc.cardsummary.fragments.PaymentInfo', 'value'),
 ('1157', 'PaymentInfo', 'm_CardSummaryCredit', 'vc_title_msg_id', '91071', 'msg_id'),
 ('1158', 'AnnualPercentageRate', 'm_CardSummaryCredit', 'vc_type_id', 's', 'value'),
 ('1159', 'AnnualPercentageRate', 'm_CardSummaryCredit', 'vc_order', '3', 'value'),
 ('1160', 'AnnualPercentageRate', 'm_CardSummaryCredit', 'vc_class_name', 'com.i2c.mcpcc.cardsummary.fragments.AnnualPercentageRate', 'value'),
 ('1161', 'AnnualPercentageRate', 'm_CardSummaryCredit', 'vc_title_msg_id', '91072', 'msg_id'),
 ('1162', 'CashbackSummary', 'm_CardSummaryCredit', 'vc_type_id', 's', 'value'),
 ('1163', 'CashbackSummary', 'm_CardSummaryCredit', 'vc_order', '4', 'value'),
 ('1164', 'CashbackSummary', 'm_CardSummaryCredit', 'vc_class_name', 'com.i2c.mcpcc.cardsummary.fragments.CashbackSummary', 'value'),
 ('1165', 'CashbackSummary', 'm_CardSummaryCredit', 'vc_title_msg_id', '91073', 'msg_id'),
 ('1166', 'RewardSummary', 'm_CardSummaryCredit', 'vc_type_id', 's', 'value'),
 ('1167', 'RewardSummary', 'm_CardSummaryCredit', 'vc_order', '5', 'value'),
 ('1168', 'RewardSummary', 'm_CardSummaryCredit', 'vc_class_name', 'com.i2c.mcpcc.cardsummary.fragments.RewardSummary', 'value'),
 ('1169', 'RewardSummary', 'm_CardSummaryCredit', 'vc_title_msg_id', '91074', 'msg_id'),
 ('1170', 'CashAdvanceInfo', 'm_CardSummaryCredit', 'vc_type_id', 's', 'value'),
 ('1171', 'CashAdvanceInfo', 'm_CardSummaryCredit', 'vc_order', '6', 'value'),
 ('1172', 'CashAdvanceInfo', 'm_CardSummaryCredit', 'vc_class_name', 'com.i2c.mcpcc.cardsummary.fragments.CashAdvanceInfo', 'value'),
 ('1173', 'CashAdvanceInfo', 'm_CardSummaryCredit', 'vc_title_msg_id', '91075', 'msg_id');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('selector', 'CardSummary', 'PagerWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('selector', 'CardSummary', 'PagerWgt', 'Default', '1', 0, '', 'task_id', 'm_CardSummaryCredit', 'value', ''),
 ('crTabBar', 'CardSummary', 'TabsWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('label3', 'AccountInfo', 'LabelWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('label3', 'AccountInfo', 'LabelWgt', 'Default', '1', 0, '', 'source', 'Card.CurrencyDesc', 'value', ''),
 ('label3', 'AccountInfo', 'LabelWgt', 'Default', '1', 0, '', 'title_lbl_msg_id', '91093', 'msg_id', ''),
 ('lblCreditLimit', 'AccountInfo', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblCreditLimit', 'AccountInfo', 'LabelWgt', 'Default', '2', 0, '', 'source', 'Card.CreditLimit', 'value', ''),
 ('lblCreditLimit', 'AccountInfo', 'LabelWgt', 'Default', '2', 0, '', 'title_lbl_msg_id', '91076', 'msg_id', ''),
 ('lblAvailableCreditLimit', 'AccountInfo', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('lblAvailableCreditLimit', 'AccountInfo', 'LabelWgt', 'Default', '3', 0, '', 'source', 'Card.AvailableCreditLimit', 'value', ''),
 ('lblAvailableCreditLimit', 'AccountInfo', 'LabelWgt', 'Default', '3', 0, '', 'title_lbl_msg_id', '91077', 'msg_id', ''),
 ('lblStatementBalance', 'AccountInfo', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('lblStatementBalance', 'AccountInfo', 'LabelWgt', 'Default', '4', 0, '', 'source', 'Card.StatementBalance', 'value', ''),
 ('lblStatementBalance', 'AccountInfo', 'LabelWgt', 'Default', '4', 0, '', 'title_lbl_msg_id', '91078', 'msg_id', ''),
 ('lblCurrentCharges', 'AccountInfo', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('lblCurrentCharges', 'AccountInfo', 'LabelWgt', 'Default', '5', 0, '', 'source', 'Card.CurrentCharges', 'value', ''),
 ('lblCurrentCharges', 'AccountInfo', 'LabelWgt', 'Default', '5', 0, '', 'title_lbl_msg_id', '91079', 'msg_id', ''),
 ('lblPstTotCredits', 'AccountInfo', 'LabelWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', ''),
 ('lblPstTotCredits', 'AccountInfo', 'LabelWgt', 'Default', '6', 0, '', 'source', 'Card.PstTotCredits', 'value', ''),
 ('lblPstTotCredits', 'AccountInfo', 'LabelWgt', 'Default', '6', 0, '', 'title_lbl_msg_id', '91080', 'msg_id', ''),
 ('fetchCardDataContainer', 'AccountInfo', 'ContainerWgt', 'Default', '7', 0, '', 'is_visible', '1', 'value', ''),
 ('cardNoCredit', 'AccountInfo', 'LabelWgt', 'Default', '8', 0, '', 'is_visible', '1', 'value', ''),
 ('expiryCredit', 'AccountInfo', 'LabelWgt', 'Default', '9', 0, '', 'is_visible', '1', 'value', ''),
 ('cvvCredit', 'AccountInfo', 'LabelWgt', 'Default', '10', 0, '', 'is_visible', '1', 'value', ''),
 ('cardNoSeaparator', 'AccountInfo', 'SeparatorWgt', 'Default', '11', 0, '', 'is_visible', '1', 'value', ''),
 ('expirySeparator', 'AccountInfo', 'SeparatorWgt', 'Default', '12', 0, '', 'is_visible', '1', 'value', ''),
 ('cvvSparator', 'AccountInfo', 'SeparatorWgt', 'Default', '13', 0, '', 'is_visible', '1', 'value', ''),
 ('fetchCardDatBtn', 'AccountInfo', 'ButtonWgt', 'Default', '14', 0, '', 'btn_msg_id', '91010', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('paymentDueDate', 'PaymentInfo', 'LabelWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('paymentDueDate', 'PaymentInfo', 'LabelWgt', 'Default', '1', 0, '', 'source', 'Card.PaymentDueDate', 'value', ''),
 ('paymentDueDate', 'PaymentInfo', 'LabelWgt', 'Default', '1', 0, '', 'title_lbl_msg_id', '91081', 'msg_id', ''),
 ('makePaymentArrow', 'PaymentInfo', 'ButtonWgt', 'Default', '2', 0, '', 'btn_msg_id', '91064', 'msg_id', ''),
 ('lastPaymentDate', 'PaymentInfo', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('lastPaymentDate', 'PaymentInfo', 'LabelWgt', 'Default', '3', 0, '', 'source', 'Card.LastPaymentReceiveDate', 'value', ''),
 ('lastPaymentDate', 'PaymentInfo', 'LabelWgt', 'Default', '3', 0, '', 'title_lbl_msg_id', '91082', 'msg_id', ''),
 ('lblMinimumPaymentAmount', 'PaymentInfo', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('lblMinimumPaymentAmount', 'PaymentInfo', 'LabelWgt', 'Default', '4', 0, '', 'source', 'Card.MinimumPaymentAmount', 'value', ''),
 ('lblMinimumPaymentAmount', 'PaymentInfo', 'LabelWgt', 'Default', '4', 0, '', 'title_lbl_msg_id', '91083', 'msg_id', ''),
 ('lblPstTotPayments', 'PaymentInfo', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('lblPstTotPayments', 'PaymentInfo', 'LabelWgt', 'Default', '5', 0, '', 'source', 'Card.PstTotPayments', 'value', ''),
 ('lblPstTotPayments', 'PaymentInfo', 'LabelWgt', 'Default', '5', 0, '', 'title_lbl_msg_id', '91084', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('lblLastCashBackCredit', 'CashbackSummary', 'LabelWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('lblLastCashBackCredit', 'CashbackSummary', 'LabelWgt', 'Default', '1', 0, '', 'source', 'Card.LastCashBackCredit', 'value', ''),
 ('lblLastCashBackCredit', 'CashbackSummary', 'LabelWgt', 'Default', '1', 0, '', 'title_lbl_msg_id', '91085', 'msg_id', ''),
 ('lblRedeemPoints', 'CashbackSummary', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblRedeemPoints', 'CashbackSummary', 'LabelWgt', 'Default', '2', 0, '', 'source', 'Card.RedeemPoints', 'value', ''),
 ('lblRedeemPoints', 'CashbackSummary', 'LabelWgt', 'Default', '2', 0, '', 'title_lbl_msg_id', '91086', 'msg_id', ''),
 ('lblPendingPoints', 'CashbackSummary', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('lblPendingPoints', 'CashbackSummary', 'LabelWgt', 'Default', '3', 0, '', 'source', 'Card.PendingPoints', 'value', ''),
 ('lblPendingPoints', 'CashbackSummary', 'LabelWgt', 'Default', '3', 0, '', 'title_lbl_msg_id', '91087', 'msg_id', ''),
 ('lblNextRedemptionOn', 'CashbackSummary', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('lblNextRedemptionOn', 'CashbackSummary', 'LabelWgt', 'Default', '4', 0, '', 'source', 'Card.NextRedemptionOn', 'value', ''),
 ('lblNextRedemptionOn', 'CashbackSummary', 'LabelWgt', 'Default', '4', 0, '', 'title_lbl_msg_id', '91088', 'msg_id', ''),
 ('lblRewardLastRedemptionDate', 'CashbackSummary', 'LabelWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('lblRewardLastRedemptionDate', 'CashbackSummary', 'LabelWgt', 'Default', '5', 0, '', 'source', 'Card.RewardLastRedemptionDate', 'value', ''),
 ('lblRewardLastRedemptionDate', 'CashbackSummary', 'LabelWgt', 'Default', '5', 0, '', 'title_lbl_msg_id', '91089', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('lblCashAdvanceLimit', 'CashAdvanceInfo', 'LabelWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('lblCashAdvanceLimit', 'CashAdvanceInfo', 'LabelWgt', 'Default', '1', 0, '', 'source', 'Card.CashAdvanceLimit', 'value', ''),
 ('lblCashAdvanceLimit', 'CashAdvanceInfo', 'LabelWgt', 'Default', '1', 0, '', 'title_lbl_msg_id', '91090', 'msg_id', ''),
 ('lblAvailableCashAdvanceLimit', 'CashAdvanceInfo', 'LabelWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblAvailableCashAdvanceLimit', 'CashAdvanceInfo', 'LabelWgt', 'Default', '2', 0, '', 'source', 'Card.AvailableCashAdvanceLimit', 'value', ''),
 ('lblAvailableCashAdvanceLimit', 'CashAdvanceInfo', 'LabelWgt', 'Default', '2', 0, '', 'title_lbl_msg_id', '91091', 'msg_id', ''),
 ('lblCashAdvanceBalance', 'CashAdvanceInfo', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('lblCashAdvanceBalance', 'CashAdvanceInfo', 'LabelWgt', 'Default', '3', 0, '', 'source', 'Card.CashAdvanceBalance', 'value', ''),
 ('lblCashAdvanceBalance', 'CashAdvanceInfo', 'LabelWgt', 'Default', '3', 0, '', 'title_lbl_msg_id', '91092', 'msg_id', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('lblInfoMessage', 'AnnualPercentageRate', 'InfoWgt', 'Default', '1', 0, '', 'is_visible', '0', 'value', ''),
 ('emptyViewContainer', 'AnnualPercentageRate', 'NRFWgt', 'Default', '2', 0, '', 'lbl_msg_id', '91095', 'msg_id', ''),
 ('label', 'AnnualPercentageRate', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('percentage', 'AnnualPercentageRate', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('container', 'AnnualPercentageRate', 'ContainerWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', '');

INSERT INTO vc_all_widgets_properties (widget_identifier, vc_id, vc_widget_id, widget_type_id, widget_sequence, is_dynamic, dynamic_wdgt_order, property_id, property_value, value_type, widget_placeholder) VALUES
 ('amtPoints', 'RewardSummary', 'LabelWgt', 'Default', '1', 0, '', 'is_visible', '1', 'value', ''),
 ('amtPoints', 'RewardSummary', 'LabelWgt', 'Default', '1', 0, '', 'title_lbl_msg_id', '91094', 'msg_id', ''),
 ('containerRewards', 'RewardSummary', 'ContainerWgt', 'Default', '2', 0, '', 'is_visible', '1', 'value', ''),
 ('lblName', 'RewardSummary', 'LabelWgt', 'Default', '3', 0, '', 'is_visible', '1', 'value', ''),
 ('lblPoints', 'RewardSummary', 'LabelWgt', 'Default', '4', 0, '', 'is_visible', '1', 'value', ''),
 ('infoBtn', 'RewardSummary', 'ButtonWgt', 'Default', '5', 0, '', 'is_visible', '1', 'value', ''),
 ('sprtrRwrds', 'RewardSummary', 'SeparatorWgt', 'Default', '6', 0, '', 'is_visible', '1', 'value', '');

-- [cards-home] end

package com.zenlemex.traps;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fade_out = 2130771996;
        public static int scale_down = 2130772003;
        public static int scale_up = 2130772004;
        public static int slide_in_left = 2130772005;
        public static int slide_in_right = 2130772006;
        public static int slide_out_left = 2130772007;
        public static int slide_out_right = 2130772008;

        private anim() {
        }
    }

    public static final class animator {
        public static int button_state_list_anim_material = 2130837504;

        private animator() {
        }
    }

    public static final class array {
        public static int preferences_api_environment_list = 2130903040;

        private array() {
        }
    }

    public static final class attr {
        public static int accentRequiresFocus = 2130968578;
        public static int accentType = 2130968579;
        public static int accentWidth = 2130968580;
        public static int active = 2130968617;
        public static int bold = 2130968677;
        public static int digitBackground = 2130968923;
        public static int digitElevation = 2130968924;
        public static int digitHeight = 2130968925;
        public static int digitSpacing = 2130968926;
        public static int digitTextColor = 2130968927;
        public static int digitTextSize = 2130968928;
        public static int digitWidth = 2130968929;
        public static int hint = 2130969090;
        public static int italic = 2130969130;
        public static int mask = 2130969267;
        public static int numDigits = 2130969368;
        public static int pinAccentColor = 2130969404;
        public static int pinInputType = 2130969405;
        public static int showErrorPopup = 2130969476;
        public static int steps = 2130969519;
        public static int underline = 2130969708;

        private attr() {
        }
    }

    public static final class bool {
        public static int CHANGE_ENVIRONMENT = 2131034112;
        public static int USE_CANNED_RESPONSES = 2131034113;
        public static int USE_SIMULATED_TRAP = 2131034114;

        private bool() {
        }
    }

    public static final class color {
        public static int almost_black = 2131099675;
        public static int black = 2131099682;
        public static int brand_blue = 2131099683;
        public static int brand_green = 2131099684;
        public static int brand_grey = 2131099685;
        public static int brand_red = 2131099686;
        public static int brand_yellow = 2131099687;
        public static int dark_grey = 2131099729;
        public static int grey = 2131099796;
        public static int light_grey = 2131099799;
        public static int t_e_x_t_red = 2131100290;
        public static int white = 2131100306;
        public static int white_grey = 2131100307;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165266;
        public static int activity_vertical_margin = 2131165267;
        public static int design_navigation_icon_padding = 2131165340;
        public static int elevation_large = 2131165366;
        public static int elevation_normal = 2131165367;
        public static int elevation_pressed = 2131165368;
        public static int fab_margin = 2131165369;
        public static int font_size_gigantic = 2131165375;
        public static int font_size_large = 2131165376;
        public static int font_size_largest = 2131165377;
        public static int font_size_medium = 2131165378;
        public static int font_size_small = 2131165379;
        public static int font_size_smallest = 2131165380;
        public static int font_size_tiny = 2131165381;
        public static int nav_header_height = 2131165792;
        public static int nav_header_vertical_spacing = 2131165793;
        public static int padding_large = 2131165809;
        public static int padding_largest = 2131165810;
        public static int padding_medium = 2131165811;
        public static int padding_message_box = 2131165812;
        public static int padding_normal = 2131165813;
        public static int padding_small = 2131165814;
        public static int photo_size = 2131165815;
        public static int radius_normal = 2131165816;
        public static int row_padding = 2131165817;
        public static int text_margin = 2131165835;
        public static int zoom = 2131165845;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_email_24dp = 2131230807;
        public static int baseline_info_24dp = 2131230808;
        public static int baseline_logout_24dp = 2131230809;
        public static int baseline_phone_24dp = 2131230810;
        public static int battery_full_black = 2131230811;
        public static int battery_full_copy = 2131230812;
        public static int battery_level = 2131230813;
        public static int battery_low_black = 2131230814;
        public static int blue_button_background = 2131230815;
        public static int book = 2131230816;
        public static int checkbox = 2131230825;
        public static int consumer_android_connect_trap_quarter_views = 2131230863;
        public static int dash = 2131231175;
        public static int edit_pen = 2131231181;
        public static int facebook = 2131231182;
        public static int fragment_home_background = 2131231183;
        public static int fragment_launch_background = 2131231184;
        public static int fragment_trap_background = 2131231185;
        public static int green_button_background = 2131231199;
        public static int grey_circle = 2131231200;
        public static int group = 2131231201;
        public static int group_6 = 2131231202;
        public static int home = 2131231203;
        public static int ic_caret = 2131231204;
        public static int ic_close = 2131231206;
        public static int ic_icon_connected = 2131231207;
        public static int ic_icon_kabab = 2131231208;
        public static int ic_information_outline = 2131231209;
        public static int ic_menu_camera = 2131231214;
        public static int ic_menu_gallery = 2131231215;
        public static int ic_menu_manage = 2131231216;
        public static int ic_menu_send = 2131231217;
        public static int ic_menu_share = 2131231218;
        public static int ic_menu_share_holo_dark = 2131231219;
        public static int ic_menu_slideshow = 2131231220;
        public static int ic_not = 2131231225;
        public static int ic_stat_victorwhite = 2131231226;
        public static int icon_battery_full = 2131231227;
        public static int icon_battery_low = 2131231228;
        public static int icon_battery_mid = 2131231229;
        public static int icon_caret_white = 2131231230;
        public static int icon_clear_history = 2131231231;
        public static int icon_close_black = 2131231232;
        public static int icon_connected = 2131231233;
        public static int icon_connection_error = 2131231234;
        public static int icon_removetrap = 2131231235;
        public static int icon_wifi = 2131231236;
        public static int icon_wifi_low = 2131231237;
        public static int icon_wifi_mid = 2131231238;
        public static int kabab_copy = 2131231239;
        public static int kill_badge = 2131231240;
        public static int kill_badge_grey = 2131231241;
        public static int know_more = 2131231242;
        public static int lock = 2131231243;
        public static int logo_1_copy_2 = 2131231244;
        public static int manage_my_traps = 2131231253;
        public static int nav_dash = 2131231283;
        public static int power_icon = 2131231297;
        public static int red_button_background = 2131231298;
        public static int red_ring = 2131231299;
        public static int search_copy = 2131231300;
        public static int settings_icon = 2131231301;
        public static int side_nav_bar = 2131231302;
        public static int solution_finder = 2131231303;
        public static int timeline_icon = 2131231306;
        public static int trap_icon = 2131231309;
        public static int trap_overhead = 2131231310;
        public static int traps_59 = 2131231311;
        public static int twitter = 2131231312;
        public static int victor_floor_plan_image = 2131231313;
        public static int victor_logo_small = 2131231314;
        public static int victor_logomark = 2131231315;
        public static int victor_mousetrap = 2131231316;
        public static int victor_mousetrap_disconnected = 2131231317;
        public static int victor_mousetrap_right = 2131231318;
        public static int victor_mousetrap_selector = 2131231319;
        public static int victor_rat_trap = 2131231320;
        public static int victor_rat_trap_disconnected = 2131231321;
        public static int victor_rat_trap_left = 2131231322;
        public static int victor_rat_trap_selector = 2131231323;
        public static int victor_trap_image_bait = 2131231324;
        public static int victor_trap_image_bait_rat = 2131231325;
        public static int victor_trap_image_empty = 2131231326;
        public static int victor_trap_image_place_trap = 2131231327;
        public static int victor_trap_image_place_trap_rat = 2131231328;
        public static int victor_trap_image_unlock = 2131231329;
        public static int view_launch_background = 2131231330;
        public static int view_red_background = 2131231331;
        public static int wert_open_lid = 2131231339;
        public static int white_button_border = 2131231340;
        public static int wi_fi_disconnected = 2131231341;
        public static int wifi = 2131231342;
        public static int wifi_circle = 2131231343;
        public static int wifi_circle_animation = 2131231344;
        public static int wifi_icon = 2131231345;
        public static int wifi_icon_white = 2131231346;
        public static int wifi_signal = 2131231347;
        public static int wifi_signal_2 = 2131231348;
        public static int wifi_status = 2131231349;

        private drawable() {
        }
    }

    public static final class id {
        public static int aboutBody = 2131296270;
        public static int actionBarMargin = 2131296306;
        public static int action_edit = 2131296320;
        public static int action_settings = 2131296327;
        public static int action_share = 2131296328;
        public static int activityName = 2131296331;
        public static int activityValue = 2131296332;
        public static int all = 2131296339;
        public static int appbar = 2131296346;
        public static int battery = 2131296357;
        public static int btnCreateAccount = 2131296373;
        public static int btnCreateNewAccount = 2131296374;
        public static int btnDelete = 2131296375;
        public static int btnDone = 2131296376;
        public static int btnFacebook = 2131296377;
        public static int btnGoogle = 2131296378;
        public static int btnManuallyChangeWifi = 2131296379;
        public static int btnNext = 2131296380;
        public static int btnSignIn = 2131296381;
        public static int call = 2131296392;
        public static int cancel = 2131296394;
        public static int cantFindTrap = 2131296397;
        public static int carat = 2131296398;
        public static int cbRememberLogin = 2131296400;
        public static int cbShowPassword = 2131296401;
        public static int changeNetwork = 2131296409;
        public static int character = 2131296410;
        public static int child = 2131296413;
        public static int clearHistory = 2131296421;
        public static int connecting = 2131296439;
        public static int connectingText = 2131296440;
        public static int connectionHelp = 2131296441;
        public static int connectionLostIcon = 2131296442;
        public static int connectionLostText = 2131296443;
        public static int consentToggler = 2131296444;
        public static int container = 2131296446;
        public static int content_main = 2131296449;
        public static int count = 2131296454;
        public static int date = 2131296466;
        public static int debug = 2131296468;
        public static int dontShowToggler = 2131296489;
        public static int drawer_layout = 2131296498;
        public static int editDeviceName = 2131296504;
        public static int emailAddress = 2131296509;
        public static int emptyTrap = 2131296514;
        public static int enterCodeManually = 2131296520;
        public static int fab = 2131296524;
        public static int faq = 2131296526;
        public static int find = 2131296531;
        public static int firmwareVersion = 2131296532;
        public static int first_circle = 2131296533;
        public static int footer_item_2 = 2131296540;
        public static int getStarted = 2131296546;
        public static int greyCircle = 2131296552;
        public static int grp1 = 2131296556;
        public static int grp2 = 2131296557;
        public static int header_view = 2131296562;
        public static int helpGroup = 2131296564;
        public static int icon = 2131296570;
        public static int info = 2131296579;
        public static int kabab = 2131296594;
        public static int later = 2131296597;
        public static int laterPadding = 2131296598;
        public static int lblConfirmError = 2131296600;
        public static int lblCopyright = 2131296601;
        public static int lblEmailError = 2131296602;
        public static int lblError = 2131296603;
        public static int lblForgotPassword = 2131296604;
        public static int lblPasswordError = 2131296605;
        public static int lblVersion = 2131296606;
        public static int learningcenter = 2131296607;
        public static int leftLarge = 2131296609;
        public static int leftMedium = 2131296610;
        public static int leftSmall = 2131296611;
        public static int list = 2131296618;
        public static int lock = 2131296621;
        public static int lowBatteryIcon = 2131296623;
        public static int menu_item_recycler = 2131296648;
        public static int message = 2131296649;
        public static int name = 2131296684;
        public static int nav_createaccount = 2131296686;
        public static int nav_faq = 2131296687;
        public static int nav_home = 2131296688;
        public static int nav_settings = 2131296689;
        public static int nav_signin = 2131296690;
        public static int nav_signout = 2131296691;
        public static int nav_timeline = 2131296692;
        public static int nav_traps = 2131296693;
        public static int nav_view = 2131296694;
        public static int none = 2131296708;
        public static int number = 2131296714;
        public static int pagerIndicator = 2131296726;
        public static int password = 2131296732;
        public static int pbProgress = 2131296737;
        public static int percentage = 2131296740;
        public static int pestlibrary = 2131296741;
        public static int phoneNumber = 2131296742;
        public static int pin_entry_simple = 2131296747;
        public static int policyAccept = 2131296748;
        public static int policyBody = 2131296749;
        public static int policyReject = 2131296750;
        public static int policyTitle = 2131296751;
        public static int productlibrary = 2131296755;
        public static int progressText = 2131296756;
        public static int progressView = 2131296757;
        public static int recommendedBaits = 2131296762;
        public static int recyclerView = 2131296764;
        public static int redRing = 2131296765;
        public static int removeTrap = 2131296766;
        public static int replaceBatteries = 2131296767;
        public static int retry = 2131296770;
        public static int rightLarge = 2131296773;
        public static int rightMedium = 2131296774;
        public static int rightSmall = 2131296775;
        public static int rodentCaught = 2131296779;
        public static int rssi = 2131296783;
        public static int second_circle = 2131296804;
        public static int serialNumber = 2131296811;
        public static int shareFacebook = 2131296812;
        public static int shareTwitter = 2131296813;
        public static int showMeHow = 2131296819;
        public static int showNoTrapsConnected = 2131296820;
        public static int showNoTrapsConnectedPopup = 2131296821;
        public static int showRodentCaught = 2131296822;
        public static int showRodentCaughtBackground = 2131296823;
        public static int signInWith = 2131296825;
        public static int signInWithLayout = 2131296826;
        public static int smartkill = 2131296833;
        public static int solutionfinder = 2131296838;
        public static int ssid = 2131296851;
        public static int swipeContainer = 2131296865;
        public static int termsWebView = 2131296880;
        public static int text = 2131296885;
        public static int toolbar = 2131296908;
        public static int totalkills = 2131296913;
        public static int trapName = 2131296922;
        public static int trap_image = 2131296923;
        public static int trapbar = 2131296924;
        public static int tryAgain = 2131296927;
        public static int txtConfirmPassword = 2131296928;
        public static int txtEmail = 2131296929;
        public static int txtPassword = 2131296930;
        public static int txtUsername = 2131296931;
        public static int type = 2131296932;
        public static int update = 2131296939;
        public static int updateText = 2131296940;
        public static int viewPager = 2131296943;
        public static int webView = 2131296952;
        public static int wifi = 2131296959;
        public static int wifi_circle = 2131296960;
        public static int wifi_icon = 2131296961;
        public static int zxing_barcode_scanner = 2131296971;

        private id() {
        }
    }

    public static final class integer {
        public static int battery_full_level = 2131361795;
        public static int battery_low_level = 2131361796;
        public static int battery_mid_level = 2131361797;
        public static int imeActionId_login = 2131361811;
        public static int maxTextLength = 2131361834;
        public static int rssi_1_bar = 2131361848;
        public static int rssi_2_bars = 2131361849;
        public static int rssi_3_bars = 2131361850;
        public static int rssi_disconnected = 2131361851;
        public static int trap_socket_max_retries = 2131361854;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_create_account = 2131492892;
        public static int activity_launch = 2131492893;
        public static int activity_login = 2131492894;
        public static int activity_main = 2131492895;
        public static int activity_preference = 2131492896;
        public static int app_bar_main = 2131492897;
        public static int content_main = 2131492903;
        public static int divider = 2131492920;
        public static int fragment_about = 2131492921;
        public static int fragment_activitylog_event = 2131492922;
        public static int fragment_activitylog_header = 2131492923;
        public static int fragment_activitylog_kills_header = 2131492924;
        public static int fragment_activitylog_list = 2131492925;
        public static int fragment_activitylog_trap_header = 2131492926;
        public static int fragment_connect_to_trap = 2131492927;
        public static int fragment_connecting = 2131492928;
        public static int fragment_connectionhelp = 2131492929;
        public static int fragment_enter_email = 2131492930;
        public static int fragment_enter_password = 2131492931;
        public static int fragment_enter_phonenumber = 2131492932;
        public static int fragment_home = 2131492933;
        public static int fragment_login = 2131492934;
        public static int fragment_manual_wifi = 2131492935;
        public static int fragment_manually_enter_trap = 2131492936;
        public static int fragment_mouse_placement_bait = 2131492937;
        public static int fragment_mouse_placement_inspect_rooms = 2131492938;
        public static int fragment_mouse_placement_place = 2131492939;
        public static int fragment_name_trap = 2131492940;
        public static int fragment_press_power = 2131492941;
        public static int fragment_press_wifi = 2131492942;
        public static int fragment_rat_placement_bait = 2131492943;
        public static int fragment_rat_placement_place = 2131492944;
        public static int fragment_rat_reset_bait = 2131492945;
        public static int fragment_rat_reset_clean = 2131492946;
        public static int fragment_rat_reset_empty = 2131492947;
        public static int fragment_reset_bait = 2131492948;
        public static int fragment_reset_clean = 2131492949;
        public static int fragment_reset_empty = 2131492950;
        public static int fragment_reset_trap = 2131492951;
        public static int fragment_scan_trap = 2131492952;
        public static int fragment_scanresult = 2131492953;
        public static int fragment_scanresult_list = 2131492954;
        public static int fragment_settings_terms = 2131492955;
        public static int fragment_slide_up_dialog = 2131492956;
        public static int fragment_terms = 2131492957;
        public static int fragment_tips = 2131492958;
        public static int fragment_trap = 2131492959;
        public static int fragment_trap_header = 2131492960;
        public static int fragment_trap_list = 2131492961;
        public static int fragment_trap_placement = 2131492962;
        public static int fragment_trap_small = 2131492963;
        public static int fragment_trapinfo = 2131492964;
        public static int fragment_trapinfo_header = 2131492965;
        public static int fragment_trapinfo_list = 2131492966;
        public static int fragment_upgrade = 2131492967;
        public static int fragment_webview = 2131492968;
        public static int item_large_menu_item = 2131492997;
        public static int item_section_header = 2131492998;
        public static int item_small_menu_item = 2131492999;
        public static int nav_header_main = 2131493052;
        public static int view_copyright = 2131493087;
        public static int view_trapbar_dark = 2131493088;
        public static int view_trapbar_dark_small = 2131493089;
        public static int view_trapbar_light = 2131493090;
        public static int widget_carat_preference = 2131493091;
        public static int widget_info_preference = 2131493092;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_launch_drawer = 2131558400;
        public static int activity_main_drawer = 2131558401;
        public static int close = 2131558402;
        public static int kabob = 2131558403;
        public static int kabob_share = 2131558404;
        public static int main = 2131558405;
        public static int victor = 2131558406;
        public static int victor_trap = 2131558407;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int victor = 2131623936;

        private mipmap() {
        }
    }

    public static final class string {
        public static int AreYouSure = 2131820544;
        public static int AreYouSureLogout = 2131820545;
        public static int Cancel = 2131820546;
        public static int CheckEmail = 2131820547;
        public static int ClearHistory = 2131820548;
        public static int CopyrightKey = 2131820549;
        public static int DEFAULT_API_ENVIRONMENT = 2131820550;
        public static int ForgotPassword = 2131820551;
        public static int ForgotPasswordEmailInvalid = 2131820552;
        public static int ForgotPasswordText = 2131820553;
        public static int GetStarted = 2131820554;
        public static int InternetConnectionOffline = 2131820555;
        public static int LogoutFailed = 2131820556;
        public static int NoTrapsConnected = 2131820557;
        public static int NoTrapsConnectedText = 2131820558;
        public static int OK = 2131820559;
        public static int RemoveTrap = 2131820560;
        public static int SendEmail = 2131820561;
        public static int SorryUnexpectedError = 2131820562;
        public static int TryAgain = 2131820563;
        public static int UnableToConnectToTrap = 2131820564;
        public static int UnableToConnectToTrapText = 2131820565;
        public static int YesImSure = 2131820566;
        public static int about = 2131820594;
        public static int about_the_app = 2131820595;
        public static int about_victorpest = 2131820596;
        public static int about_victorpest_text = 2131820597;
        public static int about_zenlemex = 2131820598;
        public static int about_zenlemex_text = 2131820599;
        public static int accept = 2131820600;
        public static int access_denied = 2131820601;
        public static int account = 2131820602;
        public static int accountCreated = 2131820603;
        public static int action_settings = 2131820604;
        public static int add = 2131820605;
        public static int addEmail = 2131820606;
        public static int addEmailAddr = 2131820607;
        public static int addEmailText = 2131820608;
        public static int addMobileNumber = 2131820609;
        public static int addPhoneNumber = 2131820610;
        public static int addPhoneNumberText = 2131820611;
        public static int additional_information = 2131820612;
        public static int alreadyHaveAnAccount = 2131820613;
        public static int androidAppVersion = 2131820614;
        public static int api_action_checkprovisioning = 2131820616;
        public static int api_action_clearallhistory = 2131820617;
        public static int api_action_clearhistory = 2131820618;
        public static int api_action_delete_trap = 2131820619;
        public static int api_action_get_activitylog = 2131820620;
        public static int api_action_get_mobileapp = 2131820621;
        public static int api_action_get_operator = 2131820622;
        public static int api_action_get_trap = 2131820623;
        public static int api_action_get_user = 2131820624;
        public static int api_action_history_trap = 2131820625;
        public static int api_action_patch_location = 2131820626;
        public static int api_action_patch_trap = 2131820627;
        public static int api_action_post_activitylog = 2131820628;
        public static int api_action_post_authentication = 2131820629;
        public static int api_action_post_authentication_facebook = 2131820630;
        public static int api_action_post_createpermissions = 2131820631;
        public static int api_action_post_forgotpassword = 2131820632;
        public static int api_action_post_location = 2131820633;
        public static int api_action_post_operator = 2131820634;
        public static int api_action_post_trap = 2131820635;
        public static int api_action_post_user = 2131820636;
        public static int api_action_put_activitylog = 2131820637;
        public static int api_action_put_location = 2131820638;
        public static int api_action_put_operator = 2131820639;
        public static int api_action_put_profile = 2131820640;
        public static int api_action_put_trap = 2131820641;
        public static int api_action_put_user = 2131820642;
        public static int api_action_requestaccess_trap = 2131820643;
        public static int api_google_authcode_to_accesstoken = 2131820644;
        public static int api_url_dev_base = 2131820645;
        public static int api_url_devint_base = 2131820646;
        public static int api_url_production_base = 2131820647;
        public static int api_url_staging_base = 2131820648;
        public static int api_url_test_base = 2131820649;
        public static int app_name = 2131820650;
        public static int byStatus = 2131820654;
        public static int cantFindTrap = 2131820655;
        public static int com_crashlytics_android_build_id = 2131820661;
        public static int confirmPassword = 2131820696;
        public static int connect = 2131820697;
        public static int connectToTrap = 2131820698;
        public static int connectToTrapText = 2131820699;
        public static int connectTrapToWifi = 2131820700;
        public static int connectTrapToWifiText = 2131820701;
        public static int connected = 2131820702;
        public static int connectedText = 2131820703;
        public static int connecting = 2131820704;
        public static int connectingText = 2131820705;
        public static int connectionFailure = 2131820706;
        public static int connectionFailureText = 2131820707;
        public static int connectionLost = 2131820708;
        public static int connectionLostText = 2131820709;
        public static int createAccount = 2131820711;
        public static int createNewAccount = 2131820712;
        public static int creatingAccount = 2131820713;
        public static int decline = 2131820714;
        public static int default_web_client_id = 2131820715;
        public static int digitsOnlyPassword = 2131820716;
        public static int done = 2131820717;
        public static int dontshowagain = 2131820718;
        public static int emailAddress = 2131820719;
        public static int emailNotifications = 2131820720;
        public static int email_notifications_off = 2131820721;
        public static int email_notifications_on = 2131820722;
        public static int emptyTrapToReset = 2131820723;
        public static int empty_trap = 2131820724;
        public static int empty_trap_summary_off = 2131820725;
        public static int empty_trap_summary_on = 2131820726;
        public static int enableEmailNotification = 2131820727;
        public static int enableTextNotification = 2131820728;
        public static int enable_notification = 2131820729;
        public static int enterCodeManually = 2131820730;
        public static int enterPassword = 2131820731;
        public static int errorVictorMessage = 2131820732;
        public static int errorVictorTittle = 2131820733;
        public static int facebook = 2131820738;
        public static int facebook_app_id = 2131820739;
        public static int facebook_app_longid = 2131820740;
        public static int find = 2131820747;
        public static int firebase_database_url = 2131820748;
        public static int footer_link = 2131820750;
        public static int forgotPassword = 2131820751;
        public static int gcm_defaultSenderId = 2131820845;
        public static int google = 2131820846;
        public static int google_api_key = 2131820847;
        public static int google_app_id = 2131820848;
        public static int google_crash_reporting_api_key = 2131820849;
        public static int google_storage_bucket = 2131820850;
        public static int google_web_client_id = 2131820851;
        public static int gotoSettings = 2131820852;
        public static int header_application = 2131820853;
        public static int header_user_agent = 2131820854;
        public static int hello_blank_fragment = 2131820855;
        public static int hostname_dev_base = 2131820857;
        public static int hostname_devint_base = 2131820858;
        public static int hostname_production_base = 2131820859;
        public static int hostname_staging_base = 2131820860;
        public static int hostname_test_base = 2131820861;
        public static int iReceivedAnEmailInvite = 2131820862;
        public static int invalidEmailAddress = 2131820864;
        public static int invalidPassword = 2131820865;
        public static int killAlerts = 2131820870;
        public static int killAlertsOff = 2131820871;
        public static int killAlertsOn = 2131820872;
        public static int killbadgedescription = 2131820873;
        public static int lastActivityName = 2131820874;
        public static int lastActivityValue = 2131820875;
        public static int later = 2131820876;
        public static int learning_center = 2131820877;
        public static int login = 2131820878;
        public static int logout = 2131820879;
        public static int low_battery = 2131820880;
        public static int low_battery_summary_off = 2131820881;
        public static int low_battery_summary_on = 2131820882;
        public static int manuallyChangeWifi = 2131820908;
        public static int manuallyEnterCode = 2131820909;
        public static int manuallyEnterCodeText = 2131820910;
        public static int mouseCaught = 2131820932;
        public static int nameYourTrap = 2131820969;
        public static int nameYourTrapText = 2131820970;
        public static int navigation_drawer_close = 2131820971;
        public static int navigation_drawer_open = 2131820972;
        public static int networkPasswordText = 2131820973;
        public static int new_products = 2131820974;
        public static int new_products_summary_off = 2131820975;
        public static int new_products_summary_on = 2131820976;
        public static int next = 2131820977;
        public static int notification_alarms = 2131820978;
        public static int notification_alarms_channel = 2131820979;
        public static int notification_alarms_description = 2131820980;
        public static int notifications = 2131820981;
        public static int offline = 2131820982;
        public static int openWifi = 2131820983;
        public static int outsmarting_rodents_since_1898 = 2131820984;
        public static int password = 2131820985;
        public static int passwordLength = 2131820986;
        public static int passwordMismatch = 2131820987;
        public static int pest_library = 2131820993;
        public static int placement_bait = 2131820994;
        public static int placement_bait_footer = 2131820995;
        public static int placement_bait_text = 2131820996;
        public static int placement_inspect_rooms = 2131820997;
        public static int placement_inspect_rooms_text = 2131820998;
        public static int placement_mouse_place_text = 2131820999;
        public static int placement_place = 2131821000;
        public static int placement_rat_place_text = 2131821001;
        public static int preferences_api_environment_title = 2131821002;
        public static int preferences_debug = 2131821003;
        public static int preferences_debug_reset_data = 2131821004;
        public static int preferences_dev = 2131821005;
        public static int preferences_devint = 2131821006;
        public static int preferences_key_about = 2131821007;
        public static int preferences_key_about_the_app = 2131821008;
        public static int preferences_key_account = 2131821009;
        public static int preferences_key_activitylog_data = 2131821010;
        public static int preferences_key_add_emails = 2131821011;
        public static int preferences_key_add_mobile_number = 2131821012;
        public static int preferences_key_additional_information = 2131821013;
        public static int preferences_key_api_environment = 2131821014;
        public static int preferences_key_app_version = 2131821015;
        public static int preferences_key_authtoken = 2131821016;
        public static int preferences_key_debug = 2131821017;
        public static int preferences_key_email_notifications = 2131821018;
        public static int preferences_key_empty_trap = 2131821019;
        public static int preferences_key_enable_email_notifications = 2131821020;
        public static int preferences_key_enable_notification = 2131821021;
        public static int preferences_key_enable_text_notifications = 2131821022;
        public static int preferences_key_kill_alerts = 2131821023;
        public static int preferences_key_login_username = 2131821024;
        public static int preferences_key_logout = 2131821025;
        public static int preferences_key_low_battery = 2131821026;
        public static int preferences_key_new_products = 2131821027;
        public static int preferences_key_notifications = 2131821028;
        public static int preferences_key_operator_data = 2131821029;
        public static int preferences_key_password = 2131821030;
        public static int preferences_key_pause_time = 2131821031;
        public static int preferences_key_pendingevent_data = 2131821032;
        public static int preferences_key_registration_id = 2131821033;
        public static int preferences_key_remember_login = 2131821034;
        public static int preferences_key_reset_data = 2131821035;
        public static int preferences_key_screen = 2131821036;
        public static int preferences_key_servertime = 2131821037;
        public static int preferences_key_show_placement_instructions = 2131821038;
        public static int preferences_key_terms = 2131821039;
        public static int preferences_key_text_notifications = 2131821040;
        public static int preferences_key_trap_data = 2131821041;
        public static int preferences_key_trap_information = 2131821042;
        public static int preferences_key_traps = 2131821043;
        public static int preferences_key_user_data = 2131821044;
        public static int preferences_key_username = 2131821045;
        public static int preferences_key_wifi_connection = 2131821046;
        public static int preferences_production = 2131821047;
        public static int preferences_staging = 2131821048;
        public static int preferences_static = 2131821049;
        public static int preferences_test = 2131821050;
        public static int pressPowerButton = 2131821051;
        public static int pressPowerButtonText = 2131821052;
        public static int pressWifiButton = 2131821053;
        public static int pressWifiButtonText = 2131821054;
        public static int product_library = 2131821055;
        public static int production_appserver_id = 2131821056;
        public static int production_appserver_secret = 2131821057;
        public static int project_id = 2131821058;
        public static int rat_reset_empty_text = 2131821059;
        public static int rationaleAccessCamera = 2131821060;
        public static int rationaleAccessCoarseLocation = 2131821061;
        public static int redeem = 2131821062;
        public static int rememberUsername = 2131821063;
        public static int remove = 2131821064;
        public static int replaceBatteries = 2131821065;
        public static int reset_bait = 2131821066;
        public static int reset_bait_text = 2131821067;
        public static int reset_clean = 2131821068;
        public static int reset_clean_header = 2131821069;
        public static int reset_clean_text = 2131821070;
        public static int reset_empty = 2131821071;
        public static int reset_empty_text = 2131821072;
        public static int reset_trap = 2131821073;
        public static int rodentCaught = 2131821074;
        public static int rodent_caught = 2131821075;
        public static int scanTrapCode = 2131821076;
        public static int scanTrapCodeText = 2131821077;
        public static int selectWifi = 2131821079;
        public static int server_base = 2131821080;
        public static int server_get = 2131821081;
        public static int server_set = 2131821082;
        public static int setAPassword = 2131821083;
        public static int setupComplete = 2131821084;
        public static int share_message = 2131821085;
        public static int showMeHow = 2131821086;
        public static int showPassword = 2131821087;
        public static int signIn = 2131821088;
        public static int signInWith = 2131821089;
        public static int signingIn = 2131821090;
        public static int simulated_trap_base = 2131821091;
        public static int simulated_trap_get = 2131821092;
        public static int simulated_trap_set = 2131821093;
        public static int sorryWifiTrapError = 2131821094;
        public static int staging_appserver_id = 2131821095;
        public static int staging_appserver_secret = 2131821096;
        public static int submit = 2131821098;
        public static int terms = 2131821099;
        public static int termsAndPrivacy = 2131821100;
        public static int textNotifications = 2131821101;
        public static int theLightIsNotOn = 2131821102;
        public static int tipsAltText = 2131821103;
        public static int tipsAltTitle = 2131821104;
        public static int tipsBestText = 2131821105;
        public static int tipsBestTitle = 2131821106;
        public static int tipsText = 2131821107;
        public static int tipsTitle = 2131821108;
        public static int totalKills = 2131821109;
        public static int trap_information = 2131821110;
        public static int trap_placement_instructions = 2131821111;
        public static int trap_placement_instructions_summary_off = 2131821112;
        public static int trap_placement_instructions_summary_on = 2131821113;
        public static int unableToCreateAccount = 2131821114;
        public static int update = 2131821115;
        public static int updateAvailable = 2131821116;
        public static int updateRequired = 2131821117;
        public static int url_home = 2131821118;
        public static int url_know_more = 2131821119;
        public static int url_pest_library = 2131821120;
        public static int url_product_library = 2131821121;
        public static int url_solution_finder = 2131821122;
        public static int victor = 2131821123;
        public static int wifi_connection = 2131821124;
        public static int wifi_connection_summary_off = 2131821125;
        public static int wifi_connection_summary_on = 2131821126;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131886088;
        public static int AppTheme_AppBarOverlay = 2131886089;
        public static int AppTheme_NoActionBar = 2131886090;
        public static int AppTheme_PopupOverlay = 2131886091;
        public static int BlueBorderlessButton = 2131886357;
        public static int BlueButton = 2131886358;
        public static int CTAButtonCopy = 2131886359;
        public static int CTAType = 2131886360;
        public static int DefaultEditText = 2131886364;
        public static int DefaultRedTextView = 2131886365;
        public static int DefaultTextView = 2131886366;
        public static int GreenButton = 2131886420;
        public static int Header2Red = 2131886421;
        public static int NotificationPopup = 2131886455;
        public static int NotificationText = 2131886456;
        public static int RedButton = 2131886471;
        public static int TextDarkGray = 2131886640;
        public static int TextStyleList = 2131886641;
        public static int TextfieldActive = 2131886642;
        public static int TextfieldsComplete = 2131886643;
        public static int TimelineLargeTextView = 2131886844;
        public static int TimelineMediumTextView = 2131886845;
        public static int TimelineSmallTextView = 2131886846;
        public static int ToolbarHeader = 2131886847;
        public static int TrapEntitiesName = 2131886848;
        public static int TrapEntityHeader = 2131886849;
        public static int TrapcardHeader = 2131886850;
        public static int TrapcardSecondary = 2131886851;
        public static int TrapcardStatusGrey = 2131886852;
        public static int TrapcardStatusWhite = 2131886853;

        private style() {
        }
    }

    public static final class styleable {
        public static int MainTextView_active = 0;
        public static int MainTextView_bold = 1;
        public static int MainTextView_hint = 2;
        public static int MainTextView_italic = 3;
        public static int MainTextView_showErrorPopup = 4;
        public static int MainTextView_steps = 5;
        public static int MainTextView_underline = 6;
        public static int PinEntryView_accentRequiresFocus = 0;
        public static int PinEntryView_accentType = 1;
        public static int PinEntryView_accentWidth = 2;
        public static int PinEntryView_digitBackground = 3;
        public static int PinEntryView_digitElevation = 4;
        public static int PinEntryView_digitHeight = 5;
        public static int PinEntryView_digitSpacing = 6;
        public static int PinEntryView_digitTextColor = 7;
        public static int PinEntryView_digitTextSize = 8;
        public static int PinEntryView_digitWidth = 9;
        public static int PinEntryView_mask = 10;
        public static int PinEntryView_numDigits = 11;
        public static int PinEntryView_pinAccentColor = 12;
        public static int PinEntryView_pinInputType = 13;
        public static int[] MainTextView = new int[]{R.attr.active, R.attr.bold, R.attr.hint, R.attr.italic, R.attr.showErrorPopup, R.attr.steps, R.attr.underline};
        public static int[] PinEntryView = new int[]{R.attr.accentRequiresFocus, R.attr.accentType, R.attr.accentWidth, R.attr.digitBackground, R.attr.digitElevation, R.attr.digitHeight, R.attr.digitSpacing, R.attr.digitTextColor, R.attr.digitTextSize, R.attr.digitWidth, R.attr.mask, R.attr.numDigits, R.attr.pinAccentColor, R.attr.pinInputType};

        private styleable() {
        }
    }

    public static final class xml {
        public static int app_tracker = 2132017152;
        public static int global_tracker = 2132017153;
        public static int preferences = 2132017155;
        public static int preferences_debug = 2132017156;
        public static int preferences_login = 2132017157;

        private xml() {
        }
    }
}

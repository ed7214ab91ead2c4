package com.norrinix.foxandgeese;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int splash_anim = 2130772012;
    }

    public static final class color {
        private color() {}

        public static int app_accent = 2131034141;
        public static int app_brown = 2131034142;
        public static int app_brown_dark = 2131034143;
        public static int app_gold = 2131034144;
        public static int app_white = 2131034145;
        public static int app_yellow = 2131034146;
        public static int app_yellow_dark = 2131034147;
        public static int app_yellow_light = 2131034148;
        public static int black = 2131034153;
        public static int white = 2131034921;
    }

    public static final class drawable {
        private drawable() {}

        public static int back_button = 2131165308;
        public static int background = 2131165309;
        public static int bg_draw = 2131165310;
        public static int bg_gameover = 2131165311;
        public static int bg_home = 2131165312;
        public static int bg_profile = 2131165313;
        public static int bg_resume = 2131165314;
        public static int bg_rewardvideo = 2131165315;
        public static int bg_selection_alert = 2131165316;
        public static int bg_settings = 2131165317;
        public static int bg_theme_selection = 2131165318;
        public static int bg_thumb_0 = 2131165319;
        public static int bg_thumb_1 = 2131165320;
        public static int bg_thumb_10 = 2131165321;
        public static int bg_thumb_2 = 2131165322;
        public static int bg_thumb_3 = 2131165323;
        public static int bg_thumb_3_new = 2131165324;
        public static int bg_thumb_4 = 2131165325;
        public static int bg_thumb_5 = 2131165326;
        public static int bg_thumb_6 = 2131165327;
        public static int bg_thumb_7 = 2131165328;
        public static int bg_thumb_8 = 2131165329;
        public static int bg_thumb_9 = 2131165330;
        public static int bg_tutorial = 2131165331;
        public static int board_selection_bg = 2131165332;
        public static int board_square = 2131165333;
        public static int board_triangle = 2131165334;
        public static int bottom_bg = 2131165335;
        public static int bottom_bg_2 = 2131165336;
        public static int bottom_bg_3 = 2131165337;
        public static int bottom_nav_button = 2131165338;
        public static int button_difficulty_selected = 2131165347;
        public static int button_difficulty_unselected = 2131165348;
        public static int button_orange_rounded = 2131165349;
        public static int button_red_rounded = 2131165350;
        public static int decorator = 2131165370;
        public static int draw_button = 2131165376;
        public static int easy_level = 2131165377;
        public static int fox_card_selected = 2131165378;
        public static int fox_card_unselected = 2131165379;
        public static int game_mode_box = 2131165380;
        public static int game_mode_box_pvp = 2131165381;
        public static int game_type_1 = 2131165382;
        public static int game_type_2 = 2131165383;
        public static int game_type_3 = 2131165384;
        public static int gametype1selected = 2131165385;
        public static int gametype2selected = 2131165386;
        public static int goat_1 = 2131165387;
        public static int goat_1_selected = 2131165388;
        public static int goat_2 = 2131165389;
        public static int goat_2_selected = 2131165390;
        public static int goat_3 = 2131165391;
        public static int goat_3_selected = 2131165392;
        public static int goat_4 = 2131165393;
        public static int goat_4_selected = 2131165394;
        public static int goat_5 = 2131165395;
        public static int goat_5_selected = 2131165396;
        public static int goat_6 = 2131165397;
        public static int goat_6_selected = 2131165398;
        public static int guti_board = 2131165401;
        public static int hard_level = 2131165402;
        public static int hint = 2131165403;
        public static int hint1 = 2131165404;
        public static int hint2 = 2131165405;
        public static int hint3 = 2131165406;
        public static int hint4 = 2131165407;
        public static int hint5 = 2131165408;
        public static int home = 2131165409;
        public static int ic_back_arrow = 2131165411;
        public static int ic_email = 2131165420;
        public static int ic_hint = 2131165421;
        public static int ic_home = 2131165422;
        public static int ic_launcher_foreground = 2131165424;
        public static int ic_settings = 2131165433;
        public static int ic_undo = 2131165434;
        public static int medium_level = 2131165456;
        public static int newgame = 2131165495;
        public static int piece_4 = 2131165510;
        public static int piece_5 = 2131165511;
        public static int piece_6 = 2131165512;
        public static int piece_new_1 = 2131165513;
        public static int piece_new_1_overlay = 2131165514;
        public static int piece_new_1_white_round = 2131165515;
        public static int piece_new_2 = 2131165516;
        public static int piece_new_2_overlay = 2131165517;
        public static int piece_new_2_white_round = 2131165518;
        public static int piece_new_3 = 2131165519;
        public static int piece_new_3_overlay = 2131165520;
        public static int piece_new_3_white_round = 2131165521;
        public static int piece_new_4 = 2131165522;
        public static int piece_new_4_overlay = 2131165523;
        public static int piece_new_4_white_round = 2131165524;
        public static int piece_new_5 = 2131165525;
        public static int piece_new_5_overlay = 2131165526;
        public static int piece_new_5_white_round = 2131165527;
        public static int piece_new_6 = 2131165528;
        public static int piece_new_6_overlay = 2131165529;
        public static int piece_new_6_white_round = 2131165530;
        public static int play_as_box = 2131165531;
        public static int profile = 2131165532;
        public static int profile_button_bg = 2131165533;
        public static int rate_us = 2131165534;
        public static int red_piece = 2131165535;
        public static int resume = 2131165536;
        public static int ring = 2131165537;
        public static int ring_dot = 2131165538;
        public static int round_button_bg = 2131165539;
        public static int selected = 2131165540;
        public static int selected_1 = 2131165541;
        public static int selected_2 = 2131165542;
        public static int selected_3 = 2131165543;
        public static int selected_4 = 2131165544;
        public static int selected_5 = 2131165545;
        public static int selected_6 = 2131165546;
        public static int selected_game_type = 2131165547;
        public static int selector_btn_circle_secondary = 2131165548;
        public static int selector_btn_primary = 2131165549;
        public static int selector_btn_secondary = 2131165550;
        public static int selector_empty = 2131165551;
        public static int selector_filled = 2131165552;
        public static int settings = 2131165553;
        public static int shape_btn_circle_secondary_normal = 2131165554;
        public static int shape_btn_circle_secondary_pressed = 2131165555;
        public static int shape_btn_primary_normal = 2131165556;
        public static int shape_btn_primary_pressed = 2131165557;
        public static int shape_btn_secondary_normal = 2131165558;
        public static int shape_btn_secondary_pressed = 2131165559;
        public static int single_player = 2131165560;
        public static int splash_gradient = 2131165561;
        public static int square_bg_box = 2131165562;
        public static int start = 2131165563;
        public static int switch_off_bg = 2131165564;
        public static int switch_off_button = 2131165565;
        public static int switch_on_bg = 2131165566;
        public static int switch_on_button = 2131165567;
        public static int theme = 2131165569;
        public static int theme_gameplay = 2131165570;
        public static int theme_selected_bg = 2131165571;
        public static int theme_selection_bg = 2131165572;
        public static int tiger_1 = 2131165573;
        public static int tiger_1_locked = 2131165574;
        public static int tiger_1_selected = 2131165575;
        public static int tiger_2 = 2131165576;
        public static int tiger_2_locked = 2131165577;
        public static int tiger_2_selected = 2131165578;
        public static int tiger_3 = 2131165579;
        public static int tiger_3_locked = 2131165580;
        public static int tiger_3_selected = 2131165581;
        public static int tiger_4 = 2131165582;
        public static int tiger_4_locked = 2131165583;
        public static int tiger_4_selected = 2131165584;
        public static int tiger_5 = 2131165585;
        public static int tiger_5_locked = 2131165586;
        public static int tiger_5_selected = 2131165587;
        public static int tiger_6 = 2131165588;
        public static int tiger_6_locked = 2131165589;
        public static int tiger_6_selected = 2131165590;
        public static int tutorial = 2131165681;
        public static int two_player = 2131165682;
        public static int ui_switch = 2131165683;
        public static int undo = 2131165684;
        public static int vs = 2131165685;
        public static int white_piece = 2131165686;
        public static int wolf_selection_card = 2131165687;
        public static int wolf_selection_card_selected = 2131165688;
        public static int wolf_selection_selector = 2131165689;
        public static int wooden_background = 2131165690;
        public static int wooden_background_improved = 2131165691;
        public static int you = 2131165692;
    }

    public static final class font {
        private font() {}

        public static int arturo_bold_trial = 2131230720;
        public static int calibri_regular = 2131230721;
        public static int century_gothic = 2131230722;
        public static int clarendon_hv_bt_heavy = 2131230723;
        public static int gothic_b0 = 2131230724;
        public static int panton = 2131230725;
    }

    public static final class id {
        private id() {}

        public static int adContainer = 2131296326;
        public static int aiThinkingDots = 2131296330;
        public static int aiThinkingLabel = 2131296331;
        public static int aiThinkingText = 2131296332;
        public static int bgTheme1 = 2131296354;
        public static int bgTheme2 = 2131296355;
        public static int bgTheme3 = 2131296356;
        public static int bottomControls = 2131296359;
        public static int bottomNavigation = 2131296360;
        public static int btnBack = 2131296370;
        public static int btnClose = 2131296371;
        public static int btnCloseSettings = 2131296372;
        public static int btnCloseTheme = 2131296373;
        public static int btnContinue = 2131296374;
        public static int btnEasy = 2131296375;
        public static int btnEmail = 2131296376;
        public static int btnGameType1 = 2131296377;
        public static int btnGameType2 = 2131296378;
        public static int btnGameType3 = 2131296379;
        public static int btnHard = 2131296380;
        public static int btnHint = 2131296381;
        public static int btnMainMenu = 2131296382;
        public static int btnMedium = 2131296383;
        public static int btnOk = 2131296384;
        public static int btnPlayAgain = 2131296385;
        public static int btnRateUs = 2131296386;
        public static int btnResume = 2131296387;
        public static int btnSettings = 2131296388;
        public static int btnSinglePlayer = 2131296389;
        public static int btnStart = 2131296390;
        public static int btnStartGame = 2131296391;
        public static int btnTutorial = 2131296392;
        public static int btnTwoPlayer = 2131296393;
        public static int btnUndo = 2131296394;
        public static int capturedCount = 2131296399;
        public static int cardOneFox = 2131296400;
        public static int cardPlayAsFox = 2131296401;
        public static int cardPlayAsGeese = 2131296402;
        public static int cardTwoFoxes = 2131296403;
        public static int difficultySection = 2131296453;
        public static int foxTheme1 = 2131296499;
        public static int foxTheme1Selected = 2131296500;
        public static int foxTheme2 = 2131296501;
        public static int foxTheme2Selected = 2131296502;
        public static int foxTheme3 = 2131296503;
        public static int foxTheme3Selected = 2131296504;
        public static int gameBoard = 2131296508;
        public static int geeseTheme1 = 2131296509;
        public static int geeseTheme1Selected = 2131296510;
        public static int geeseTheme2 = 2131296511;
        public static int geeseTheme2Selected = 2131296512;
        public static int geeseTheme3 = 2131296513;
        public static int geeseTheme3Selected = 2131296514;
        public static int goatSelection1 = 2131296517;
        public static int goatSelection2 = 2131296518;
        public static int goatSelection3 = 2131296519;
        public static int goatSelection4 = 2131296520;
        public static int goatSelection5 = 2131296521;
        public static int goatSelection6 = 2131296522;
        public static int goatTheme1 = 2131296523;
        public static int goatTheme2 = 2131296524;
        public static int goatTheme3 = 2131296525;
        public static int goatTheme4 = 2131296526;
        public static int goatTheme5 = 2131296527;
        public static int goatTheme6 = 2131296528;
        public static int intro = 2131296552;
        public static int loadingIndicator = 2131296570;
        public static int logoContainer = 2131296571;
        public static int normalDisplay = 2131296646;
        public static int player1Avatar = 2131296686;
        public static int player1Emoji = 2131296687;
        public static int player1Label = 2131296688;
        public static int player1Name = 2131296689;
        public static int player1Piece = 2131296690;
        public static int player2Avatar = 2131296691;
        public static int player2Emoji = 2131296692;
        public static int player2Label = 2131296693;
        public static int player2Name = 2131296694;
        public static int player2Piece = 2131296695;
        public static int roleSelection = 2131296710;
        public static int roleSelectionContainer = 2131296711;
        public static int selector1 = 2131296737;
        public static int selector2 = 2131296738;
        public static int switchMusic = 2131296777;
        public static int switchSound = 2131296778;
        public static int switchVibration = 2131296779;
        public static int textAnd = 2131296796;
        public static int textFox = 2131296798;
        public static int textGeese = 2131296799;
        public static int thinkingDisplay = 2131296813;
        public static int tigerSelection1 = 2131296814;
        public static int tigerSelection2 = 2131296815;
        public static int tigerSelection3 = 2131296816;
        public static int tigerSelection4 = 2131296817;
        public static int tigerSelection5 = 2131296818;
        public static int tigerSelection6 = 2131296819;
        public static int tigerTheme1 = 2131296820;
        public static int tigerTheme2 = 2131296821;
        public static int tigerTheme3 = 2131296822;
        public static int tigerTheme4 = 2131296823;
        public static int tigerTheme5 = 2131296824;
        public static int tigerTheme6 = 2131296825;
        public static int title = 2131296827;
        public static int topSection = 2131296833;
        public static int totalMoves = 2131296834;
        public static int tvBotDifficulty = 2131296844;
        public static int tvChooseRole = 2131296845;
        public static int tvChooseWolves = 2131296846;
        public static int tvRoleDescription = 2131296847;
        public static int tvScore = 2131296848;
        public static int winnerEmoji = 2131296865;
        public static int winnerMessage = 2131296866;
        public static int wolfSelection = 2131296870;
        public static int wolfSelectionContainer = 2131296871;
    }

    public static final class layout {
        private layout() {}

        public static int activity_game = 2131492892;
        public static int activity_game_setup = 2131492893;
        public static int activity_game_type = 2131492894;
        public static int activity_game_type_backup = 2131492895;
        public static int activity_home = 2131492896;
        public static int activity_player_role = 2131492897;
        public static int activity_settings = 2131492898;
        public static int activity_splash = 2131492899;
        public static int activity_tutorial = 2131492900;
        public static int dialog_game_over = 2131492920;
        public static int dialog_settings = 2131492921;
        public static int dialog_theme_customization = 2131492922;
        public static int dialog_theme_selection = 2131492923;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    public static final class raw {
        private raw() {}

        public static int background_music = 2131755008;
        public static int create_board = 2131755009;
        public static int hit = 2131755011;
        public static int lost = 2131755012;
        public static int piece_taken = 2131755013;
        public static int rewarded = 2131755014;
        public static int splash = 2131755015;
        public static int start_move_trim = 2131755016;
        public static int start_play = 2131755017;
        public static int tap = 2131755018;
        public static int ui_button = 2131755019;
        public static int win = 2131755020;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820572;
        public static int back = 2131820574;
        public static int back_cd = 2131820575;
        public static int bot = 2131820576;
        public static int captured = 2131820590;
        public static int choose_difficulty = 2131820594;
        public static int choose_number_of_foxes = 2131820595;
        public static int difficulty_easy = 2131820616;
        public static int difficulty_hard = 2131820617;
        public static int difficulty_medium = 2131820618;
        public static int email_cd = 2131820619;
        public static int fox = 2131820628;
        public static int fox_thinking = 2131820629;
        public static int fox_wins = 2131820630;
        public static int foxes = 2131820631;
        public static int game_draw = 2131820632;
        public static int game_over = 2131820633;
        public static int gcm_defaultSenderId = 2131820634;
        public static int geese = 2131820635;
        public static int geese_captured = 2131820636;
        public static int geese_captured_initial = 2131820637;
        public static int geese_thinking = 2131820638;
        public static int geese_win = 2131820639;
        public static int generating_hint = 2131820640;
        public static int google_api_key = 2131820641;
        public static int google_app_id = 2131820642;
        public static int google_crash_reporting_api_key = 2131820643;
        public static int google_storage_bucket = 2131820644;
        public static int hint = 2131820646;
        public static int human_player = 2131820647;
        public static int main_menu = 2131820666;
        public static int moves = 2131820689;
        public static int music = 2131820752;
        public static int new_game_action = 2131820756;
        public static int ok = 2131820768;
        public static int one_fox = 2131820769;
        public static int play_again = 2131820775;
        public static int project_id = 2131820776;
        public static int rate_us = 2131820777;
        public static int resume = 2131820778;
        public static int resume_action = 2131820779;
        public static int resume_game_message = 2131820780;
        public static int resume_game_title = 2131820781;
        public static int settings = 2131820793;
        public static int settings_title = 2131820794;
        public static int share_suggestions = 2131820795;
        public static int single_player = 2131820798;
        public static int sound = 2131820799;
        public static int start_game = 2131820800;
        public static int support_email = 2131820802;
        public static int support_email_error = 2131820803;
        public static int support_email_subject = 2131820804;
        public static int tutorial = 2131820931;
        public static int tutorial_intro = 2131820932;
        public static int tutorial_rule_1 = 2131820933;
        public static int tutorial_rule_2 = 2131820934;
        public static int tutorial_rule_3 = 2131820935;
        public static int tutorial_rules_header = 2131820936;
        public static int tutorial_title = 2131820937;
        public static int tutorial_win_fox = 2131820938;
        public static int tutorial_win_geese = 2131820939;
        public static int tutorial_win_header = 2131820940;
        public static int two = 2131820941;
        public static int two_player = 2131820942;
        public static int undo = 2131820943;
        public static int vibration = 2131820944;
        public static int vs = 2131820945;
        public static int you = 2131820947;
    }

    public static final class style {
        private style() {}

        public static int Theme_Kotlinfoxandgeese = 2131886632;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
    }
}

package com.evranix.filedownloader;

public final class R {
  private R() {}

  public static final class anim {
    public static final int activity_down_up_close_enter = 2130771980;
    public static final int activity_down_up_close_exit = 2130771981;
    public static final int activity_down_up_enter = 2130771982;
    public static final int activity_down_up_exit = 2130771983;
    public static final int enlarge = 2130772000;

    private anim() {}
  }

  public static final class array {
    public static final int com_google_android_gms_fonts_certs = 2130903040;
    public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
    public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
    public static final int descriptionText = 2130903043;
    public static final int preloaded_fonts = 2130903044;

    private array() {}
  }

  public static final class color {
    public static final int black = 2131099681;
    public static final int button_background = 2131099692;
    public static final int gray = 2131099756;
    public static final int ic_launcher_background = 2131099759;
    public static final int purple_200 = 2131100394;
    public static final int purple_500 = 2131100395;
    public static final int purple_700 = 2131100396;
    public static final int teal_200 = 2131100409;
    public static final int teal_700 = 2131100410;
    public static final int white = 2131100413;

    private color() {}
  }

  public static final class drawable {
    public static final int btn_background = 2131230843;
    public static final int cancel = 2131230852;
    public static final int default_dot = 2131230872;
    public static final int download = 2131230878;
    public static final int gradient_background = 2131230881;
    public static final int ic_baseline_arrow_back_24 = 2131230883;
    public static final int ic_baseline_more_vert_24 = 2131230884;
    public static final int image = 2131230896;
    public static final int like = 2131230897;
    public static final int logo = 2131230898;
    public static final int logo_img = 2131230899;
    public static final int next = 2131230959;
    public static final int selected_dot = 2131230972;
    public static final int share = 2131230973;
    public static final int tab_selector = 2131230974;
    public static final int tutorial_one = 2131230978;
    public static final int tutorial_three = 2131230979;
    public static final int tutorial_two = 2131230980;

    private drawable() {}
  }

  public static final class font {
    public static final int alice = 2131296256;
    public static final int be_vietnam = 2131296257;
    public static final int roboto_medium = 2131296258;

    private font() {}
  }

  public static final class id {
    public static final int ad = 2131361860;
    public static final int ad_advertiser = 2131361861;
    public static final int ad_app_icon = 2131361862;
    public static final int ad_body = 2131361863;
    public static final int ad_call_to_action = 2131361864;
    public static final int ad_headline = 2131361865;
    public static final int ad_icon = 2131361866;
    public static final int ad_media = 2131361867;
    public static final int ad_price = 2131361868;
    public static final int ad_rating = 2131361869;
    public static final int ad_stars = 2131361870;
    public static final int ad_store = 2131361871;
    public static final int advice = 2131361875;
    public static final int agree = 2131361876;
    public static final int animationView = 2131361883;
    public static final int backToApp = 2131361892;
    public static final int back_progress = 2131361893;
    public static final int back_text = 2131361894;
    public static final int back_to_download = 2131361895;
    public static final int back_to_video = 2131361896;
    public static final int btn_cancel = 2131361909;
    public static final int btn_play = 2131361910;
    public static final int call_to_action = 2131361912;
    public static final int check_progress = 2131361922;
    public static final int check_text = 2131361923;
    public static final int check_video = 2131361924;
    public static final int close = 2131361933;
    public static final int cont = 2131361937;
    public static final int container_native_thumb = 2131361939;
    public static final int continue_btn = 2131361943;
    public static final int details = 2131361963;
    public static final int disclaimer_viewpager = 2131361970;
    public static final int done = 2131361972;
    public static final int download = 2131361973;
    public static final int edit_url = 2131361986;
    public static final int exit = 2131361994;
    public static final int file_name = 2131361999;
    public static final int file_progress = 2131362000;
    public static final int file_size = 2131362001;
    public static final int file_status = 2131362002;
    public static final int file_title = 2131362003;
    public static final int freemium = 2131362018;
    public static final int freemium_rl = 2131362019;
    public static final int frl = 2131362020;
    public static final int go_back = 2131362024;
    public static final int headline = 2131362032;
    public static final int image_part = 2131362044;
    public static final int line1 = 2131362060;
    public static final int list_downloads = 2131362064;
    public static final int list_files = 2131362065;
    public static final int logo = 2131362067;
    public static final int loop = 2131362068;
    public static final int main_rel = 2131362071;
    public static final int message = 2131362097;
    public static final int nativeAd = 2131362131;
    public static final int nativeMedia = 2131362132;
    public static final int native_progress = 2131362133;
    public static final int pause_resume = 2131362161;
    public static final int premium = 2131362168;
    public static final int premium_anim = 2131362169;
    public static final int premium_rl = 2131362170;
    public static final int privacy = 2131362172;
    public static final int progress = 2131362173;
    public static final int progress_info = 2131362176;
    public static final int question = 2131362177;
    public static final int relative_l = 2131362181;
    public static final int rl = 2131362189;
    public static final int start = 2131362252;
    public static final int start_rl = 2131362256;
    public static final int tab_layout = 2131362265;
    public static final int text = 2131362279;
    public static final int text_dialog = 2131362286;
    public static final int text_info = 2131362287;
    public static final int text_part = 2131362291;
    public static final int title = 2131362299;
    public static final int video_view = 2131362319;
    public static final int view1 = 2131362320;
    public static final int wave_anim = 2131362328;

    private id() {}
  }

  public static final class layout {
    public static final int action_layout_checkbox = 2131558428;
    public static final int activity_disclaimer = 2131558429;
    public static final int activity_done = 2131558430;
    public static final int activity_download = 2131558431;
    public static final int activity_files = 2131558432;
    public static final int activity_info = 2131558433;
    public static final int activity_main = 2131558434;
    public static final int activity_player = 2131558435;
    public static final int activity_progress = 2131558436;
    public static final int activity_splash_main = 2131558437;
    public static final int activity_subscribe = 2131558438;
    public static final int confirm = 2131558442;
    public static final int continue_dialog = 2131558443;
    public static final int dialog = 2131558460;
    public static final int download_item = 2131558461;
    public static final int file_item = 2131558462;
    public static final int fragment_disclamer = 2131558463;
    public static final int native_ad_layout = 2131558515;
    public static final int native_ad_layout_cont = 2131558516;
    public static final int native_layout_medium = 2131558517;
    public static final int native_layout_small = 2131558518;
    public static final int splash = 2131558537;

    private layout() {}
  }

  public static final class menu {
    public static final int options_menu = 2131689472;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131755008;
    public static final int ic_launcher_foreground = 2131755009;
    public static final int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class raw {
    public static final int diamond = 2131886080;
    public static final int freemium = 2131886082;
    public static final int loader_ad = 2131886083;
    public static final int loader_test = 2131886084;
    public static final int ok = 2131886085;
    public static final int premium = 2131886086;
    public static final int test = 2131886087;
    public static final int wave_loader = 2131886088;

    private raw() {}
  }

  public static final class string {
    public static final int ADMOB_APPLICATION_ID = 2131951616;
    public static final int APP_OPEN_AD_UNIT = 2131951617;
    public static final int INTER_AD_UNIT = 2131951618;
    public static final int NATIVE_AD_UNIT = 2131951619;
    public static final int app_name = 2131951648;
    public static final int app_name_splash = 2131951649;
    public static final int default_web_client_id = 2131951680;
    public static final int freemium = 2131951689;
    public static final int gcm_defaultSenderId = 2131951690;
    public static final int google_api_key = 2131951691;
    public static final int google_app_id = 2131951692;
    public static final int google_crash_reporting_api_key = 2131951693;
    public static final int google_storage_bucket = 2131951694;
    public static final int premium = 2131951815;
    public static final int project_id = 2131951816;
    public static final int terms_of_use_one = 2131951831;
    public static final int terms_of_use_two = 2131951832;

    private string() {}
  }

  public static final class style {
    public static final int AdAttribution = 2132017152;
    public static final int DownUpActivity = 2132017437;
    public static final int LaunchTheme = 2132017438;

    private style() {}
  }
}

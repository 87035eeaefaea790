package com.norbenex;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int gnt_template_type = 2130969186;
  }

  public static final class color {
    private color() {}

    public static int colorAccent = 2131099730;
    public static int colorDarkGreen = 2131099731;
    public static int colorGrey = 2131099732;
    public static int colorInstall = 2131099733;
    public static int colorPrimary = 2131099734;
    public static int colorPrimaryDark = 2131099735;
    public static int colorWhite = 2131099736;
    public static int colorYellow = 2131099737;
    public static int gnt_ad_green = 2131099824;
    public static int gnt_black = 2131099825;
    public static int gnt_blue = 2131099826;
    public static int gnt_gray = 2131099827;
    public static int gnt_green = 2131099828;
    public static int gnt_outline = 2131099829;
    public static int gnt_red = 2131099830;
    public static int gnt_test_background_color = 2131099831;
    public static int gnt_test_background_color_2 = 2131099832;
    public static int gnt_white = 2131099833;
    public static int toolbar_color = 2131100651;
  }

  public static final class dimen {
    private dimen() {}

    public static int app_icon_height = 2131165265;
    public static int app_icon_medium_height = 2131165266;
    public static int app_icon_medium_width = 2131165267;
    public static int app_icon_width = 2131165268;
    public static int button_height = 2131165285;
    public static int cta_text_size = 2131165299;
    public static int cta_width = 2131165300;
    public static int gnt_ad_indicator_bar_height = 2131165474;
    public static int gnt_ad_indicator_bottom_margin = 2131165475;
    public static int gnt_ad_indicator_height = 2131165476;
    public static int gnt_ad_indicator_text_size = 2131165477;
    public static int gnt_ad_indicator_top_margin = 2131165478;
    public static int gnt_ad_indicator_width = 2131165479;
    public static int gnt_cta_height = 2131165480;
    public static int gnt_default_margin = 2131165481;
    public static int gnt_media_view_weight = 2131165482;
    public static int gnt_medium_cta_button_height = 2131165483;
    public static int gnt_medium_template_bottom_weight = 2131165484;
    public static int gnt_medium_template_top_weight = 2131165485;
    public static int gnt_no_margin = 2131165486;
    public static int gnt_no_size = 2131165487;
    public static int gnt_small_cta_button_height = 2131165488;
    public static int gnt_small_margin = 2131165489;
    public static int gnt_text_row_weight = 2131165490;
    public static int gnt_text_size_large = 2131165491;
    public static int gnt_text_size_small = 2131165492;
    public static int half_margin = 2131165493;
    public static int media_view_height = 2131166009;
    public static int native_main_image_height = 2131166335;
    public static int text_size_body = 2131166373;
    public static int text_size_primary = 2131166374;
    public static int text_size_secondary = 2131166375;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg = 2131230903;
    public static int gnt_outline_shape = 2131231222;
    public static int gnt_rounded_corners_shape = 2131231223;
    public static int native_button_rounded_corners_shape = 2131231621;
    public static int native_flag_rounded_corners_shape = 2131231623;
  }

  public static final class id {
    private id() {}

    public static int ad_notification_view = 2131361881;
    public static int ad_options_view = 2131361882;
    public static int ad_view = 2131361885;
    public static int advertiser_textView = 2131361895;
    public static int background = 2131361936;
    public static int body = 2131362027;
    public static int body_text_view = 2131362029;
    public static int content = 2131362100;
    public static int cta = 2131362109;
    public static int cta_button = 2131362111;
    public static int gnt_medium_native_ad = 2131362268;
    public static int gnt_small_native_ad = 2131362269;
    public static int headline = 2131362277;
    public static int icon = 2131362331;
    public static int icon_image_view = 2131362336;
    public static int main_layout = 2131362621;
    public static int media_view = 2131362839;
    public static int media_view_container = 2131362840;
    public static int medium_applovin_native_ad = 2131362841;
    public static int middle = 2131362845;
    public static int native_ad_view = 2131362887;
    public static int native_admob_container = 2131362889;
    public static int native_applovin_container = 2131362890;
    public static int primary = 2131362980;
    public static int rating_bar = 2131362991;
    public static int row_two = 2131363012;
    public static int secondary = 2131363035;
    public static int small_applovin_native_ad = 2131363073;
    public static int star_rating_view = 2131363101;
    public static int title_text_view = 2131363161;
    public static int unity_player_layout = 2131363189;
  }

  public static final class layout {
    private layout() {}

    public static int gnt_medium_template_view = 2131558667;
    public static int gnt_small_template_view = 2131558668;
    public static int main_view = 2131558691;
    public static int native_ad_medium = 2131558834;
    public static int native_ad_small = 2131558835;
  }

  public static final class string {
    private string() {}

    public static int ad_attribution = 2131951649;
    public static int default_web_client_id = 2131951789;
    public static int google_ads_app_id = 2131951882;
    public static int google_ads_native_unit_id = 2131951883;
    public static int learn_more = 2131951911;
    public static int native_icon_image = 2131952109;
    public static int native_main_image = 2131952110;
    public static int native_privacy_information_icon_image = 2131952112;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2132017164;
    public static int AppTheme_AdAttribution = 2132017165;
    public static int BaseUnityTheme = 2132017444;
    public static int UnityThemeSelector = 2132018024;
    public static int UnityThemeSelector_Translucent = 2132018025;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] TemplateView = { 2130969186 };
    public static int TemplateView_gnt_template_type = 0;
  }
}

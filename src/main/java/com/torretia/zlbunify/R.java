package com.torretia.zlbunify;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int uni_pdf_rotate_anim = 0x7f010039;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f050024;
  }

  public static final class drawable {
    private drawable() {}

    public static int icon = 0x7f07010e;
  }

  public static final class id {
    private id() {}

    public static int loading_animation = 0x7f08018b;

    public static int loading_text = 0x7f08018d;

    public static int pdfView = 0x7f0801f4;

    public static int toolbar = 0x7f0802a9;

    public static int tv_title = 0x7f0802cb;

    public static int tv_toolbar_title = 0x7f0802cc;
  }

  public static final class layout {
    private layout() {}

    public static int activity_pdf = 0x7f0b001f;

    public static int appbar_layout = 0x7f0b0022;

    public static int widget_progress_pdf_plugin_dialog = 0x7f0b00bb;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_loading_sany = 0x7f0d003f;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001f;
  }

  public static final class style {
    private style() {}

    public static int AppTheme_AppBarOverlay = 0x7f11000d;

    public static int AppTheme_PopupOverlay = 0x7f11000e;

    public static int DCloudActivityTheme = 0x7f1100f0;

    public static int DCloudTranslucentTheme = 0x7f1100f3;

    public static int ThemeOverlay_AppCompat_DayNight_ActionBar_Black = 0x7f1101f5;

    public static int common_progress_dialog = 0x7f1102f3;
  }
}

package com.mpaas.convert.project.main.fat.aar;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int big_progress_bar = 0x7f070068;

    public static int h5_title_bar_progress_bg = 0x7f0700f3;

    public static int h5_title_bar_progress_bg_gold = 0x7f0700f4;

    public static int ic_back_normal = 0x7f0700f6;

    public static int ic_back_pressed = 0x7f0700f7;

    public static int ic_flash_off = 0x7f0700ff;

    public static int ic_flash_on = 0x7f070100;

    public static int ic_refresh = 0x7f070108;

    public static int ic_seek_dot = 0x7f070109;

    public static int ic_stream_video_shadow = 0x7f07010a;

    public static int ic_video_pause = 0x7f07010b;

    public static int ic_video_play = 0x7f07010c;

    public static int ic_video_top_shadow = 0x7f07010d;

    public static int scan_ray = 0x7f070146;
  }
}

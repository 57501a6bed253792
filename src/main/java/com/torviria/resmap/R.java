package com.torviria.resmap;

public final class R {
  private R() {
  }

  public static final class id {
    public static final int tag_origin_res_map_parser;
    public static final int tag_origin_res_map_view_attrs;

    private id() {
    }

    static {
      tag_origin_res_map_parser = 2131363033;
      tag_origin_res_map_view_attrs = 2131363034;
    }
  }

  public static final class styleable {
    public static final int LayoutAttr_android_padding;
    public static final int LayoutAttr_android_paddingLeft;
    public static final int LayoutAttr_android_paddingTop;
    public static final int LayoutAttr_android_paddingRight;
    public static final int LayoutAttr_android_paddingBottom;
    public static final int LayoutAttr_android_layout_width;
    public static final int LayoutAttr_android_layout_height;
    public static final int LayoutAttr_android_layout_margin;
    public static final int LayoutAttr_android_layout_marginLeft;
    public static final int LayoutAttr_android_layout_marginTop;
    public static final int LayoutAttr_android_layout_marginRight;
    public static final int LayoutAttr_android_layout_marginBottom;
    public static final int LayoutAttr_android_minWidth;
    public static final int LayoutAttr_android_minHeight;
    public static final int LayoutAttr_android_paddingStart;
    public static final int LayoutAttr_android_paddingEnd;
    public static final int LayoutAttr_android_layout_marginStart;
    public static final int LayoutAttr_android_layout_marginEnd;
    public static final int LayoutAttr_android_layout_marginHorizontal;
    public static final int LayoutAttr_android_layout_marginVertical;
    public static final int[] LayoutAttr;
    public static final int ViewAttr_android_textSize;
    public static final int ViewAttr_android_textColor;
    public static final int ViewAttr_android_background;
    public static final int ViewAttr_android_src;
    public static final int ViewAttr_android_lineSpacingExtra;
    public static final int[] ViewAttr;

    private styleable() {
    }

    static {
      LayoutAttr_android_padding = 0;
      LayoutAttr_android_paddingLeft = 1;
      LayoutAttr_android_paddingTop = 2;
      LayoutAttr_android_paddingRight = 3;
      LayoutAttr_android_paddingBottom = 4;
      LayoutAttr_android_layout_width = 5;
      LayoutAttr_android_layout_height = 6;
      LayoutAttr_android_layout_margin = 7;
      LayoutAttr_android_layout_marginLeft = 8;
      LayoutAttr_android_layout_marginTop = 9;
      LayoutAttr_android_layout_marginRight = 10;
      LayoutAttr_android_layout_marginBottom = 11;
      LayoutAttr_android_minWidth = 12;
      LayoutAttr_android_minHeight = 13;
      LayoutAttr_android_paddingStart = 14;
      LayoutAttr_android_paddingEnd = 15;
      LayoutAttr_android_layout_marginStart = 16;
      LayoutAttr_android_layout_marginEnd = 17;
      LayoutAttr_android_layout_marginHorizontal = 18;
      LayoutAttr_android_layout_marginVertical = 19;
      LayoutAttr = new int[]{ 16842965, 16842966, 16842967, 16842968, 16842969, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16844091, 16844092 };
      ViewAttr_android_textSize = 0;
      ViewAttr_android_textColor = 1;
      ViewAttr_android_background = 2;
      ViewAttr_android_src = 3;
      ViewAttr_android_lineSpacingExtra = 4;
      ViewAttr = new int[]{ 16842901, 16842904, 16842964, 16843033, 16843287 };
    }
  }
}

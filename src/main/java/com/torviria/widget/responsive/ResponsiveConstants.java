package com.torviria.widget.responsive;

/**
 * Integer constants named by value; several of them act as bit flags in state masks.
 */
public final class ResponsiveConstants {
     public static final int VALUE_7 = 7;
     public static final int VALUE_0 = 0;

     public static final int VALUE_1 = 1;

     public static final int VALUE_2 = 2;
     /**
      * Attribute order is positional: index n in the trailing comment is 1-based, and readers
      * depend on it, so entries must not be reordered.
      */
     public final static int[] ATTR_IDS = new int[]{//
             R.attr.responsive_min_device_width_max, //1
             R.attr.responsive_min_device_width, //2
             R.attr.responsive_max_device_width, //3
             R.attr.responsive_min_device_width_min, //4
             R.attr.responsive_min_device_height_max, //5
             R.attr.responsive_min_device_height, //6
             R.attr.responsive_max_device_height, //7
             R.attr.responsive_min_device_height_min, //8
             R.attr.responsive_min_device_in_height_min, //9
             R.attr.responsive_min_device_in_height, //10
             R.attr.responsive_max_device_state, //11
             R.attr.responsive_allow_rotate, //12
             R.attr.responsive_min_device_state, //13
             R.attr.responsive_limit_min_dp, //14
             R.attr.responsive_device_type, //15
             R.attr.responsive_limit_max_dp, //16
             R.attr.responsive_min_device_in_width_min, //17
             R.attr.responsive_min_device_in_width, //18
             R.attr.responsive_version_disable, //19
             R.attr.vertical_paddings, //20
             R.attr.horizontal_paddings //21
     };
     public static final int VALUE_4 = 4;
     public static final int VALUE_3 = 3;
     public static final int VALUE_5 = 5;
     public static final int VALUE_6 = 6;
     public static final int VALUE_8 = 8;
     public static final int VALUE_9 = 9;
     public static final int VALUE_10 = 10;
     public static final int VALUE_12 = 12;
     public static final int VALUE_11 = 11;
     public static final int VALUE_13 = 13;
     public static final int VALUE_14 = 14;
     public static final int VALUE_16 = 16;
     public static final int VALUE_15 = 15;
     public static final int VALUE_17 = 17;
     public static final int VALUE_19 = 19;
     public static final int VALUE_18 = 18;
     public static final int VALUE_20 = 20;
}

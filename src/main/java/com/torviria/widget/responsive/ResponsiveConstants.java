/*
 * Holds shared integer constants and the attribute-id table for the responsive widgets. ATTR_IDS
 * lists R.attr ids in a fixed order. The ATTR_ and GRID_ constants are zero-based positions into
 * that array, used to pick values out of attributes read with it.
 */
package com.torviria.widget.responsive;

import com.vivo.nfcbaseapp.R;

public final class ResponsiveConstants {
     /**
      * Each VALUE_n equals n. The powers of two 1, 2, 4, 8 and 16 act as the state and category
      * codes returned by ResponsiveCalculator, alongside its literal codes 32, 64, 128 and 256;
      * ResponsiveInfo.matchesDeviceMask tests such codes bit by bit.
      */
     public static final int VALUE_7 = 7;
     public static final int VALUE_0 = 0;

     public static final int VALUE_1 = 1;

     public static final int VALUE_2 = 2;
     /**
      * The order of this table is part of its contract: the index constants below point at fixed
      * positions, so inserting, removing or reordering an entry shifts every later attribute. The
      * trailing markers count from 1, so each index constant is one less than its marker.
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
             R.attr.horizontal_paddings, //21
             R.attr.grid_indent, //22
             R.attr.card_style, //23
             R.attr.custom_default_indent, //24
             R.attr.indent_type, //25
             R.attr.indent_style, //26
             R.attr.split_screen, //27
             R.attr.offset, //28
             R.attr.left_split_screen, //29
             R.attr.fold_page_margin, //30
             R.attr.use_full_column, //31
             R.attr.use_display_cutout, //32
             R.attr.grid_adapter, //33
             R.attr.grid_ops_name, //34
             R.attr.grid_op1, //35
             R.attr.grid_op2, //36
             R.attr.grid_op4, //37
             R.attr.grid_op8, //38
             R.attr.grid_op16, //39
             R.attr.grid_ops_values, //40
             R.attr.grid_ops_max_values, //41
             R.attr.grid_ops_mins //42
     };
     /** Indexes into {@link #ATTR_IDS} of the grid-indent attributes read by GridIndentDelegate. */
     public static final int ATTR_GRID_INDENT = 21;
     /**
      * Example of the offset: ATTR_CARD_STYLE is 22, which selects the entry marked 23,
      * card_style.
      */
     public static final int ATTR_CARD_STYLE = 22;
     public static final int ATTR_CUSTOM_DEFAULT_INDENT = 23;
     public static final int ATTR_INDENT_TYPE = 24;
     public static final int ATTR_INDENT_STYLE = 25;
     public static final int ATTR_SPLIT_SCREEN = 26;
     public static final int ATTR_OFFSET = 27;
     public static final int ATTR_LEFT_SPLIT_SCREEN = 28;
     public static final int ATTR_FOLD_PAGE_MARGIN = 29;
     public static final int ATTR_USE_FULL_COLUMN = 30;
     public static final int ATTR_USE_DISPLAY_CUTOUT = 31;
     /** Indexes into {@link #ATTR_IDS} of the grid-rule attributes read by GridContainerManager. */
     public static final int GRID_ADAPTER = 32;
     /**
      * GRID_OPS_NAME is 33 and selects the entry marked 34, grid_ops_name. GRID_OPS_MINS is 41,
      * the last valid index of the 42-entry array.
      */
     public static final int GRID_OPS_NAME = 33;
     public static final int GRID_OP1 = 34;
     public static final int GRID_OP2 = 35;
     public static final int GRID_OP4 = 36;
     public static final int GRID_OP8 = 37;
     public static final int GRID_OP16 = 38;
     public static final int GRID_OPS_VALUES = 39;
     public static final int GRID_OPS_MAX_VALUES = 40;
     public static final int GRID_OPS_MINS = 41;
     /**
      * The remaining VALUE_ constants also equal their suffix and are listed out of numeric order;
      * only the number matters.
      */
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

/*
 * Builds symbol drawables for views through PritaDexHelper. applySymbolTypeToViews gives every
 * view the same fixed symbol code, symbol colour and error placeholder, with weight and size taken
 * from the SymbolType. fitSymbolWithType unpacks the SymbolType, and fitSymbol fills a Params
 * object and hands it to the helper's singleton. Sizes arrive in dp and are converted to pixels
 * for each view's context.
 */
package com.vivo.pay.base.common.util;

import android.view.View;

import com.torviria.vbaseres.token.SymbolType;
import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.ImageIds;

import pritadex.helper.PritaDexHelper;

public class SymbolsUtils {

    public static void applySymbolTypeToViews(SymbolType symbolType, View... views){
        int symbolCode;
        for (View view: views){
            // The same symbol code is used for every view; the colour is resolved through each
            // view's own context.
            symbolCode = 0x100528;
            fitSymbolWithType(view,
                    symbolCode,
                    symbolType,
                    view.getContext().getColor(ColorIds.symbolColor),
                    ImageIds.symbolErrorHolder);
        }
    }

    public static void fitSymbol(View view, int symbolCode, int wght, int size, int color, int errHolderRes) {
        // A null view or context is logged and skipped, and no drawable is requested.
        if(view == null || view.getContext() == null) {
            LogUtil2.e("SymbolsUtils", "fitSymbol view is null");
            return;
        }

        PritaDexHelper.Params params  = new PritaDexHelper.Params();
        params.setSymbolCode(symbolCode);
        params.putColor(0, color);
        params.setSizeDimension(-1);
        params.setFixedDrawableSize(true);

        params.setWght(wght);
        // size is in dp; for example, 24 at density 2.0 gives a 48 px symbol.
        params.setSymbolSize(com.torviria.core.utils.DensityUtils.dpToPx(view.getContext(), size));
        // errHolderRes is passed as the default drawable resource.
        params.setDefaultDrawableRes(errHolderRes);

        PritaDexHelper.getInstance().createDrawableForView(view, params);
    }

    public static void fitSymbolWithType(View view, int symbolCode, SymbolType symbolType, int color, int errHolderRes) {
        fitSymbol(view,
                symbolCode,
                symbolType.getWght(),
                symbolType.getSize(),
                color, errHolderRes);
    }
}

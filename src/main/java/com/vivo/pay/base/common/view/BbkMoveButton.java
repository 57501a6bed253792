/*
 * Subclass of the vendor toggle button that, right after either constructor runs the base
 * constructor, replaces its colors with six color state lists read from this app's resources, so
 * both inflation paths end up with the same palette.
 */
package com.vivo.pay.base.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.vivo.pay.base.common.ColorIds;
import com.vivo.vivowidget.BbkMoveBoolButton;

public class BbkMoveButton  extends BbkMoveBoolButton{
    public BbkMoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    /**
     * Looks up each list by its ColorIds entry and hands all six to setColorStateLists in
     * first-to-sixth order; what each position controls is decided by BbkMoveBoolButton.
     */
    private void initColors(){
        ColorStateList firstColor = getResources().getColorStateList(ColorIds.moveButtonFirstColor);
        ColorStateList secondColor = getResources().getColorStateList(ColorIds.moveButtonSecondColor);
        ColorStateList thirdColor = getResources().getColorStateList(ColorIds.moveButtonThirdColor);
        ColorStateList fourthColor = getResources().getColorStateList(ColorIds.moveButtonFourthColor);
        ColorStateList fifthColor = getResources().getColorStateList(ColorIds.moveButtonFifthColor);
        ColorStateList sixthColor = getResources().getColorStateList(ColorIds.moveButtonSixthColor);
        setColorStateLists(firstColor,secondColor,thirdColor,fourthColor,fifthColor,sixthColor);
    }



    public BbkMoveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }
}

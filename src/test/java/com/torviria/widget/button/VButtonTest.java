/*
 * Checks VButton's text, colour and click handling, then draws it into a 400 by 120 bitmap in each
 * draw type and samples pixels. Fill paints the body, stroke paints only the edge, and text-only
 * paints neither. Native graphics mode makes the drawn pixels real, so they can be compared.
 */
package com.torviria.widget.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The button as the card and dialog screens use it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VButtonTest {

    private static Bitmap draw(View view) {
        // Measured and laid out at exactly 400 by 120, since a view that has not been laid out has
        // zero size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 120);
        Bitmap bitmap = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void textColoursDrawTypesAndClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VButton button = new VButton(activity);
        int[] clicks = new int[1];
        button.setText("Open");
        button.setTextColor(Color.RED);
        button.setOnClickListener(v -> clicks[0]++);
        button.performClick();

        assertEquals("Open", button.getButtonTextView().getText().toString());
        assertEquals(Color.RED, button.getCurrentTextColor());
        assertEquals(1, clicks[0]);

        button.setDrawType(VButton.DRAW_TYPE_FILL);
        button.setFillColor(Color.BLUE);
        // Sampled at the horizontal centre, 10 pixels down, which is inside the filled body.
        assertEquals(Color.BLUE, draw(button).getPixel(200, 10));

        button.setDrawType(VButton.DRAW_TYPE_STROKE);
        button.setStrokeColor(Color.GREEN);
        Bitmap stroke = draw(button);
        // Row 1 falls on the stroke, while row 20 is inside it and stays transparent, with pixel
        // value 0.
        assertEquals(Color.GREEN, stroke.getPixel(200, 1));
        assertEquals(0, stroke.getPixel(200, 20));

        button.setDrawType(VButton.DRAW_TYPE_TEXT);
        // Text-only draws no edge, so even row 1 stays transparent.
        assertEquals(0, draw(button).getPixel(200, 1));

        button.setEnabled(false);
        // Disabling the button also disables its inner text view.
        assertFalse(button.getButtonTextView().isEnabled());
    }
}

/*
 * A KeyboardView that paints the standard keyboard and then draws a custom background and icon
 * over two special keys. The constructors load both icon bitmaps and record the screen width once.
 * onDraw walks the current keyboard's keys and matches them by their first key code.
 */
package com.vivo.wallet.base.component.view;

import app.resources.widgets.Drawables;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import java.util.List;

public class CusKeyboardView extends KeyboardView {
    private Bitmap primaryKeyBitmap;
    private Bitmap secondaryKeyBitmap;
    private Resources resources;
    private int screenWidth;

    public CusKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    public CusKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    private void loadBitmaps() {
        resources = getResources();
        // Decoded once at construction and used again on every draw.
        primaryKeyBitmap = BitmapFactory.decodeResource(resources, Drawables.keyboard_icon_primary);
        secondaryKeyBitmap = BitmapFactory.decodeResource(resources, Drawables.keyboard_icon_secondary);
        DisplayMetrics outMetrics = resources.getDisplayMetrics();
        // Width of the whole display, not of this view. It is used only to place the -20000 icon.
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Keyboard keyboard = getKeyboard();
        // Uses the attached keyboard, so one must be set before the view is drawn.
        List<Keyboard.Key> keys = keyboard.getKeys();

        for (Keyboard.Key key : keys) {
            // 特殊按键：先绘制背景，再居中绘制图标
            if (key.codes[0] == -20000 || key.codes[0] == -30000) {
                // The background is stretched to the key's exact bounds and drawn before the icon,
                // so the icon appears on top.
                Drawable drawable = resources.getDrawable(Drawables.keyboard_key_background);
                drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable.draw(canvas);
            }
            if (key.codes[0] == -20000) {
                Bitmap bitmap = secondaryKeyBitmap;
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // This icon is centred on the screen width, not on its key. With a 1080-pixel
                // screen and a 40-pixel icon, x is 540 - 20 = 520.
                int bitmapX = screenWidth / 2 - bitmapWidth / 2;
                int bitmapY = key.y + (key.height / 2) - (bitmapHeight / 2);
                canvas.drawBitmap(bitmap, bitmapX, bitmapY, null);
            }
            if (key.codes[0] == -30000) {
                Bitmap bitmap = primaryKeyBitmap;
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Centred within its key on both axes. A key at y = 100 and 60 high, with a
                // 20-pixel-high icon, puts the icon at y = 100 + 30 - 10 = 120.
                int bitmapX = key.x + (key.width / 2) - bitmapWidth / 2;
                int bitmapY = key.y + (key.height / 2) - (bitmapHeight / 2);
                canvas.drawBitmap(bitmap, bitmapX, bitmapY, null);
            }
        }
    }
}

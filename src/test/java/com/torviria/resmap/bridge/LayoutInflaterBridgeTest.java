package com.torviria.resmap.bridge;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torviria.resmap.ResMapManager;
import com.vivo.nfcbaseapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The inflater a resource-mapped context hands out, as the toolkit's widgets and dialogs get it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflaterBridgeTest {

    /**
     * The activity's inflater already carries AppCompat's factory; a factory set on the mapped
     * context's inflater is used first, as on any clone of an inflater.
     */
    @Test
    public void factorySetOnTheInflaterOfAnAppCompatActivityMakesTheViews() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(ResMapManager.from(activity));
        View made = new FrameLayout(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return made;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return made;
            }
        });

        assertSame(made, inflater.inflate(R.layout.loading_footer, null));
    }
}

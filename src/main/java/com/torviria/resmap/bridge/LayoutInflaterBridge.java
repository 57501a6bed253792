/*
 * Hands out a layout inflater whose view creation runs through its own factory box, so the
 * attributes of each inflated view are passed to ResMapManager.parseAttr. The box holds one main
 * factory, and factories set later are chained in front of it instead of replacing it, because the
 * platform accepts setFactory2 only once per inflater and the constructor spends that call on the
 * box. When ResMapManager.isFitCustom() is true at construction, the inflater keeps the inflater
 * it was copied from and asks that one's createView first for framework class names.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.torviria.resmap.ResMapManager;

/**
 * @description The bridge  layout inflater
 *
 */
public class LayoutInflaterBridge extends LayoutInflater {
    /**
     * Prefixes tried in this order for tag names without a dot; "WebView" fails as
     * android.widget.WebView and then resolves as android.webkit.WebView.
     */
    private static final String[] CLASS_PREFIX_LIST = {
            "android.widget.",
            "android.webkit.",
            "android.app."
    };
    /**
     * Set only by the copying constructor, and only when custom fitting is on; it stays null
     * otherwise, which skips every call on the original.
     */
    private LayoutInflater mOriginalLayoutInflater;

    protected LayoutInflaterBridge(Context context) {
        super(context);
        // Field initializers run before this body, so the box already exists; with no copied
        // factory, the platform stores the box as its only factory.
        super.setFactory2(factoryBox);
    }

    static void doLayoutAttrParser(View view, AttributeSet attrs) {
        ResMapManager.parseAttr(view, attrs, 0,0);
    }

    static LayoutInflater from(LayoutInflater original, Context newContext) {
        return new LayoutInflaterBridge(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // With custom fitting, the clone copies this inflater's factories and keeps this one as
        // its original; otherwise it starts with only its own empty box.
        return ResMapManager.isFitCustom() ? new LayoutInflaterBridge(this, newContext) : new LayoutInflaterBridge(newContext);
    }

    @Nullable
    View createViewWithPrefix(String name, AttributeSet attrs) {
        // Short names such as "TextView" give null so that the platform's prefix lookup handles
        // them; a dotted name such as "a.b.CustomView" is loaded as written, and a missing class
        // gives null instead of an exception.
        if (-1 == name.indexOf('.')) {
            return null;
        }
        try {
            return createView(name, null, attrs);
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // A missing class under one prefix only moves on to the next one; once all three fail, the
        // platform's default lookup decides.
        for (String prefix : CLASS_PREFIX_LIST) {
            try {
                if (mOriginalLayoutInflater != null) {
                    mOriginalLayoutInflater.createView(name, prefix, attrs);
                }
                final View view = createView(name, prefix, attrs);
                if (view != null) {
                    doLayoutAttrParser(view, attrs);
                    return view;
                }
            } catch (ClassNotFoundException ignore) {
            }
        }
        return super.onCreateView(name, attrs);
    }

    @Override
    public void setFactory2(Factory2 factory) {
        if (mOriginalLayoutInflater != null) {
            mOriginalLayoutInflater.setFactory2(factory);
        }
        final Factory2 factory2 = getFactory2();
        final boolean tagSet;
        if (factory2 instanceof FactoryBox) {
            tagSet = ((FactoryBox) factory2).setFactoryMain(factory);
        } else {
            tagSet = factoryBox.setFactoryMain(factory);
        }
        // The box accepted the factory as its main one. When the box already holds a factory, the
        // constructor has used the platform's one setFactory2, so the box tries the new factory
        // first and the one it held after it, as the platform merges the factories of a clone.
        if (tagSet) {
            return;
        }
        // Captured before it is replaced; after A and then B are set, B is asked first and A only
        // when B returns null.
        final Factory2 factoryHeld = factoryBox.factoryMain;
        factoryBox.factoryMain = new Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                final View view = factory.onCreateView(parent, name, context, attrs);
                return view != null ? view : factoryHeld.onCreateView(parent, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                final View view = factory.onCreateView(name, context, attrs);
                return view != null ? view : factoryHeld.onCreateView(name, context, attrs);
            }
        };
    }

    protected LayoutInflaterBridge(LayoutInflater original, Context newContext) {
        super(original, newContext);
        if (ResMapManager.isFitCustom()) {
            factoryBox.setFactoryMain(original.getFactory2());
        }
        // The copy has not used setFactory2 yet, so the platform accepts this call; if a factory
        // was copied, the platform merges the box in ahead of it.
        super.setFactory2(factoryBox);
        if (ResMapManager.isFitCustom()) {
            this.mOriginalLayoutInflater = original;
        }
    }

    @Override
    protected View onCreateView(View parent, String name, AttributeSet attrs) throws ClassNotFoundException {
        // Views built by the original inflater are returned at once, without going through the
        // attribute parser.
        if (mOriginalLayoutInflater != null) {
            for (String prefix : CLASS_PREFIX_LIST) {
                try {
                    final View originalView = mOriginalLayoutInflater.createView(name, prefix, attrs);
                    if (originalView != null) {
                        return originalView;
                    }
                } catch (ClassNotFoundException ignore) {

                }
            }
        }
        final View view = super.onCreateView(parent, name, attrs);
        doLayoutAttrParser(view, attrs);
        return view;
    }

    /**
     * Its constructor reads getFactory2(): in a copy this is the factory copied from the original,
     * and for a plain context it is null.
     */
    private final FactoryBox factoryBox = new FactoryBox(this);

    private static class FactoryBox
            implements Factory2 {
        private final LayoutInflaterBridge inflater;
        private LayoutInflater.Factory2 factoryMain;

        public FactoryBox(LayoutInflaterBridge inflater) {
            this.inflater = inflater;
            factoryMain = inflater.getFactory2();
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // The main factory goes first, then a dotted class name is tried directly, and the
            // result goes through the parser; a null result lets the inflater fall back to its own
            // onCreateView.
            View v = null;
            if (factoryMain != null) {
                v = factoryMain.onCreateView(parent, name, context, attrs);
            }
            if (v == null) {
                v = inflater.createViewWithPrefix(name, attrs);
            }
            doLayoutAttrParser(v, attrs);
            return v;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            View v = null;
            if (factoryMain != null) {
                v = factoryMain.onCreateView(name, context, attrs);
            }
            if (v == null) {
                v = inflater.createViewWithPrefix(name, attrs);
            }
            doLayoutAttrParser(v, attrs);
            return v;
        }

        boolean setFactoryMain(LayoutInflater.Factory2 factoryMain) {
            // Fills only an empty slot and reports whether it did: for an empty box, setting F
            // stores F and returns true, and then setting G returns false and keeps F.
            final boolean tagOperated = this.factoryMain == null;
            if (tagOperated) {
                this.factoryMain = factoryMain;
            }
            return tagOperated;
        }
    }

}

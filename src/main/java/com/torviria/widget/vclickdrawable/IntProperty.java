/*
 * A Property for Integer values whose boxed set forwards to an abstract setIntValue, so subclasses
 * write a primitive setter.
 */
package com.torviria.widget.vclickdrawable;

import android.util.Property;

public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void setIntValue(T object, int value);

    @Override
    public final void set(T object, Integer value) {
        setIntValue(object, value);
    }
}

/*
 * Abstract base over one private SharedPreferences file. init opens the file. Each getter and
 * putter maps the caller's key through BaseInfoUtils.adapterSpKey before using it, so reads and
 * writes must both go through this class to hit the same stored key. Getters throw a
 * RuntimeException when init has not succeeded, and writes use apply.
 */
package com.vivo.warnsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.LogX;

/**
 * 
 * SharedPrefsStore: 键值对存储的sp实现类。
 *
 */
public abstract class SharedPrefsStore
{

    private SharedPreferences prefs;

    public void init(Context context, String sharedFileName)
    {

        // A null context or an empty file name logs and returns, leaving prefs null so that later
        // getters throw.
        if(context == null)
        {
            LogX.e("context can't be null");
            return;
        }
        if(TextUtils.isEmpty(sharedFileName))
        {
            LogX.e("sharedFileName can't be null");
            return;
        }
        prefs = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue)
    {
        String byteAdapterKey = BaseInfoUtils.adapterSpKey(key);
        // Fails with a RuntimeException rather than returning defaultValue when init was skipped
        // or did not succeed.
        if(prefs == null)
        {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return prefs.getString(byteAdapterKey, defaultValue);
    }

    public void putString(String key, String value)
    {
        String byteAdapterKey = BaseInfoUtils.adapterSpKey(key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(byteAdapterKey, value);
        // apply returns without waiting for the disk write, and a later get on the same prefs
        // already sees the new value.
        editor.apply();
    }

    public int getInt(String key, int defaultValue)
    {
        String byteAdapterKey = BaseInfoUtils.adapterSpKey(key);
        if(prefs == null)
        {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return prefs.getInt(byteAdapterKey, defaultValue);
    }

    public void putInt(String key, int value)
    {
        String byteAdapterKey = BaseInfoUtils.adapterSpKey(key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(byteAdapterKey, value);
        editor.apply();
    }

    public long getLong(String key, long defaultValue)
    {
        String byteAdapterKey = BaseInfoUtils.adapterSpKey(key);
        if(prefs == null)
        {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return prefs.getLong(byteAdapterKey, defaultValue);
    }

    public void putLong(String key, long value)
    {
        String byteAdapterKey = BaseInfoUtils.adapterSpKey(key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(byteAdapterKey, value);
        editor.apply();
    }

}

package com.vivo.wallet.base.component.view.stylizedfontview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Class to cache Typeface objects.
 */
public class TypefaceCache
{
  /**
   * Shared by all callers and keyed by asset path; not synchronized, so it is meant to be used
   * from one thread.
   */
  private static HashMap<String, Typeface> cache = new HashMap<>();

  /**
   * Load a typeface from assets or return the cached typeface.
   *
   * @param context       Context used to access the assets.
   * @param assetTypeface Path to typeface.
   * @return Returns Typeface object, or null if the path is empty or loading fails.
   */
  public static Typeface loadTypeface(Context context, String assetTypeface)
  {
    if (TextUtils.isEmpty(assetTypeface))
    {
      return null;
    }
    Typeface typeface = cache.get(assetTypeface);
    // A failed load is not cached, so the same path is retried on every call.
    if (typeface == null)
    {
      try
      {
        typeface = Typeface.createFromAsset(context.getAssets(), assetTypeface);
      }
      catch (Exception e)
      {
        return null;
      }
      cache.put(assetTypeface, typeface);
    }
    return typeface;
  }
}

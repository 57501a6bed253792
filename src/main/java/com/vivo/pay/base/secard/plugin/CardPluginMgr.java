/*
 * Process-wide singleton that owns one card plugin service, created in the private constructor,
 * and keeps a context passed to init().
 */
package com.vivo.pay.base.secard.plugin;

import android.content.Context;

/**
 * 卡片插件管理器
 */
@SuppressWarnings("unused")
public class CardPluginMgr {
    private static final String TAG = "CardPluginMgr";

    private Context mContext = null;


    /**
     * 卡片插件服务实现
     */
    private ICardPluginService mPluginService = null;

    /**
     * @return CardPluginMgr 单例
     */
    public static CardPluginMgr get() {
        return MySingletonHandler.sInstance;
    }

    /**
     * 保存上下文
     */
    public void init(Context context) {
        mContext = context;
    }

    private CardPluginMgr() {
        mPluginService = new CardServicePlugin();
    }

    public ICardPluginService getPluginService() {
        return mPluginService;
    }

    /**
     * Holder idiom: the JVM initializes this class on the first get(), so the instance is built
     * lazily and exactly once, even across threads.
     */
    private static class MySingletonHandler {
        private static CardPluginMgr sInstance = new CardPluginMgr();
    }
}

/*
 * Carries the SDK settings that MobileAgentManager.init receives: the application context plus
 * three flags. Objects can only be made through Builder. The Builder shown has no setters, so
 * every built Configuration has all three flags false.
 */
package com.vivo.security;

import android.content.Context;

/**
 * 静态SDK需要传递的配置对象
 */
public final class Configuration {
    public final boolean writeLogs;//是否写自定义日志，默认false
    public final Context context;//application上下文对象

    public boolean isChangeImei;//是否采用兼容策略，开发者无需关注
    public boolean isSaveSDCard;//是否存放在sdcard，开发者无需关注

    //Builder模式，构建Configuration对象
    private Configuration(Builder builder) {
        context = builder.context;
        writeLogs = builder.writeLogs;
        isChangeImei = builder.isChangeImei;
        isSaveSDCard = builder.isSaveSDCard;
    }


    //构建器
    public static class Builder {
        private Context context;//application上下文对象

        private boolean writeLogs = false;//是否写自定义日志，默认false
        private boolean isChangeImei = false;//是否兼容,默认false
        private boolean isSaveSDCard = false;//是否存储到sdcard,默认false

        public Builder(Context context) {
            // Stores the application context rather than the one passed in; a null argument throws
            // NullPointerException here.
            this.context = context.getApplicationContext();
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}

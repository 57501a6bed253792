package com.vivo.security;

/**
 * 空R文件
 */
public final class R {
    private R() {
    }
}

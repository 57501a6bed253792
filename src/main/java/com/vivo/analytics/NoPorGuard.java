package com.vivo.analytics.aopannotation;

public @interface NoPorGuard {
}

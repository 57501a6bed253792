/*
 * Turns a scroll offset into top or bottom blur progress and reports it to a BlurProgressListener.
 * A positive offset drives only the bottom progress, while a zero or negative offset drives the
 * top progress. Progress is rounded to two decimals, and on some ROM versions it is snapped to 0
 * or 1.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.VRomVersionUtils;

public class BlurScrollHelper {
    /**
     * Read once when the class loads; when true, every reported progress below 1 becomes 0.
     */
    private static final boolean blurEnabled = VRomVersionUtils.isLowerThan15(VRomVersionUtils.getRomVersion());

    public BlurScrollHelper() {
    }

    public static void dispatchScrollBlur(float currentScrollOffset, int bottomDistance, float mCriticalValue, float mTopBlurPercent, float mBottomBlurPercent, BlurProgressListener listener) {
        if (currentScrollOffset > 0.0F) {
            if (bottomDistance <= 0) {
                return;
            }

            // bottomScrollY works out to bottomDistance - offset + critical; for example critical
            // 36, bottomDistance 100 and offset 120 give 16, so progress 20/36 rounds to 0.56,
            // while offset 150 gives -14 and full progress 1.
            float bottomScrollY = (float)bottomDistance - currentScrollOffset + mCriticalValue;
            float bottomBlurProgress = mCriticalValue - bottomScrollY;
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag("BaseScrollBlur", "bottomDistance =" + bottomDistance + ", scrollY=" + currentScrollOffset + ", bottomScrollY =  " + bottomScrollY + ", mCriticalValue = " + mCriticalValue);
            }

            if (bottomDistance > 0 && 0.0F <= bottomScrollY && bottomScrollY <= mCriticalValue) {
                bottomBlurProgress = (float)(Math.round(bottomBlurProgress / mCriticalValue * 100.0D) / 100.0D);
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("BaseScrollBlur", "底部view模糊百分比：" + bottomBlurProgress);
                }
            } else if (bottomScrollY < 0.0F) {
                bottomBlurProgress = 1.0F;
            } else {
                bottomBlurProgress = 0.0F;
            }

            if (listener != null) {
                float bottomBlurPercent;
                if (blurEnabled) {
                    if (bottomBlurProgress < 1.0F) {
                        bottomBlurPercent = 0.0F;
                    } else {
                        bottomBlurPercent = 1.0F;
                    }
                } else {
                    bottomBlurPercent = bottomBlurProgress;
                }

                listener.onBottomBlurChanged(bottomBlurPercent);
            }
        } else {
            if (mTopBlurPercent <= 1.0F) {
                // The offset itself is updated here and checked again below
                currentScrollOffset = Math.abs(currentScrollOffset) + mTopBlurPercent * mCriticalValue;
                float topBlurProgress = (float)(Math.round(Math.min(Math.abs(currentScrollOffset), mCriticalValue) / mCriticalValue * 100.0D) / 100.0D);
                if (OriginLog.debugEnabled) {
                    OriginLog.debugWithTag("BaseScrollBlur", "顶部view模糊百分比：" + topBlurProgress);
                }

                if (listener != null) {
                    if (blurEnabled) {
                        if (topBlurProgress < 1.0F) {
                            topBlurProgress = 0.0F;
                        } else {
                            topBlurProgress = 1.0F;
                        }
                    }

                    listener.onTopBlurChanged(topBlurProgress);
                }
            }

            // When the top branch ran, this compares the adjusted offset, not the raw argument.
            if (bottomDistance > 0 && currentScrollOffset == 0.0F && listener != null) {
                listener.onBottomBlurChanged(0.0F);
            }
        }

    }
}

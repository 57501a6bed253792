/*
 * Callback that receives the two arc lengths computed for a rotation.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

interface ArcListener {
    void onArcChanged(float rotateL, float rotateR);
}

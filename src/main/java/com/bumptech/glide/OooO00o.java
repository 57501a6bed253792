package com.bumptech.glide;

/**
 * Typed by transcode result; adds nothing to OooOOO0.
 */
public final class OooO00o<TranscodeType>
    extends OooOOO0<OooO00o<TranscodeType>, TranscodeType> {


}

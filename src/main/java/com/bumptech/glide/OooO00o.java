package com.bumptech.glide;

/**
 * Typed by transcode result; adds nothing to TransitionOptions.
 */
public final class OooO00o<TranscodeType>
    extends TransitionOptions<OooO00o<TranscodeType>, TranscodeType> {


}

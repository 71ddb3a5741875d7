package com.lorridor.finance.a1024.gif;

/**
 * How a GifView shows its picture while it is being decoded.
 */
public enum GifImageType {
    /** Nothing until the whole picture is decoded. */
    WAIT_FINISH,
    /** The first frame at once, then the animation over it. */
    COVER
}

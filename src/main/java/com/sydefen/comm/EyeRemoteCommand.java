package com.sydefen.comm;

/**
 * Remote (PTZ and lens) commands a screen sends to a device.
 */
public enum EyeRemoteCommand {
    Unknown, Stop, DirectLeft, DirectRight, DirectUp, DirectDown,
    ZoomIn, ZoomOut, FocusInc, FocusDec, ApertureInc, ApertureDec
}

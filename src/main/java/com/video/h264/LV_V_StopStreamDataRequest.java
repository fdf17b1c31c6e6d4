package com.video.h264;

/**
 * The name EyeProtocolPacker uses for the stop-stream request; the struct is
 * TLV_V_StopStreamDataRequest's (4 bytes).
 */
class LV_V_StopStreamDataRequest extends TLV_V_StopStreamDataRequest {
}

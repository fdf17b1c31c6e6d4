package com.video.h264;

/**
 * The name createAlarmConfiPack uses for the alarm arm/disarm request (TLV 0x155); the struct is
 * TLV_V_AlarmControl's (8 bytes), which createAlarmControlPack sends under the same type.
 */
class _TLV_V_AlarmControl extends TLV_V_AlarmControl {
}

package com.sydefen.config;

import glnk.cloud.GlnkCloud;

/**
 * Shared settings of the cloud screen: the cloud client it plays files through, set by the host.
 */
public class Config {
    public static GlnkCloud gCloud = null;
}

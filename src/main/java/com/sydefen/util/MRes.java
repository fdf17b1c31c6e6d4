package com.sydefen.util;

import android.app.Application;

/**
 * The resource lookup of common.util.MRes under the name the cloud screen imports.
 */
public class MRes extends common.util.MRes {
    public MRes(Application application) {
        super(application);
    }
}

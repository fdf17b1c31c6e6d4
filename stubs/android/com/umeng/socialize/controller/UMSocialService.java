/*
 * Stand-in for the UMeng share SDK: the share service. There is no share platform here; a share
 * calls onStart at once and then reports success (200) on the main looper.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareMedia;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

    private static final int SHARED = 200;

    private final SocializeEntity entity = new SocializeEntity();
    private final SocializeConfig config = new SocializeConfig();
    private ShareMedia media;

    UMSocialService() {
    }

    public void setShareMedia(ShareMedia media) {
        this.media = media;
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        config.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, SHARED, entity);
            }
        });
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** The service's settings. */
    public static class SocializeConfig {

        private final Handler handler = new Handler(Looper.getMainLooper());

        SocializeConfig() {
        }

        /** No sign-in is ever needed here, so the handler is not kept. */
        public void setSsoHandler(UMSsoHandler ssoHandler) {
        }

        /** No sign-in screen is ever opened here, so no result belongs to a handler. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }

        /** Drops the share reports not yet delivered. */
        public void cleanListeners() {
            handler.removeCallbacksAndMessages(null);
        }
    }
}

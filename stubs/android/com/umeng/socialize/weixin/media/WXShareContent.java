/*
 * Stand-in for the UMeng share SDK: the text, title, link and picture of a WeChat share.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.ShareMedia;
import com.umeng.socialize.media.UMImage;

abstract class WXShareContent extends ShareMedia {

    private String content;
    private String title;
    private String targetUrl;
    private UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}

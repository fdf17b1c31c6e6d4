/*
 * Supplies a WebView client for the user agreement screen that cancels any page load whose SSL
 * certificate check fails, rather than proceeding past the error.
 */
package com.telrano.kandianbao;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProceedingWebViewClient extends WebViewClient{
    final User_agreement_Activity activity;
    
    ProceedingWebViewClient(User_agreement_Activity activity){
        this.activity = activity;
    }
 
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        handler.cancel(); // 证书校验失败时拒绝加载
    }
}

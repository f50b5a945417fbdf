/*
 * Destroys the given WebView and then dismisses the dialog whose button was pressed, whichever
 * button it was.
 */
package com.dalvovik.emptytext;

import android.content.DialogInterface;
import android.webkit.WebView;

class WebViewClearListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final WebView webView;
    WebViewClearListener(MainActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
    public void onClick(DialogInterface dialog, int which) {
        // After destroy the WebView must not be called again by anything still holding it.
        webView.destroy();
        dialog.dismiss();
    }
}

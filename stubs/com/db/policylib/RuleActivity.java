// Replacement for the privacy dialog library's RuleActivity: shows an agreement page.
package com.db.policylib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class RuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getBooleanExtra("privateRule", false) ? "隐私政策" : "用户协议");
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

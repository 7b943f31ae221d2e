package com.solnevel.ktxcore.modulos.otros;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

/**
 * Abre dentro de la aplicación la página del extra "url", con el extra "titulo" como título.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("titulo"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

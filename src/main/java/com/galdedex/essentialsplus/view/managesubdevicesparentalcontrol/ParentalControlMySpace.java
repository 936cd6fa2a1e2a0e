package com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdedex.essentialsplus.R;

/**
 * The child's GaldeDex space: the page at extra "url", signed in with the child's e-mail and the
 * password from the server (extras "ChildEmail", "ChildPassword").
 */
public class ParentalControlMySpace extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control_my_space);
        Toolbar toolbar = findViewById(R.id.toolbar_my_space);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.space));

        final String email = getIntent().getStringExtra("ChildEmail");
        final String password = getIntent().getStringExtra("ChildPassword");
        final String pageUrl = getIntent().getStringExtra("url");
        final String pageHost = pageUrl != null ? Uri.parse(pageUrl).getHost() : null;
        WebView webView = findViewById(R.id.webview_my_space);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (host != null && host.equalsIgnoreCase(pageHost)) {
                    handler.proceed(email, password);
                } else {
                    handler.cancel();
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}

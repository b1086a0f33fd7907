/*
 * Shows a fixed web page in a WebView with JavaScript and automatic image loading on. Links stay
 * inside the WebView, and the back bar closes the activity. The progress dialog is dismissed when
 * a page finishes loading if it is showing.
 */
package com.rendatra.bitcam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MoreAppActivity extends Activity{

    WebView webview;
    ProgressDialog dialog;
    Typeface font;
    LinearLayout BackLayout,ll_web;
    TextView title;
    /**
     * Set to true after the first page finishes loading.
     */
    Boolean  page_load = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        font = Typeface.createFromAsset(getAssets(), "fonts/proxima_nova_regular.ttf");
        BackLayout = (LinearLayout)findViewById(R.id.BackLayout);
        ll_web = (LinearLayout)findViewById(R.id.ll_web);
        title = (TextView)findViewById(R.id.title);
        title.setTypeface(font);
        webview = (WebView)findViewById(R.id.webview);
        dialog = new ProgressDialog(MoreAppActivity.this);
        dialog.setMessage("Please Wait");
        dialog.setCanceledOnTouchOutside(false);


        webview.setWebViewClient(new MyBrowser());
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.loadUrl("http://www.appmaker.example/mobileapps/android.html");

        BackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Keeps navigation inside this WebView and records when a page has finished loading.
     */
    private class MyBrowser extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true after loading the URL here stops the system from opening the link in
            // another app.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished( WebView  view, String   url ) {
            super.onPageFinished(view, url);
            page_load = true;
            // Guarded because dismissing a dialog that is not showing is not needed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e("hello", "page loading finished");
        }
    }
}

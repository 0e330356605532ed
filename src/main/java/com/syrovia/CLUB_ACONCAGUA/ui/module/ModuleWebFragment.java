/*
 * Shows the page row's "url" in a WebView with JavaScript turned on, and tells the activity the
 * module has loaded when a page finishes loading.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;

/** The web page: the page's address in a WebView. */
public class ModuleWebFragment extends OAModuleFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_module, container, false);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        WebView web = (WebView) view.findViewById(R.id.web_view);
        web.getSettings().setJavaScriptEnabled(true);
        // onPageFinished can fire for each page and redirect. notifyModuleLoaded passes only the
        // first on, so later calls change nothing.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView v, String url) {
                notifyModuleLoaded();
            }
        });
        web.loadUrl(getArguments().getString("url"));
    }
}

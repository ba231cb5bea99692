// Stand-in for the hybrid-app engine's module base class, which the engine supplies at run time.
// There is one window here, the page, so fixedOn and fixed change nothing.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    protected Context mContext;
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.getContext();
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn,
            boolean fixed) {
        mWebView.addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        mWebView.removeView(view);
    }
}

// Stand-in for the hybrid-app engine's page view, which the engine supplies at run time: the page
// that module views are inserted into.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

public class UZWebView extends RelativeLayout {

    public UZWebView(Context context) {
        super(context);
    }
}

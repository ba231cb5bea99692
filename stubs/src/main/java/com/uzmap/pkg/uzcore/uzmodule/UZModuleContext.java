// Stand-in for the hybrid-app engine's call context, which the engine supplies at run time: one
// JavaScript call, with its JSON arguments and the callback that the host sets.
package com.uzmap.pkg.uzcore.uzmodule;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** The call's JavaScript callback. */
    public interface Callback {
        void onResult(JSONObject result);
    }

    private static final String WIDGET_SCHEME = "widget://";

    private final JSONObject mArgs;
    private final String mWidgetPath;
    private Callback mCallback;

    public UZModuleContext(JSONObject args, String widgetPath, Callback callback) {
        mArgs = args;
        mWidgetPath = widgetPath;
        mCallback = callback;
    }

    public JSONObject optJSONObject(String name) {
        return mArgs.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return mArgs.optJSONArray(name);
    }

    public String optString(String name) {
        return mArgs.optString(name);
    }

    public boolean optBoolean(String name) {
        return mArgs.optBoolean(name);
    }

    /** Turns a widget:// path into a file under the widget's folder; other paths stay. */
    public String makeRealPath(String path) {
        if (path != null && path.startsWith(WIDGET_SCHEME)) {
            return new File(mWidgetPath, path.substring(WIDGET_SCHEME.length())).getPath();
        }
        return path;
    }

    /** Hands the result to the callback; with delete false it stays for later results. */
    public void success(JSONObject result, boolean delete) {
        if (mCallback != null) {
            mCallback.onResult(result);
        }
        if (delete) {
            mCallback = null;
        }
    }
}

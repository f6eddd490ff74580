/*
 * Opens the named preference file in private mode and keeps one editor. clear() wipes every key
 * through that editor and commits synchronously.
 */
package com.garvario.guangguang.module.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseSharePrefenceUtil {
    protected Context context;
    protected SharedPreferences sp;
    protected SharedPreferences.Editor editor;

    public BaseSharePrefenceUtil(Context context,String spName) {
        this.context = context;
        // With a null context, sp and editor stay null.
        if (context != null){
            sp=context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor=sp.edit();
        }
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }
}

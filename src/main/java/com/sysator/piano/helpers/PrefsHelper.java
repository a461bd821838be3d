/*
 * Keeps app settings in one private SharedPreferences file named from the package name, reading
 * from that store and writing through one editor that every method shares. Put methods commit at
 * once, while the Tmp variants only stage a value on the shared editor, so it is written by the
 * next commit from any method.
 */
package com.sysator.piano.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single Preference class for complete project
 */
public class PrefsHelper {

    public static final String PREFERENCE_NAME    =   "PREFERENCE_DATA";
    SharedPreferences settings ;
    SharedPreferences.Editor settingsEditor ;

    public PrefsHelper(Context context){
        settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The "<package name>_settings" file replaces the one above and is the one actually used
        settings = context.getSharedPreferences(context.getPackageName()+"_settings", Context.MODE_PRIVATE);
        // Created once and reused, so values staged by a Tmp call stay pending on this editor
        // until a later call commits it.
        settingsEditor = settings.edit();
    }

    public void putFloat(String key, float value) {
        settingsEditor.putFloat(key,value);
        settingsEditor.commit();
    }

    /**
     * Not seen by getFloat until committed, because reads go to the stored settings rather than to
     * the editor.
     */
    public void putFloatTmp(String key, float value) {
        settingsEditor.putFloat(key,value);
    }

    public float getFloat(String key, float d) {
        return settings.getFloat(key,d);
    }

    public void putInt(String key, int value) {
        settingsEditor.putInt(key,value);
        settingsEditor.commit();
    }

    public void putIntTmp(String key, int value) {
        settingsEditor.putInt(key,value);
    }

    public int getInt(String key, int d) {
        return settings.getInt(key,d);
    }

    public void putBoolean(String key, boolean value) {
        settingsEditor.putBoolean(key,value);
        settingsEditor.commit();
    }

    public boolean getBoolean(String key, boolean d) {
        return settings.getBoolean(key,d);
    }

    public void putString(String key, String value) {
        settingsEditor.putString(key,value);
        settingsEditor.commit();
    }
    public String getString(String key,String d) {
        return settings.getString(key,d);
    }

    /**
     * Reads the committed value, not one staged by putIntTmp; for example, with the key absent and
     * d = 4, the stored result is 5.
     */
    public void incrementInteger(String key,int d) {
        settingsEditor.putInt(key,settings.getInt(key,d)+1);
        settingsEditor.commit();
    }

    public void saveAll() {
        settingsEditor.commit();
    }

    public void clearAll(){
        settingsEditor.clear();
        settingsEditor.commit();
    }


}

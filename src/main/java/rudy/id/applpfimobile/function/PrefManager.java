/*
 * Wraps the "mobilecoll-welcome" preferences file with typed getters and setters for a
 * first-launch flag, a default IMEI, a current-date string, a header color and a quote. One Editor
 * is created in the constructor and reused, and every setter commits synchronously.
 */
package rudy.id.applpfimobile.function;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    // Shared Preferences
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    // Shared preference mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // sharedpef file name
    private static final String PREF_NAME = "mobilecoll-welcome";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String DEFAULT_IMEI= "";
    private static final String TGL_NOW= "";
    private static final String BGCOLOR_HEADERHOME= "#18780D";
    private static final String PESAN_QUOTE= "It always seems impossible until it’s done.\n — Nelson Mandela —";

    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("mobilecoll-welcome", PRIVATE_MODE);
        // This single editor is shared by all setters; each put is committed at once, so no
        // batching across calls happens.
        editor = pref.edit();
    }


    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reports a first launch until
        // setFirstTimeLaunch(false) is committed.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setDefaultImei(String isDefaultIm) {
        editor.putString(DEFAULT_IMEI, isDefaultIm);
        editor.commit();
    }

    public String isDefultImei() {
        return pref.getString(DEFAULT_IMEI, "");
    }


    public void setTglNow(String sTglNow) {
        editor.putString(TGL_NOW, sTglNow);
        editor.commit();
    }

    public String isTglNow() {
        return pref.getString(TGL_NOW, "");
    }


    //======================================================
    public void setBGCOLOR_HH(String BGCOLOR_HH) {
        // The key string is itself the default color text "#18780D", and the same text is the
        // getter's default.
        editor.putString(BGCOLOR_HEADERHOME, BGCOLOR_HH);
        editor.commit();
    }

    public String isBGCOLOR_HH() {
        return pref.getString(BGCOLOR_HEADERHOME, "#18780D");
    }
    //======================================================
    //======================================================
    public void setPESANQUOTE(String PESANQUOTE) {
        editor.putString(PESAN_QUOTE, PESANQUOTE);
        editor.commit();
    }

    public String isPESANQUOTE() {
        // The key doubles as the default, so with nothing stored this returns the quote text held
        // in PESAN_QUOTE.
        return pref.getString(PESAN_QUOTE, PESAN_QUOTE);
    }
    //======================================================
}

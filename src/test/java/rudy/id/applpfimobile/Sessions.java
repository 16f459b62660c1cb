package rudy.id.applpfimobile;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rudy.id.applpfimobile.db.DataHelper;

/** Sets up what a successful login leaves behind: the "mysession" values and the local parameter row. */
public final class Sessions {
    private Sessions() {}

    public static void loggedIn(Context context, String level) {
        context.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit()
                .putString("xuserid", "USR" + level).putString("xnama", "User " + level)
                .putString("xkodecbg", "JKT").putString("xnamacbg", "JAKARTA").putString("xlevel", level)
                .putString("xstatus", "0").putString("xkodeakses", "111111111111111111111111111111")
                .putString("xdept", "CS").putString("xkodeposko", "").putString("xhr01", "Y")
                .putInt("xversioncode", 94).putString("xversionname", "4.4.7J-2").commit();
        String today = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault()).format(new Date());
        new DataHelper(context).getWritableDatabase()
                .execSQL("insert into parameter (regapp,tgllogin,ipserver) values ('Y',?,'')", new Object[] {today});
    }
}

/*
 * Checks a user's status against a database through one stored procedure, signs the user out of
 * the app, and reads two device settings. The three check methods each open their own connection
 * and run mp_cekStatusUser with a literal mode argument of '1', '2' or '3'. They return true only
 * when the query yields at least one row. A null connection or any exception yields false, and the
 * connection is handed to FUNCTION_B.closeQuietly in finally. signOut starts LoginActivity as a
 * fresh task, finishes the caller, empties the "mysession" preferences, stops AppService and
 * resets its static flags.
 */
package rudy.id.applpfimobile.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.LoginActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.service.AppService;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class CekStatus extends Activity {

	public CekStatus() {
	}

	/**
	 * Only the existence of a first row matters; no column of the row is read, so an empty result
	 * and a failure both give false.
	 */
	public static boolean cekAktif(String ckodecbg,String cuserid ) {
		boolean isOk = false;
		Connection Conn = null;
		try {
			Conn = new DBSQLConnection().openConnection();
			if (Conn != null)
			{
				// The literal '1' is the third procedure argument; cekAbsen and cekImeiUser build
				// the same call with '2' and '3'.
				String query = "exec mp_cekStatusUser ?,?,'1'";
				PreparedStatement stmt = Conn.prepareStatement(query);
				stmt.setString(1, ckodecbg);
				stmt.setString(2, cuserid);
				ResultSet rs = stmt.executeQuery();
				if (rs.next())
				{
					isOk = true;
				}
				rs.close();
				stmt.close();
			}
		}
		catch (Exception e)
		{
			// Connection, prepare and execute errors all land here, so callers cannot tell a
			// database failure from a user without a matching row.
			isOk = false;
		}
		finally
		{
			// Runs on every path; Conn is still null here if openConnection threw or returned
			// null.
			FUNCTION_B.closeQuietly(Conn);
		}
		return isOk;
	}	public static boolean cekAbsen(String ckodecbg,String ckodeao ) {
		boolean isOk = false;
		Connection Conn = null;
		try {
			Conn = new DBSQLConnection().openConnection();
			if (Conn != null)
			{
				String query = "exec mp_cekStatusUser ?,?,'2'";
				PreparedStatement stmt = Conn.prepareStatement(query);
				stmt.setString(1, ckodecbg);
				stmt.setString(2, ckodeao);
				ResultSet rs = stmt.executeQuery();
				if (rs.next())
				{
					isOk = true;
				}
				rs.close();
				stmt.close();
			}
		}
		catch (Exception e)
		{
			isOk = false;
		}
		finally
		{
			FUNCTION_B.closeQuietly(Conn);
		}
		return isOk;
	}
	/**
	 * Mode '3' adds cimei as a fourth procedure argument after the mode literal.
	 */
	public static boolean cekImeiUser(String ckodecbg,String ckodeao,String cimei ) {
		boolean isOk = false;
		Connection Conn = null;
		try {
			Conn = new DBSQLConnection().openConnection();
			if (Conn != null)
			{
				String query = "exec mp_cekStatusUser ?,?,'3',?";
				PreparedStatement stmt = Conn.prepareStatement(query);
				stmt.setString(1, ckodecbg);
				stmt.setString(2, ckodeao);
				stmt.setString(3, cimei);
				ResultSet rs = stmt.executeQuery();
				if (rs.next())
				{
					isOk = true;
				}
				rs.close();
				stmt.close();
			}
		}
		catch (Exception e)
		{
			isOk = false;
		}
		finally
		{
			FUNCTION_B.closeQuietly(Conn);
		}
		return isOk;
	}

	public static void signOut(Activity activity) {
		// Any exception is swallowed by the empty catch, and the steps after the one that threw do
		// not run.
		try {
			Intent intent = new Intent(activity, LoginActivity.class);
			// NEW_TASK with CLEAR_TASK discards the existing back stack, so Back from the login
			// screen cannot return to a signed-in screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
			final SharedPreferences preferences = activity.getSharedPreferences(
					"mysession", Context.MODE_PRIVATE);
			preferences.edit().remove("xuserid").commit();
			preferences.edit().remove("xpassword").commit();
			preferences.edit().remove("xnama").commit();
			preferences.edit().remove("xkodecbg").commit();
			preferences.edit().remove("xnamacbg").commit();
			preferences.edit().remove("xlevel").commit();
			preferences.edit().remove("xkodeao").commit();
			preferences.edit().remove("xkodeao2").commit();
			preferences.edit().remove("xnotlpcabang").commit();
			preferences.edit().remove("xalamatcabang").commit();
			preferences.edit().remove("xpromo").commit();
			preferences.edit().remove("xversioncode").commit();
			preferences.edit().remove("xversionname").commit();
			preferences.edit().remove("xdept").commit();
			preferences.edit().remove("xkodeakses").commit();
			preferences.edit().remove("xkodeposko").commit();
			preferences.edit().remove("xnamaposko").commit();
			preferences.edit().remove("xjmlcetakcopy").commit();
			preferences.edit().remove("xipsvr").commit();
			preferences.edit().remove("ximei").commit();
			SharedPreferences settings = activity.getSharedPreferences(
					"mysession",
					Context.MODE_PRIVATE);
			// clear() empties the whole "mysession" file, including any key not named in the
			// removals above.
			settings.edit().clear().commit();
			System.out.println("Logout");
			Intent myservice = new Intent(activity, AppService.class);
			activity.stopService(myservice);
			// These static flags live on AppService itself, so they are reset separately from
			// stopping the service.
			AppService.CekService = false;
			AppService.isLogin = false;
			AppService.isCekNotif = false;
			System.out.println("---------------------isCekNotif--------------: "+ AppService.isCekNotif);
		}catch (Exception e){
		}
	}

	/**
	 * Reports only the GPS provider; network-based location being on does not make this true.
	 */
	public static boolean isGPSEnable(Context cx) {
		LocationManager lm = (LocationManager) cx
				.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isTimeAutomatic(Context c) {
		// From API 17 (JELLY_BEAN_MR1) AUTO_TIME is read from Settings.Global, and on older
		// versions from Settings.System; a missing value defaults to 0, which counts as not
		// automatic.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.Global.getInt(c.getContentResolver(),
					Settings.Global.AUTO_TIME, 0) == 1;
		} else {
			return android.provider.Settings.System.getInt(c.getContentResolver(),
					android.provider.Settings.System.AUTO_TIME, 0) == 1;
		}
	}


}

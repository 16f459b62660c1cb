/*
 * Adds a single button that runs a server-directed step against the device's local SQLite database
 * through DataHelper. On click it calls the server stored procedure mp_fixer with ckodecbg and
 * ckodeao, both read from the "mysession" preferences. It then takes the first returned row and
 * either executes its command as a write or runs it as a query whose first cell is shown in a
 * toast.
 */
package rudy.id.applpfimobile.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class SettingsFragment_fixer extends Fragment {
    Button btnfix;
    DataHelper dbcenter;
    protected Cursor cursor;

    /**
     * Session values copied from "mysession" in onCreateView; a missing key leaves the field
     * empty.
     */
    String cuserid="";
    String ckodecbg ="";
    String ckodeao ="";
    String ckodeao2 ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_settings_fixer, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid","");
        }
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg","");
        }
        if (preferences.contains("xkodeao")) {
            ckodeao = preferences.getString("xkodeao","");
        }
        if (preferences.contains("xkodeao2")) {
            ckodeao2 = preferences.getString("xkodeao2","");
        }

        btnfix = v.findViewById(R.id.btnfixer);
        btnfix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                // Conn is declared outside the try so the finally block can close it on every
                // path, including when the query or the local database step throws.
                Connection Conn = null;
                try {
                    DBSQLConnection pcls = new DBSQLConnection();
                    Conn = pcls.openConnection();

                    // When openConnection returns null, the click ends with no toast and no local
                    // change.
                    if (Conn != null) {
                        String query = "exec mp_fixer ?,?";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecbg);
                        stmt.setString(2, ckodeao);
                        ResultSet rs = stmt.executeQuery();
                        // Only the first row is used; an empty result shows "No process found".
                        if (rs.next()) {
                            // The server returns a local SQLite command in "perintah"; kode "1" means a write
                            dbcenter = new DataHelper(getActivity());
                            // A null kode throws NullPointerException here. The catch below turns
                            // it into a toast.
                            if (rs.getString("kode").equals("1")) {
                                SQLiteDatabase db = dbcenter.getWritableDatabase();
                                db.execSQL(rs.getString("perintah"));
                                db.close();
                                Toast.makeText(getActivity(), "Proses Selesai", Toast.LENGTH_SHORT).show();
                            } else {
                                SQLiteDatabase db = dbcenter.getReadableDatabase();
                                cursor = db.rawQuery(rs.getString("perintah"), null);
                                cursor.moveToFirst();
                                // A non-empty result shows only column 0 of the first row, e.g. a
                                // count query returning 5 shows "5".
                                if (cursor.getCount() > 0) {
                                    cursor.moveToPosition(0);
                                    Toast.makeText(getActivity(), cursor.getString(0), Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(getActivity(), "0 Result", Toast.LENGTH_SHORT).show();
                                cursor.close();
                                db.close();
                            }
                        } else {
                            Toast.makeText(getActivity(), "No process found", Toast.LENGTH_SHORT).show();
                        }
                        Conn.close();
                    }
                } catch(Exception ex){
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
                } finally {
                    FUNCTION_B.closeQuietly(Conn);
                }
            }
        });

        return v;
    }

}

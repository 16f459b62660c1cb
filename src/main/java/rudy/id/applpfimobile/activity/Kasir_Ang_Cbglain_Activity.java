/*
 * Runs the payment screen for a contract of another branch. cabang() returns the code before " - "
 * of the chosen spinner entry, or "" while the placeholder or nothing is chosen, so searches are
 * refused until a branch is picked. The branch list loads in the background once the screen is
 * built.
 */
package rudy.id.applpfimobile.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;

/**
 * Kasir tile "Ang Cab. Lain": Kasir_Ang_Activity taking an installment of a contract of another branch, picked in
 * spCABANG from the branches of mp_kasir 6 (the user's own left out, as TitipBarangLainActivity does).
 */
public class Kasir_Ang_Cbglain_Activity extends Kasir_Ang_Activity {
    Spinner spCABANG;
    String[] cmbCabang = {"-- Pilih Cabang --"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spCABANG = findViewById(R.id.spCABANG);
        spCABANG.setVisibility(View.VISIBLE);
        new Daftarcabang().execute();
    }

    @Override
    protected String cabang() {
        // Guards against a call before onCreate assigns the spinner; position 0 is the
        // placeholder.
        if (spCABANG == null || spCABANG.getSelectedItemPosition() <= 0) return "";
        // An entry "05 - Name" gives "05".
        return cmbCabang[spCABANG.getSelectedItemPosition()].split(" - ")[0];
    }

    public class Daftarcabang extends AsyncTask<String, String, String> {
        ArrayList<String> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            // The placeholder is added first, so it stays at position 0 even when loading fails.
            rows.add("-- Pilih Cabang --");
            try (Connection Conn = new DBSQLConnection().openConnection()) {
                if (Conn == null) return "Check Your Internet Access!";
                try (PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,'6','',''")) {
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    // The user's own branch is left out of the list.
                    if (!ckodecbg.equals(str(rs, "KODECAB"))) rows.add(str(rs, "KODECAB") + " - " + str(rs, "KETERANGAN"));
                }
                rs.close();
                stmt.close();
                Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "proses cari data gagal";
            }
            return "";
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) Toast.makeText(Kasir_Ang_Cbglain_Activity.this, r, Toast.LENGTH_SHORT).show();
            // Replaces the array cabang() reads, keeping it in step with the adapter's entries.
            cmbCabang = rows.toArray(new String[0]);
            spCABANG.setAdapter(new ArrayAdapter<>(Kasir_Ang_Cbglain_Activity.this, android.R.layout.simple_spinner_dropdown_item, cmbCabang));
        }
    }
}

/*
 * Shows a reschedule before its payment and records it. onCreate builds label/value rows from the
 * intent extras, appends the contract's name, address, unit, AR and installment read with mp_kasir
 * mode 16, and hands both lists to one adapter. BAYAR asks for confirmation, then saveDATA runs
 * simpanDATA off the UI thread. simpanDATA leaves its outcome in the activity fields pesan and
 * isSuccess, which onPostExecute reads to show a toast and, on success, close the screen.
 */
package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;


import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Cashier view of an approved reschedule (resc), opened from ListPengajuanResc_Activity with the
 * String extras toolbartitle, snopk, ske, sidmresc, sbunga, stenor and sbayar. It shows the
 * contract read with mp_kasir mode '16' and the reschedule values passed in. BAYAR takes the
 * payment of sbayar for sidmresc through mp_ajutrans mode '2' and, once saved, sets
 * ListPengajuanResc_Activity.bswip so the list reloads on return.
 */
public class Kasir_Resc2_Activity extends MenuTitleActivity {
    /**
     * pesan and isSuccess are written by simpanDATA on the background thread and read by
     * saveDATA.onPostExecute after it returns.
     */
    String ckodecbg = "", ckodeposko = "", cuserid = "", snopk = "", pesan = "";
    Boolean isSuccess = false;
    /**
     * Parallel lists filled only through add, so label i always pairs with value i.
     */
    ArrayList<String> xlabel = new ArrayList<>();
    ArrayList<String> xnilai = new ArrayList<>();
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lvDETAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("toolbartitle"));
        getSupportActionBar().setSubtitle("Resc");

        ckodecbg = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xkodecbg", "");
        ckodeposko = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xkodeposko", "");
        cuserid = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xuserid", "");
        snopk = extra("snopk");
        lvDETAIL = findViewById(R.id.lvDETAIL);

        // Identity rows come first, then listDATA appends the contract rows. The adapter is built
        // after both because toArray copies the lists at that moment, and later adds would not
        // show.
        add("No. PK", snopk);
        add("Angsuran Ke", extra("ske"));
        add("ID Resc", extra("sidmresc"));
        add("Bunga Tunggakan", angka(extra("sbunga")));
        add("Tenor Tunggakan", extra("stenor"));
        add("Bayar Resc", angka(extra("sbayar")));
        listDATA();
        lvDETAIL.setAdapter(new ListAdapter_simple2(this, xlabel.toArray(new String[0]), xnilai.toArray(new String[0])));

        Button btBAYAR = findViewById(R.id.btnBAYAR);
        btBAYAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount in the prompt is sbayar formatted by angka, while simpanDATA sends
                // the same extra as the raw string.
                new AlertDialog.Builder(Kasir_Resc2_Activity.this)
                        .setMessage("Bayar Resc No. PK : " + snopk + "\nRp. " + angka(extra("sbayar")) + " ?")
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new saveDATA().execute();
                            }
                        })
                        .setNegativeButton("Tidak", null).setCancelable(false).show();
            }
        });
    }

    /** Records the payment; the row answered with sts true means it was saved. */
    public void simpanDATA() {
        // Reset on every call so a second attempt never reports the outcome of the first.
        pesan = "";
        isSuccess = false;
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                return;
            }
            // Argument order for mp_ajutrans: mode 2, branch, posko, reschedule id, user, NOPK,
            // installment ke (trimmed), and the amount as the raw extra string.
            PreparedStatement prep = Conn.prepareStatement("{call mp_ajutrans(?,?,?,?,?,?,?,?)}");
            prep.setString(1, "2");
            prep.setString(2, ckodecbg);
            prep.setString(3, ckodeposko);
            prep.setString(4, extra("sidmresc"));
            prep.setString(5, cuserid);
            prep.setString(6, snopk);
            prep.setString(7, extra("ske").trim());
            prep.setString(8, extra("sbayar"));
            ResultSet rs = prep.executeQuery();
            // If several rows come back, the last one decides both the message and success.
            while (rs.next()) {
                pesan = rs.getString("pesan");
                isSuccess = rs.getBoolean("sts");
            }
            rs.close();
            prep.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            // isSuccess keeps whatever was set before the failure, which is false unless an sts
            // row had been read.
            pesan = "Proses simpan data gagal";
        } finally {
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    public class saveDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Kasir_Resc2_Activity.this);
            pDialog.setMessage("Simpan data...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            simpanDATA();
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog.isShowing()) pDialog.dismiss();
            // A null or empty message shows no toast, for example when the procedure answers with
            // an empty pesan.
            if (r != null && !r.equals("")) Toast.makeText(Kasir_Resc2_Activity.this, r, Toast.LENGTH_SHORT).show();
            // Only a saved payment closes the screen; on failure it stays open so BAYAR can be
            // pressed again.
            if (isSuccess) {
                ListPengajuanResc_Activity.bswip = true;
                finish();
            }
        }
    }

    public void listDATA() {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Mode 16 takes the branch and NOPK with an empty last argument. Only the first row is
            // used, and with no row only the passed-in rows are listed.
            PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,'16',?,''");
            stmt.setString(1, ckodecbg);
            stmt.setString(2, snopk);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                add("Nama", str(rs, "nama"));
                add("Alamat", str(rs, "alamat"));
                add("Unit", str(rs, "unit"));
                add("AR", str(rs, "ar"));
                add("Angsuran", intFormat.format(rs.getInt("ang")));
            }
            rs.close();
            stmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats a whole-number string with grouping; for example, " 1500000" becomes 1,500,000 where
     * the locale groups with commas. Text that does not parse, such as "1.500.000", comes back
     * unchanged.
     */
    private String angka(String s) {
        try {
            return intFormat.format(Long.parseLong(s.trim()));
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * A value that is empty or only spaces is shown as "-" so no row appears blank.
     */
    private void add(String label, String nilai) {
        xlabel.add(label);
        xnilai.add(nilai.trim().equals("") ? "-" : nilai);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_kasir_resc2;
    }
}

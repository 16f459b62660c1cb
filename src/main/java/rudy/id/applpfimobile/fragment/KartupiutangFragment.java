/*
 * Shows one contract's receivable card from the session branch's database on demand. The CARI
 * button trims the typed NOPK into snopk and starts listDATA only when it is not empty. listDATA
 * shows a blocking progress dialog, opens a single branch connection, reads the contract header
 * and, only when that row exists, its installments in order. While reading installments it sums
 * what is still owed. onPostExecute either clears every view and toasts the message, or fills the
 * name block, the totals line and the installment list.
 */
package rudy.id.applpfimobile.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Drawer / bottom-bar page "Kartu Piutang" in MainActivity's frame: the receivable card of one
 * contract of the session's branch. A typed NOPK is looked up in the branch database (VIEW_AR for
 * the contract, ANGSURAN for its installments by "ke"); every installment shows its due date,
 * amount, payment and fine, and the foot shows what is still owed.
 */
public class KartupiutangFragment extends Fragment {
    EditText etNOPK;
    Button btnCARI;
    TextView tvNAMA, tvSISA;
    ListView lvANGSURAN;
    /**
     * snopk is set on the UI thread before the task starts and is read by the background thread,
     * so it must not change while a search runs.
     */
    String ckodecbg = "", snopk = "";
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    public KartupiutangFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        View v = inflater.inflate(R.layout.fragment_kartupiutang, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ckodecbg = preferences.getString("xkodecbg", "");
        etNOPK = (EditText) v.findViewById(R.id.etNOPK);
        btnCARI = (Button) v.findViewById(R.id.btnCARI);
        tvNAMA = (TextView) v.findViewById(R.id.tvNAMA);
        tvSISA = (TextView) v.findViewById(R.id.tvSISA);
        lvANGSURAN = (ListView) v.findViewById(R.id.lvANGSURAN);
        btnCARI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so a NOPK typed with surrounding spaces still matches, and a blank entry
                // is caught below.
                snopk = etNOPK.getText().toString().trim();
                if (snopk.equals("")) {
                    Toast.makeText(getActivity(), "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                } else {
                    new listDATA().execute();
                }
            }
        });
        return v;
    }

    /** Reads the contract and its installments of snopk from the branch database. */
    public class listDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        /**
         * Stays false unless the contract row is found; onPostExecute uses it to choose between
         * clearing and filling the views.
         */
        Boolean isSuccess = false;
        String pesan = "", snama = "", ssisa = "";
        ArrayList<String> xjudul = new ArrayList<>(), xket = new ArrayList<>(), xket2 = new ArrayList<>(), xnourut = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Proses cari data...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot start a second search while one is running.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                Conn = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
                // The message is returned with isSuccess still false, so onPostExecute clears the
                // views and toasts it.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    return pesan;
                }
                stmt = Conn.prepareStatement("SELECT nama, alamat, unit, tenor, ang FROM VIEW_AR WHERE nopk = ?");
                stmt.setString(1, snopk);
                rs = stmt.executeQuery();
                if (rs.next()) {
                    // Builds a four-line block: name, address, unit, then tenor with the grouped
                    // installment amount.
                    snama = rs.getString("nama").trim() + "\n" + rs.getString("alamat").trim() + "\nUnit : " + rs.getString("unit").trim()
                            + "\nTenor : " + rs.getInt("tenor") + " / Angsuran : " + intFormat.format(rs.getInt("ang"));
                    isSuccess = true;
                } else {
                    pesan = "No.PK tidak ditemukan.";
                }
                rs.close();
                stmt.close();

                // Installments are read only for a contract that exists, on the same open
                // connection.
                if (isSuccess) {
                    long sisa = 0, sisadenda = 0;
                    stmt = Conn.prepareStatement("SELECT ke, tgljt, ang, tglbayar, bayar, denda, byrdenda FROM ANGSURAN WHERE nopk = ? ORDER BY ke");
                    stmt.setString(1, snopk);
                    rs = stmt.executeQuery();
                    while (rs.next()) {
                        // The row number is the installment's own "ke" value, not its position in
                        // the list.
                        xnourut.add(String.valueOf(rs.getInt("ke")));
                        xjudul.add("Ke " + rs.getInt("ke") + " / JT : " + dateFormat.format(rs.getDate("tgljt"))
                                + " / Ang : " + intFormat.format(rs.getInt("ang")));
                        // A missing payment date is the only test for an unpaid installment; the
                        // paid amount is shown only when a date exists.
                        if (rs.getDate("tglbayar") == null) {
                            xket.add("Belum dibayar");
                        } else {
                            xket.add("Bayar : " + intFormat.format(rs.getInt("bayar")) + " / Tgl : " + dateFormat.format(rs.getDate("tglbayar")));
                        }
                        xket2.add("Denda : " + intFormat.format(rs.getInt("denda")) + " / Byr Denda : " + intFormat.format(rs.getInt("byrdenda")));
                        // JDBC getInt returns 0 for SQL NULL, so an unpaid row adds its full
                        // amount. For example, two installments of 500,000 with one paid in full
                        // give sisa 500,000.
                        sisa += rs.getInt("ang") - rs.getInt("bayar");
                        sisadenda += rs.getInt("denda") - rs.getInt("byrdenda");
                    }
                    rs.close();
                    stmt.close();
                    // Built only after the loop, so the totals cover every installment row of the
                    // contract.
                    ssisa = "Sisa Piutang : " + intFormat.format(sisa) + " / Sisa Denda : " + intFormat.format(sisadenda);
                }
                Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                // An exception after the header was read turns the whole search into a failure, so
                // partial data is never shown.
                isSuccess = false;
                pesan = "proses cari data gagal";
            } finally {
                // Also runs after the explicit closes and after the early return when no
                // connection was opened.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            return pesan;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is dismissed first on every path so it never stays over the screen.
                pDialog.dismiss();
                if (!isSuccess) {
                    tvNAMA.setText("");
                    tvSISA.setText("");
                    // Clearing the adapter removes the previous contract's installments when a
                    // later search fails.
                    lvANGSURAN.setAdapter(null);
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                    return;
                }
                tvNAMA.setText(snama);
                tvSISA.setText(ssisa);
                lvANGSURAN.setAdapter(new ListAdapter3(getActivity(), xjudul.toArray(new String[0]), xket.toArray(new String[0]),
                        xket2.toArray(new String[0]), xnourut.toArray(new String[0])));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Loads the branch's fine-discount release requests in the background and shows them in a list.
 * The branch code comes from the mysession preferences. listP runs once from onCreate and again on
 * each swipe: doInBackground clears the result flags, builds four parallel arrays, and
 * onPostExecute hands them to the adapter. isSuccess and isAdadata decide between the list and the
 * empty-state image, and pesan carries any error text back as the task result.
 */
package rudy.id.applpfimobile.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;

/**
 * Bpkb tile "List Disc Denda": the branch's BPKB release requests that ask for the unpaid fines to be waived (the
 * "free denda" box of Activity_bpkbkeluarcab), read with mp_BPKBKELUAR2 mode '3', one row a contract with its fines,
 * the fines paid, what is left and whether the release is authorised. A swipe reloads the list.
 */
public class ListDiscDendaActivity extends MenuTitleActivity {
    ListView lvLISTP;
    ImageView bgImageLISTP;
    AVLoadingIndicatorView aviLISTP;
    SwipeRefreshLayout swipeRefreshLayout;
    String ckodecbg = "", pesan = "";
    /**
     * Shared between the activity and listP. doInBackground writes them on the worker thread and
     * onPostExecute reads them after it returns.
     */
    Boolean isSuccess = false, isAdadata = false;
    /**
     * Parallel arrays indexed by list position: contract number, name, detail line and the 1-based
     * row number.
     */
    String[] arrnopk, arrnama, arrket, nourut;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prfs = getSharedPreferences("mysession", MODE_PRIVATE);
        if (prfs.contains("xkodecbg")) ckodecbg = prfs.getString("xkodecbg", "");
        getSupportActionBar().setSubtitle("Cabang : " + ckodecbg);

        lvLISTP = findViewById(R.id.lvListP);
        bgImageLISTP = findViewById(R.id.bgImageListP);
        // The empty-state image and the spinner both start hidden; listP switches them for each
        // run.
        bgImageLISTP.setVisibility(View.GONE);
        aviLISTP = findViewById(R.id.aviListP);
        aviLISTP.hide();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new listP().execute();
            }
        });
        new listP().execute();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_list_disc_denda;
    }

    public class listP extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            lvLISTP.setVisibility(View.GONE);
            bgImageLISTP.setVisibility(View.GONE);
            aviLISTP.show();
        }

        protected void onPostExecute(String r) {
            aviLISTP.hide();
            // Stops the pull-to-refresh animation only when a swipe started this run; the first
            // load from onCreate does not show it.
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            if (!r.equals("")) Toast.makeText(ListDiscDendaActivity.this, r, Toast.LENGTH_SHORT).show();
            // An empty result and a failed query both end on the image with the list hidden; a
            // failure also shows its toast above.
            if (isSuccess && isAdadata) {
                lvLISTP.setAdapter(new ListAdapter3a(ListDiscDendaActivity.this, arrnopk, arrnama, arrket, nourut));
                lvLISTP.setVisibility(View.VISIBLE);
            } else {
                bgImageLISTP.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset at the start of each run, so a reload that fails shows the image rather than
            // the arrays of an earlier successful run.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    try {
                    ArrayList<String> xnopk = new ArrayList<>(), xnama = new ArrayList<>(), xket = new ArrayList<>(), xnourut = new ArrayList<>();
                    // Mode '3', with the branch code as the first argument and an empty second
                    // argument.
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_BPKBKELUAR2 ?,'','3'");
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        // Disc is the unpaid part of the fines, floored at 0. For example, denda
                        // 150,000 and bayar 50,000 give Disc 100,000, while a bayar above denda
                        // gives 0.
                        int denda = rs.getInt("totaldenda"), bayar = rs.getInt("dendabayar");
                        // A NULL tglinput is shown as "-"; the amounts use the grouping pattern
                        // ###,##0.
                        String sket = "Pengajuan : " + (rs.getDate("tglinput") == null ? "-" : dateFormat.format(rs.getDate("tglinput")))
                                + " / Denda : " + intFormat.format(denda) + " / Bayar : " + intFormat.format(bayar)
                                + " / Disc : " + intFormat.format(Math.max(denda - bayar, 0));
                        // The authorisation tick is added only when otorisasi is exactly 1.
                        if (rs.getInt("otorisasi") == 1) sket = sket + " / OTORISASI : \u221A";
                        xnopk.add(rs.getString("nopk").trim());
                        xnama.add(rs.getString("nama").trim());
                        xket.add(sket);
                        // The row number is the list size after adding, so the rows count 1, 2, 3
                        // in query order.
                        xnourut.add(String.valueOf(xnopk.size()));
                    }
                    rs.close();
                    stmt.close();
                    Conn.close();
                    arrnopk = xnopk.toArray(new String[0]);
                    arrnama = xnama.toArray(new String[0]);
                    arrket = xket.toArray(new String[0]);
                    nourut = xnourut.toArray(new String[0]);
                    // A query with no rows still sets isSuccess, but a false isAdadata sends
                    // onPostExecute to the empty image.
                    isAdadata = arrnopk.length > 0;
                    isSuccess = true;
                    } finally {
                        Conn.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
            }
            return pesan;
        }
    }
}

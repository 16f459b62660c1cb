/*
 * Reads every row of the local SQLite table apvcr on a background task and shows it as a checkbox
 * list, then writes a row's checked state back to its post column when the row is tapped. onCreate
 * wires the views and calls init, which starts listAP. The same task runs again on
 * pull-to-refresh. doInBackground fills the parallel arrays, myitems and the isSuccess/isAdadata
 * flags as fields, and onPostExecute reads them on the UI thread to choose between the list (built
 * by displAP) and the background image.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_Checkbox2;
import rudy.id.applpfimobile.function.MyItem;

public class ListKonsAPActivity extends AppCompatActivity implements ListAdapter_Checkbox2.customCheckListener {


    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands with no decimals, so 2500000 formats as "2,500,000"; it is used for row
     * numbers and money values.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DecimalFormat intFormat2 = new DecimalFormat("(#,###,###,##0)");

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays empty when the session has no xkodecbg key.
     */
    String ckodecbg = "";
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView aviLISTAP;

    ListView lvLISTAP;
    ListAdapter_Checkbox2 lAdapterLISTAP;
    ImageView bgImageLISTAP;

    /**
     * Holds one checked flag per row, at the same index as the arrays below; each completed load
     * replaces the whole list.
     */
    ArrayList<MyItem> myitems = new ArrayList<>();

    DataHelper dbcenter;

    /**
     * Written by doInBackground and read by onPostExecute; both are reset to false at the start of
     * every load.
     */
    Boolean isSuccess = true, isAdadata = false;
    String z = "", pesan = "";

    TextView tvVCR;

    /**
     * Parallel arrays where index i describes the same database row; arrnopk carries the display
     * title, while arrnopk2 keeps the bare nopk used as the update key.
     */
    String[] nourut, arrnopk, arrnopk2, arrnama, arrket,
            pil, titleArr, descArr, descArr2;

    String sVCR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kons_ap);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");

        SharedPreferences mysession = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (mysession.contains("xkodecbg")) {
            ckodecbg = mysession.getString("xkodecbg", "");
        }

        sVCR = getIntent().getStringExtra("vcr");

        tvVCR = findViewById(R.id.tvVCR);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reruns the full load; onPostExecute turns the spinner off again.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        listAP liAP = new listAP();
                        liAP.execute();
                    }
                }
        );

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTAP = findViewById(R.id.lvListAP);

        // The indicator style name comes from the launching intent and is passed straight to the
        // loading view.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTAP = findViewById(R.id.aviListAP);
        aviLISTAP.setIndicator(indicator);
        aviLISTAP.hide();
        aviLISTAP.setVisibility(View.GONE);


        bgImageLISTAP = findViewById(R.id.bgImageListAP);
        bgImageLISTAP.setVisibility(View.GONE);

        tvVCR.setText(sVCR);

        init();

    }

    public void init() {
        listAP liAP = new listAP();
        liAP.execute();
    }

    /**
     * Called only when a load found rows, so arrnopk, arrnama and arrket are non-null and of equal
     * length, since doInBackground fills them together.
     */
    private void displAP() {
        pil = new String[arrnopk.length];
        titleArr = new String[arrnopk.length];
        descArr = new String[arrnopk.length];
        descArr2 = new String[arrnopk.length];

        if (arrnopk.length > 0) {
            lvLISTAP.setVisibility(View.VISIBLE);

            for (int i = 0; i < arrnopk.length; i++) {
                pil[i] = arrnopk[i];
                titleArr[i] = arrnopk[i];
                descArr[i] = arrnama[i];
                descArr2[i] = arrket[i];
            }
            lAdapterLISTAP = new ListAdapter_Checkbox2(ListKonsAPActivity.this, titleArr, descArr, descArr2, nourut, myitems);
            lvLISTAP.setAdapter(lAdapterLISTAP);

            // A tap saves the flag currently held in myitems at that position as "1" (checked) or
            // "0" (unchecked).
            lvLISTAP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    System.out.println(arrnopk[position]);

                    // Uses arrnopk2 rather than arrnopk, because arrnopk has the " / Tgl Jual :
                    // ..." suffix and would not match the nopk column.
                    String nopk = arrnopk2[position];
                    Boolean post = myitems.get(position).isChecked();
                    String spost = "";
                    if (post) {
                        spost = "1";
                    } else {
                        spost = "0";
                    }

                    System.out.println("------nopk-----" + nopk);
                    System.out.println("------post-----" + spost);

                    // Opens a fresh helper and database for every tap and closes both right after
                    // the single update.
                    dbcenter = new DataHelper(ListKonsAPActivity.this);
                    SQLiteDatabase db = dbcenter.getWritableDatabase();
                    db.execSQL("update apvcr set post = ? where nopk = ?", new Object[]{spost, nopk});
                    db.close();
                    dbcenter.close();
                }
            });
        }
    }


    /**
     * Adapter callback that flips the entry in the adapter's static mylist to the opposite of cek.
     * For example, cek = true sets it unchecked, then notifyDataSetChanged redraws the rows.
     */
    @Override
    public void onCheckClickListener(int position, String value, boolean cek) {
        System.out.println("-------cek----- :" + cek);
        if (cek) {
            Toast.makeText(ListKonsAPActivity.this, "cek list", Toast.LENGTH_SHORT).show();
            ListAdapter_Checkbox2.mylist.get(position).setChecked(false);
            lAdapterLISTAP.notifyDataSetChanged();

            Toast.makeText(ListKonsAPActivity.this, "cek list", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ListKonsAPActivity.this, "uncheck cek list", Toast.LENGTH_SHORT).show();
            ListAdapter_Checkbox2.mylist.get(position).setChecked(true);
            lAdapterLISTAP.notifyDataSetChanged();
        }

    }


    /**
     * Loads the list off the UI thread. onPreExecute shows the loading state, doInBackground
     * queries and fills the fields, and onPostExecute picks what to show from isSuccess and
     * isAdadata.
     */
    public class listAP extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides both the list and the empty-state image so that only the shimmer and spinner
            // show while loading.
            lvLISTAP.setVisibility(View.GONE);
            bgImageLISTAP.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTAP.show();

        }

        @Override
        protected void onPostExecute(String r) {
            // Any exception while updating views is printed and swallowed, so the activity keeps
            // running.
            try {
                aviLISTAP.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // r is pesan, which is empty on success and a failure message otherwise. It is
                // never null because doInBackground returns "" + pesan.
                if (!r.equals("")) {
                    Toast.makeText(ListKonsAPActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // Success with rows builds the list. Success with an empty table, or any failure,
                // shows the background image instead.
                if (isSuccess) {
                    if (isAdadata) {
                        displAP();
                        bgImageLISTAP.setVisibility(View.GONE);
                        lvLISTAP.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTAP.setVisibility(View.VISIBLE);
                        lvLISTAP.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTAP.setVisibility(View.VISIBLE);
                    lvLISTAP.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Resetting here keeps an earlier successful run from being shown when this run fails.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            try {

                // Rows are collected in lists first because the row count is only known once the
                // cursor is read; they become arrays afterwards.
                ArrayList<String> xnourut = new ArrayList<String>();
                ArrayList<String> xnopk = new ArrayList<String>();
                ArrayList<String> xnopk2 = new ArrayList<String>();
                ArrayList<String> xnama = new ArrayList<String>();
                ArrayList<String> xket = new ArrayList<String>();
                ArrayList<MyItem> xitems = new ArrayList<MyItem>();

                int cc = 0;

                dbcenter = new DataHelper(ListKonsAPActivity.this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();

                // The nopk ordering sets the order of the list on screen.
                String stquery = "select nopk, nama, tgljual, bayar, nilaicair, post from apvcr order by nopk";

                Cursor c = db.rawQuery(stquery, null);
                try {

                c.moveToFirst();

                if (c.getCount() > 0) {
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToPosition(i);

                        String nopk = c.getString(0);
                        String nama = c.getString(1);
                        String tgljual = c.getString(2);
                        // A null value reaches trim and a non-numeric value fails Integer.valueOf.
                        // Either exception reaches the outer catch after the finally block closes
                        // the cursor, leaving isSuccess false.
                        int bayar = Integer.valueOf(c.getString(3).trim());
                        int nilaicair = Integer.valueOf(c.getString(4).trim());

                        // Any non-zero number counts as checked, so "2" gives true and "0" gives
                        // false.
                        int  ipost = Integer.valueOf(c.getString(5).trim());
                        boolean post = (ipost != 0);

                        System.out.println("----------2: ");

                        // Row numbers start at 1 and are grouped, so the thousandth row reads
                        // "1,000".
                        xnourut.add("" + intFormat.format(cc + 1));
                        xnopk.add(nopk + " / Tgl Jual : " + tgljual);
                        xnopk2.add(nopk);
                        xnama.add(nama);
                        // For example, nilaicair 2500000 and bayar 150000 give "Nilai Cair :
                        // 2,500,000 / Bayar : 150,000".
                        xket.add("Nilai Cair : " + intFormat.format(nilaicair) + " / Bayar : " + intFormat.format(bayar));

                        xitems.add(new MyItem(c.getString(0),post));

                        cc++;
                    }
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnopk = new String[xnopk.size()];
                        arrnopk = xnopk.toArray(arrnopk);

                        arrnopk2 = new String[xnopk2.size()];
                        arrnopk2 = xnopk2.toArray(arrnopk2);

                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);

                        // The new list replaces the field, and displAP later passes it to the
                        // adapter.
                        myitems = xitems;

                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                }

                } finally {
                    // Runs whether or not parsing threw, so the cursor and database are closed on
                    // every path.
                    c.close();
                    db.close();
                }

                // Reached only when the query and all parsing finish. An empty table still counts
                // as success, with isAdadata false.
                isSuccess = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            }
            z = "" + pesan;
            return z;
        }
    }


    /**
     * Makes the action bar's up arrow behave like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus; otherwise it does
     * nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}

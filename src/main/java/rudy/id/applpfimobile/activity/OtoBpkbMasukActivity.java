/*
 * An Android screen that lets the user pick a start and end date, runs a stored procedure for the
 * logged-in branch over that range, and shows the returned rows in a list. Each date picker writes
 * a dd-MM-yyyy string to its field and a yyyy-MM-dd string that is later bound to the query. init
 * starts the background task only when both query strings are non-empty. The task fills parallel
 * arrays, and onPostExecute passes them to displOTORISASI, which builds the adapters. Tapping a
 * row opens InfoOto_BpkbMasukActivity, and onResume reloads the list whenever the static bswip
 * flag is true.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter2;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_Checkbox_kasirang;
import rudy.id.applpfimobile.function.MyItem;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class OtoBpkbMasukActivity extends AppCompatActivity implements ListAdapter_Checkbox_kasirang.customCheckListener {
    /**
     * Parallel arrays in which index i in each one describes the same row. doInBackground fills
     * arrnopk, arrnama, arrket, arrotorisasi and nourut, and displOTORISASI copies them into
     * titleArr, descArr, descArr2 and descArr3 for the adapters.
     */
    String[] titleArr, descArr, descArr2, descArr3, arrnopk, arrnama, arrket,arrotorisasi, arrnopk2, nourut;
    int img[];
    TextView tv1;
    Button btnPROSES, btnUPDATE;
    ListView lvLISTOTORISASI;

    String pil[];
    ListAdapter_Checkbox_kasirang.customCheckListener customListener;
    ImageView bgImageLISTOTORISASI;
    /**
     * ketoto holds the authorization text of the last tapped row. onResume checks whether it is
     * empty to decide which value to write back.
     */
    String tootbartitle, ketoto = "";
    /**
     * Index of the last tapped row, which onResume uses to index arrotorisasi.
     */
    int pos;

    // deklarasi listadaper
    ListAdapter_Checkbox_kasirang lAdapterOTORISASI;
    private com.wang.avi.AVLoadingIndicatorView aviLISTOTORISASI;
    /**
     * dateFormat produces the text shown in the date fields. dateFormat_US produces the yyyy-MM-dd
     * strings sent as query parameters.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy"), dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * intFormat has no decimals and groups thousands with commas, so row number 1234 is shown as
     * "1,234".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00"), intFormat = new DecimalFormat("###,##0");
    EditText ettanggal1, ettanggal2;
    /**
     * Session values default to "" when their preference key is absent. ckodecbg is bound as the
     * first query parameter.
     */
    String ctanggal1 = "", ctanggal2 = "", ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeao = "";
    ArrayList<MyItem> myitems = new ArrayList<MyItem>();
    /**
     * Both flags are written on the background thread and read in onPostExecute, which runs after
     * doInBackground returns.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * nopk keeps "xxx" until a row is tapped.
     */
    String z = "", pesan = "",nopk="xxx";
    private DatePickerDialog datePickerDialog;
    ListAdapter2 lAdapterOTORISASI2;
    // swipelayout ----------------------------------------------------------------
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * bswip is static, so it is shared across instances of this screen. onCreate and row taps set
     * it to false, and onResume reloads only when it is true.
     */
    public static Boolean bswip, boto = false;

    //SHIMMMER
    private ShimmerFrameLayout shimmerFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and hides the window content in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_oto_bpkb_masuk);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        tootbartitle = intent.getStringExtra("toolbartitle");
        this.getSupportActionBar().setTitle(tootbartitle);

        // Reads the login session values from the private "mysession" preferences.
        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        if (pref.contains("xnamacbg")) {
            cnamacbg = pref.getString("xnamacbg", "");
        }
        if (pref.contains("xlevel")) {
            clevel = pref.getString("xlevel", "");
        }
        if (pref.contains("xkodeao")) {
            ckodeao = pref.getString("xkodeao", "");
        }
        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid", "");
        }

        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        ettanggal1 = (EditText) findViewById(R.id.ettanggal1);
        ettanggal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        ettanggal2 = (EditText) findViewById(R.id.ettanggal2);
        ettanggal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog2();
            }
        });

        btnPROSES = (Button) findViewById(R.id.btnproses);
        // Cleared at creation so that the onResume that follows onCreate does not trigger a
        // reload.
        bswip = false;

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTOTORISASI = (ListView) findViewById(R.id.lvListOtorisasi);
        String indicator = intent.getStringExtra("indicator");
        aviLISTOTORISASI = (com.wang.avi.AVLoadingIndicatorView) findViewById(R.id.aviListOtorisasi);
        aviLISTOTORISASI.setIndicator(indicator);
        aviLISTOTORISASI.hide();
        aviLISTOTORISASI.setVisibility(View.GONE);

        bgImageLISTOTORISASI = (ImageView) findViewById(R.id.bgImageListOtorisasi);
        bgImageLISTOTORISASI.setVisibility(View.GONE);

        // Both fields start at the current date, so pressing Process without picking dates queries
        // a single day.
        Calendar cal = Calendar.getInstance();
        ettanggal1.setText(dateFormat.format(cal.getTimeInMillis()));
        ettanggal2.setText(dateFormat.format(cal.getTimeInMillis()));
        ctanggal1 = dateFormat_US.format(cal.getTimeInMillis());
        ctanggal2 = dateFormat_US.format(cal.getTimeInMillis());

        btnPROSES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
            }
        });

    }

    /**
     * Creates a new task on every call because an AsyncTask instance can be executed only once.
     * Nothing runs if either query date string is empty.
     */
    public void init() {

        if (!ctanggal1.equals("") && !ctanggal2.equals("")) {
            listOTORISASI liOTORISASI = new listOTORISASI();
            liOTORISASI.execute();
        }

    }

    /**
     * Must run only after a successful query that returned rows, because it reads arrnopk and the
     * other arrays filled by doInBackground. Each display array is sized to arrnopk.length.
     */
    private void displOTORISASI() {

        pil = new String[arrnopk.length];
        titleArr = new String[arrnopk.length];
        descArr = new String[arrnopk.length];

        descArr2 = new String[arrnopk.length];
        descArr3 = new String[arrnopk.length];

        if (arrnopk.length > 0) {
            lvLISTOTORISASI.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnopk.length; ++cc) {
                pil[cc] = arrnopk[cc];
                titleArr[cc] = arrnopk[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
                descArr3[cc] = arrotorisasi[cc];
            }
            // The checkbox adapter is built and given this activity as its listener, but only
            // lAdapterOTORISASI2 is set on the list view.
            lAdapterOTORISASI = new ListAdapter_Checkbox_kasirang(this, titleArr, descArr, descArr2, img, nourut, myitems);
            lAdapterOTORISASI.setCustomCheckListener(this);
            lAdapterOTORISASI2 = new ListAdapter2(this, titleArr, descArr, descArr2, img, nourut, descArr3);
            lvLISTOTORISASI.setAdapter(lAdapterOTORISASI2);
            lvLISTOTORISASI.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    // Records the tapped row's key, position and authorization text so onResume
                    // can update that row. bswip is reset to false before the next screen opens.
                    nopk=titleArr[position];
                    pos=position;
                            ketoto=descArr3[position];
                            bswip=false;

                    Intent intent = new Intent(OtoBpkbMasukActivity.this, InfoOto_BpkbMasukActivity.class);
                    intent.putExtra("toolbartitle", tootbartitle);
                    // The position is sent as a string, e.g. row 3 is sent as "3".
                    intent.putExtra("nopk", String.valueOf(titleArr[position]));
                    intent.putExtra("pos", String.valueOf(position));
                    intent.putExtra("ketoto", ketoto);
                    intent.putExtra("userid",cuserid);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onCheckClickListener(int position, String keterangan, boolean Checkvalue) {
        if (Checkvalue)
            Toast.makeText(this, "cheked : " + arrnopk[position] + " - " + keterangan, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "Uncheked : " + arrnopk[position], Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the rows for the chosen branch and date range. onPreExecute and onPostExecute run on
     * the UI thread and doInBackground runs on a worker thread. The returned string is a message
     * to toast, or "" when there is nothing to report.
     */
    public class listOTORISASI extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the empty-state image so that only the shimmer placeholder
            // and the spinner are visible while loading.
            lvLISTOTORISASI.setVisibility(View.GONE);
            bgImageLISTOTORISASI.setVisibility(View.GONE);
            // shimmerFrameLayout
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTOTORISASI.show();

        }

        @Override
        protected void onPostExecute(String r) {

            try {
                aviLISTOTORISASI.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                // Stop the animation After the data are loaded
                shimmerFrameLayout.stopShimmerAnimation();
                // A non-empty result, such as the connection or query failure text, is shown as a
                // toast.
                if (!r.equals("")) {
                    Toast.makeText(OtoBpkbMasukActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // Only a successful query that returned rows shows the list. No rows and a failure
                // both show the background image instead.
                if (isSuccess) {
                    if (isAdadata) {
                        displOTORISASI();
                        bgImageLISTOTORISASI.setVisibility(View.GONE);
                        lvLISTOTORISASI.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTOTORISASI.setVisibility(View.VISIBLE);
                        lvLISTOTORISASI.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTOTORISASI.setVisibility(View.VISIBLE);
                    lvLISTOTORISASI.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // Any exception while updating the views is printed, and the views keep whatever
                // state they had reached.
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Resets the shared flags and message before each run so that values from an earlier
            // run do not carry over.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection con = new DBSQLConnection();
                Conn = con.openConnection();
                // A null connection is reported as a network problem, and isSuccess stays false.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourut = new ArrayList<>();
                    ArrayList<String> xnopk = new ArrayList<>();
                    ArrayList<String> xnama = new ArrayList<>();
                    ArrayList<String> xket = new ArrayList<>();
                    ArrayList<String> xketoto = new ArrayList<>();
                    ArrayList<Integer> xid = new ArrayList<>();
                    ArrayList<Integer> xicon = new ArrayList<>();
                    // A fresh list replaces myitems on each run, so entries from earlier runs are
                    // dropped.
                    myitems = new ArrayList<MyItem>();

                    // Stored procedure call with a fixed first argument '2'. The three
                    // placeholders are the branch code, the start date and the end date, bound in
                    // that order.
                    String query = "exec mp_getOTORISASI '2',?,?,?";

                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, ctanggal1);
                    stmt.setString(3, ctanggal2);
                    rs = stmt.executeQuery();

                    SimpleDateFormat rowDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    int cc = 0;
                    while (rs.next()) {

                        // Row numbers are 1-based, so cc = 0 gives "1".
                        xnourut.add(intFormat.format(cc+1));

                        xnopk.add(rs.getString("nopk"));
                        // Appends the first five characters of the dd-MM-yyyy sale date, which is
                        // the day and month, to the trimmed name. For example, a date formatted as
                        // "07-11-yyyy" contributes "07-11".
                        xnama.add(rs.getString("nama").trim()+" / "+rowDateFormat.format(rs.getDate("tgljual")).substring(0,5));
                        String sket="No. BPKB : "+rs.getString("nobpkb")+ " / No.POL : "+rs.getString("nopolisi");
                            // When the trimmed oto column equals "Y", spaces and a check mark are
                            // added to the description. If this column or nama is null, trim
                            // throws and the run ends with the failure message.
                            if (rs.getString("oto").trim().equals("Y")){
                                sket=sket+"      "+"√";
                            }
                        xket.add(sket);

                        // Every row starts with empty authorization text.
                        xketoto.add("");
                        xicon.add(R.drawable.ic_cek_slik);
                        myitems.add(new MyItem(rs.getString("nopk"),false));
                        cc += 1;
                    }

                    // The arrays are replaced only when rows were read. With zero rows they keep
                    // their previous contents, but isAdadata is false, so they are not displayed.
                    if (cc>0){
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnopk = new String[xnopk.size()];
                        arrnopk = xnopk.toArray(arrnopk);

                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);

                        arrotorisasi = new String[xketoto.size()];
                        arrotorisasi = xketoto.toArray(arrotorisasi);

                        img = new int[xicon.size()];
                        // Unboxes the icon list into the int array the adapters expect.
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] integers = xid.toArray(new Integer[xid.size()]);
                        for(int n = 0; n < xicon.size(); n++) img[n] = temp[n];
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    // isSuccess becomes true only when the query and the reading of every row
                    // finish without an exception.
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                // Runs on every path, including after an exception, so the result set, statement
                // and connection are released even when the run fails.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            // The message goes to onPostExecute as its argument.
            z = pesan;
            return z;
        }
    }

    /**
     * Opens a picker set to the current date rather than the date already in the field. The
     * selection updates both the displayed start date and ctanggal1.
     */
    private void showDateDialog() {
        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                /**
                 * Method ini dipanggil saat kita selesai memilih tanggal di DatePicker
                 */

                /**
                 * Set Calendar untuk menampung tanggal yang dipilih
                 */
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based, and so are Calendar months, so monthOfYear is
                // passed without any adjustment.
                newDate.set(year, monthOfYear, dayOfMonth);

                /**
                 * Update TextView dengan tanggal yang kita pilih
                 */
                ettanggal1.setText(dateFormat.format(newDate.getTime()));
                ctanggal1 = dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    /**
     * Same as showDateDialog but for the end date, writing ettanggal2 and ctanggal2. The start and
     * end values are set independently and sent to the query as picked.
     */
    private void showDateDialog2() {
        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                /**
                 * Method ini dipanggil saat kita selesai memilih tanggal di DatePicker
                 */

                /**
                 * Set Calendar untuk menampung tanggal yang dipilih
                 */
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                /**
                 * Update TextView dengan tanggal yang kita pilih
                 */
                ettanggal2.setText(dateFormat.format(newDate.getTime()));
                ctanggal2 = dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when some view in the given activity has focus, because the
     * window token comes from that focused view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println(nopk);
        System.out.println(pos);
        if (bswip){
           if (ketoto.equals("")){
                arrotorisasi[pos]="Otorisasi";
            }else {
                arrotorisasi[pos]="";
            }
            init();
        }
    }
}

/*
 * Lets the user pick a date range, loads the matching rows for the session's branch code from a
 * stored procedure, lists them, and sends back the rows whose marker in arrotorisasi is non-empty.
 * onCreate reads the session values and sets both dates to today. The Proses button runs
 * listOTORISASI, whose background step fills the parallel arrays (nourut, arrnopk, arrnama,
 * arrket, arrotorisasi, img); its onPostExecute then calls displOTORISASI to build the list. A row
 * tap opens InfoOtorisasiActivity, and on return onResume can toggle that row's marker. The Update
 * button runs proUPDATE, which reloads the list on success. The flags isSuccess, isAdadata, z and
 * pesan are written on background threads and read in each task's onPostExecute.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * Receives check callbacks from ListAdapter_Checkbox_kasirang through onCheckClickListener.
 */
public class OtorisasiActivity extends AppCompatActivity implements ListAdapter_Checkbox_kasirang.customCheckListener{

    private DatePickerDialog datePickerDialog;
    /**
     * dd-MM-yyyy is only for the date fields on screen, while the yyyy-MM-dd format below builds
     * the strings passed to the query.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    DecimalFormat decimalFormat=new DecimalFormat("0.00");
    /**
     * Groups thousands and drops decimals, so 2500000 formats as "2,500,000" under a locale that
     * uses commas; the separator follows the default locale.
     */
    DecimalFormat intFormat=new DecimalFormat("###,##0");
    TextView tv1;
    EditText ettanggal1, ettanggal2;
    /**
     * Hold yyyy-MM-dd strings for the query; init refuses to start a load while either is empty.
     */
    String ctanggal1 = "", ctanggal2="";
    /**
     * Filled from the session preferences in onCreate; ckodecbg is the second parameter of both
     * the list call and the update call.
     */
    String ckodecbg="", cnamacbg="", clevel="", cuserid="", ckodeao="";
    Button btnPROSES, btnUPDATE;
    ListView lvLISTOTORISASI;
    private AVLoadingIndicatorView aviLISTOTORISASI;
    ImageView bgImageLISTOTORISASI;

    ArrayList<MyItem> myitems = new ArrayList<>();
    ListAdapter_Checkbox_kasirang lAdapterOTORISASI;
    ListAdapter2 lAdapterOTORISASI2;
    ListAdapter_Checkbox_kasirang.customCheckListener customListener;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Parallel arrays indexed by row and of equal length, replaced only when a load returns at
     * least one row; after an empty load they keep their previous contents.
     */
    String[] nourut, arrnopk, arrnama, arrket, arrotorisasi;
    String[] pil, titleArr, descArr, descArr2, descArr3;
    int[] img;

    /**
     * Written by the background tasks and read in onPostExecute, so a task must reset them before
     * it queries.
     */
    Boolean isSuccess=true, isAdadata=false;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * z carries each task's result message; nopk, pos and ketoto remember the last tapped row so
     * that onResume can update it.
     */
    String z="", pesan="", nopk="xxx", tootbartitle, ketoto="";
    /**
     * bswip gates the redraw in onResume; the code here sets it to false in onCreate and on every
     * row tap.
     */
    public static Boolean boto=false, bswip;
    int pos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and blanks the window in the recent-apps view.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_otorisasi);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent xinten = getIntent();
        tootbartitle = xinten.getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);

        // Each key is read only if present, so a missing key leaves its field as "".
        SharedPreferences preferences = this.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }

        if (preferences.contains("xnamacbg")) {
            cnamacbg = preferences.getString("xnamacbg", "");
        }

        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }

        if (preferences.contains("xkodeao")) {
            ckodeao = preferences.getString("xkodeao", "");
        }

        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }

        // PAINT TV
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG) ;

        ettanggal1 = (EditText) findViewById(R.id.ettanggal1);
        ettanggal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        ettanggal2 = (EditText) findViewById(R.id.ettanggal2);
        ettanggal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog2();
            }
        });

        btnPROSES = (Button) findViewById(R.id.btnproses);
        // Hidden until displOTORISASI finds rows, and hidden again at the start of each load.
        btnUPDATE = (Button) findViewById(R.id.btUPDATE); btnUPDATE.setVisibility(View.INVISIBLE);

        bswip=false;

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTOTORISASI = (ListView) findViewById(R.id.lvListOtorisasi);

        // The indicator style name comes from the launching intent and is passed straight to
        // setIndicator.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTOTORISASI = (AVLoadingIndicatorView) findViewById(R.id.aviListOtorisasi);
        aviLISTOTORISASI.setIndicator(indicator);
        aviLISTOTORISASI.hide();
        aviLISTOTORISASI.setVisibility(View.GONE);
        bgImageLISTOTORISASI = (ImageView) findViewById(R.id.bgImageListOtorisasi);
        bgImageLISTOTORISASI.setVisibility(View.GONE);

        // INITIALIZE TANGGAL
        Calendar cal = Calendar.getInstance();
        // Both ends default to today, so Proses can run without opening a picker.
        ettanggal1.setText(dateFormat.format(cal.getTimeInMillis()));
        ettanggal2.setText(dateFormat.format(cal.getTimeInMillis()));

        ctanggal1 = dateFormat_US.format(cal.getTimeInMillis());
        ctanggal2 = dateFormat_US.format(cal.getTimeInMillis());

        btnPROSES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init();
            }
        });

        btnUPDATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proUPDATE proupdate = new proUPDATE();
                proupdate.execute();
            }
        });

    }

    public void init(){
        if(ctanggal1.equals("") || ctanggal2.equals("")){
            return;
        }
        listOTORISASI liOTORISASI = new listOTORISASI();
        liOTORISASI.execute();
    }

    /**
     * Copies the loaded arrays into the display arrays; pil and titleArr both mirror arrnopk, and
     * descArr3 carries the marker text. Row taps read from these arrays by list position, so they
     * must stay aligned with the adapter.
     */
    private void displOTORISASI(){
        pil=new String[arrnopk.length];
        titleArr = new String[arrnopk.length];
        descArr = new String[arrnopk.length];
        descArr2 = new String[arrnopk.length];
        descArr3 = new String[arrnopk.length];

        if(arrnopk.length>0){
            btnUPDATE.setVisibility(View.VISIBLE);
            lvLISTOTORISASI.setVisibility(View.VISIBLE);
            for(int cc=0; cc<arrnopk.length; cc++){
                pil[cc]=arrnopk[cc];

                titleArr[cc]=arrnopk[cc];
                descArr[cc]=arrnama[cc];
                descArr2[cc]=arrket[cc];
                descArr3[cc]=arrotorisasi[cc];
            }

            // The checkbox adapter gets myitems, which holds one unchecked MyItem per nopk from
            // the last load, and it reports checks back to this activity.
            lAdapterOTORISASI = new ListAdapter_Checkbox_kasirang(this, titleArr, descArr, descArr2, img, nourut, myitems);
            lAdapterOTORISASI.setCustomCheckListener(this);

            // The list shows ListAdapter2, which also receives the marker texts in descArr3.
            lAdapterOTORISASI2 = new ListAdapter2(this, titleArr, descArr, descArr2, img, nourut, descArr3);
            lvLISTOTORISASI.setAdapter(lAdapterOTORISASI2);

            // A tap records the row's nopk, position and current marker before opening the detail
            // screen, which gets the title, nopk, the position as a string and the marker.
            lvLISTOTORISASI.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    nopk = titleArr[position];
                    pos = position;
                    ketoto = descArr3[position];
                    bswip = false;
                    Intent intent = new Intent(OtorisasiActivity.this, InfoOtorisasiActivity.class);
                    intent.putExtra("toolbartitle", tootbartitle);
                    intent.putExtra("nopk", String.valueOf(titleArr[position]));
                    intent.putExtra("pos", String.valueOf(position));
                    intent.putExtra("ketoto", ketoto);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    public void onCheckClickListener(int position, String strLabel, boolean ischecked) {
        if(ischecked) {
            Toast.makeText(this, "cheked : " + arrnopk[position] + " - " + strLabel, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Uncheked : " + arrnopk[position], Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker on today's date, not on the date already in the field. On confirm it
     * updates both the shown text and ctanggal1. Calendar.set takes the zero-based month exactly
     * as the picker delivers it.
     */
    private void showDateDialog(){
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                ettanggal1.setText(dateFormat.format(newDate.getTime()));
                ctanggal1 = dateFormat_US.format(newDate.getTime());
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Same as showDateDialog but for the end of the range, writing ettanggal2 and ctanggal2.
     */
    private void showDateDialog2(){
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                ettanggal2.setText(dateFormat.format(newDate.getTime()));
                ctanggal2 = dateFormat_US.format(newDate.getTime());
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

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
     * Hides the soft keyboard only when some view has focus, since the window token is taken from
     * the focused view.
     */
    public void dismissKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager)   activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume(){
        super.onResume();
        System.out.println(nopk);
        System.out.println(pos);
        if(bswip){
            if(ketoto.equals("")){
                arrotorisasi[pos]="Otorisasi";
            }else{
                arrotorisasi[pos]="";
            }
            displOTORISASI();
        }
    }

    /**
     * Sends every marked row to the stored procedure and then reloads the list.
     */
    public class proUPDATE extends AsyncTask<String, Integer, String>{
        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(OtorisasiActivity.this);
            pDialog.setMessage("Process Update...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            // Keeps the screen on while the update runs; the flag is added here.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(values[0]);

            String msg = "";
            if (values[0] > 99){
                msg = "Finishing... ";
            } else {
                msg = "Proses Update... " + values[0] + "%";
            }

            pDialog.setMessage(msg);
        }

        /**
         * Shows z first. Then isSuccess decides between reloading the list, which resets every
         * marker to "", and a connection-failure toast. If no row was sent, isSuccess still holds
         * the value from the last list load.
         */
        protected void onPostExecute(String r) {
            try {
                if (pDialog.isShowing())
                    pDialog.dismiss();

                Toast.makeText(OtorisasiActivity.this, r, Toast.LENGTH_SHORT).show();
                if(isSuccess) {
                    listOTORISASI liOTORISASI = new listOTORISASI();
                    liOTORISASI.execute();
                } else {
                    Toast.makeText(OtorisasiActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex){

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                PreparedStatement prep;

                if (Conn == null) {
                    z = "Check Your Internet Access!";
                } else {
                    try {
                        String ket = "";
                        z = "Empty";

                        // Each marked row gets its own call with mode "1", the branch code, two
                        // blank date parameters and the row's nopk.
                        if(arrnopk.length > 0) {
                            for (int cc = 0; cc < arrnopk.length; cc++) {
                                nopk = arrnopk[cc];
                                ket = arrotorisasi[cc];

                                // only rows marked for authorization are sent
                                if(ket.equals("")){
                                    continue;
                                }
                                prep = Conn.prepareStatement("{call mp_getOTORISASI(?,?,?,?,?)}");
                                prep.setString(1, "1");
                                prep.setString(2, ckodecbg);
                                prep.setString(3, "");
                                prep.setString(4, "");
                                prep.setString(5, nopk);

                                try{
                                    ResultSet rs = prep.executeQuery();

                                    // Every result row overwrites z and isSuccess, so the last row
                                    // of the last processed nopk decides the outcome; a false sts
                                    // replaces the server message with a failure text.
                                    while (rs.next()){
                                        z = rs.getString("pesan");

                                        if(rs.getBoolean("sts")){
                                            isSuccess = true;
                                        } else {
                                            isSuccess = false;
                                            z = "Data gagal diupdate!";
                                        }
                                    }
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                    isSuccess = false;
                                    z = "Data gagal diupdate!";
                                }
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return z;
        }
    }

    /**
     * Loads the rows for the chosen range and branch into the parallel arrays, showing a shimmer
     * placeholder while it works.
     */
    public class listOTORISASI extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Hides both the list and the empty-state image so that only the loading placeholders
         * show.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            lvLISTOTORISASI.setVisibility(View.GONE);
            bgImageLISTOTORISASI.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTOTORISASI.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTOTORISASI.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                if(!r.equals("")) {
                    Toast.makeText(OtorisasiActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    if(isAdadata) {
                        displOTORISASI();
                        bgImageLISTOTORISASI.setVisibility(View.GONE);
                        lvLISTOTORISASI.setVisibility(View.VISIBLE);
                    } else{
                        bgImageLISTOTORISASI.setVisibility(View.VISIBLE);
                        lvLISTOTORISASI.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTOTORISASI.setVisibility(View.VISIBLE);
                    lvLISTOTORISASI.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            // Resets the flags before querying so that onPostExecute never sees a previous run's
            // values. The button is hidden through runOnUiThread because this method runs off the
            // UI thread.
            pesan = "";
            isSuccess = false;
            isAdadata=false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnUPDATE.setVisibility(View.INVISIBLE);
                }
            });
            try {
                Connection Conn = new DBSQLConnection().openConnection();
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
                    // Replaced with a fresh list, so the check items match only the current load.
                    myitems = new ArrayList<>();

                    // Mode "0" lists rows for the branch between the two yyyy-MM-dd dates.
                    String query = "exec mp_getOTORISASI ?,?,?,?";

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, "0");
                    stmt.setString(2, ckodecbg);
                    stmt.setString(3, ctanggal1);
                    stmt.setString(4, ctanggal2);
                    ResultSet rs = stmt.executeQuery();
                    int cc=0;

                    // Per row it stores a 1-based number, the nopk, the trimmed penerima name and
                    // a line such as "dd-MM-yyyy / Cair : 2,500,000" for a nilaicair of 2500000.
                    // The marker starts as "", so a row is sent only after it is toggled.
                    while (rs.next()) {
                        xnourut.add(intFormat.format(cc+1));
                        xnopk.add(rs.getString("nopk"));
                        xnama.add(rs.getString("penerima").trim());
                        xket.add(dateFormat.format(rs.getDate("tanggal")) + " / Cair : " + intFormat.format(rs.getInt("nilaicair")));
                        xketoto.add("");

                        xicon.add(R.drawable.ic_cek_slik);
                        myitems.add(new MyItem(rs.getString("nopk"), false));
                        cc++;
                    }

                    // The arrays are reassigned only when rows came back, which keeps them
                    // non-empty whenever isAdadata is true.
                    if(cc>0) {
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
                        // The boxed icon IDs are copied into the int array that the adapters take.
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] temp2 = xid.toArray(new Integer[xid.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            img[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata=false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // isSuccess becomes true only after the query and the closes finish; an
                    // exception leaves it false and sets the failure text in pesan.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            }
            // On success pesan is "", so onPostExecute shows no toast.
            z = pesan;
            return z;
        }
    }
}

/*
 * Shows a list of records for a code the user picks, with a length figure, the summed usage and
 * the remainder. On start, Daftarcabang loads the pickable codes for the session's branch into
 * parallel arrays. Tapping the text field opens a searchable dialog that listAO fills from those
 * arrays. Picking an entry stores the code in sKODEAO and runs listPENCAIRAN, which queries the
 * rows and totals in the background and then calls displKERTAS on the UI thread. Both background
 * tasks share the isSuccess, isAdadata and pesan fields: doInBackground writes them and
 * onPostExecute reads them.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Activity holding all screen state in fields; the background tasks fill array fields that the
 * UI-thread code reads after the task completes.
 */
public class ListPemakaianKertasAoActivity extends AppCompatActivity {
    private AVLoadingIndicatorView aviLISTKERTAS;
    ImageView bgImageLISTKERTAS;
    private ShimmerFrameLayout shimmerFrameLayout;
    ListAdapter1 lAdapterLISTKERTAS;
    ListView lvLISTKERTAS;
    CardView cv2;
    /**
     * Filled by listPENCAIRAN as parallel arrays of equal length, one slot per result row;
     * displKERTAS copies them into the adapter arrays.
     */
    String[] nourut, arrKET1, arrKET2, arrKET3, pil, descArr2, descArr3, titleArr;
    int[] img;
    ListAdapter_simple lAdapterCariKode;
    /**
     * panjang holds the value from the last row read, pemakaian the sum of every row's ukuran, and
     * sisa is panjang minus pemakaian; all three are reset to 0 at the start of each query.
     */
    Double panjang,pemakaian,sisa;
    TextView tvpanjang, tvpemakaian, tvsisa;
    RelativeLayout rlkertas;
    RelativeLayout rlkodecab;
    SwipeRefreshLayout swipeRefreshLayout;
    String tootbartitle;
    EditText etAO;
    /**
     * dateFormat2 and dateFormat3 are used while reading each row in listPENCAIRAN.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    /**
     * decimalFormat always prints two decimals, so 1.5 shows as 1.50 and 3 shows as 3.00.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Grouping pattern with no decimals, used for the row numbers; 1234 formats as 1,234 where the
     * locale groups with commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * arrAO, arrNamaAO and arrKODEAO share indexes: the code, the name and the combined code and
     * name for the same row. svkode and svket hold the filtered subset that is shown, so a click
     * index refers to them.
     */
    String[] arrAO, arrNamaAO, arrKODEAO, svkode, svket,arrkodeCari;
    int[] imgAO;
    String[] cmbCabang;
    Spinner cmbkodecbg;
    /**
     * Dialog, view and list are rebuilt on every tap of etAO; listAO always works on the most
     * recent dialog.
     */
    AlertDialog alertDialogPopUp;
    private View popupSearchDialogView = null;
    ListView lViewCarikode;
    static public Boolean bswip;
    /**
     * Session values read in onCreate; ckodecbg is the parameter for the code list query and
     * selects the connection for the row query.
     */
    String ckodecbg="",cnamacbg="",clevel="",cuserid="",ckodeao="",ckodeposko="",ckodecab="";
    /**
     * Reset to false at the start of each doInBackground and read in onPostExecute, so they
     * describe the task that ran last.
     */
    Boolean isSuccess = true, isAdadata = false;
    String z = "",pesan="";
    String ketposko ="";
    RadioGroup rgJNSPRINT;
    RadioButton rbBESAR,rbKECIL;
    /**
     * Passed as the second parameter of the row query in listPENCAIRAN.
     */
    String sJNSPRINT="2";
    int ipos;
    /**
     * Code of the picked entry and the first parameter of the row query; it stays empty until the
     * user picks from the dialog.
     */
    String sKODEAO="";
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Reads the title and loading indicator name from the intent and the session values from
     * SharedPreferences. It wires the swipe refresh and the tap-to-pick field, hides the result
     * views, then starts loading the code list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pemakaian_kertas_ao);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");
        // Each contains check leaves the field at its initial empty string when the key is
        // missing.
        SharedPreferences sharedPreferencesgetdata = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sharedPreferencesgetdata.contains("xkodecbg")) {
            ckodecbg = sharedPreferencesgetdata.getString("xkodecbg", "");
        }
        if (sharedPreferencesgetdata.contains("xnamacbg")) {
            cnamacbg = sharedPreferencesgetdata.getString("xnamacbg", "");
        }
        if (sharedPreferencesgetdata.contains("xlevel")) {
            clevel = sharedPreferencesgetdata.getString("xlevel", "");
        }
        if (sharedPreferencesgetdata.contains("xuserid")) {
            cuserid = sharedPreferencesgetdata.getString("xuserid", "");
        }
        if (sharedPreferencesgetdata.contains("xkodeposko")) {
            ckodeposko = sharedPreferencesgetdata.getString("xkodeposko", "");
        }
        rlkodecab = (RelativeLayout) findViewById(R.id.rlkodecbg);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull reruns the row query with the current sKODEAO, which can still be empty if
        // nothing has been picked yet.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        listPENCAIRAN liPENCAIRAN = new listPENCAIRAN();
                        liPENCAIRAN.execute();
                    }
                }
        );
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        // Result, placeholder and loading views start hidden; the two tasks switch them on and off
        // later.
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTKERTAS = findViewById(R.id.lvListKertas);
        rlkertas = (RelativeLayout) findViewById(R.id.rlkertas);
        tvpanjang = (TextView) findViewById(R.id.tvpanjang);
        tvpemakaian = (TextView) findViewById(R.id.tvpemakaian);
        tvsisa = (TextView) findViewById(R.id.tvsisa);
        etAO = (EditText) findViewById(R.id.etAO);
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTKERTAS = (AVLoadingIndicatorView) findViewById(R.id.aviListKertas);
        // The indicator name comes from the intent and is passed straight to the loading view.
        aviLISTKERTAS.setIndicator(indicator);
        aviLISTKERTAS.hide();
        aviLISTKERTAS.setVisibility(View.GONE);
        bgImageLISTKERTAS = (ImageView) findViewById(R.id.bgImageListKertas);
        bgImageLISTKERTAS.setVisibility(View.GONE);
        rlkertas.setVisibility(View.GONE);
        // Returning true consumes every touch, so the field never gets the default touch handling;
        // only ACTION_UP opens the picker dialog.
        etAO.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // setShowSoftInputOnFocus needs API 21, so older devices fall back to making
                    // the text selectable instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etAO.setShowSoftInputOnFocus(false);
                    } else {
                        etAO.setTextIsSelectable(true);
                    }
                    //pop up list cari kode
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListPemakaianKertasAoActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(ListPemakaianKertasAoActivity.this);
                    // Inflated fresh for each dialog; listAO reads popupSearchDialogView and
                    // lViewCarikode, so they must be assigned before listAO runs.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView)popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView)popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // Fills the dialog with the full code list; if Daftarcabang has not stored
                    // arrAO yet, listAO returns and the list stays empty.
                    listAO("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    // Clearing the search text restores the full list, and any other text filters
                    // it; returning false leaves the SearchView's default handling in place.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            listAO(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if(s.length() < 1){
                                listAO("");
                            }else {
                                listAO(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });
        sKODEAO="";
        Daftarcabang daftarcabang = new Daftarcabang();
        // Loads the pickable codes once per screen creation; the query itself uses ckodecbg from
        // the session.
        daftarcabang.execute(cuserid);
    }

    /**
     * Starts a new task each time, because an AsyncTask instance can be executed only once.
     */
    public void init(){
        listPENCAIRAN liPENCAIRAN = new listPENCAIRAN();
        liPENCAIRAN.execute();
    }

    /**
     * Builds the adapter arrays from the row arrays, sets the three totals and shows the list.
     * Callers must have filled arrKET1, arrKET2, arrKET3, img and nourut first; listPENCAIRAN only
     * calls it when isAdadata is true. With zero rows the arrays are sized 0 and nothing is shown.
     */
    private void displKERTAS(){
        pil = new String[arrKET1.length];
        titleArr = new String[arrKET1.length];
        descArr2 = new String[arrKET1.length];
        descArr3 = new String[arrKET1.length];
        if (arrKET1.length > 0){
            lvLISTKERTAS.setVisibility(View.VISIBLE);
            rlkertas.setVisibility(View.VISIBLE);

            for (int cc =0;cc < arrKET1.length;cc ++){
                pil[cc] = arrKET1[cc];
                titleArr[cc] = arrKET1[cc];
                descArr2[cc] = arrKET2[cc];
                descArr3[cc] = arrKET3[cc] ;
            }
            // Totals are formatted with two decimals, for example a sisa of 6.25 shows as 6.25 and
            // a panjang of 10 shows as 10.00.
            tvpanjang.setText(decimalFormat.format(panjang));
            tvpemakaian.setText(decimalFormat.format(pemakaian));
            tvsisa.setText(decimalFormat.format(sisa));
            // nourut and img are passed as built by the task, with the same length as the title
            // and description arrays.
            lAdapterLISTKERTAS = new rudy.id.applpfimobile.function.ListAdapter.ListAdapter1(ListPemakaianKertasAoActivity.this, titleArr, descArr2, descArr3, img, nourut);
            lvLISTKERTAS.setAdapter(lAdapterLISTKERTAS);
            lvLISTKERTAS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                }
            });
        }
    }

    /**
     * Background task that loads the pickable codes for the branch into arrAO, arrNamaAO,
     * arrKODEAO and imgAO. A non-cancelable progress dialog blocks the screen while it runs.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListPemakaianKertasAoActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(ListPemakaianKertasAoActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata == false) {
                    } else {
                    }
                }
            } catch (Exception e) {
            }
        }
        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String s = params[0];
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection conStr = new DBSQLConnection();
                Conn = conStr.openConnection();
                // A null connection only sets the message; the arrays keep their previous
                // contents.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query = "exec mp_INFOTBL ?,'12'";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    rs = stmt.executeQuery();
                    ipos = 0;
                    int cc = 0;
                    ArrayList<String> xarrAO = new ArrayList<String>();
                    ArrayList<String> xarrKETAO = new ArrayList<String>();
                    ArrayList<String> xarrKODEAO = new ArrayList<String>();
                    ArrayList<Integer> xiconAO = new ArrayList<Integer>();
                    // Each row adds to all four lists, keeping the indexes aligned; a code K1 with
                    // name North gives the combined entry "K1 - North".
                    while (rs.next()){
                        xarrAO.add(rs.getString("kode"));
                        xarrKETAO.add(rs.getString("Keterangan"));
                        xarrKODEAO.add(rs.getString("kode") + " - "+rs.getString("Keterangan"));
                        xiconAO.add(Integer.valueOf(R.drawable.ic_no_avatar));
                        cc ++;
                    }
                    // The arrays are replaced only when at least one row came back; on a first
                    // load with no rows arrAO stays null, so listAO shows nothing.
                    if (cc > 0){
                        arrAO = new String[xarrAO.size()];
                        arrAO =  xarrAO.toArray(arrAO);

                        arrNamaAO = new String[xarrKETAO.size()];
                        arrNamaAO =  xarrKETAO.toArray(arrNamaAO);

                        arrKODEAO = new String[xarrKODEAO.size()];
                        arrKODEAO =  xarrKODEAO.toArray(arrKODEAO);

                        imgAO = new int[xiconAO.size()];
                        // Unboxes the Integer list into the int array that the adapter takes.
                        Integer[] temp = xiconAO.toArray(new Integer[xiconAO.size()]);
                        for (int n = 0; n < xiconAO.size(); n++) {
                            imgAO[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal" + "\n" + e.toString();
            } finally {
                // Hands all three handles to FUNCTION_B.closeQuietly on both the success and the
                // exception path.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            z = pesan;
            return z;
        }

    }

    /**
     * Background task that fetches the rows for sKODEAO and sJNSPRINT, builds the per-row text
     * arrays and computes panjang, pemakaian and sisa. While it runs, a shimmer and a loading
     * indicator are shown.
     */
    public class listPENCAIRAN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlkertas.setVisibility(View.GONE);
            lvLISTKERTAS.setVisibility(View.GONE);
            bgImageLISTKERTAS.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTKERTAS.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTKERTAS.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!r.equals("")) {
                    Toast.makeText(ListPemakaianKertasAoActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    if (isAdadata == false) {
                        bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                        lvLISTKERTAS.setVisibility(View.GONE);
                    } else {
                        displKERTAS();
                        bgImageLISTKERTAS.setVisibility(View.GONE);
                        lvLISTKERTAS.setVisibility(View.VISIBLE);
                    }
                } else {
                    bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                    lvLISTKERTAS.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection conStr = new DBSQLConnection();
                Conn = conStr.openConnectionCBG(ckodecbg,null);
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xKET1 = new ArrayList<String>();
                    ArrayList<String> xKET2 = new ArrayList<String>();
                    ArrayList<String> xKET3 = new ArrayList<String>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();
                    String query = "exec procSISAKERTASAO ?,?";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, sKODEAO);
                    stmt.setString(2, sJNSPRINT);
                    rs = stmt.executeQuery();
                    // Totals are reset on every run, so a refresh does not add to the sums from
                    // the previous query.
                    sisa=new Double(0.00);
                    pemakaian=new Double(0.00);
                    panjang=new Double(0.00);
                    int cc = 0;
                    while (rs.next()){
                        // Row numbers start at 1; the fourth row shows as 4.
                        xnourut.add(intFormat.format(cc + 1));
                        // Title line joins nopk, ke and kodetrans, for example values P1, 2 and T
                        // gives "P1 - 2 / T".
                        xKET1.add(rs.getString("nopk")+" - "+ rs.getString("ke")+" / "+ rs.getString("kodetrans"));
                        xKET2.add(rs.getString("nama").trim());
                        String xdocno= dateFormat2.format(rs.getDate("tglprint")) + " " + dateFormat3.format(rs.getDate("tglprint"));
                        // Third line ends with ukuran to two decimals, so an ukuran of 1.5 appears
                        // as 1.50.
                        xKET3.add(rs.getString("tglprint2") + " / "+ rs.getString("ar") + " / "+ decimalFormat.format(rs.getDouble("ukuran")));
                        xicon.add(Integer.valueOf(R.drawable.ic_struk_2));
                        // panjang is overwritten on each row, so the last row's value is kept,
                        // while pemakaian adds up every ukuran. Rows with ukuran 1.25 and 2.5 and
                        // a panjang of 10 give a pemakaian of 3.75 and a sisa of 6.25.
                        panjang = rs.getDouble("panjang");
                        pemakaian += rs.getDouble("ukuran");
                        cc ++;
                    }
                    if (cc > 0){
                        nourut = new String[xnourut.size()];
                        nourut =  xnourut.toArray(nourut);

                        arrKET1 = new String[xKET1.size()];
                        arrKET1 =  xKET1.toArray(arrKET1);

                        arrKET2 = new String[xKET2.size()];
                        arrKET2 =  xKET2.toArray(arrKET2);

                        arrKET3 = new String[xKET3.size()];
                        arrKET3 =  xKET3.toArray(arrKET3);

                        img = new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            img[n] = temp[n];
                        }
                        // Computed only when rows exist; with no rows sisa stays at the 0 set
                        // above.
                        sisa=panjang-pemakaian;
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the code list task, the message here carries no exception detail; the
                // stack trace goes only to the log.
                pesan = "proses cari data gagal";
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Fills the picker list, either with every code when the query is empty or with the entries
     * whose combined code and name contain the query, ignoring case. Clicking an entry puts "code
     * - name" into etAO, stores the code in sKODEAO, runs the row query through init and closes
     * the dialog. It needs popupSearchDialogView, lViewCarikode and alertDialogPopUp from the
     * current dialog.
     */
    public void listAO(String xcariket) {
        // no AO list loaded yet
        if (arrAO == null) {
            return;
        }
        if (xcariket.equals("") || xcariket == null){
            arrkodeCari = new String[arrAO.length];
            if (arrAO.length > 0){
                // Full list path: the click index maps directly onto arrAO and arrNamaAO.
                lAdapterCariKode = new rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple(popupSearchDialogView.getContext(), arrAO, arrNamaAO, imgAO);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        String sx = arrAO[i]+" - "+arrNamaAO[i];
                        String sy = arrNamaAO[i];
                        etAO.setText(sx);
                        // sKODEAO must be set before init, because the new task reads it as the
                        // first query parameter.
                        sKODEAO=arrAO[i];
                        System.out.println(sKODEAO);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            if (xcariket != null || !xcariket.trim().equals("")){
                // Matching on the combined string means a query can hit the code, the name, or
                // text that spans both; the query "nor" matches "K1 - North".
                for (int n = 0; n < arrKODEAO.length; n++) {
                    String x = arrKODEAO[n];
                    if(x.toLowerCase().contains(xcariket.toLowerCase())){
                        // Each entry of arrKODEAO is built as "kode - Keterangan" from the same row
                        // as arrAO and arrNamaAO, so the code and name are taken from those arrays.
                        xkode.add(arrAO[n]);
                        xket.add(arrNamaAO[n]);
                        xicon.add(Integer.valueOf(R.drawable.ic_no_avatar));
                    }
                }

                // Kept in fields so the click listener below reads the same filtered arrays the
                // adapter shows.
                svkode = new String[xkode.size()];
                svkode =  xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket =  xket.toArray(svket);
                int[]  imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }
                // An adapter is built even when nothing matched, which shows an empty list.
                lAdapterCariKode = new rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svket, imgsvkode);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        String sx = svkode[i]+" - "+svket[i];
                        String sy = svket[i];


                        etAO.setText(sx);
                        // The index i is a position in the filtered list, so the code comes from
                        // svkode rather than arrAO.
                        sKODEAO=svkode[i];
                        System.out.println(sKODEAO);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the soft keyboard of the given activity, but only when some view has focus, since the
     * window token comes from that view.
     */
    public void dismissKeyboard(Activity context) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context.getCurrentFocus() != null) {
            // if keyboard is shown then hide the keyboard
            mgr.hideSoftInputFromWindow(
                    context.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

}

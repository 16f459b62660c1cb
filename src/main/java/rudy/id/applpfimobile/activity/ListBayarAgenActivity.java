/*
 * Lets the user pick a branch and a supplier from searchable popup lists, then shows the payment
 * rows the database returns for that pair. onCreate reads session values, wires the views and
 * starts Daftarcabang, which fills the branch and supplier lookup arrays through two
 * stored-procedure calls. Tapping either text field opens a dialog that listCAB or listSUPPLIER
 * fills and filters from those arrays. Once both codes are chosen, or the user swipes to refresh,
 * listBAYARAGEN queries the payments on a background thread and displKERTAS binds the rows to the
 * main list. Both tasks share the pesan, z, isSuccess and isAdadata fields to carry their outcome
 * from doInBackground to onPostExecute.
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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * All screen state lives in fields. The UI thread and the doInBackground methods of both AsyncTask
 * subclasses write to the same fields, and onPostExecute reads them back on the UI thread.
 */
public class ListBayarAgenActivity extends AppCompatActivity {
    private String TAG = "myACTIVITY" ;
    ProgressDialog progressDialog;
    String tootbartitle;
    ImageView bgImageLISTAGEN;

    LinearLayout llKOLEKTOR;

    LinearLayout llCAB;
    RelativeLayout rlKET;
    EditText etCAB;
    EditText etSUPPLIER;

    CardView cvLISTAGEN;
    ListView lvLISTAGEN;

    ListAdapter3a lAdapterLISTAGEN;
    int iPIL = 1;
    private AVLoadingIndicatorView aviLISTAGEN;
    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;


    /**
     * Loaded from the "mysession" preferences in onCreate and left as "" when a key is absent.
     * ckodecbg is bound as the first parameter of every stored-procedure call in this activity.
     */
    String cuserid = "", ckodeposko = "", ckodecab="";
    String ckodecbg="", cnamacbg="", clevel="";

    /**
     * Each doInBackground resets both flags to false before it works, and its onPostExecute reads
     * them. They therefore hold the outcome of whichever task last wrote them.
     */
    Boolean isSuccess=true, isAdadata = false;
    /**
     * pesan holds the user-facing error text, and z is the copy that doInBackground returns. An
     * empty string means onPostExecute shows no toast.
     */
    String z = "",pesan = "";

    AlertDialog alertDialogPopUp; //alert pop up search

    /**
     * Display arrays rebuilt by displKERTAS. They have the same length as arrKET1, and their
     * indexes line up with nourut row by row.
     */
    String[] pil, nourut;
    String[] titleArr;
    String[] descArr2;
    String[] descArr3;
    String[] descArr4;

    /**
     * intFormat groups thousands with the default locale's separators and drops decimals. For
     * example, 1234567 becomes "1,234,567" under an English locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * sKODECAB and sKODESUPPLIER start empty and are set only by item clicks in the popups. The
     * payment query runs from a click only after both are non-empty.
     */
    String sTGLPRINT, sTGLINPUT,sJNSPRINT="2",sKODESUPPLIER="",sKODECAB="";
    Date dTGLPRINT, dTGLINPUT;

    private View popupSearchDialogView = null;
    /**
     * arrCAB, arrNAMACAB and arrKODECAB are parallel by index, and the supplier arrays are
     * parallel in the same way. arrKODECAB and arrKODESUPPLIER hold the combined "kode -
     * keterangan" text that the search filters scan.
     */
    String[] arrKODECAB;
    String[] arrCAB, arrNAMACAB, arrKODESUPPLIER, arrNAMASUPPLIER, arrSUPPLIER, arrkodeCari;
    String[] arrKET, arrKET1, arrKET2, arrKET3, arrJNSPRINT, arrTGLPRINT, arrKET4;
    Double[] arrSISA;
    int[] img, imgAO;

    /**
     * dateFormat renders tglbayar in the list rows as day-month-year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * lAdapterCariKode serves the supplier popup and lAdapterCariKode3 the branch popup. svkode
     * and svket hold the currently filtered codes and descriptions, so a click position indexes
     * the same arrays the adapter is showing.
     */
    ListAdapter_simple3 lAdapterCariKode;
    ListAdapter_simple3 lAdapterCariKode3;
    ListView lViewCarikode;
    String[] svkode, svket;
    FUNCTION_A fnc = new FUNCTION_A();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bayar_agen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title comes from the "toolbartitle" intent extra, and the subtitle is
        // cleared.
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");

        // Each key is read only when present, so a missing session value keeps the field's ""
        // default.
        SharedPreferences sharedpreferences = this.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("xkodecbg")) {
            ckodecbg = sharedpreferences.getString("xkodecbg", "");
        }
        if (sharedpreferences.contains("xnamacbg")) {
            cnamacbg = sharedpreferences.getString("xnamacbg", "");
        }
        if (sharedpreferences.contains("xlevel")) {
            clevel = sharedpreferences.getString("xlevel", "");
        }
        if (sharedpreferences.contains("xuserid")) {
            cuserid = sharedpreferences.getString("xuserid", "");
        }

        if (sharedpreferences.contains("xkodeposko")) {
            ckodeposko = sharedpreferences.getString("xkodeposko", "");
        }

        llCAB = (LinearLayout)findViewById(R.id.llCAB);
        llKOLEKTOR = (LinearLayout)findViewById(R.id.llKOLEKTOR);

        cvLISTAGEN = (CardView)findViewById(R.id.cvListAgen);

        rlKET = (RelativeLayout)findViewById(R.id.rlKET);
        etCAB = (EditText)findViewById(R.id.etCAB);
        etSUPPLIER = (EditText)findViewById(R.id.etSUPPLIER);
        lvLISTAGEN = (ListView)findViewById(R.id.lvListAgen);

        iPIL=1 ;
        cvLISTAGEN.setVisibility(View.VISIBLE);

        swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A swipe starts a fresh payment query with whatever codes are selected at that moment,
        // even if they are still empty. onPostExecute turns the refresh spinner off.
        swipeRefreshLayout.setOnRefreshListener(
                new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
                    @Override public void onRefresh() {
                        listBAYARAGEN liBYRAGEN = new listBAYARAGEN();
                        liBYRAGEN.execute();
                    }
                }
        );
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        // The shimmer placeholder stays hidden until a payment query starts in
        // listBAYARAGEN.onPreExecute.
        shimmerFrameLayout.setVisibility(View.GONE);
        //------------------------- ini untuk getintent ---------//
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTAGEN = (AVLoadingIndicatorView)findViewById(R.id.aviListAgen);
        // The "indicator" intent extra chooses the AVLoadingIndicatorView animation. The spinner
        // stays hidden until a query runs.
        aviLISTAGEN.setIndicator(indicator);
        aviLISTAGEN.hide();
        aviLISTAGEN.setVisibility(View.GONE);
        bgImageLISTAGEN= (ImageView) findViewById(R.id.bgImageListAgen);
        // This background image replaces the list when a query fails or returns no rows.
        bgImageLISTAGEN.setVisibility(View.GONE);

        // The field acts as a button. Only ACTION_UP opens the picker, and returning true for
        // every event consumes all touches. On API 21+ the soft keyboard is also suppressed for
        // the field.
        etCAB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etCAB.setShowSoftInputOnFocus(false);
                    } else {
                        etCAB.setTextIsSelectable(true);
                    }
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListBayarAgenActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(ListBayarAgenActivity.this);
                    // Every tap builds a new dialog and overwrites popupSearchDialogView and
                    // lViewCarikode. listCAB always draws into the dialog that is currently open.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    androidx.appcompat.widget.SearchView svcarikode = (androidx.appcompat.widget.SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    // create alert dialog
                    alertDialogPopUp = alertDialogBuilder.create();
                    // show it
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    // Shows the full branch list. If Daftarcabang has not filled the arrays yet,
                    // listCAB returns early and the list stays empty.
                    listCAB("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    // Both submitting and typing re-filter the list, and clearing the text
                    // restores the full list. Returning false on submit leaves the SearchView's
                    // default handling in place.
                    svcarikode.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listCAB(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if ( newText.length() < 1 ){
                                listCAB("");
                            }else{
                                listCAB(newText);
                            }
                            return false;
                        }

                    });

                }
                return true;
            }
        });
        // Same picker flow as the branch field, but it reads the supplier arrays and sets
        // sKODESUPPLIER.
        etSUPPLIER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSUPPLIER.setShowSoftInputOnFocus(false);
                    } else {
                        etSUPPLIER.setTextIsSelectable(true);
                    }
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListBayarAgenActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(ListBayarAgenActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    androidx.appcompat.widget.SearchView svcarikode = (androidx.appcompat.widget.SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    // create alert dialog
                    alertDialogPopUp = alertDialogBuilder.create();
                    // show it
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listSUPPLIER("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listSUPPLIER(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if ( newText.length() < 1 ){
                                listSUPPLIER("");
                            }else{
                                listSUPPLIER(newText);
                            }
                            return false;
                        }

                    });

                }
                return true;
            }
        });

        // Loads the supplier and branch lookup lists; both pickers need these arrays before they
        // can show anything.
        Daftarcabang dfCABANG = new Daftarcabang();
        dfCABANG.execute(cuserid);
    }


    /**
     * Creates a new task on every call because an AsyncTask instance can be executed only once.
     */
    public void init() {
        listBAYARAGEN liBYRAGEN = new listBAYARAGEN();
        liBYRAGEN.execute();
    }
    /**
     * With an empty query, shows every branch from arrCAB and arrNAMACAB. Otherwise, shows
     * branches whose combined "kode - keterangan" text contains the query in any case, so it
     * matches either the code or the description. Does nothing while the lookup arrays are still
     * null.
     */
    public void listCAB(final String query) {
        if (arrCAB == null || arrKODECAB == null) { return; }
        ArrayList<String> xkode = new ArrayList<>();
        ArrayList<String> xket = new ArrayList<>();
        if(query.equals("") || query== null ){
            arrkodeCari = new String[arrCAB.length];
            if (arrCAB.length>0)
            {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrCAB, arrNAMACAB);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // For code "A01" with name "Pusat", the field shows "A01 - Pusat".
                        String xkodes = arrCAB[position] + " - " + arrNAMACAB[position];
                        String xnamabrg = arrNAMACAB[position];
                        etCAB.setText(xkodes);
                        sKODECAB = arrCAB[position];
                        // The payment list loads only once a supplier is also chosen. Picking the
                        // branch first just stores the code and waits for the supplier.
                        if (!sKODESUPPLIER.equals("") ) { init(); }
                        alertDialogPopUp.dismiss();
                    }
                });

            }
        } else
        {
            xkode.clear();xket.clear();
            // Both the query and each entry are lower-cased, so "pus" matches "Pusat".
            String l = query.toString().toLowerCase();
            // entries have the form "kode - keterangan"
            for (String item : arrKODECAB) {
                if (item.toLowerCase().contains(l)) {
                    // Assumes three-character branch codes. For "A01 - Pusat", characters 0 to 2
                    // give "A01", the " - " separator fills indexes 3 to 5, and substring(6) gives
                    // "Pusat".
                    xkode.add(item.substring(0,3));
                    xket.add(item.substring(6));
                }
            }
            // The filtered lists are copied into the svkode and svket fields. The click listener
            // below reads those fields, so each click indexes the latest filter result.
            svkode=new String[0]; svkode = xkode.toArray(svkode);
            svket=new String[0]; svket = xket.toArray(svket);
            lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket );
            lViewCarikode.setAdapter(lAdapterCariKode3);
            lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    String xkodes = svkode[position] + " - " + svket[position];
                    String xnamabrg = svket[position];
                    etCAB.setText(xkodes);
                    sKODECAB = svkode[position];
                    if (!sKODESUPPLIER.equals("") ) { init(); }
                    alertDialogPopUp.dismiss();
                }
            });
        }

    }
    /**
     * Supplier counterpart of listCAB with the same empty-query and filter rules. A selection
     * triggers the payment query only if a branch is already chosen.
     */
    public void listSUPPLIER(final String query) {
        if (arrSUPPLIER == null || arrKODESUPPLIER == null) { return; }
        ArrayList<String> xkode = new ArrayList<>();
        ArrayList<String> xket = new ArrayList<>();
        ArrayList<Integer> xicon = new ArrayList<>();
        if(query.equals("") || query== null ){
            arrkodeCari = new String[arrSUPPLIER.length];
            if (arrSUPPLIER.length>0)
            {
                lAdapterCariKode = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSUPPLIER, arrNAMASUPPLIER);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        String xkodes = arrSUPPLIER[position] + " - " + arrNAMASUPPLIER[position];
                        String xnamabrg = arrNAMASUPPLIER[position];
                        etSUPPLIER.setText(xkodes);
                        sKODESUPPLIER = arrSUPPLIER[position];
                        System.out.println(sKODESUPPLIER);
                        if (!sKODECAB.equals("") ) { init(); }
                        alertDialogPopUp.dismiss();
                    }
                });

            }
        } else
        {
            xkode.clear();xket.clear(); xicon.clear();
            String l = query.toString().toLowerCase();
            // entries have the form "kode - keterangan"
            for (String item : arrKODESUPPLIER) {
                if (item.toLowerCase().contains(l)) {
                    // Assumes six-character supplier codes. For "S00001 - Nama", indexes 0 to 5
                    // give the code, " - " fills 6 to 8, and substring(9) gives the description.
                    xkode.add(item.substring(0,6));
                    xket.add(item.substring(9));
                    xicon.add(R.drawable.ic_no_avatar);
                }
            }

            svkode=new String[0]; svkode = xkode.toArray(svkode);
            svket=new String[0]; svket = xket.toArray(svket);
            int imgpromox[]; imgpromox =new int[xicon.size()];
            Integer[] imgpromo = xicon.toArray(new Integer[xicon.size()]);
            for(int n = 0; n < imgpromo.length; n++) {
                imgpromox[n] = imgpromo[n].intValue();}

            lAdapterCariKode = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket );
            lViewCarikode.setAdapter(lAdapterCariKode);
            lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    String xkodes = svkode[position] + " - " + svket[position];
                    String xnamabrg = svket[position];
                    etSUPPLIER.setText(xkodes);
                    sKODESUPPLIER = svkode[position];
                    System.out.println(sKODESUPPLIER);
                    if (!sKODECAB.equals("") ) { init(); }
                    alertDialogPopUp.dismiss();
                }
            });
        }

    }

    /**
     * Copies the arrKET arrays filled by listBAYARAGEN into the display arrays and binds them,
     * with nourut as row numbers, through ListAdapter3a. It runs only from onPostExecute when
     * isAdadata is true, so arrKET1 through arrKET3 are non-null and of equal length.
     */
    private void displKERTAS() {

        pil = new String[arrKET1.length];
        titleArr = new String[arrKET1.length];
        descArr2 = new String[arrKET1.length];
        descArr3 = new String[arrKET1.length];
        descArr4 = new String[arrKET1.length];
        int cc ;
        if (arrKET1.length==0){

        }
        else
        {
            lvLISTAGEN.setVisibility(View.VISIBLE);
            for (cc = 0; cc < arrKET1.length; cc++)
            {
                pil[cc]= arrKET1[cc];
                // Each row's title is the "date / kodebyr" text built in doInBackground.
                titleArr[cc]= pil[cc];
                descArr2[cc]=arrKET2[cc];
                descArr3[cc]=arrKET3[cc];
            }

            lAdapterLISTAGEN = new ListAdapter3a(this, titleArr, descArr2, descArr3, nourut);
            lvLISTAGEN.setAdapter(lAdapterLISTAGEN);

            lvLISTAGEN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> aView, View viewi, int i, long lid) {
                }
            });
        }
    }

    /**
     * Shows a horizontal progress dialog that a worker thread advances by one step every 700 ms.
     * The worker posts through a Handler created here, so the increment runs on this thread. With
     * a maximum of 100 the dialog closes after about 70 seconds, and the dismissal goes through
     * runOnUiThread.
     */
    private void ShowProgressBar() {
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }

        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog.getProgress() < progressDialog
                            .getMax()) {

                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public void CLEARTEXT() {

        // Resets the print type to "2" and calls the FUNCTION_A server date and time lookups for
        // ckodecbg. Their results are not kept, and any exception they throw is ignored.
        sJNSPRINT = "2";
        try {
            dateFormat.format(fnc.getTGLSERVER(ckodecbg));
            fnc.getTIMESERVER(ckodecbg);
        } catch (Exception e) {
        }



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar home arrow behaves like the back button.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token is taken
     * from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Runs the payment query for the selected branch and supplier on a background thread. It then
     * shows the rows, or the background image on failure or an empty result.
     */
    public class listBAYARAGEN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the adapter removes the old rows while the shimmer and spinner run.
            lvLISTAGEN.setAdapter(null);
            bgImageLISTAGEN.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTAGEN.show();

        }

        @Override
        protected void onPostExecute(String r) {

            // The try block keeps a UI error during display from propagating. Loaders are stopped
            // before anything else so they never stay visible.
            try {
                aviLISTAGEN.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Any non-empty message from doInBackground, such as a connection error, is shown
                // as a toast.
                if (!r.equals(""))
                {
                    Toast.makeText(ListBayarAgenActivity.this,r,Toast.LENGTH_SHORT).show();
                }
                if(isSuccess)
                {
                    if(isAdadata) {
                        displKERTAS();
                        bgImageLISTAGEN.setVisibility(View.GONE);
                        lvLISTAGEN.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTAGEN.setVisibility(View.VISIBLE);
                        lvLISTAGEN.setVisibility(View.GONE);
                    }

                }else{
                    bgImageLISTAGEN.setVisibility(View.VISIBLE);
                    lvLISTAGEN.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... params) {
            // Resets the shared flags first, so values from an earlier run cannot drive this run's
            // display.
            pesan = "";

            isSuccess = false;
            isAdadata = false;

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection dbCONN = new DBSQLConnection();
                Conn = dbCONN.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    int cc;
                    String query = "";
                    ArrayList<String> xnourut = new ArrayList<>();
                    ArrayList<String> xKET1 = new ArrayList<>();
                    ArrayList<String> xKET2 = new ArrayList<>();
                    ArrayList<String> xKET3 = new ArrayList<>();
                    ArrayList<String> xKET4 = new ArrayList<>();
                    System.out.println("---kode cab---" + sKODECAB);
                    System.out.println("----supplier--"+ sKODESUPPLIER);

                       // Positional parameters: ckodecbg first, the literal '38' second, then the
                       // branch code and the supplier code.
                       query = "exec mp_INFOTBL ?,'38',?,?";

                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, sKODECAB);
                    stmt.setString(3, sKODESUPPLIER);
                    rs = stmt.executeQuery();

                    cc = 0;
                    while (rs.next()) {
                        // The row number is 1-based and grouped. The first row gets "1", and row
                        // 1000 gets "1,000".
                        xnourut.add(intFormat.format((cc + 1)));

                        // Each row becomes three strings. For example, a tglbayar shown as
                        // dd-MM-yyyy plus " / " and kodebyr; the trimmed nama with kdagen in
                        // parentheses; and totalbyr read as an int, so 1500000 gives "Total BAYAR
                        // : 1,500,000".
                        xKET1.add(dateFormat.format(rs.getDate("tglbayar")) + " / "+rs.getString("kodebyr"));
                        xKET2.add(rs.getString("nama").trim() + " ("+rs.getString("kdagen")+")");
                        xKET3.add("Total BAYAR : " + intFormat.format(rs.getInt("totalbyr")));

                        cc++;

                    }


                    // The arrays are replaced only when rows exist. With zero rows the old arrays
                    // remain, but isAdadata stays false, so onPostExecute shows the background
                    // image instead.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrKET1 = new String[xKET1.size()];
                        arrKET1 = xKET1.toArray(arrKET1);

                        arrKET2 = new String[xKET2.size()];
                        arrKET2 = xKET2.toArray(arrKET2);

                        arrKET3 = new String[xKET3.size()];
                        arrKET3 = xKET3.toArray(arrKET3);

                        isAdadata = true;

                    } else {
                        isAdadata = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;

                }
                // JDBC defines close on an already-closed Connection as a no-op, so closing again
                // here after the close above has no effect.
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any SQL or formatting error leaves isSuccess false and sets this message. The
                // result set, statement and connection are then handed to FUNCTION_B.closeQuietly.
                pesan = "proses cari data gagal" ;
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }

            // The returned text reaches onPostExecute as r.
            z = pesan;
            return z;
        }
    }

    /**
     * Loads the supplier list from mp_INFOTBL with the literal '35' and the branch list from
     * mp_getINFOKET with the literal '2', both over one connection. A non-cancelable progress
     * dialog blocks the screen while it runs.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListBayarAgenActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // Only dismisses the dialog and shows any error. The lookup arrays were already
                // stored by doInBackground.
                pDialog.dismiss();

                if (!r.equals(""))
                {
                    Toast.makeText(ListBayarAgenActivity.this,r,Toast.LENGTH_SHORT).show();
                }
                if(isSuccess) {
                    if (isAdadata) {
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String fcuserid =params[0];

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection dbCONN = new DBSQLConnection();
                Conn = dbCONN.openConnection();
                if (Conn != null) {
                    String query="";
                    query = "exec mp_INFOTBL ?,'35'";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    rs = stmt.executeQuery();
                    int cc = 0;
                    ArrayList<String> xarrSUPPLIER = new ArrayList<>();
                    ArrayList<String> xarrKETSUPPLIER = new ArrayList<>();
                    ArrayList<String> xarrKODESUPPLIER = new ArrayList<>();
                    ArrayList<Integer> xarrIMGAO = new ArrayList<>();
                    // Each row feeds three parallel lists: the code, the description, and the
                    // combined "kode - Keterangan" text that listSUPPLIER searches.
                    while (rs.next()) {
                        String xarr3=rs.getString("kode");
                        xarrSUPPLIER.add(xarr3);

                        String xarr4=rs.getString("Keterangan");
                        xarrKETSUPPLIER.add(xarr4);

                        String xarr6=rs.getString("kode") + " - " + rs.getString("Keterangan");
                        xarrKODESUPPLIER.add(xarr6);

                        cc = cc + 1;
                    }
                    // With no rows the supplier arrays stay null, so listSUPPLIER returns early
                    // and the picker stays empty.
                    if (cc > 0) {
                        arrSUPPLIER = new String[xarrSUPPLIER.size()];
                        arrSUPPLIER = xarrSUPPLIER.toArray(arrSUPPLIER);

                        arrNAMASUPPLIER = new String[xarrKETSUPPLIER.size()];
                        arrNAMASUPPLIER = xarrKETSUPPLIER.toArray(arrNAMASUPPLIER);

                        arrKODESUPPLIER = new String[xarrKODESUPPLIER.size()];
                        arrKODESUPPLIER = xarrKODESUPPLIER.toArray(arrKODESUPPLIER);
                        isAdadata=true;

                    } else {
                        isSuccess = false;
                    }
                    // The first statement and result set are closed before the same variables are
                    // reused for the branch query on the same connection.
                    stmt.close();
                    rs.close();

                    query = "exec mp_getINFOKET ?,'2'";

                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    rs = stmt.executeQuery();
                    cc = 0;

                    ArrayList<String> xarrCAB = new ArrayList<>();
                    ArrayList<String> xarrKETCAB = new ArrayList<>();
                    ArrayList<String> xarrKODECAB = new ArrayList<>();
                    ArrayList<Integer> xarrIMGCAB = new ArrayList<>();
                    // Branch rows are collected the same way, from the kdcab and Keterangan
                    // columns, into arrays that listCAB reads.
                    while (rs.next()) {
                        String xarr1=rs.getString("kdcab");
                        xarrCAB.add(xarr1);

                        String xarr2=rs.getString("Keterangan");
                        xarrKETCAB.add(xarr2);

                        String xarr5=rs.getString("kdcab") + " - " + rs.getString("Keterangan");
                        xarrKODECAB.add(xarr5);

                        cc = cc + 1;
                    }
                    if (cc > 0) {
                        arrCAB = new String[xarrCAB.size()];
                        arrCAB = xarrCAB.toArray(arrCAB);

                        arrNAMACAB = new String[xarrKETCAB.size()];
                        arrNAMACAB = xarrKETCAB.toArray(arrNAMACAB);

                        arrKODECAB = new String[xarrKODECAB.size()];
                        arrKODECAB = xarrKODECAB.toArray(arrKODECAB);
                        isAdadata=true;

                    } else {
                        isSuccess = false;
                    }
                    stmt.close();
                    rs.close();

                    Conn.close();
                    // isSuccess ends true whenever both queries finish without an exception,
                    // whether or not they returned rows.
                    isSuccess = true;



                } else {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                if (Conn != null) {
                    Conn.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // The failure message includes the exception text, and the toast in onPostExecute
                // shows it.
                pesan = "proses ambil data cabang gagal \n" + ex.toString() ;
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }

            z = pesan;
            return z;
        }
    }

}

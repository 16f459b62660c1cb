/*
 * Lets the user pick a start date, an end date and one of three AR codes, then runs the stored
 * procedure mp_TGHKOLMOBILE in a background task and shows each returned row as a numbered list
 * entry. onCreate reads session values from the "mysession" preferences, wires the two date fields
 * and the check button, and starts DaftarAR, which fills cmbAR so listAR can build the spinner
 * that sets sKODEAR and sAR. The check button or a swipe starts listDATA, whose doInBackground
 * fills the shared row arrays and the flags isSuccess and isAdadata. Its onPostExecute then reads
 * them on the UI thread and calls displPENCAIRAN to bind the list.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class TghMobileblmsetorActivity extends AppCompatActivity {

    /**
     * dateFormat_us builds the yyyy-MM-dd strings sent as query parameters, while dateFormat
     * builds the dd-MM-yyyy text shown in the date fields and is also used to strip the time from
     * the server date.
     */
    DateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats whole numbers with grouping and no decimals, so under a locale that groups with
     * commas, 1234567 becomes "1,234,567".
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * The date the pickers open on, which starts as device time in onCreate and is replaced by the
     * server date when that lookup succeeds.
     */
    Date dDATESERVER;

    /**
     * Every session value defaults to the empty string, so a key missing from preferences leaves
     * "" rather than null.
     */
    String ckodecbg="",cnamacbg="",clevel="",cuserid="",ckodeao="",cstatus="",ckodenposko="";
    /**
     * nourut, arrtgl, arrnama and arrket are parallel arrays filled by listDATA, where the same
     * index always describes the same result row.
     */
    String[] nourut,arrtgl,arrnama,arrket,pil,titleArr, descArr,descArr2;
    int[] arrid,img;
    String[] cmbAR;
    /**
     * Both date strings start empty, and swipe refresh is enabled only after both have been
     * chosen; sKODEAR and sAR stay null until the spinner reports a selection.
     */
    String sTGLPRINT1="",sTGLPRINT2="",sKODEAR;
    int iHARI;

    SwipeRefreshLayout swipeRefreshLayout;
    Button btCEK;
    private DatePickerDialog datePickerDialog;
    private ShimmerFrameLayout shimmerFrameLayout;
    Spinner cmbkodeAR;
    EditText etTGLPRINT1,etTGLPRINT2;
    ImageView bgImageLIST;
    ListView lvLIST;
    ListAdapter3 lAdapterLIST;
    String tootbartitle,skodenposko;
    String sAR;
    private AVLoadingIndicatorView aviLIST;
    /**
     * Both background tasks reset and set these flags, and each onPostExecute reads the values its
     * own doInBackground just wrote.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    /**
     * pesan and z carry the task's message back to onPostExecute, and an empty string means there
     * is nothing to toast.
     */
    String z = "";
    String pesan="";
    FUNCTION_A fnc = new FUNCTION_A();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tgh_mobileblmsetor);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");

        // Each key is read only when present, so an absent key keeps the "" default from the field
        // declaration.
        SharedPreferences preferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")){
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xnamacbg")){
            cnamacbg = preferences.getString("xnamacbg", "");
        }
        if (preferences.contains("xlevel")){
            clevel = preferences.getString("xlevel", "");
        }
        if (preferences.contains("xkodeao")){
            ckodeao = preferences.getString("xkodeao", "");
        }
        if (preferences.contains("xkodenposko")){
            ckodenposko = preferences.getString("xkodenposko", "");
        }
        if (preferences.contains("xstatus")){
            cstatus = preferences.getString("xstatus", "");
        }
        if (preferences.contains("xuserid")){
            cuserid = preferences.getString("xuserid", "");
        }

        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        System.out.println("------kode n posko------- : "+ckodenposko);
        System.out.println("------status------- : "+cstatus);

        // Begins with device time, then formats the server date as dd-MM-yyyy and parses it back,
        // which drops the time of day; any exception in the lookup or parse leaves the device date
        // in place.
        dDATESERVER = new Date();
        try {
            String sdate = dateFormat.format(fnc.getTGLSERVER(ckodecbg));
            dDATESERVER = dateFormat.parse(sdate);
        } catch (Exception ex){}

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Kept disabled here and enabled in showDateDialog once both dates exist, so a swipe
        // cannot query with an empty date.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listDATA t5 = new listDATA();
                t5.execute();
            }
        });

        etTGLPRINT1 = (EditText) findViewById(R.id.etTGLPRINT1);
        etTGLPRINT2 = (EditText) findViewById(R.id.etTGLPRINT2);
        btCEK = (Button) findViewById(R.id.btnCEK);

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLIST = (ListView) findViewById(R.id.lvList);
        String indicator = getIntent().getStringExtra("indicator");
        aviLIST = (AVLoadingIndicatorView) findViewById(R.id.aviList);
        aviLIST.setIndicator(indicator);
        aviLIST.hide();
        aviLIST.setVisibility(View.GONE);

        bgImageLIST = (ImageView) findViewById(R.id.bgImageList);
        bgImageLIST.setVisibility(View.GONE);

        skodenposko = ckodenposko;
        // A status of "0" sends an empty string as the seventh query parameter, and any other
        // status sends the session's posko code.
        if (cstatus.equals("0")){skodenposko="";}

        etTGLPRINT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(1);
            }
        });
        etTGLPRINT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(2);
            }
        });
        btCEK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
            }
        });

        // Fills cmbAR first, because listAR builds the spinner from it once DaftarAR finishes.
        DaftarAR dafAR = new DaftarAR();
        dafAR.execute();
    }

    /**
     * Starts a fresh listDATA, because an AsyncTask instance can run only once; this path runs
     * even if the dates are still empty.
     */
    public void init(){
        listDATA t5 = new listDATA();
        t5.execute();
    }

    /**
     * Code 1 writes the first date pair, and any other code writes the second pair; code 3
     * additionally limits the picker range.
     */
    private void showDateDialog(int kd) {
        final int kode = kd;
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(dDATESERVER);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // Only the date fields are set, and the time of day left by getInstance does not
                // matter because both formats drop it.
                newDate.set(year, monthOfYear, dayOfMonth);

                if (kode == 1) {
                    etTGLPRINT1.setText(dateFormat.format(newDate.getTime()));
                    sTGLPRINT1 = dateFormat_us.format(newDate.getTime());
                } else {
                    etTGLPRINT2.setText(dateFormat.format(newDate.getTime()));
                    sTGLPRINT2 = dateFormat_us.format(newDate.getTime());
                }

                // Swipe refresh turns on only when both dates are non-empty, whichever picker was
                // used last.
                if (!sTGLPRINT1.equals("") && !sTGLPRINT2.equals("")) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        if (kode==3) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -iHARI);

            System.out.println("hari cut off : " + iHARI);

            // The range runs from the device date minus iHARI days up to dDATESERVER, so iHARI = 7
            // allows the last seven days through the server date.
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        }

        datePickerDialog.show();
    }

    /**
     * Copies the row arrays into title and description arrays of the same length and hands them to
     * ListAdapter3 with nourut as the row numbers; it is called only when isAdadata is true, so
     * arrtgl holds at least one row.
     */
    private void displPENCAIRAN() {
        pil = new String[arrtgl.length];
        titleArr = new String[arrtgl.length];
        descArr = new String[arrtgl.length];
        descArr2 = new String[arrtgl.length];

        if (arrtgl.length>0) {
            lvLIST.setVisibility(View.VISIBLE);

            for (int cc = 0; cc < arrtgl.length; cc++) {
                pil[cc] = arrtgl[cc];

                titleArr[cc] = arrtgl[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }

            lAdapterLIST = new ListAdapter3(TghMobileblmsetorActivity.this,titleArr,descArr,descArr2,nourut);
            lvLIST.setAdapter(lAdapterLIST);
            lvLIST.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Clicking a row only prints its date line.
                    System.out.println(arrtgl[i]);
                }
            });
        }

    }

    private void listAR() {
        cmbkodeAR = (Spinner) findViewById(R.id.cmbAR);
        ArrayAdapter<String> adapLevel1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbAR);
        cmbkodeAR.setAdapter(adapLevel1);
        cmbkodeAR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position == AdapterView.INVALID_POSITION) {
                        sKODEAR = "";
                        sAR = "";
                    } else {
                        // Uses the item's first three characters: "AR2" gives sAR "2", "AR3" gives
                        // "3", and anything else, including "AR1", gives "1"; an item shorter than
                        // three characters throws and is reported by the toast below.
                        sKODEAR = parent.getItemAtPosition(position).toString().substring(0, 3);

                        sAR = "1";
                        if (sKODEAR.equals("AR2")) {sAR = "2";}
                        else
                        if (sKODEAR.equals("AR3")) {sAR = "3";}

                    }
                    System.out.println("-----KODE AR------: "+sKODEAR);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(TghMobileblmsetorActivity.this, "Error List Tenor : " + ex, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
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

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    //____________DAFTAR  AR_______________
    private class DaftarAR extends AsyncTask<String, String, String> {
        /**
         * A non-cancelable dialog blocks the screen until the code list is built.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(TghMobileblmsetorActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();

                // r is the message from doInBackground, and a non-empty value means the build
                // failed.
                if (!r.equals("")) {
                    Toast.makeText(TghMobileblmsetorActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // The spinner is built only when the list was made and held data, so a failed run
                // leaves cmbkodeAR unset.
                if (isSuccess && isAdadata) {
                    listAR();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(TghMobileblmsetorActivity.this, "Error... : " + ex, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            // cc is fixed at 2, so the branch below is always taken and cmbAR becomes AR1, AR2,
            // AR3 in that order.
            int cc=2;

            try {
                    ArrayList<String> xcmbAR = new ArrayList<String>();
                    xcmbAR.add("AR1");
                    xcmbAR.add("AR2");
                    xcmbAR.add("AR3");

                    if (cc > 0) {
                        cmbAR = new String[xcmbAR.size()];
                        cmbAR = xcmbAR.toArray(cmbAR);

                        isAdadata = true;
                        System.out.println("----lvl1------");
                    }

                    isSuccess = true;

            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses gagal.. \n" + e.toString();
            }
            z = pesan;
            return z;
        }
    }

    //_________LIST DATA_________
    public class listDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides the list and the empty-state image and shows the shimmer and indicator until
            // onPostExecute runs.
            lvLIST.setVisibility(View.GONE);
            bgImageLIST.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLIST.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLIST.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                // Stops the swipe spinner only when the run came from a swipe, not from the check
                // button.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (!r.equals("")) {
                    Toast.makeText(TghMobileblmsetorActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // Only a successful query with at least one row shows the list; both a failure and
                // an empty result show bgImageLIST instead.
                if (isSuccess) {
                    if (isAdadata) {
                        displPENCAIRAN();

                        bgImageLIST.setVisibility(View.GONE);
                        lvLIST.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLIST.setVisibility(View.VISIBLE);
                        lvLIST.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLIST.setVisibility(View.VISIBLE);
                    lvLIST.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // Resets the shared flags first so an earlier success or earlier rows cannot be
            // reported for this run.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            Connection conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection connSTR = new DBSQLConnection();
                conn = connSTR.openConnection();

                int cc = 0;
                // A null connection gives the internet message and leaves isSuccess false, so no
                // query runs.
                if (conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xtgl = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                    // Seven positional parameters: branch code, an empty string, start date as
                    // yyyy-MM-dd, the fixed "1", sAR, end date as yyyy-MM-dd, and skodenposko.
                    String query = "EXEC mp_TGHKOLMOBILE ?,?,?,?,?,?,?";

                    stmt = conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, "");
                    stmt.setString(3, sTGLPRINT1);
                    stmt.setString(4, "1");
                    stmt.setString(5, sAR);
                    stmt.setString(6, sTGLPRINT2);
                    stmt.setString(7, skodenposko);
                    rs = stmt.executeQuery();

                    SimpleDateFormat rowDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    while (rs.next()) {

                        String ket = "";
                        String tglprint = rowDateFormat.format(rs.getDate("tglprint"));
                        // Row numbers are 1-based, so the third row gets "3".
                        xnourut.add(intFormat.format(cc+1));
                        xtgl.add("Tgl Print : "+tglprint);

                        // The officer line is the trimmed ketao with kodeao in parentheses,
                        // followed by the receipt total only when ttlkwit is not zero.
                        String ket2 = rs.getString("ketao").trim()+" ("+rs.getString("kodeao")+")";
                        if (rs.getInt("ttlkwit")!=0) {ket2 = ket2 + " / Ttl. Kwit : "+intFormat.format(rs.getInt("ttlkwit"));}
                        xnama.add(ket2);

                        // Only nonzero amounts are added, joined with "/"; for example, ang
                        // 150000, titipan 0, byrdenda 2000 and byrdenda2 500 give "Ang :
                        // 150,000/Byr Denda : 2,500".
                        if (rs.getInt("ang")!=0) {ket = ket + "Ang : "+intFormat.format(rs.getInt("ang"));}
                        if (rs.getInt("titipan")!=0) {
                            if (!ket.equals("")){ket = ket+"/";}
                            ket = ket + "Titipan : "+intFormat.format(rs.getInt("titipan"));
                        }
                        if (rs.getInt("byrdenda")!=0 || rs.getInt("byrdenda2")!=0) {
                            if (!ket.equals("")){ket = ket+"/";}
                            ket = ket + "Byr Denda : "+intFormat.format(rs.getInt("byrdenda")+rs.getInt("byrdenda2"));
                        }
                        if (rs.getInt("byrtitipan")!=0 || rs.getInt("byrtitipan2")!=0) {
                            System.out.println("-----ada-----");
                            if (!ket.equals("")){ket = ket+"/";}
                            ket = ket + "Ttp Kons : "+intFormat.format(rs.getInt("byrtitipan")+rs.getInt("byrtitipan2"));
                        }
                        if (rs.getInt("resc")!=0) {
                            if (!ket.equals("")){ket = ket+"/";}
                            // A resc of exactly 1 is shown as "Byr Resc : 0", and any other
                            // nonzero value is shown as itself, so 25000 gives "Byr Resc :
                            // 25,000".
                            if (rs.getInt("resc")==1) {ket = ket + "Byr Resc : " + intFormat.format(0);}
                            else {ket = ket + "Byr Resc : " + intFormat.format(rs.getInt("resc"));}
                        }

                        System.out.println("-----ket2-----"+ket2);
                        System.out.println("-----ket-----"+ket);
                        xket.add(ket);
                        xicon.add(R.drawable.ic_pencairan3);

                        cc++;
                    }

                    // The arrays are replaced only when rows came back; with zero rows the
                    // previous arrays remain, but isAdadata is false, so they are not shown.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);
                        arrtgl = new String[xtgl.size()];
                        arrtgl = xtgl.toArray(arrtgl);
                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);
                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);
                        img = new int[xicon.size()];
                        // Unboxes the Integer list one element at a time into the int array img.
                        Integer temp[] = xicon.toArray(new Integer[xicon.size()]);
                        for( int n=0;n<xicon.size();n++) img[n] = temp[n];
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }

                    // Closes the statement, result set and connection before success is set; the
                    // finally block below passes the same three objects to FUNCTION_B.closeQuietly
                    // on every path.
                    stmt.close();
                    rs.close();
                    conn.close();

                    // isSuccess becomes true only after every row has been read and the resources
                    // closed without an exception.
                    isSuccess = true;
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception replaces the message with a generic one and leaves isSuccess
                // false, so onPostExecute shows the empty-state image.
                pesan = "proses cari data gagal";
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, conn);
            }
            z = pesan;
            return z;
        }
    }

}

/*
 * Shows paper-usage records for one branch, together with the roll length, total usage and what
 * remains. onCreate reads the session from preferences. Level 1 and 2 users get a branch list
 * fetched by Daftarcabang, and listCabang then fills the spinner with it. Other levels get a
 * single fixed spinner entry built from the session's posko code. Choosing a spinner item,
 * changing the printer radio or swiping down calls listPENCAIRAN, which runs procSISAKERTAS and
 * leaves its rows in the activity's fields for displKERTAS to render. Both tasks write the shared
 * isSuccess, isAdadata and pesan fields, so they rely on AsyncTask.execute running tasks one after
 * another.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

@SuppressWarnings("ALL")
public class ListPemakaianKertasActivity extends AppCompatActivity {

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3= new SimpleDateFormat("HH:mm:ss");
    /**
     * Two fixed decimals, so 3.756 is shown as "3.76"; used for the three totals and each row's
     * ukuran.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Group separators without decimals, so row number 1234 becomes "1,234" in the default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    private ShimmerFrameLayout shimmerFrameLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    CardView cv2;
    private AVLoadingIndicatorView aviLISTKERTAS;

    /**
     * Toolbar title taken from the launching intent's "toolbartitle" extra.
     */
    String tootbartitle="";

    /**
     * Session values read in onCreate; ckodecab is set later, either from the spinner selection or
     * from ckodeposko.
     */
    String ckodecbg="",cnamacbg="",clevel="",cuserid="",
            ckodeao="",ckodeposko="",ckodecab="";

    RelativeLayout rlkodecab,rlkertas;
    Spinner cmbkodecbg;

    ImageView bgImageLISTKERTAS;

    ListView lvLISTKERTAS;
    ListAdapter1 lAdapterLISTKERTAS;

    /**
     * Parallel arrays with one entry per row, rebuilt by listPENCAIRAN only when the query returns
     * at least one row.
     */
    String[] pil,nourut,titleArr,descArr2;
    String[] arrKET1,arrKET2,descArr3,arrKET3;
    String[] cmbCabang;

    /**
     * Totals from the last successful query: panjang is the last row's length, pemakaian the sum
     * of ukuran, and sisa is their difference.
     */
    Double panjang,pemakaian,sisa;

    /**
     * Index of the spinner entry whose kdcab equals ckodecbg, or 0 when none matches.
     */
    int ipos;
    public static Boolean bswip;
    int[] img;

    /**
     * Outcome flags written by whichever background task ran last and read in that task's
     * onPostExecute.
     */
    Boolean isSuccess=true,isAdadata=false;
    /**
     * pesan holds the user message of the current task; z mirrors it after each run.
     */
    String z="",pesan="",ketposko="";

    TextView tvpanjang,tvpemakaian,tvsisa;

    RadioGroup rgJNSPRINT;
    RadioButton rbBESAR,rbKECIL;

    String sJNSPRINT="1"; // 1. BESAR 2. KECIL

    FUNCTION_A fnc=new FUNCTION_A();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_pemakaian_kertas);
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle=getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");

        // A key missing from the "mysession" preferences leaves its field as an empty string, so
        // the level checks below then match no branch.
        SharedPreferences sp = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sp.contains("xkodecbg")) ckodecbg = sp.getString("xkodecbg", "");
        if (sp.contains("xnamacbg")) cnamacbg = sp.getString("xnamacbg", "");
        if (sp.contains("xlevel")) clevel = sp.getString("xlevel", "");
        if (sp.contains("xuserid")) cuserid = sp.getString("xuserid", "");
        if (sp.contains("xkodeposko")) ckodeposko = sp.getString("xkodeposko", "");

        rlkodecab=(RelativeLayout)findViewById(R.id.rlkodecbg);
        cmbkodecbg=(Spinner)findViewById(R.id.cmbkodecbg);

        // Levels 1 and 2 may choose among the branches the server returns; every other level is
        // locked to its session posko code.
        if(clevel.equals("1") || clevel.equals("2")) {
            cmbkodecbg.setEnabled(true);
            Daftarcabang asyncTask = new Daftarcabang();
            asyncTask.execute(cuserid);
        }
        else {
            cmbkodecbg.setEnabled(false);
            listCabang();
        }

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);

        // Swipe-to-refresh reruns the query with the current ckodecab and printer type.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listPENCAIRAN asyn = new listPENCAIRAN();
                asyn.execute();
            }
        });

        shimmerFrameLayout=(ShimmerFrameLayout)findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTKERTAS=(ListView)findViewById(R.id.lvListKertas);
        rlkertas=(RelativeLayout)findViewById(R.id.rlkertas);

        tvpanjang=(TextView)findViewById(R.id.tvpanjang);
        tvpemakaian=(TextView)findViewById(R.id.tvpemakaian);
        tvsisa=(TextView)findViewById(R.id.tvsisa);

        rgJNSPRINT=(RadioGroup)findViewById(R.id.rgJNSPRINTER);
        rbBESAR=(RadioButton)findViewById(R.id.oBESAR);
        rbKECIL=(RadioButton)findViewById(R.id.oKECIL);

        String indicator = getIntent().getStringExtra("indicator");

        aviLISTKERTAS=(AVLoadingIndicatorView)findViewById(R.id.aviListKertas);
        // The indicator style comes from the intent; it stays hidden until a query starts.
        aviLISTKERTAS.setIndicator(indicator);
        aviLISTKERTAS.hide();
        aviLISTKERTAS.setVisibility(View.GONE);

        bgImageLISTKERTAS=(ImageView)findViewById(R.id.bgImageListKertas);
        bgImageLISTKERTAS.setVisibility(View.GONE);
        rlkertas.setVisibility(View.GONE);

        // Checked before the listener is attached, so this default selection does not start a
        // query.
        rbBESAR.setChecked(true);

        rgJNSPRINT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.oBESAR:{
                        sJNSPRINT="1";
                        init();
                        break;
                    }
                    case R.id.oKECIL:{
                        sJNSPRINT="2";
                        init();
                        break;
                    }
                }

            }
        });

        // Level 3 and 4 users have a fixed branch, so their list is loaded at once; Android
        // normally also reports the spinner's initial selection, which can start a second query.
        if (clevel.equals("3") || clevel.equals("4")){
            init();
        }

    }

    /**
     * Starts a fresh listPENCAIRAN each time, because an AsyncTask instance can run only once.
     */
    public void init(){
        listPENCAIRAN asyn = new listPENCAIRAN();
        asyn.execute();
    }

    public class listPENCAIRAN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides all result views and shows the shimmer placeholder while the query runs.
            rlkertas.setVisibility(View.GONE);
            lvLISTKERTAS.setVisibility(View.GONE);
            bgImageLISTKERTAS.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            aviLISTKERTAS.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                aviLISTKERTAS.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                // Stops the pull-to-refresh spinner when the run came from a swipe.
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

                // An empty result means no error message; doInBackground always returns a non-null
                // string.
                if(!result.equals(""))
                    Toast.makeText(ListPemakaianKertasActivity.this,result,Toast.LENGTH_SHORT).show();

                // The list is shown only when the query succeeded and returned rows; otherwise the
                // background image replaces it.
                if(isSuccess){
                    if(isAdadata){
                        displKERTAS();
                        bgImageLISTKERTAS.setVisibility(View.GONE);
                        lvLISTKERTAS.setVisibility(View.VISIBLE);
                    }
                    else{
                        bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                        lvLISTKERTAS.setVisibility(View.GONE);
                    }
                }
                else{
                    bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                    lvLISTKERTAS.setVisibility(View.GONE);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Flags start false, so any exception leaves isSuccess false and the error branch runs
            // in onPostExecute.
            pesan="";
            isSuccess=false;
            isAdadata=false;

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try
            {
                // Opens a connection for the session's ckodecbg value; a null connection is
                // reported as a connectivity problem.
                Conn= new DBSQLConnection().openConnectionCBG(ckodecbg,null );
                if (Conn == null)
                {
                    pesan = "Check Your Internet Access!";
                    isSuccess=false;
                }
                else
                {
                    final ArrayList<String> xnourut=new ArrayList<>();
                    final ArrayList<String> xKET1=new ArrayList<>();
                    final ArrayList<String> xKET2=new ArrayList<>();
                    final ArrayList<String> xKET3=new ArrayList<>();
                    final ArrayList<Integer> xicon = new ArrayList<>();

                    String query="exec procSISAKERTAS ?,?";
                    stmt = Conn.prepareStatement(query);
                    // ckodecab is still empty if no branch has been chosen yet, and it is passed
                    // to the procedure as it stands.
                    stmt.setString(1, ckodecab);
                    stmt.setString(2, sJNSPRINT);
                    rs = stmt.executeQuery();

                    // Totals are reset before reading, so figures from an earlier query never
                    // carry over.
                    sisa=new Double(0.00);
                    pemakaian=new Double(0.00);
                    panjang=new Double(0.00);

                    int cc=0;
                    // Each row adds one entry to every list, so all the lists keep equal length
                    // and stay aligned by index.
                    while(rs.next()){
                        xnourut.add(intFormat.format(cc+1));
                        xKET1.add(rs.getString("nopk") + " - " + rs.getString("ke") + " / " + rs.getString("kodetrans"));
                        xKET2.add(rs.getString("nama").trim());
                        String ck1=dateFormat2.format(rs.getDate("tglprint")) + " " + dateFormat3.format(rs.getDate("tglprint"));
                        xKET3.add(rs.getString("tglprint2") + " / " + rs.getString("ar") + " / " +
                        decimalFormat.format(rs.getDouble("ukuran")));
                        xicon.add(R.drawable.ic_struk_2);

                        // panjang is overwritten on every row, so the last row's length wins,
                        // while pemakaian accumulates. For example, length 50 with sizes 1.5 and
                        // 2.25 gives a usage of 3.75 and a remainder of 46.25.
                        panjang=rs.getDouble("panjang");
                        pemakaian=pemakaian+rs.getDouble("ukuran");

                        cc=cc+1;
                    }
                    // With no rows the arrays keep their previous contents, but isAdadata stays
                    // false, so they are not displayed.
                    if (cc > 0) {

                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);
                        arrKET1 = new String[xKET1.size()];
                        arrKET1 = xKET1.toArray(arrKET1);
                        arrKET2 = new String[xKET2.size()];
                        arrKET2 = xKET2.toArray(arrKET2);
                        arrKET3 = new String[xKET3.size()];
                        arrKET3 = xKET3.toArray(arrKET3);

                        // The adapter takes a primitive int array, so the boxed icon ids are
                        // unboxed one by one.
                        img = new int[xicon.size()];
                        Integer[] obj = new Integer[xicon.size()];
                        obj = xicon.toArray(obj);
                        for (int i = 0; i < obj.length; i++) {
                            img[i] = obj[i];
                        }

                        sisa=panjang-pemakaian;
                        isAdadata=true;

                    } else {
                        isAdadata=false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();

                    // Reached only when no exception was thrown on the way here.
                    isSuccess=true;
                }
                if (Conn != null) Conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            }
            finally
            {
                // Runs on both the success and failure paths so the result set, statement and
                // connection are released.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            z=pesan;
            return pesan;
        }

    }

    /**
     * Called only from onPostExecute after rows were read, so arrKET1 and its sibling arrays are
     * non-null and of equal length.
     */
    private void displKERTAS() {
        pil=new String[arrKET1.length];
        titleArr=new String[arrKET1.length];
        descArr2=new String[arrKET1.length];
        descArr3=new String[arrKET1.length];

        if (arrKET1.length > 0) {

            lvLISTKERTAS.setVisibility(View.VISIBLE);
            rlkertas.setVisibility(View.VISIBLE);

            for (int i = 0; i < arrKET1.length; i++) {
                pil[i] = arrKET1[i];
                titleArr[i] = arrKET1[i];
                descArr2[i] = arrKET2[i];
                descArr3[i] = arrKET3[i];

            }

            // Writes the totals left by the last query into the summary panel, which becomes
            // visible above.
            tvpanjang.setText(decimalFormat.format(panjang));
            tvpemakaian.setText(decimalFormat.format(pemakaian));
            tvsisa.setText(decimalFormat.format(sisa));

            // Each list item gets KET1 as its title, KET2 and KET3 as its two description lines,
            // plus its icon and running number.
            lAdapterLISTKERTAS=new ListAdapter1(ListPemakaianKertasActivity.this,titleArr,descArr2,descArr3,img,nourut);

            lvLISTKERTAS.setAdapter(lAdapterLISTKERTAS);
            lvLISTKERTAS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });
        }
    }

    /**
     * For levels 1 and 2, cmbCabang must already hold the list built by Daftarcabang; this method
     * is called for them only after that task has reported data.
     */
    private void listCabang(){
        if(clevel.equals("1") || clevel.equals("2")) {
        } else {
            try {
                // A failed lookup is ignored, so ketposko keeps its previous value, empty at
                // first, and the entry shows only the code.
                ketposko = fnc.getFIELDSTRCAB("tblcabang", "kdcab =" + "'" + ckodeposko + "'", "keterangan",ckodecbg);
            } catch (Exception ex) {}

            cmbCabang = new String[]{ckodeposko + " - " + ketposko};

            // Sets the branch directly, so a level 3 or 4 query can run before any spinner
            // callback arrives.
            ckodecab = ckodeposko;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ListPemakaianKertasActivity.this, android.R.layout.simple_spinner_dropdown_item,cmbCabang);
        cmbkodecbg.setAdapter(adapter);

        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The branch code is the first three characters of the entry, so "012 - X" gives
                // "012"; an entry shorter than three characters would throw here.
                ckodecab=adapterView.getItemAtPosition(i).toString().substring(0,3);
                init();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until the branch list arrives.
            pDialog = new ProgressDialog(ListPemakaianKertasActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                pDialog.dismiss();
                if (!result.equals("")) {
                    Toast.makeText(ListPemakaianKertasActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                // The spinner is filled only when rows came back; otherwise it stays without an
                // adapter.
                if (isSuccess && isAdadata) {
                    listCabang();

                    // Selecting the matched branch after the adapter is set makes the spinner
                    // report it, which sets ckodecab and starts the paper query.
                    cmbkodecbg.setSelection(ipos);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata= false;

            String cuserid = params[0];

            Connection Conn = null;
            PreparedStatement stmt = null;
            java.sql.ResultSet rs = null;
            try {
                String query;

                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // Sends ckodecbg as the first parameter together with the literal '2' as the
                    // second.
                    query ="exec mp_getINFOKET ?,'2'" ;

                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    rs = null;
                    rs = stmt.executeQuery();

                    final ArrayList<String> xcmbcabang = new ArrayList<>();

                    int cc = 0;
                    ipos=0;
                    // ipos ends at the last row whose kdcab equals ckodecbg. For rows A, B, C
                    // where B matches, ipos is 1.
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kdcab") + " - " + rs.getString("keterangan"));

                        if(ckodecbg.equals(rs.getString("kdcab"))){
                            ipos=cc;
                        }
                        cc = cc + 1;
                    }

                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);

                        isAdadata = true;

                    } else {
                        isSuccess = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();

                    // Set once the query completes, even with zero rows, so onPostExecute decides
                    // by isAdadata.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception text is appended so the toast shows the cause.
                pesan = "proses ambil data cabang gagal \n" +  ex.toString();
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            z = pesan;
            return z;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow behaves exactly like the back button.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Hides the soft keyboard only when some view currently holds focus; otherwise there is no
        // window token to pass.
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }
}

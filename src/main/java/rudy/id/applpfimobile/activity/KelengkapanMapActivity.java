/*
 * Shows one record, chosen by the integer "kodesql" intent extra, as a form of labels, edit texts,
 * checkboxes and a radio group. onCreate reads session values from the "mysession" preferences,
 * binds the widgets and then calls displayDATA. displayDATA clears the shared s* fields, fills
 * them from the mp_MAP stored procedure over JDBC and resolves four codes to descriptions through
 * FUNCTION_A.getFIELDSTR, then copies the results into the widgets. All database work runs on the
 * thread that calls displayDATA, which is the UI thread when called from onCreate.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

/**
 * The s* string fields carry state from displayDATA's query step to its widget-filling step, so
 * the reset at its start decides what the form shows when the query returns nothing or fails part
 * way.
 */
public class KelengkapanMapActivity extends AppCompatActivity{
    Context context;
    AlertDialog alertDialogPopUp;
    CheckBox cbPOINT1,cbPOINT2,cbPOINT3,cbPOINT4,cbPOINT5,cbPOINT6,cbCEKKTP;
    RadioGroup rgCEK;
    /**
     * Groups thousands with the default locale's separator, e.g. 1500000 becomes "1,500,000" under
     * an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    ProgressDialog progressDialog;
    TextView tvKETLIST,tvNAMA,tvALAMAT,tvKET,tvKTP;
    String[] arrKETAREA,arrKETCBYR,arrKETPOSKO,arrKETPOSSALES;
    String[] arrKODEAREA,arrKODECBYR,arrKODEKETAREA,arrKODEKETCBYR,arrKODEPOSKO,arrKODEKETPOSKO,arrKODEPOSSALES,arrKODEKETPOSSSALES;
    String sALAMATKTR,sTELPKTR,sALAMATTGH2,sAREA,sCBYR,sPOSKO,sPOSSALES,sPOINT1,sPOINT2,sPOINT3,sPOINT4,sPOINT5,sPOINT6,sCEK,sCEKKTP;
    String sKETAREA,sKETCBYR,sKETPOSKO,sKETPOSSALES;
    String snama,salamat,sktp,sket;
    Spinner cmbkodecbg,cbmkodeao;
    EditText etBIAYA,etALAMATKTR,etTELPKTR,etALAMATTGH2,etAREA,etCBYR,etPOSKO,etPOSSALES;
    String cuserid="",ckodecbg="",clevel="",cnamaposko="",cnamacabang="",ckodecab="",ckodeao="",cnamaao="",cstatus="",ckdcab="";
    String[] nourut,titleArr,descArr,descArr2;
    String[] arrkodeCari,arrket;
    String[] cmbCabang,cmbAo;
    String[] pil,arrktp,arralamat;
    String[] svkode,svnama;
    Button btSIMPAN,btCANCEL;
    Boolean isSuccess = true,isAdadata = false;
    String z = "",pesan ="";
    FUNCTION_A fnc = new FUNCTION_A();
    private View popupSearchDialogView = null;
    private AVLoadingIndicatorView aviLISTSP;
    ListAdapter3a lAdapter;
    ListAdapter_simple2 lAdapterCariKode2;
    ListView lView,lViewCarikode;
    private ShimmerFrameLayout shimmerFrameLayout;
    ListView lvLISTSP;
    /**
     * Static and set in onCreate, so other code can reach the application context only after this
     * activity has been created at least once.
     */
    public static Context contextOfApplication;
    int iBIAYA,iKODESQL;
    ImageView bgImageLISTSP;
    CardView cvLIST,cvLISTCAB;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView sv;
    String sKODESQL;
    RadioButton rbCEK1,rbCEK2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kelengkapan_map);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String file_title = getIntent().getStringExtra("toolbartitle");
        this.getSupportActionBar().setTitle("");

        View v = getWindow().getDecorView();
        //----- define color ----
        v.setBackgroundColor(Color.WHITE);

        // set layout screen save setiap diakses tetap jalan
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.contextOfApplication = getApplicationContext();

        // Each key is read only when present; a missing key leaves the field at its "" initializer
        // rather than null.
        SharedPreferences mysession = getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;
        if (mysession.contains("xuserid"))
            cuserid = mysession.getString("xuserid","");
        if (mysession.contains("xkodecbg"))
            ckodecbg = mysession.getString("xkodecbg","");
        if (mysession.contains("xkodecab"))
            ckdcab = mysession.getString("xkodecab","");
        if (mysession.contains("xlevel"))
            clevel = mysession.getString("xlevel","");
        if (mysession.contains("xnamaposko"))
            cnamaposko = mysession.getString("xnamaposko","");
        if (mysession.contains("xnamacbg"))
            cnamacabang = mysession.getString("xnamacbg","");
        if (mysession.contains("xkodeao"))
            ckodeao = mysession.getString("xkodeao","");
        if (mysession.contains("xnama"))
            cnamaao = mysession.getString("xnama","");
        if (mysession.contains("xstatus"))
            cstatus = mysession.getString("xstatus","");

        // ckodecab copies the xkodecbg value, not the xkodecab value held in ckdcab.
        ckodecab = ckodecbg;

        System.out.println("----nama ao x------" + cnamaao);

        Animation anim  = AnimationUtils.loadAnimation(this,R.anim.anim_alfa);
        sKODESQL = getIntent().getStringExtra("kodesql");
        // Integer.parseInt throws NumberFormatException when the extra is missing or not a decimal
        // integer, which ends onCreate before any view is bound.
        iKODESQL =Integer.parseInt(sKODESQL) ;
        tvNAMA = (TextView)this.findViewById(R.id.tvnama);
        tvALAMAT = (TextView)this.findViewById(R.id.tvalamat);
        tvKTP = (TextView)this.findViewById(R.id.tvktp);
        tvKET = (TextView)this.findViewById(R.id.tvtype);
        cbPOINT1 = (CheckBox)this.findViewById(R.id.cbPOINT1);
        cbPOINT2 = (CheckBox)this.findViewById(R.id.cbPOINT2);
        cbPOINT3 = (CheckBox)this.findViewById(R.id.cbPOINT3);
        cbPOINT4 = (CheckBox)this.findViewById(R.id.cbPOINT4);
        cbPOINT5 = (CheckBox)this.findViewById(R.id.cbPOINT5);
        cbPOINT6 = (CheckBox)this.findViewById(R.id.cbPOINT6);
        cbCEKKTP = (CheckBox)this.findViewById(R.id.cbCEKKTP);
        etBIAYA = (EditText)this.findViewById(R.id.etBIAYA);
        etALAMATKTR = (EditText)this.findViewById(R.id.etALAMATKTR);
        etTELPKTR = (EditText)this.findViewById(R.id.etTELPKTR);
        etALAMATTGH2 = (EditText)this.findViewById(R.id.etALAMATTGH2);
        etAREA=(EditText)this.findViewById(R.id.etWILAYAH);
        etCBYR=(EditText)this.findViewById(R.id.etCBYR);
        etPOSKO=(EditText)this.findViewById(R.id.etPOSKO);
        etPOSSALES=(EditText)this.findViewById(R.id.etPOSSALES);
        rgCEK = (RadioGroup)this.findViewById(R.id.rgCEK);
        rbCEK1 = (RadioButton)this.findViewById(R.id.oCEK1);
        rbCEK2 = (RadioButton)this.findViewById(R.id.oCEK2);
        sv = (ScrollView)this.findViewById(R.id.sv);
        btSIMPAN = (Button)this.findViewById(R.id.btSIMPAN);
        btCANCEL = (Button)this.findViewById(R.id.btCANCEL);
        sv.setVisibility(View.VISIBLE);

        // Runs synchronously, so the first frame waits for every database round trip inside
        // displayDATA.
        displayDATA();


    }

    /**
     * Resets the form and its fields, queries the record for iKODESQL, looks up descriptions for
     * the area, payment, posko and sales codes, then sets each widget from the loaded values.
     */
    private void displayDATA(){
        // BIAYA
        iBIAYA = 0;
        // The cost field starts empty and disabled; it is enabled again only when point5 loads as
        // "Y".
        etBIAYA.setText("");
        etBIAYA.setEnabled(false);
        // These point fields reset to "" so the later equals("Y") checks see a non-null value and
        // leave the boxes unchecked when no row is read.
        sPOINT1="";
        sPOINT2="";
        sPOINT3="";
        sPOINT4="";
        sPOINT5="";
        sPOINT6="";
        sCEKKTP="";
        // Clearing the group first means only a loaded "Y" or "T" selects a radio button.
        rgCEK.clearCheck();
        sPOSKO="";
        sPOSSALES="";
        sCBYR="";
        sAREA="";
        sCEK="";
        cbPOINT1.setChecked(false);
        cbPOINT2.setChecked(false);
        cbPOINT3.setChecked(false);
        cbPOINT4.setChecked(false);
        cbPOINT5.setChecked(false);
        cbPOINT6.setChecked(false);
        cbCEKKTP.setChecked(false);
        sALAMATKTR="";
        sKETAREA="";
        sKETCBYR="";
        sKETPOSKO="";
        sKETPOSSALES="";
        sTELPKTR="";
        sALAMATTGH2="";

        try{
            DBSQLConnection con = new DBSQLConnection();
            Connection Conn = con.openConnection();
            if (Conn != null) {
                // The first argument is the literal '1' and the second is the unquoted int, so the
                // concatenated value can only be digits with an optional minus sign.
                String query = "exec mp_MAP '1',"+iKODESQL;
                Statement stmt = Conn.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                // Each row overwrites the same fields, so with several rows the last one wins;
                // with none the reset values stay.
                while (rs.next()) {
                    snama = rs.getString("nama");
                    salamat = rs.getString("alamat");
                    sktp = rs.getString("noktp");
                    // Joins the trimmed jnskendaraan and type columns and the tahun column with
                    // slashes, e.g. "A ", " B" and "2020" give "A/B/2020".
                    sket = rs.getString("jnskendaraan").trim()+"/"+rs.getString("type").trim()+"/"+rs.getString("tahun");
                    // A trim() on a SQL NULL throws NullPointerException, which lands in the empty
                    // catch below, so every field assigned after that column keeps its reset
                    // value.
                    sPOINT1=rs.getString("point1").trim();
                    sPOINT2=rs.getString("point2").trim();
                    sPOINT3=rs.getString("point3").trim();
                    sPOINT4=rs.getString("point4").trim();
                    sPOINT5=rs.getString("point5").trim();
                    sPOINT6=rs.getString("point6").trim();
                    sCEKKTP=rs.getString("cek_ktp").trim();
                    // ResultSet.getInt returns 0 for SQL NULL, which the display step treats as no
                    // cost to show.
                    iBIAYA = rs.getInt("Biaya");
                    sALAMATKTR=rs.getString("ALKTR").trim();
                    sTELPKTR=rs.getString("TELPKTR");
                    sALAMATTGH2=rs.getString("ALTGH2").trim();
                    sAREA=rs.getString("AREA");
                    sCBYR=rs.getString("CBYR");
                    sPOSKO=rs.getString("POSKO");
                    sPOSSALES=rs.getString("POSSALES");
                    sCEK =rs.getString("CEKHP");
                }
                // Under JDBC, closing a Statement also closes its current ResultSet, so the
                // rs.close() that follows has nothing left to release.
                stmt.close();
                rs.close();
            }
            Conn.close();
        }
        catch(Exception ex){
        }


        try{
            // Each call passes a table, a where clause, the column to return and the branch code;
            // sqlLiteral doubles quotes, so the code O'X becomes 'O''X', while a null code
            // concatenates as the text 'null'.
            sKETAREA = fnc.getFIELDSTR("TBLAREA","kdarea = '"+ sqlLiteral(sAREA) +"'","keterangan",ckodecbg);
            sKETCBYR = fnc.getFIELDSTR("TBLCBAYAR","kdcbyr = '"+ sqlLiteral(sCBYR) +"'","keterangan",ckodecbg);
            // Posko and sales codes are both resolved against TBLCABANG by kdcab.
            sKETPOSKO= fnc.getFIELDSTR("TBLCABANG","kdcab = '"+ sqlLiteral(sPOSKO) +"'","keterangan",ckodecbg);
            sKETPOSSALES = fnc.getFIELDSTR("TBLCABANG","kdcab = '"+ sqlLiteral(sPOSSALES) +"'","keterangan",ckodecbg);
        }
        catch (Exception ex){
        }


        tvNAMA.setText(snama);
        tvALAMAT.setText(salamat);
        tvKTP.setText(sktp);
        tvKET.setText(sket);

        etALAMATKTR.setText(sALAMATKTR);
        etTELPKTR.setText(sTELPKTR);
        etALAMATTGH2.setText(sALAMATTGH2);

            // The edit texts show the looked-up descriptions, not the raw codes held in sAREA,
            // sCBYR, sPOSKO and sPOSSALES.
            etAREA.setText(sKETAREA);
            etCBYR.setText(sKETCBYR);
            etPOSKO.setText(sKETPOSKO);
            etPOSSALES.setText(sKETPOSSALES);

            // The constant-first equals keeps a null sCEK from throwing; "Y" selects the first
            // button, "T" the second, and any other value leaves both unchecked.
            if("Y".equals(sCEK)){
                rbCEK1.setChecked(true);
            }
            else if ("T".equals(sCEK)){
                rbCEK2.setChecked(true);
            }

            // The point fields are non-null here, since they hold either the reset "" or a trimmed
            // column value.
            if(sPOINT1.equals("Y")){
                cbPOINT1.setChecked(true);
            }
            if(sPOINT2.equals("Y")){
                cbPOINT2.setChecked(true);
            }
            if(sPOINT3.equals("Y")){
                cbPOINT3.setChecked(true);
            }
            if(sPOINT4.equals("Y")){
                cbPOINT4.setChecked(true);
            }
            // The cost is shown and editable only when point5 is "Y"; a cost of 250000 displays as
            // "250,000" in an English locale, while 0 leaves the field empty.
            if(sPOINT5.equals("Y")){
                cbPOINT5.setChecked(true);
                // BIAYA
                if (iBIAYA!=0){
                    etBIAYA.setText(intFormat.format(iBIAYA));
                }
                etBIAYA.setEnabled(true);
            }
            if(sPOINT6.equals("Y")){
                cbPOINT6.setChecked(true);
            }
            if(sCEKKTP.equals("Y")){
                cbCEKKTP.setChecked(true);
            }

            // Puts the cursor on the office address field once loading has finished.
            etALAMATKTR.requestFocus();
    }

    /**
     * Doubles each single quote so the value stays inside a quoted SQL literal; null is returned
     * unchanged.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the UI thread.
     */
    private void ShowProgressBar(){
        final Handler handle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the Handler's thread, so the dialog is only changed there and never from
                // the worker thread.
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\n" +"Simpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Set after show() but still blocks dismissal by back press or an outside touch.
        progressDialog.setCancelable(false);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // One step every 700 ms means the bar takes about 70 seconds to go from 0 to
                    // the maximum of 100, after which the loop and the thread end.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Depth-first search of the view tree for the first Toolbar; it returns null when none is
     * found or when any exception occurs during the walk.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                // Children are searched in index order and the first Toolbar found in any subtree
                // is returned at once, so later siblings are never visited.
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup viewGroup = getActionBar(vg.getChildAt(i));
                    if (viewGroup != null)
                        return viewGroup;
                }
            }
        }catch (Exception e){
        }
        return null;
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, using that view's window token;
        // with no focused view nothing happens.
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

}

/*
 * Shows reconciliation rows from the local SQLite table rekon as a list and lets the user edit the
 * deposit (setor) of one posko. init starts the listHTKPOSKO AsyncTask, which reads every rekon
 * row, computes each row's total and difference, and fills parallel arrays that displHTPOSKO turns
 * into the list. Tapping a row stores its posko code in sPOSKO, swaps card cv1 for cv2, and has
 * listDTLPOSKO load that posko's figures into the Integer fields, which the etSETOR watcher reuses
 * to recompute the difference as the user types. UPDATE writes the typed amount back to rekon for
 * sPOSKO and reloads through init, while iTEKAN records which card is showing.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3;

public class ListHTKPoskoActivity extends AppCompatActivity {

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands with no decimals, so 1234567 is shown as "1,234,567".
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    /**
     * The parentheses are literal prefix and suffix, so callers pass the magnitude of a negative
     * difference and -1234 is shown as "(1,234)".
     */
    DecimalFormat intFormat2 = new DecimalFormat("(#,###,###,##0)");

    String ckodecbg="",cnamacbg="",clevel="",ckodeao="",cuserid="";

    Boolean isSuccess = true;
    String z = "",pesan="";
    Boolean isAdadata = false;

    ListView lvLISTHTKPosko;
    DataHelper dbcenter;
    ListAdapter3 lAdapterLISTHTKPosko;
    private AVLoadingIndicatorView aviLISTHTKPosko;
    ImageView bgImageLISTHTKPosko;

    /**
     * Parallel arrays filled by one load: index i in nourut, arrposko, arrposko2, arrselisih,
     * arrket and arracc2 describes the same rekon row in kode order, and a list position indexes
     * them directly.
     */
    String[] descArr,descArr2,titleArr,pil,nourut,arrposko,arrposko2,arrselisih,arrket,arracc2;
    public static Boolean bswip;
    SwipeRefreshLayout swipeRefreshLayout;

    private ShimmerFrameLayout shimmerFrameLayout;

    TextView tvTANGGAL,tvPOSKO,tvJLHKWIT,tvPB,tvPOT,tvTTPANG,tvTTPKGK,tvTTPANGIN,tvDENDA,tvRESC,tvSETORKU,tvSELISIH,tvLAIN,tvSALES,tvTOTAL;
    EditText etSETOR;

    /**
     * Figures of the posko picked in the list, written by listDTLPOSKO and read again by the
     * etSETOR watcher; iTEKAN is 0 while the list card shows and 1 while the detail card shows.
     */
    Integer iJLHKWIT,iPB,iPOT,iDENDA,iTTPANG,iTTPKGK,iTTPANGIN,iRESC,iSETORKU,iSELISIH,iLAIN,iSETOR,iTOTAL,iSALES,iTEKAN;

    Button btUPDATE,btVIEWPDF;
    CardView cv1,cv2;

    String tootbartitle;
    String sKODEAR,sTGL,sDOK,sACC1,sACC2,sACC3,sPOSKO,sKETPOSKO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listhtk_posko);

        sKODEAR = getIntent().getStringExtra("sar");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = "";
        getSupportActionBar().setTitle(sKODEAR);
        getSupportActionBar().setSubtitle("");

        // Clears the swipe flag held on HtkAccActivity; onDestroy clears it again.
        HtkAccActivity.bswip = false;

        // Each session value keeps its initial empty string when its key is absent from the
        // "mysession" preferences.
        SharedPreferences prefx = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (prefx.contains("xkodecbg")) {
            ckodecbg = prefx.getString("xkodecbg","");
        }
        if (prefx.contains("xnamacbg")) {
            cnamacbg = prefx.getString("xnamacbg","");
        }
        if (prefx.contains("xlevel")) {
            clevel = prefx.getString("xlevel","");
        }
        if (prefx.contains("xkodeao")) {
            ckodeao = prefx.getString("xkodeao","");
        }
        if (prefx.contains("xuserid")) {
            cuserid = prefx.getString("xuserid","");
        }

        sTGL = getIntent().getStringExtra("tgl");
        sDOK = getIntent().getStringExtra("sdok");
        sACC1 = getIntent().getStringExtra("sacc1");
        // sACC3 is read from the "sacc2" extra; sACC2 is set per row only when a row is tapped.
        sACC3 = getIntent().getStringExtra("sacc2");
        sKODEAR = getIntent().getStringExtra("sar");

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reruns the full list load, and onPostExecute stops the spinner when it
        // ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listHTKPOSKO gt = new listHTKPOSKO();
                gt.execute();
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        //TANGGAL
        tvTANGGAL = (TextView)findViewById(R.id.tvTANGGAL);
        tvTANGGAL.setText(sTGL);

        cv1 = (CardView)findViewById(R.id.cv1);
        cv2 = (CardView)findViewById(R.id.cv2);

        etSETOR = (EditText) findViewById(R.id.etSETOR);
        tvPOSKO = (TextView)findViewById(R.id.tvPOSKO);
        tvJLHKWIT = (TextView)findViewById(R.id.tvJLHKWIT);
        tvPB = (TextView)findViewById(R.id.tvPB);
        tvPOT = (TextView)findViewById(R.id.tvPOT);
        tvTTPANG = (TextView)findViewById(R.id.tvTTPANG);
        tvTTPKGK = (TextView)findViewById(R.id.tvTTPKGK);
        tvTTPANGIN = (TextView)findViewById(R.id.tvTTPANGIN);
        tvDENDA = (TextView)findViewById(R.id.tvDENDA);
        tvRESC = (TextView)findViewById(R.id.tvRESC);
        tvLAIN = (TextView)findViewById(R.id.tvLAIN);
        tvSALES = (TextView)findViewById(R.id.tvSALES);
        tvSETORKU = (TextView)findViewById(R.id.tvSETORKU);
        tvTOTAL = (TextView)findViewById(R.id.tvTOTAL);
        tvSELISIH = (TextView)findViewById(R.id.tvSELISIH);
        btUPDATE = (Button)findViewById(R.id.btnUPDATE);
        btVIEWPDF = (Button)findViewById(R.id.btnVIEWPDF);
        lvLISTHTKPosko = (ListView) findViewById(R.id.lvListHTKPosko);

        // initiate Type Indicator
        String indicator = getIntent().getStringExtra("indicator");

        // initiate loading animation aplikasi
        aviLISTHTKPosko = (AVLoadingIndicatorView) findViewById(R.id.aviListHTKPOSKO);
        aviLISTHTKPosko.setIndicator(indicator);

        aviLISTHTKPosko.hide();
        aviLISTHTKPosko.setVisibility(View.GONE);

        bgImageLISTHTKPosko = (ImageView) findViewById(R.id.bgImageListHTKPosko);
        bgImageLISTHTKPosko.setVisibility(View.GONE);

        cv2.setVisibility(View.GONE);
        // The PDF button is hidden only when the "sdok" extra is "T".
        if(sDOK.equals("T")){
            btVIEWPDF.setVisibility(View.GONE);
        }

        btUPDATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label picks the action: init sets it to "UPDATE", or to "<<<<Back"
                // when both acc flags are "Y", and the back label only returns to the list card
                // without writing anything.
                if(btUPDATE.getText().toString().equals("UPDATE")){
                    upDATEDATA();
                }else{
                    cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.GONE);iTEKAN=0;
                }
            }
        });

        btVIEWPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date string is passed as the PDF key, together with the AR code.
                Intent i = new Intent(ListHTKPoskoActivity.this, ViewPdfActivity.class);
                i.putExtra("flpdf",sTGL);
                i.putExtra("sar",sKODEAR);
                startActivity(i);
            }
        });

        etSETOR.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence c, int start, int before, int count) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                // remove this listener, so it won't get triggered again
                etSETOR.removeTextChangedListener(this);

                if(!s.toString().equals("")) {
                    try {

                        // Both separators are stripped so the text is digits again, e.g. "1,2345"
                        // becomes "12345".
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                        {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains("."))
                        {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        // Long.parseLong throws on text that is not a number; both catches below
                        // only print the trace and keep the listener detached state undone by the
                        // re-attach below.
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        // Regroups by thousands, so "12345" becomes "12,345".
                        String formattedString = formatter.format(longval);

                        etSETOR.setText(formattedString);
                        // setText replaces the whole text, so the caret is put back after the last
                        // digit for further typing.
                        etSETOR.setSelection(etSETOR.getText().length());

                        String setor = etSETOR.getText().toString().replaceAll("[,.]","");
                        System.out.println("setor : "+setor);
                        if(setor.equals("") || setor == null){setor="0";}
                        // Integer.parseInt throws for amounts above Integer.MAX_VALUE even though
                        // the Long parse accepted them; the catch then leaves the grouped text and
                        // the previous difference on screen.
                        iSETOR =  Integer.parseInt(setor);

                        // Same difference as the list: with iTOTAL 870, iSALES 300, iSETORKU 200
                        // and a typed 350, the result is 350 - |370| = -20, shown as "(20)".
                        iSELISIH = iSETOR - Math.abs(iTOTAL - iSALES - iSETORKU);

                        if(iSELISIH < 0){
                            tvSELISIH.setText(intFormat2.format(iSELISIH*-1));
                        }else {
                            tvSELISIH.setText(intFormat.format(iSELISIH));
                        }

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } //end bila field tak kosong
                else {
                    System.out.println("----xx0----");
                    // An emptied field is counted as a deposit of 0 when the difference is
                    // recomputed.
                    etSETOR.setText("");

                    String setor = etSETOR.getText().toString().replaceAll("[,.]","");
                    if(setor.equals("") || setor == null){setor="0";}
                    iSETOR =  Integer.parseInt(setor);

                    iSELISIH = iSETOR - Math.abs(iTOTAL - iSALES - iSETORKU);

                    if(iSELISIH < 0){
                        tvSELISIH.setText(intFormat2.format(iSELISIH*-1));
                    }else {
                        tvSELISIH.setText(intFormat.format(iSELISIH));
                    }
                }

                // re-attach this listener for the next edit
                etSETOR.addTextChangedListener(this);

            } //end afterTextChanged

        }); //end TextWatcher

        // On any focus change, gained or lost, an empty field is filled with "0", which the
        // watcher then formats and uses.
        etSETOR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(etSETOR.getText().toString().equals("")){
                    etSETOR.setText("0");
                }
            }
        });

        init();

    }

    /**
     * Saves the typed deposit for the selected posko and goes back to the list. Separators are
     * stripped, so "12,345" is stored as "12345"; every rekon row whose posko equals sPOSKO gets
     * that value, and init then rebuilds the list so its differences reflect it.
     */
    public void upDATEDATA(){
        cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.GONE);

        String setor = etSETOR.getText().toString().replaceAll("[,.]","");
        if(setor.equals("")){setor="0";}

        dbcenter = new DataHelper(this);
        SQLiteDatabase db = dbcenter.getWritableDatabase();
        db.execSQL("update rekon set setor = ? where posko = ?", new Object[]{setor, String.valueOf(sPOSKO)});
        db.close();
        dbcenter.close();

        init();
    }

    /**
     * Resets to the list state and starts a background reload. The button reads "<<<<Back" only
     * when both sACC1 and sACC3 are "Y", which stops its click from writing the deposit.
     */
    public void init(){

        iTEKAN=0;btUPDATE.setText("UPDATE");
        if(sACC1.equals("Y") && sACC3.equals("Y")){
            btUPDATE.setText("<<<<Back");
        }

        listHTKPOSKO gt = new listHTKPOSKO();
        gt.execute();

    }

    /**
     * Loads all rekon rows off the UI thread. doInBackground only fills fields (the arrays,
     * isSuccess, isAdadata, pesan); onPostExecute, which AsyncTask runs on the UI thread
     * afterwards, reads them to show either the list or the background image.
     */
    public class listHTKPOSKO extends AsyncTask<String,String,String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            lvLISTHTKPosko.setVisibility(View.GONE);
            bgImageLISTHTKPosko.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTHTKPosko.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String ket,posko,acc1,acc2;
            int total,jlhkwit,pb,pot,ttpang,ttpkgk,denda,resc,ttpangin,sales,lain,loop,setor,setorku,cc,selisih;

            // Flags are reset first so a result left over from an earlier load is not reused.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {

                ArrayList<String> xnourut = new ArrayList<String>();
                ArrayList<String> xposko = new ArrayList<String>();
                ArrayList<String> xposko2 = new ArrayList<String>();
                ArrayList<String> xselisih = new ArrayList<String>();
                ArrayList<String> xket = new ArrayList<String>();
                ArrayList<String> xacc2 = new ArrayList<String>();

                cc=0;

                dbcenter = new DataHelper(ListHTKPoskoActivity.this);

                db = dbcenter.getWritableDatabase();
                cursor=db.rawQuery("select posko, keterangan, jlhkwit, pb, pot, denda, ttpang, ttpkgk, ttpang2, resc, sales,lain, setor, acc1, acc2, setorku from rekon order by kode", null);
                cursor.moveToFirst();
                if(cursor.getCount()>0)
                {
                    for (loop = 0; loop < cursor.getCount(); loop++)
                    {
                        cursor.moveToPosition(loop);

                        posko = cursor.getString(0);
                        ket = cursor.getString(1);
                        System.out.println("----------: "+posko +" "+ket);
                        // Every numeric column is read as text, trimmed and parsed; a null or
                        // non-numeric value throws, jumps to the catch, leaves isSuccess false,
                        // and the background image is shown with a failure toast.
                        jlhkwit = Integer.valueOf(cursor.getString(2).trim());
                        pb = Integer.valueOf(cursor.getString(3).trim());
                        pot = Integer.valueOf(cursor.getString(4).trim());
                        denda = Integer.valueOf(cursor.getString(5).trim());
                        ttpang = Integer.valueOf(cursor.getString(6).trim());
                        ttpkgk = Integer.valueOf(cursor.getString(7).trim());
                        ttpangin = Integer.valueOf(cursor.getString(8).trim());
                        resc = Integer.valueOf(cursor.getString(9).trim());
                        sales = Integer.valueOf(cursor.getString(10).trim());
                        // setorku is the last column in the select list, index 15.
                        setorku = Integer.valueOf(cursor.getString(15).trim());
                        lain = Integer.valueOf(cursor.getString(11).trim());
                        setor = Integer.valueOf(cursor.getString(12).trim());
                        acc1 = cursor.getString(13).trim();
                        acc2 = cursor.getString(14).trim();

                        System.out.println("----------2: ");

                        // Example: pb 1000, ttpang 100, ttpkgk 50, ttpangin 20, denda 10, resc 5
                        // and lain 15 give 1000 - 150 + 20 + 10 + 5 - 15 = 870; a negative total
                        // is clamped to 0.
                        total = pb-(ttpang + ttpkgk) + ttpangin + denda + resc - lain;
                        if(total < 0){total =0;}

                        // With sales 300, setorku 200 and setor 350 this is 350 - |870 - 300 -
                        // 200| = -20. Because of the absolute value, an expected amount of -370
                        // gives the same result as +370.
                        selisih = setor - Math.abs(total - sales - setorku);

                        xnourut.add(intFormat.format(cc+1));
                        xposko.add(posko + " - "+ ket);
                        xposko2.add(posko);
                        // A negative difference is stored as its magnitude in parentheses, e.g.
                        // "Selisih : (20)".
                        if(selisih < 0){
                            xselisih.add("Selisih : "+ intFormat2.format(selisih*-1));
                        }else{
                            xselisih.add("Selisih : "+ intFormat.format(selisih));
                        }

                        // A flag of "Y" shows a space and a check mark; any other value shows
                        // nothing.
                        if(acc1.equals("Y")){acc1=" \u221a";}else{acc1="";}
                        if(acc2.equals("Y")){acc2=" \u221a";}else{acc2="";}

                        String yy = "AR/ACC : "+acc1+"                BFM : "+acc2;
                        xket.add(yy);

                        // The raw acc2 is read again from the cursor because the local acc2 now
                        // holds display text; listDTLPOSKO uses this value to lock the deposit
                        // field.
                        xacc2.add(cursor.getString(14).trim());

                        cc=cc+1;
                    }
                    // cc counts the rows added, so here it equals getCount.
                    if(cc>0){
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrposko = new String[xposko.size()];
                        arrposko = xposko.toArray(arrposko);
                        arrposko2 = new String[xposko2.size()];
                        arrposko2 = xposko2.toArray(arrposko2);

                        arrselisih = new String[xselisih.size()];
                        arrselisih = xselisih.toArray(arrselisih);

                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);

                        arracc2 = new String[xacc2.size()];
                        arracc2 = xacc2.toArray(arracc2);

                        isAdadata=true;
                    }else{
                        isAdadata=false;
                    }
                }

                // Closed here on success; the finally block closes them only if they are still
                // open, which covers the exception path.
                cursor.close();
                db.close();

                isSuccess = true;
            } catch (Exception ex)
            {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                if (cursor != null && !cursor.isClosed()) { cursor.close(); }
                if (db != null && db.isOpen()) { db.close(); }
            }

            // An empty string means success; any other value is toasted in onPostExecute.
            z = pesan;
            return z;

        }

        @Override
        protected void onPostExecute(String r) {

            try{
                aviLISTHTKPosko.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                // Stops the pull-to-refresh indicator when the load came from a swipe.
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

                if(!r.equals(""))
                {
                    Toast.makeText(ListHTKPoskoActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess){

                    if(isAdadata){
                        displHTPOSKO();

                        bgImageLISTHTKPosko.setVisibility(View.GONE);
                        lvLISTHTKPosko.setVisibility(View.VISIBLE);
                    }else{

                        bgImageLISTHTKPosko.setVisibility(View.VISIBLE);
                        lvLISTHTKPosko.setVisibility(View.GONE);

                    }

                }else{
                    bgImageLISTHTKPosko.setVisibility(View.VISIBLE);
                    lvLISTHTKPosko.setVisibility(View.GONE);
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }

        }
    }//end async process

    /**
     * Builds the list adapter from the arrays of the last load. titleArr holds the "posko -
     * keterangan" text, descArr the difference line, descArr2 the approval line and nourut the
     * 1-based numbers; list positions map one-to-one onto these arrays, which the click handler
     * relies on.
     */
    private void displHTPOSKO() {

        pil = new String[arrposko.length];
        titleArr = new String[arrposko.length];
        descArr = new String[arrposko.length];
        descArr2 = new String[arrposko.length];

        if(arrposko.length > 0) {

            lvLISTHTKPosko.setVisibility(View.VISIBLE);

            for (int i = 0; i < arrposko.length; i++) {
                pil[i] = arrposko[i];
                titleArr[i] = arrposko[i];
                descArr[i] = arrselisih[i];
                descArr2[i] = arrket[i];
            }

            lAdapterLISTHTKPosko = new ListAdapter3(ListHTKPoskoActivity.this, titleArr, descArr,descArr2,nourut);
            lvLISTHTKPosko.setAdapter(lAdapterLISTHTKPosko);

            lvLISTHTKPosko.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    System.out.println(arrposko[position]);
                    // Keeps the selection for listDTLPOSKO and upDATEDATA: the full label for the
                    // card header, the bare code for queries and the raw acc2 flag.
                    sKETPOSKO = arrposko[position];
                    sPOSKO = arrposko2[position];
                    sACC2 = arracc2[position];

                    cv1.setVisibility(View.GONE);cv2.setVisibility(View.VISIBLE);iTEKAN=1;

                    listDTLPOSKO();

                }

            });

        }
    }

    /**
     * Loads the selected posko's figures on the UI thread and fills the detail card. If several
     * rows share the posko, each pass overwrites the fields, so the last row in kode order is
     * shown; when no row matches, the card keeps its previous text.
     */
    public void listDTLPOSKO(){

        int loop;
        Boolean bdata=false;

        dbcenter = new DataHelper(this);
        SQLiteDatabase db = dbcenter.getWritableDatabase();

        Cursor cursor=db.rawQuery("select posko, keterangan, jlhkwit, pb, pot, denda, ttpang, ttpkgk, ttpang2, resc, sales,lain, setor, setorku from rekon where posko = ? order by kode",new String[]{String.valueOf(sPOSKO)});
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            for (loop = 0; loop < cursor.getCount(); loop++)
            {
                cursor.moveToPosition(loop);

                iJLHKWIT = Integer.valueOf(cursor.getString(2).trim());
                iPB = Integer.valueOf(cursor.getString(3).trim());
                iPOT = Integer.valueOf(cursor.getString(4).trim());
                iDENDA = Integer.valueOf(cursor.getString(5).trim());
                iTTPANG = Integer.valueOf(cursor.getString(6).trim());
                iTTPKGK = Integer.valueOf(cursor.getString(7).trim());
                iTTPANGIN = Integer.valueOf(cursor.getString(8).trim());
                iRESC = Integer.valueOf(cursor.getString(9).trim());
                iSALES = Integer.valueOf(cursor.getString(10).trim());
                iLAIN = Integer.valueOf(cursor.getString(11).trim());
                iSETOR = Integer.valueOf(cursor.getString(12).trim());
                iSETORKU = Integer.valueOf(cursor.getString(13).trim());

                System.out.println("----------2: ");

                iTOTAL = iPB - (iTTPANG + iTTPKGK) + iTTPANGIN + iDENDA + iRESC - iLAIN;
                // This setText fires the etSETOR watcher, which writes tvSELISIH using the not yet
                // clamped iTOTAL; the block below overwrites it with the clamped result.
                etSETOR.setText(intFormat.format(iSETOR));

                if(iTOTAL <0){iTOTAL=0;}
                iSELISIH= iSETOR - Math.abs(iTOTAL - iSALES - iSETORKU);
                bdata = true;
            }
        }
        db.close();
        cursor.close();
        dbcenter.close();

        if(bdata == true){
            tvPOSKO.setText(sKETPOSKO);
            tvJLHKWIT.setText(intFormat.format(iJLHKWIT));
            tvPB.setText(intFormat.format(iPB));
            tvPOT.setText(intFormat.format(iPOT));
            tvTTPANG.setText(intFormat.format(iTTPANG));
            tvTTPKGK.setText(intFormat.format(iTTPKGK));
            tvTTPANGIN.setText(intFormat.format(iTTPANGIN));
            tvDENDA.setText(intFormat.format(iDENDA));
            tvRESC.setText(intFormat.format(iRESC));
            tvLAIN.setText(intFormat.format(iLAIN));
            tvSALES.setText(intFormat.format(iSALES));
            tvSETORKU.setText(intFormat.format(iSETORKU));
            tvTOTAL.setText(intFormat.format(iTOTAL));

            if(iSELISIH < 0){
                tvSELISIH.setText(intFormat2.format(iSELISIH*-1));
            }else {
                tvSELISIH.setText(intFormat.format(iSELISIH));
            }

            etSETOR.setEnabled(true);
            // The deposit can be edited only while the row's acc2 flag is not "Y".
            if(sACC2.equals("Y")){
                etSETOR.setEnabled(false);
            }
        }
    }

    /**
     * The home arrow leaves the screen only from the list card (iTEKAN 0); on the detail card it
     * falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if(iTEKAN == 0) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for the view that has focus; does nothing when no view has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * On leaving, clears HtkAccActivity's swipe flag and calls init(1) on its static ac_akf
     * reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "....1");
        System.out.println("des");
        HtkAccActivity.bswip=false;
        HtkAccActivity.ac_akf.init(1);
    }

}

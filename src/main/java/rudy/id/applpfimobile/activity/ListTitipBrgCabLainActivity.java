/*
 * Shows a list of records that the stored procedure mp_TITIPBRGCABLAIN returns for the branch code
 * saved in the "mysession" preferences, and lets the user open, edit or remove them. Because
 * onCreate sets bswip2 to true, onResume calls init, which starts a listTITIPBRG task. That task
 * fills parallel arrays that share one index per row, and displBATAL then builds the adapter and
 * the click handler from those arrays. What a tap does depends on the session level, and only rows
 * whose posting value is 0 react. The "Hapus" choice runs saveDATA2, which reloads the list when
 * it succeeds; results pass between threads through the shared fields pesan, isSuccess, isAdadata
 * and z.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter4a;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class ListTitipBrgCabLainActivity extends AppCompatActivity {

    /**
     * Formats the tgltitip column for the "Tgl Titip" text of each row.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Formats the row numbers with a grouping separator, so row 1234 shows as "1,234"; the
     * separator character follows the device locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    private String TAG = "myACTIVITY";

    ProgressDialog progressDialog;

    /**
     * Parallel arrays in which index i always describes result row i, and all of them are rebuilt
     * together in listTITIPBRG.doInBackground. A list position indexes arrnopk, arrcab, arrkode
     * and arrpost directly.
     */
    String[] nourut;
    String[] titleArr;
    String[] descArr;
    String[] descArr2;
    String[] descArr3;
    int[] img;
    String[] pil;
    String[] arrnopk;
    String[] arrcabang;
    String[] arrcab;
    String[] arrket;
    String[] arrket2;
    String[] arrket3;
    Integer[] arrkode;
    Integer[] arrpost;
    String[] cmbCabang;

    /**
     * Session values read in onCreate. A missing key leaves the value at "", ckodecbg is the
     * procedure's parameter, and clevel chooses what a row tap does.
     */
    String cuserid="",ckodecbg="",clevel="";
    String cnamaposko="",cnamacabang="",ckodecab="";

    ListAdapter4a lAdapterLISTTITIPBRG;
    private AVLoadingIndicatorView aviLISTTITIPBRG;

    private ShimmerFrameLayout shimmerFrameLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    private Handler mHandler;
    private Runnable mRunnable = null;
    Context context;

    /**
     * Shared between the background methods and the onPostExecute callbacks. Each task sets them
     * before it returns, and the UI step reads them afterwards.
     */
    String z="";
    Boolean isSuccess=true;
    Boolean isAdadata =false;

    String pesan="";
    ImageView bgImageLISTTITIPBRG;
    ListView lvLISTTITIPNRG;
    String tootbartitle,hNOPK,hKODECAB;
    FloatingActionButton fab;
    int iKODEIN;

    /**
     * Static references to the running instance, assigned in onCreate.
     */
    public static ListTitipBrgCabLainActivity ac_akf;
    public static Context contextOfApplication;
    /**
     * Read in onResume to decide whether to reload. It is set to true at the end of onCreate, so
     * the first resume loads the list.
     */
    public static Boolean bswip2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_titip_brg_cablain);
        // The back arrow this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Titipan Brg Cab. Lain");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // saveDATA2 clears this flag again in onPostExecute.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contextOfApplication = getApplicationContext();
        SharedPreferences mypref = getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;
        ac_akf = this;
        if (mypref.contains("xuserid")) {
            cuserid = mypref.getString("xuserid", "");
        }
        if (mypref.contains("xkodecbg")) {
            ckodecbg = mypref.getString("xkodecbg", "");
        }
        if (mypref.contains("xlevel")) {
            clevel = mypref.getString("xlevel", "");
        }
        if (mypref.contains("xnamaposko")) {
            cnamaposko = mypref.getString("xnamaposko", "");
        }
        if (mypref.contains("xnamacbg")) {
            cnamacabang = mypref.getString("xnamacbg", "");
        }
        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        ac_akf = ListTitipBrgCabLainActivity.this;

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull gesture reruns the query, and listTITIPBRG.onPostExecute stops the refresh
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTTITIPNRG = (ListView)findViewById(R.id.lvListTITIPBRG);
        // Indicator name passed in by the calling Intent and handed to
        // AVLoadingIndicatorView.setIndicator.
        String Indicator = getIntent().getStringExtra("indicator");
        aviLISTTITIPBRG = (AVLoadingIndicatorView)findViewById(R.id.aviListTITIPBRG);
        aviLISTTITIPBRG.setIndicator(Indicator);
        aviLISTTITIPBRG.hide();
        aviLISTTITIPBRG.setVisibility(View.GONE);

        bgImageLISTTITIPBRG = (ImageView) findViewById(R.id.bgImageListTITIPBRG);
        bgImageLISTTITIPBRG.setVisibility(View.GONE);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Opens the form for a new entry. It uses the same map keys as the edit path, but with
        // blank nopk and kodecab and a kodein of "0".
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("nopk", "");
                map2.put("kodecab", "");
                map2.put("kodein", "0");
                Intent i2 = new Intent(ListTitipBrgCabLainActivity.this, TitipBarangLainActivity.class);
                i2.putExtra("map", map2);
                startActivity(i2);
            }
        });

        System.out.println("-----next----");
        // The list is not loaded here; loading starts in onResume, which runs right after
        // creation.
        bswip2=true;
    }

    /**
     * Creates a new task on every call, because an AsyncTask instance can be executed only once.
     */
    public void init(){
        listTITIPBRG bwa = new listTITIPBRG();
        bwa.execute("");
    }

    /**
     * Called only when isAdadata is true, so arrnopk is not null. It relies on every parallel
     * array having arrnopk.length entries, which holds because listTITIPBRG adds exactly one
     * element to each list per row. With zero rows nothing on screen changes.
     */
    private void displBATAL() {
        pil = new String[arrnopk.length];
        titleArr  = new String[arrnopk.length];
        descArr  = new String[arrnopk.length];
        descArr2  = new String[arrnopk.length];
        descArr3  = new String[arrnopk.length];
        if (arrnopk.length > 0) {
            lvLISTTITIPNRG.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnopk.length; cc++) {
                pil[cc] = arrnopk[cc];
                titleArr[cc] = arrcabang[cc];
                descArr[cc] = arrket[cc];
                descArr2[cc] = arrket2[cc];
                descArr3[cc] = arrket3[cc];
            }
            // Row order in the adapter matches the order of the result rows, so a click position
            // maps straight into the field arrays.
            lAdapterLISTTITIPBRG = new ListAdapter4a(ListTitipBrgCabLainActivity.this,titleArr,
                    descArr, descArr2, nourut,descArr3);
            lvLISTTITIPNRG.setAdapter(lAdapterLISTTITIPBRG);
            lvLISTTITIPNRG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println(arrnopk[position]);
                    // These fields keep the tapped row's keys. iKODEIN is the value simpanDATA2
                    // later sends, so a delete from the menu below acts on the row that was tapped
                    // last.
                    hNOPK = arrnopk[position];
                    hKODECAB = arrcab[position];
                    iKODEIN = arrkode[position];
                    // Level "4" opens the form at once, but only for unposted rows. Levels "1" and
                    // "2" get a menu instead, and any other level does nothing on tap.
                    if(clevel.equals("4")) {
                        if(arrpost[position]==0) {
                            HashMap<String, String> mapX = new HashMap<String, String>();
                            mapX.put("nopk", hNOPK);
                            mapX.put("kodecab", hKODECAB);
                            mapX.put("kodein", String.valueOf(iKODEIN));
                            Intent i = new Intent(ListTitipBrgCabLainActivity.this, TitipBarangLainActivity.class);
                            i.putExtra("map", mapX);
                            startActivity(i);
                        }
                    }else if(clevel.equals("2")||clevel.equals("1")) {
                        if(arrpost[position]==0) {
                            // Label for the confirmation message; for example, nopk "P1" with
                            // cabang "01" gives "P1 (01)".
                            final String sket2 = arrnopk[position]+" ("+arrcab[position]+")";
                            // A final copy of the position for the inner listeners.
                            final int no=position;
                            final CharSequence[] items = {"Edit","Hapus", "Cancel"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(ListTitipBrgCabLainActivity.this);
                            builder.setTitle("Konfirmasi!");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    // Choices are matched by their label text, not by index.
                                    if (items[item].equals("Edit")) {
                                        HashMap<String, String> mapX = new HashMap<String, String>();
                                        mapX.put("nopk", arrnopk[no]);
                                        mapX.put("kodecab", arrcab[no]);
                                        mapX.put("kodein", String.valueOf(arrkode[no]));
                                        Intent i = new Intent(ListTitipBrgCabLainActivity.this, TitipBarangLainActivity.class);
                                        i.putExtra("map", mapX);
                                        startActivity(i);
                                        dialog.dismiss();
                                    } else if (items[item].equals("Hapus")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Only the "Ya" button starts the task; "Tidak" just
                                                        // closes the dialog.
                                                        saveDATA2 sv2 = new saveDATA2();
                                                        sv2.execute("");
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        };
                                        // The dialog cannot be cancelled, so the user must pick
                                        // one of the two buttons.
                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ListTitipBrgCabLainActivity.this);
                                        builder.setMessage("Hapus " + "Titip Brg Cab Lain" + "\nNo. PK : "+sket2+" ?").setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                    } else if (items[item].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            builder.setCancelable(false).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the saveDATA2 worker thread and reports back only through pesan and isSuccess. It
     * calls the procedure with two empty strings, the mode "2" and iKODEIN. Each result row
     * overwrites pesan, so the last row decides the outcome, and a false sts replaces the server
     * text with a fixed message. If no row comes back, isSuccess keeps the value it had before.
     */
    public void simpanDATA2(){
        try {
            // A null connection skips the query and reports a connection message.
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan="Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    PreparedStatement prep = Conn.prepareStatement("{call mp_TITIPBRGCABLAIN(?,?,?,?)}");
                    int cc=1;
                    prep.setString(cc++, "");
                    prep.setString(cc++, "");
                    prep.setString(cc++, "2");
                    prep.setInt(cc++, iKODEIN);
                    try {
                        // A failure while executing the query gives "Data gagal dihapus!", while a
                        // failure while preparing it gives "Koneksi ke server gagal.".
                        ResultSet xrs = prep.executeQuery();
                        while (xrs.next()) {
                            pesan = xrs.getString("pesan");
                            if (xrs.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan="Data gagal dihapus!";
                            }
                        }
                    } catch (Exception ex_isi) {
                        ex_isi.printStackTrace();
                        isSuccess = false;
                        pesan="Data gagal dihapus!";
                    }
                    System.out.println(pesan);
                    prep.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pesan="Koneksi ke server gagal.";
                    isSuccess = false;
                }
            }
            // The connection is closed whatever the query returned. An exception at this point
            // sets "Proses update data gagal" but leaves isSuccess unchanged.
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan="Proses update data gagal";
        }
    }

    public class saveDATA2 extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the horizontal progress dialog, which has its own ticker thread.
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The dialog may already be gone, because the ticker thread dismisses it when progress
            // reaches its maximum.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try {
                // Both branches show the message, but only a successful delete reloads the list.
                if(isSuccess){
                    Toast.makeText(ListTitipBrgCabLainActivity.this, r, Toast.LENGTH_SHORT).show();
                    init();
                }else{
                    Toast.makeText(ListTitipBrgCabLainActivity.this, r, Toast.LENGTH_SHORT).show();
                }
            }catch(Exception exx){

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                simpanDATA2();
                // The message that simpanDATA2 left in pesan becomes the task's result.
                z=pesan;
            }catch(Exception ex){
                isSuccess=false;
                z=ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs the list query off the main thread and switches the screen between the loading, list
     * and empty-image states.
     */
    public class listTITIPBRG extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        //this to be run before the main execution happens
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the list and the empty image and shows the shimmer placeholder while the query
            // runs.
            lvLISTTITIPNRG.setVisibility(View.GONE);
            bgImageLISTTITIPBRG.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTTITIPBRG.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTTITIPBRG.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A non-empty result is always an error text, because doInBackground returns "" on
                // success.
                if(!r.equals("")){
                    Toast.makeText(ListTitipBrgCabLainActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // There are three outcomes: success with rows shows the list, while success with
                // no rows and any failure both show the background image.
                if(isSuccess){
                    if(isAdadata) {
                        displBATAL();
                        bgImageLISTTITIPBRG.setVisibility(View.GONE);
                        lvLISTTITIPNRG.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTTITIPBRG.setVisibility(View.VISIBLE);
                        lvLISTTITIPNRG.setVisibility(View.GONE);
                    }
                }else{
                    bgImageLISTTITIPBRG.setVisibility(View.VISIBLE);
                    lvLISTTITIPNRG.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Resets the flags first, so any failure path ends with isSuccess false and isAdadata
            // false.
            pesan="";
            isSuccess=false;isAdadata=false;
            String pesan2="";
            Connection Conn = null;
            PreparedStatement stmt = null;
            try{
                Conn = new DBSQLConnection().openConnection();
                if(Conn!=null){
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xkcab = new ArrayList <String>();
                    ArrayList<String> xcabang = new ArrayList <String>();
                    ArrayList<String> xnopk = new ArrayList <String>();
                    ArrayList<String> xket = new ArrayList <String>();
                    ArrayList<String> xket2 = new ArrayList <String>();
                    ArrayList<String> xket3 = new ArrayList <String>();
                    ArrayList<Integer> xkode = new ArrayList <Integer>();
                    ArrayList<Integer> xpost = new ArrayList <Integer>();
                    ArrayList<Integer> xicon = new ArrayList <Integer>();

                    System.out.println(ckodecbg);
                    // Only the branch code is bound; the other two arguments are the fixed
                    // literals '' and '1'.
                    String sql="exec mp_TITIPBRGCABLAIN ?,'','1'";
                    stmt = Conn.prepareStatement(sql);
                    stmt.setString(1, ckodecbg);
                    ResultSet xrs = stmt.executeQuery();
                    int xc=0;
                    while (xrs.next()) {
                        // An exception on any row abandons the whole load. The catch then sets the
                        // failure message, and isSuccess stays false.
                        String sTGL = dateFormat.format(xrs.getDate("tgltitip"));
                        // Row numbers are 1-based because xc starts at 0, so the first row shows
                        // "1".
                        xnourut.add(intFormat.format(xc + 1));

                        String sKET = "Cabang : "+xrs.getString("ketcabang");
                        // For example, nopk "P1" and nama "X" give "P1 / X".
                        String sKET2 = xrs.getString("nopk")+" / "+xrs.getString("nama");
                        String sKET3 = "Tgl Titip : " + sTGL+" / Mitra : "+xrs.getString("mitra");
                        int ipost = xrs.getInt("posting");

                        // The text ends in "Belum" when posting is 0 and "Ya" for any other value.
                        // Only rows with posting 0 respond to taps.
                        String sKET4="Posting sudah dilakukan ? ";
                        if(xrs.getInt("posting")==0){
                            sKET4+="Belum";
                        }else{
                            sKET4+="Ya";
                        }

                        xcabang.add(sKET);
                        xnopk.add(xrs.getString("nopk"));
                        xket.add(sKET2);
                        xket2.add(sKET3);
                        xket3.add(sKET4);

                        // kode, posting and cabang are kept next to the display text because the
                        // click handler needs them.
                        xkode.add(xrs.getInt("kode"));
                        xpost.add(ipost);
                        xkcab.add(xrs.getString("cabang"));
                        xicon.add(R.drawable.ic_pencairan3);

                        xc++;
                    }

                    // The arrays are replaced only when rows came back. With zero rows they keep
                    // the previous load, but isAdadata is false, so displBATAL is not called.
                    if(xc>0){
                        nourut = new String [xnourut.size()];
                        // toArray given an array of the right size fills that array and returns
                        // it.
                        nourut = xnourut.toArray(nourut);

                        arrcab = new String [xkcab.size()];
                        arrcab = xkcab.toArray(arrcab);

                        arrcabang = new String [xcabang.size()];
                        arrcabang = xcabang.toArray(arrcabang);

                        arrket = new String [xket.size()];
                        arrket = xket.toArray(arrket);

                        arrket2 = new String [xket2.size()];
                        arrket2 = xket2.toArray(arrket2);

                        arrket3 = new String [xket3.size()];
                        arrket3 = xket3.toArray(arrket3);

                        arrkode = new Integer [xkode.size()];
                        arrkode = xkode.toArray(arrkode);

                        arrpost = new Integer [xpost.size()];
                        arrpost = xpost.toArray(arrpost);

                        arrnopk = new String [xnopk.size()];
                        arrnopk = xnopk.toArray(arrnopk);

                        img = new int [xicon.size()];
                        Integer[] tmp = xicon.toArray(new Integer[xicon.size()]);
                        for(int n=0; n<xicon.size();n++){
                            img[n] = tmp[n];
                        }
                        isAdadata=true;
                    }else{
                        isAdadata=false;
                    }
                    stmt.close();
                    xrs.close();
                    Conn.close();
                    // Success is set only after every row has been read and the resources are
                    // closed.
                    isSuccess=true;
                    pesan2="";
                }else{
                    pesan2="Check Your Internet Access!";
                    isSuccess=false;
                }
                if(Conn!=null){
                    Conn.close();
                }
            }catch(Exception ex){
                ex.printStackTrace();
                pesan2="proses cari data gagal";
                FUNCTION_B.closeQuietly(stmt, Conn);
            }
            // On success pesan and z become "", which onPostExecute reads as "no error".
            pesan=pesan2;
            z=pesan;
            return z;
        }

    }

    /**
     * Creates a dialog with a maximum of 100. The handler is built on the main thread, because
     * onPreExecute calls this method, so incrementProgressBy always runs there. A worker thread
     * posts one message every 700 ms, so reaching 100 takes about 70 seconds, after which the
     * dialog is dismissed on the UI thread.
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
        progressDialog.setMessage("\n" +"Simpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Back presses do not close the dialog; only saveDATA2 or the ticker thread dismisses it.
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }runOnUiThread(new Runnable() {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar home arrow behaves like the back button.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the view tree depth-first and returns the first Toolbar it finds. It returns null
     * when parent is not a ViewGroup, when no Toolbar exists, or when an exception occurs.
     */
    public ViewGroup getActionBar(View parent) {
        try{
            if (!(parent instanceof ViewGroup))
                return null;
            ViewGroup parentViewGroup = (ViewGroup) parent;
            boolean isToolbar = parentViewGroup instanceof Toolbar;
            if (isToolbar)
                return parentViewGroup;
            for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
                View child = parentViewGroup.getChildAt(i);
                ViewGroup childActionBar = getActionBar(child);
                if(childActionBar != null)
                    return childActionBar;
            }
        }catch(Exception ex){

        }
        return null;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, since the window
     * token comes from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("----resume----");
        System.out.println(bswip2);
        // bswip2 is a static Boolean, so a null value is treated as false before it is unboxed.
        bswip2 = (bswip2==null?false:bswip2);
        // Nothing in this class sets bswip2 back to false. Every resume therefore reloads the
        // list, including the return from TitipBarangLainActivity.
        if(bswip2){
            System.out.println("res");
            init();
        }
    }
}

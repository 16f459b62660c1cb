/*
 * Loads a branch's records from a remote database over JDBC into the local SQLite table databpkb,
 * then builds a running list of entries added one at a time and shows full details for a tapped
 * entry. onCreateView reads the session preferences and wires the views, then calls init, which
 * derives the period label from the server month and either loads at once through loadDATA or
 * first asks whether to clear the existing rows. addDATA reads the public static nopk, nama,
 * nobpkb, status and nopolisi fields, appends them to parallel lists, and calls listDATA to redraw
 * the list newest first. When BpkbFragment.lkode is "2", each new entry is also written to
 * bpkbsimpan by insDATA and the scanner is reopened, so entries are added in a loop. Tapping a row
 * runs displDATA, which reads that record back from databpkb on a worker thread and fills the
 * detail card.
 */
package rudy.id.applpfimobile.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.NopkActivity;
import rudy.id.applpfimobile.activity.Scanbpkb2Activity;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

public class StockopnamebpkbFragment2 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set to the instance whose view was created last in onCreateView, so other classes can reach
     * that instance's public methods, such as addDATA, without holding a reference.
     */
    public static StockopnamebpkbFragment2 fr_bpkb;

    private AVLoadingIndicatorView avi;
    /**
     * nopk, nama, nopolisi, nobpkb and status are read by addDATA and insDATA but are not assigned
     * in this class, so they must be set before addDATA runs; an empty nopk means "not found",
     * while a null nopk throws at the equals test.
     */
    public static String nopk;
    public static String nama;
    public static String nopolisi;
    public static String nobpkb;
    public static String status;
    public static String ke;
    /**
     * Both paths are static, so a path read from the xpathdir preference stays in effect for later
     * instances; the second copy keeps the default so an empty preference can fall back to it.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory()+"/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory()+"/Pfi/";

    String kettitle;

    protected Cursor cursor,cursor2;
    SQLiteDatabase db;
    DataHelper dbcenter,dbcenter1,dbcenter2,dbcenter3;

    Date tglserver;

    /**
     * dateFormat2 is the layout stored in SQLite, dateFormat is the display layout, and
     * dateFormat3 stamps bpkbsimpan; its hh field is the 12-hour hour, 01 to 12.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy"); // dd-MM-yyyy
    DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Used for row numbers and the countdown total, with grouping, so 1234 prints as 1,234 under a
     * locale that groups with commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,###,##0");
    String cuserid ="";
    String ckodecbg ="";
    String clevel ="";
    String cnamacbg ="";
    String sql;
    private String mParam1;
    int bulan;
    /**
     * Period label "I", "II" or "III", set in init from the server month and stored with each new
     * entry.
     */
    String ske = "";

    /**
     * Parallel lists: the same index in xnourut, xtitleArr, xdescArr, xdescArr2, xdescArr3 and
     * icon describes one entry in the order it was added, so every append in addDATA must touch
     * all six lists or listDATA will pair the wrong values.
     */
    ArrayList<String> xnourut = new ArrayList<>();
    ArrayList<String> xtitleArr   = new ArrayList<>();
    ArrayList<String> xdescArr    = new ArrayList<>();
    ArrayList<String> xdescArr2   = new ArrayList<>();
    ArrayList<String> xdescArr3   = new ArrayList<>();
    ArrayList<Integer> icon = new ArrayList<>();

    /**
     * Unprefixed arrays are snapshots of the lists in insertion order; s-prefixed arrays hold the
     * same data reversed for display.
     */
    String[] nourut,titleArr,descArr,descArr2,descArr3;
    String[] snourut,stitleArr,sdescArr,sdescArr2,sdescArr3;
    int[] img;
    Button btback;
    FloatingActionButton fab;
    ListView lvLISTDATA;
    ListAdapter2 lAdapter;
    /**
     * Count of accepted entries; the next entry's number is cc+1.
     */
    int cc;
    ProgressDialog progressDialog;

    /**
     * Shared between getData on the worker thread and displDATA.onPostExecute on the UI thread;
     * loadDATA declares its own fields with these names, so its writes never reach these.
     */
    Boolean isSuccess=true,isAdadata = false;
    String z ="";
    String pesan = "";
    CardView cv0,cv1;
    RelativeLayout rlcv1;
    TextView tvscan,tvnopk,tvnama,tvstatus,tvtgljual,tvtglakhir,tvtgllunas,tvsupplier,tvnopolisi,tvnobpkb,tvnorangka,tvnomesin,tvwarna,tvtahun,tvkendaraan;
    ImageView ivKONSUMEN;
    String snopk,snama,sstatus,stgljual,stglakhir,stgllunas,ssupplier,snopolisi,snobpkb,snorangka,snomesin,swarna,stahun,skendaraan,sar;

    InputStream imKONSUMEN;

    FUNCTION_A fnc = new FUNCTION_A();

    private OnFragmentInteractionListener mListener;

    private String mParam2;

    public StockopnamebpkbFragment2() {
    }

    /**
     * Stores both strings in the argument Bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static StockopnamebpkbFragment2 newInstance(String param1, String param2) {
        StockopnamebpkbFragment2 fragment = new StockopnamebpkbFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The same lkode test later picks which activity the floating button opens; the cast below
        // requires the host to be MainActivity, or it throws ClassCastException.
        if (BpkbFragment.lkode.equals("1")) {
            kettitle = "Manual";
        } else {
            kettitle = "Scan barcode";
        }
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(kettitle);

        View v = inflater.inflate(R.layout.fragment_stockopnamebpkb2, container, false);

        // Each key is read only when present, so a missing key leaves the field at its initial
        // value, "" for the four session strings.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")){ckodecbg = preferences.getString("xkodecbg", "");}
        if (preferences.contains("xnamacbg")) {cnamacbg= preferences.getString("xnamacbg", "");}
        if (preferences.contains("xlevel")) {clevel = preferences.getString("xlevel", "");}
        if (preferences.contains("xuserid")) {cuserid = preferences.getString("xuserid", "");}
        if (preferences.contains("xpathdir")){strSDCardPathName   = preferences.getString("xpathdir", "");}
        // An empty stored path would point at the working directory, so it falls back to the
        // default folder.
        if (strSDCardPathName.equals("")){strSDCardPathName=strSDCardPathName2;}

        dbcenter = new DataHelper(getActivity());

        // Registered here rather than in onCreate, so the static reference always belongs to an
        // instance whose views exist.
        fr_bpkb = this;
        cv0 = (CardView) v.findViewById(R.id.cv0);
        cv1 = (CardView) v.findViewById(R.id.cv1);

        btback    = (Button) v.findViewById(R.id.btnback);
        tvscan  = (TextView) v.findViewById(R.id.tvscan);
        tvnopk  = (TextView) v.findViewById(R.id.tvnopk);
        tvstatus  = (TextView) v.findViewById(R.id.tvstatus);
        tvnama = (TextView) v.findViewById(R.id.tvnama);
        tvtgljual = (TextView) v.findViewById(R.id.tvtgljual);
        tvtglakhir = (TextView) v.findViewById(R.id.tvtglakhir);
        tvtgllunas = (TextView) v.findViewById(R.id.tvtgllunas);
        tvsupplier = (TextView) v.findViewById(R.id.tvsupplier);
        tvnopolisi = (TextView) v.findViewById(R.id.tvnopolisi);
        tvnobpkb = (TextView) v.findViewById(R.id.tvnobpkb);
        tvnorangka = (TextView) v.findViewById(R.id.tvnorangka);
        tvnomesin = (TextView) v.findViewById(R.id.tvnomesin);
        tvwarna = (TextView) v.findViewById(R.id.tvwarna);
        tvtahun = (TextView) v.findViewById(R.id.tvtahun);
        tvkendaraan = (TextView) v.findViewById(R.id.tvkendaraan);

        ivKONSUMEN = (ImageView) v.findViewById(R.id.imKONSUMEN);

        lvLISTDATA = (ListView) v.findViewById(R.id.lvLISTDATA);
        rlcv1 = (RelativeLayout) v.findViewById(R.id.rlcv1);
        // The detail panel stays hidden until a row is tapped and displDATA has loaded its data.
        rlcv1.setVisibility(View.GONE);

        String indicator =  getActivity().getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        fab=(FloatingActionButton)v.findViewById(R.id.fabSTOCK);
        // Branch code and user id are passed on so the opened activity can look up records for the
        // same session.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BpkbFragment.lkode.equals("1")) {
                    Intent i = new Intent(getActivity(),NopkActivity.class);
                    i.putExtra("kodecbg",ckodecbg);
                    i.putExtra("userid",cuserid);
                    startActivity(i);
                }
                else{
                    Intent i = new Intent(getActivity(),Scanbpkb2Activity.class);
                    i.putExtra("kodecbg",ckodecbg);
                    i.putExtra("userid",cuserid);
                    startActivity(i);
                }

            }
        });

        // The list card starts visible and the detail card hidden; the back button and row taps
        // switch between them.
        cv0.setVisibility(View.VISIBLE);
        cv1.setVisibility(View.GONE);

        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv0.setVisibility(View.VISIBLE);
                cv1.setVisibility(View.GONE);
                // Leaving the detail card deletes every .jpg file in the photo folder through
                // hpsFILE.
                hpsFILE(strSDCardPathName);
            }
        });
        ivKONSUMEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo path is folder + "PFI_" + snopk + ".jpg", so snopk "123456789" gives
                // ".../PFI_123456789.jpg"; the viewer opens only when the image view holds a
                // drawable.
                String snopk2 = ("PFI_"+snopk);
                if (ivKONSUMEN.getDrawable() != null) {
                    Intent intent =  new Intent(getActivity(), ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", snopk);
                    intent.putExtra("namakons", snama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName+snopk2+".jpg");
                    startActivity(intent);

                }
            }
        });

        // Runs on every view creation, so returning to this fragment restarts the load-or-ask
        // step.
        init();

        return v;
    }

    /**
     * Resets titleArr to an empty array and cc to zero, so the duplicate check in addDATA starts
     * with no entries; if getTGLSERVER throws, tglserver keeps the device's current date.
     */
    public void init(){
        ArrayList<String> xnourut = new ArrayList<>();
        titleArr = new String[xnourut.size()];
        cc=0;
        tglserver = new Date();
        try {
            tglserver = fnc.getTGLSERVER(ckodecbg);
        } catch (Exception e) {
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(tglserver);
        // Calendar.MONTH counts from 0, so +1 gives 1 to 12; months 1 to 4 give "I", 5 to 8 give
        // "II" and 9 to 12 give "III", for example June is 5+1=6 and gives "II".
        bulan = cal.get(Calendar.MONTH)+1;
        if (bulan==1||bulan==2||bulan==3||bulan==4){
            ske ="I";
        } else if (bulan==5||bulan==6||bulan==7||bulan==8){
            ske ="II";
        } else {
            ske ="III";
        }
        System.out.println("Bulan : "+bulan);


        // The database is kept in the field db because the dialog listener runs after init returns
        // and reuses it for the delete.
        db = dbcenter.getWritableDatabase();
        cursor = db.rawQuery("select nopk from databpkb", null);
        cursor.moveToFirst();
        if (cursor.getCount()>0) {
            System.out.println("del");
            System.out.println(cursor.getString(0));
            // Only the positive button has a case, so "Tidak" keeps the existing rows and starts
            // no load; the dialog cannot be cancelled, so one button must be pressed.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            sql="delete from databpkb";
                            db.execSQL(sql);
                            loadDATA ldDATA = new loadDATA();
                            ldDATA.execute();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Data sudah ada.\nUpload Ulang ?").setPositiveButton("Ya", dialogClickListener)
                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
        } else {
            loadDATA ldDATA = new loadDATA();
            ldDATA.execute();
        }
        // Closing here is possible because the dialog listener never reads this cursor.
        cursor.close();
    }

    /**
     * Sets the four s-prefixed display arrays to zero length.
     */
    public void init2() {
        ArrayList<String> xnourut = new ArrayList<>();
        ArrayList<String> xtitleArr = new ArrayList<>();
        stitleArr = new String[xnourut.size()];
        sdescArr = new String[xnourut.size()];
        sdescArr2 = new String[xnourut.size()];
        sdescArr3 = new String[xnourut.size()];
    }

    public void addDATA(){
        // An empty nopk shows a not-found toast and, in scan mode, reopens the scanner right away.
        if (!nopk.equals("")){
            String ada="";
            int x = titleArr.length;
            System.out.println("lg : "+x);
            // Case-insensitive substring test against the snapshot from the last listDATA call: an
            // existing "123456789" makes a new "2345" count as already added, because the old
            // value contains it.
            for (String q : titleArr) {
                if (q.toLowerCase().contains(nopk.toLowerCase())) {
                    ada=nopk;
                }
            }
            if (ada.equals("")) {
                System.out.println("x1");
                // Appends one value to every parallel list at the same index; snopk is set first
                // because insDATA keys its rows on it.
                xnourut.add(intFormat.format(cc+1));
                xtitleArr.add(
                        nopk);
                xdescArr.add(
                        nama);
                xdescArr2.add(
                        nobpkb);
                xdescArr3.add(
                        ske);
                icon.add(R.drawable.ic_bpkb5);

                snopk = nopk;
                tvscan.setText(intFormat.format(cc+1));
                if (BpkbFragment.lkode.equals("2")){
                    Toast.makeText(getActivity(), "No.PK : "+nopk+" terscan\nTotal Terscan : "+intFormat.format(cc+1), Toast.LENGTH_LONG).show();
                    insDATA();
                }
                // Incremented after the number is shown, so the shown number equals the new total.
                cc++;
            } else {
                Toast.makeText(getActivity(), "No. PK : "+nopk+" sudah terscan", Toast.LENGTH_LONG).show();
            }
            System.out.println("x2");
            // Runs for new and duplicate entries alike, so the list is redrawn and, in scan mode,
            // the scanner reopens either way.
            listDATA();
        } else {
            Toast.makeText(getActivity(), "No. PK tidak ketemu", Toast.LENGTH_LONG).show();
            if (BpkbFragment.lkode.equals("2")) {
                fab.callOnClick();
            }
        }


    }

    /**
     * Writes the entry to bpkbsimpan keyed on snopk: an existing row gets status, nobpkb, nopolisi
     * and both timestamps from the static fields; otherwise a new row is built from the matching
     * databpkb row, using sbpkb as status, and nothing is written if databpkb has no match.
     */
    public void insDATA() {
        // tglini holds date and time for datesimpan, while tglscan holds only the date in
        // yyyy-MM-dd.
        String tglini = dateFormat3.format(new Date());
        String tglscan = dateFormat2.format(new Date());
        System.out.println(tglini);
        System.out.println(tglscan);
        //cari unik dari bpkbsimpan
        dbcenter2 = new DataHelper(getActivity());
        SQLiteDatabase db2 = dbcenter2.getWritableDatabase();
        cursor = db2.rawQuery("select nopk, datesimpan, tglscan from bpkbsimpan where nopk = ?", new String[]{snopk});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            System.out.println("up : "+cursor.getString(1));
            System.out.println("up : "+cursor.getString(2));
            sql = "update bpkbsimpan set status = ?, nobpkb = ?, nopolisi = ?, datesimpan = ?, tglscan = ? where nopk = ?;";
            db2.execSQL(sql, new Object[]{status, nobpkb, nopolisi, tglini, tglscan, snopk});
        } else {
            // get data from databpkb
            dbcenter3 = new DataHelper(getActivity());
            SQLiteDatabase db3 = dbcenter3.getWritableDatabase();
            cursor2 = db3.rawQuery("select sbpkb, tgljual, supplier, nopolisi, nobpkb, ar from databpkb where nopk = ?", new String[]{snopk});
            cursor2.moveToFirst();
            if (cursor2.getCount() >0) {
                ContentValues cv = new ContentValues();
                cv.put("status",cursor2.getString(0).trim());
                cv.put("nopk",snopk);
                cv.put("tgljual",cursor2.getString(1));
                cv.put("supplier",cursor2.getString(2));
                cv.put("nopolisi",cursor2.getString(3));
                cv.put("nobpkb",cursor2.getString(4));
                cv.put("datesimpan",tglini);
                cv.put("tglscan",tglscan);
                cv.put("userid",cuserid);
                cv.put("ar",cursor2.getString(5));
                db2.insert("bpkbsimpan", null, cv);
            }
            dbcenter3.close();
            db3.close();
        }
        dbcenter2.close();
        db2.close();
    }


    /**
     * Snapshots the lists into arrays, then builds reversed copies so the newest entry comes
     * first; addDATA calls this only after at least one entry exists, so index 0 below is present.
     */
    public void listDATA(){
        System.out.println("x3");

        nourut = new String[xnourut.size()];
        nourut = xnourut.toArray(nourut);
        titleArr = new String[xtitleArr.size()];
        titleArr = xtitleArr.toArray(titleArr);
        descArr = new String[xdescArr.size()];
        descArr = xdescArr.toArray(descArr);
        descArr2 = new String[xdescArr2.size()];
        descArr2 = xdescArr2.toArray(descArr2);
        descArr3= new String[xdescArr3.size()];
        descArr3 = xdescArr3.toArray(descArr3);

        snourut = new String[titleArr.length];
        stitleArr = new String[titleArr.length];
        sdescArr = new String[titleArr.length];
        sdescArr2 = new String[titleArr.length];
        sdescArr3 = new String[titleArr.length];
        img = new int[icon.size()];
        Integer[] temp = icon.toArray(new Integer[icon.size()]);
        System.out.println("xx : " + titleArr.length);

        System.out.println(titleArr[0]);
        System.out.println(descArr[0]);
        System.out.println(descArr2[0]);
        System.out.println(descArr3[0]);

        // newest entries first
        if (titleArr.length > 0 ) {
            int i = 0;
            int j = titleArr.length - 1;
            int c = titleArr.length;
            // j walks from the last entry to the first while i fills from the top: entries A, B, C
            // become C, B, A numbered 1, 2, 3, so the number is the display position, not the
            // order added. c is only printed.
            while (j >= 0) {
                System.out.println("c  : " + c);
                System.out.println("c1 : " + titleArr[j]);
                snourut[i] = intFormat.format(i + 1);
                System.out.println("c11 : " + snourut[i]);
                stitleArr[i] = titleArr[j];
                System.out.println("c12 : " + stitleArr[i]);
                sdescArr[i] = descArr[j];
                System.out.println("c13 : " + sdescArr[i]);
                sdescArr2[i] = descArr2[j];
                System.out.println("c14 : " + sdescArr2[i]);
                sdescArr3[i] = descArr3[j];
                System.out.println("c2 : " + descArr3[j]);
                img[i] = temp[j];
                System.out.println("cc : " + c);
                i++;
                j--;
                c--;
            }
            // The adapter gets the reversed arrays, so a tapped position i maps straight to
            // stitleArr[i].
            lAdapter = new ListAdapter2(getActivity(), stitleArr, sdescArr, sdescArr2, img, snourut,sdescArr3);
            lvLISTDATA.setAdapter(lAdapter);
            lvLISTDATA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    snopk = stitleArr[i];
                    cv0.setVisibility(View.GONE);
                    cv1.setVisibility(View.VISIBLE);
                    rlcv1.setVisibility(View.VISIBLE);
                    displDATA displdata = new displDATA();
                    displdata.execute();
                }
            });
        }
        // In scan mode, reopening the scanner after each redraw is what keeps adding entries
        // continuous.
        if (BpkbFragment.lkode.equals("2")) {
            fab.callOnClick();
        }
    }

    /**
     * Runs on displDATA's worker thread and fills the s-prefixed detail fields from databpkb for
     * snopk, reporting through pesan, isSuccess and isAdadata.
     */
    public void getData(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        ivKONSUMEN.setImageResource(0);
        // Values shorter than 9 characters skip the query and leave isSuccess false, so
        // onPostExecute shows pesan and then the connection-failure toast as well.
        if (snopk.length()<9) {
            pesan ="Nopk harus 9 digit";
        } else {
            try {
                dbcenter = new DataHelper(getActivity());
                db = dbcenter.getWritableDatabase();
                cursor = db.rawQuery("select nama, ketstatus, sbpkb, tgljual, tglakhir, tgllunas, ketsupplier, supplier, nobpkb, nopolisi,norangka, nomesin, warna, tahun, kbrg, ar from databpkb where nopk = ?", new String[]{snopk});
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    System.out.println(cursor.getString(0));
                    snama = cursor.getString(0);
                    // Status and supplier combine the description with its code in parentheses, as
                    // "description (code)".
                    sstatus = cursor.getString(1).trim()+" ("+cursor.getString(2)+")";
                    String tgljual = cursor.getString(3);
                    // Dates stored as yyyy-MM-dd are reformatted as dd-MM-yyyy for display; a
                    // value that does not parse throws and goes to the catch below.
                    Date dtgljual = dateFormat2.parse(tgljual);
                    stgljual = dateFormat.format(dtgljual);
                    String tglakhir = cursor.getString(4);
                    Date dtglakhir = dateFormat2.parse(tglakhir);
                    stglakhir = dateFormat.format(dtglakhir);
                    String tgllunas = cursor.getString(5).trim();
                    // loadDATA stores a missing tgllunas as "", which is shown as "-".
                    if (tgllunas.equals("") || tgllunas == null){
                        stgllunas = "-";
                    } else {
                        Date dtgllunas = dateFormat2.parse(tgllunas);
                        stgllunas = dateFormat.format(dtgllunas);
                    }
                    ssupplier = cursor.getString(6).trim()+" ("+cursor.getString(7)+")";
                    snopolisi = cursor.getString(9);
                    snobpkb = cursor.getString(8);
                    snorangka = cursor.getString(10);
                    snomesin = cursor.getString(11);
                    swarna = cursor.getString(12);
                    stahun = cursor.getString(13);
                    skendaraan = cursor.getString(14);
                    sar     = cursor.getString(15);

                    isAdadata = true;

                } else {
                    pesan =("Nopk tidak ditemukan");
                    isAdadata = false;
                }
                // Set even when no row matched; isAdadata is what tells onPostExecute whether
                // there are fields to show.
                isSuccess = true;
                dbcenter.close();
                db.close();
            } catch (Exception ex)
            {
                pesan =("Proses cari data gagal!");
                isSuccess = false;
            }
        }
    }


    /**
     * Hides the detail panel and shows the spinner, loads the record with getData off the UI
     * thread, then shows any message and fills the text views only when the lookup succeeded and
     * found a row.
     */
    public class displDATA extends AsyncTask<String,String,String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlcv1.setVisibility(View.GONE);
            avi.refreshDrawableState();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            rlcv1.setVisibility(View.VISIBLE);
            try {
                // A non-empty message, such as "not found" or the length rule, is shown before the
                // fields are filled.
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        // The first line combines the number and the ar value, as "snopk / sar".
                        tvnopk.setText(snopk+" / "+sar);
                        tvnama.setText(snama);
                        tvstatus.setText(sstatus);
                        tvtgljual.setText(stgljual);
                        tvtglakhir.setText(stglakhir);
                        tvtgllunas.setText(stgllunas);
                        tvsupplier.setText(ssupplier);
                        tvnopolisi.setText(snopolisi);
                        tvnobpkb.setText(snobpkb);
                        tvnorangka.setText(snorangka);
                        tvnomesin.setText(snomesin);
                        tvwarna.setText(swarna);
                        tvtahun.setText(stahun);
                        tvkendaraan.setText(skendaraan);
                    }
                } else {
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex)
            {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                getData();
                // Returns the fragment's shared z, so the message reaches onPostExecute as its
                // argument.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs the remote procedure for the session's branch and user, copies every returned row into
     * databpkb, and shows progress per row in a dialog; its fields shadow the fragment's fields of
     * the same names.
     */
    private class loadDATA extends AsyncTask<String,String,String> {

        String z ="";
        Boolean isSuccess = false;
        String pesan = "";
        Boolean isAdadata = false;
        private ProgressDialog pDialog;
        Boolean ok = true;
        Integer total;
        String cnopk,car,ckbrg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Processing Upload Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            pDialog.dismiss();
            try {
                if (!r.equals("")) {
                Toast.makeText(getActivity(), r, Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex)
            {
                Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }


        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Progress shows the current nopk, its ar value and the remaining count, as "nopk /
            // ar/ remaining".
            pDialog.setMessage("Processing Upload Data...\n"+values[0]+" / "+values[1]+"/ "+values[2]);


        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                DBSQLConnection connect = new DBSQLConnection();
                Connection Conn = connect.openConnection();
                Statement stmt = Conn.createStatement();
                if (Conn == null) {
                    z = "Check Your Internet Access!";
                } else {
                    try {
                        dbcenter1 = new DataHelper(getActivity());
                        SQLiteDatabase db = dbcenter1.getWritableDatabase();
                        // Two bound parameters carry the branch code and user id; the other two
                        // procedure arguments are fixed literals.
                        String query = "exec mp_LEGAL ?,'','2',?";
                        PreparedStatement pstmt = Conn.prepareStatement(query);
                        pstmt.setString(1, ckodecbg);
                        pstmt.setString(2, cuserid);
                        ResultSet rs = pstmt.executeQuery();

                        while (rs.next()) {
                            // first row carries the total; count down for the following rows
                            if (ok) {
                                total = rs.getInt("total");
                                ok=false;
                            } else {
                              total=total-1;
                            }

                            cnopk = rs.getString("nopk");
                            car  = rs.getString("ar");
                            if (rs.getDate("tgllunas") != null) {
                                dateFormat2.format(rs.getDate("tgllunas"));
                            }
                            // Strips commas, periods, apostrophes and backticks, so "A.B, C"
                            // becomes "AB C".
                            ckbrg = rs.getString("kbrg").replaceAll("[,.'`]","");
                            ContentValues cv = new ContentValues();
                            // Each text column is trimmed before storage, and a null text column
                            // throws and ends the loop; rows inserted before that stay in databpkb
                            // because no transaction wraps the loop.
                            cv.put("nopk", rs.getString("nopk").trim());
                            cv.put("nama", rs.getString("nama").trim());
                            cv.put("tgljual", dateFormat2.format(rs.getDate("tgljual")));
                            cv.put("tglakhir", dateFormat2.format(rs.getDate("tglakhir")));
                            // A null tgllunas is stored as "", which getData later shows as "-".
                            if (rs.getDate("tgllunas") == null) {
                                cv.put("tgllunas", "");
                            } else {
                                cv.put("tgllunas", dateFormat2.format(rs.getDate("tgllunas")));
                            }
                            cv.put("supplier", rs.getString("supplier").trim());
                            cv.put("ketsupplier", rs.getString("ketsupplier").trim());
                            cv.put("nopolisi", rs.getString("nopolisi").trim());
                            cv.put("nobpkb", rs.getString("nobpkb").trim());
                            cv.put("norangka", rs.getString("norangka").trim());
                            cv.put("nomesin", rs.getString("nomesin").trim());
                            cv.put("warna", rs.getString("warna").trim());
                            cv.put("tahun", rs.getString("tahun").trim());
                            cv.put("kbrg", rs.getString("kbrg").trim());
                            cv.put("sbpkb", rs.getString("sbpkb").trim());
                            cv.put("ketstatus", rs.getString("ketstatus").trim());
                            cv.put("ar", rs.getString("ar").trim());

                            // SQLiteDatabase.insert returns -1 instead of throwing when a row is
                            // rejected, so rejected rows are skipped without a message.
                            db.insert("databpkb", null, cv);
                            String[] ss = new String[3];
                            ss[0] = cnopk;
                            ss[1] = car;
                            // With a first-row total of 3, successive rows report 3, 2 and 1.
                            ss[2] = intFormat.format(total);
                            publishProgress(ss);
                            isAdadata =true;

                        }
                        isSuccess=true;

                        rs.close();
                        pstmt.close();

                        stmt.close();
                        Conn.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The message includes the exception text, so it is never empty and
                        // onPostExecute shows it.
                        z = "Proses data gagal!\n"+e;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures outside the inner try, such as opening the connection, reach the user
                // as a message too.
                z = "Proses data gagal!\n"+e;
            }
            // z stays "" when every row loaded, so onPostExecute shows no toast.
            return  z;

        }
    }

    /**
     * Deletes every file whose name ends in ".jpg", matched case-sensitively, directly inside
     * spath; subfolders are not searched.
     */
    private void hpsFILE(String spath){
        try {
            new File(spath);
            File folder = new File(spath);
            File[] listOfFiles = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".jpg");
                }
            });

            // delete files
            if (listOfFiles != null) {
                for (File files : listOfFiles) {
                    boolean deleted = files.delete();
                    if (!deleted) {
                        // A file that could not be deleted is reported on standard error and left
                        // in place.
                        System.err.println("Can't remove " + files.getAbsolutePath());
                    } else {
                        files.delete();
                    }
                }
            }

        }catch (Exception  ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Does nothing while mListener is null, and onDetach resets it to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * Callback a host can implement to receive a Uri from this fragment through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

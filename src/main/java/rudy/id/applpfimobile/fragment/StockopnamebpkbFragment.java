/*
 * Collects PK numbers entered by hand or by barcode scan into a list, then shows the stored record
 * for a tapped entry. Nothing here assigns the public static nopk, nama and nobpkb; they are set
 * before addDATA is called on the static fr_bpkb handle. addDATA appends to parallel lists and has
 * listDATA rebuild the adapter newest first. Tapping a row runs displDATA, whose background
 * getData calls a stored procedure over JDBC and saves the photo blob as a jpg before
 * onPostExecute fills the detail card. BpkbFragment.lkode chooses the launcher, and when it is "2"
 * the scanner reopens after each entry.
 */
package rudy.id.applpfimobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.NopkActivity;
import rudy.id.applpfimobile.activity.ScanbpkbActivity;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class StockopnamebpkbFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Folder for saved photos; onCreateView replaces it with the "xpathdir" session value when
     * present and falls back to strSDCardPathName2 when that value is empty. File names are
     * appended with no separator, so the value must end with "/" for files to land inside the
     * folder. Being static, the last value read is shared by all instances.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    /**
     * Static handle to the instance whose view was last created; calling addDATA on it is how an
     * entry reaches the list.
     */
    public static StockopnamebpkbFragment fr_bpkb;
    public static String ke;
    public static String nama;
    public static String nobpkb;
    public static String nopk;
    CardView cv0, cv1;
    Button btback;
    TextView tvscan, tvnopk, tvstatus, tvnama, tvtgljual, tvtglakhir, tvtgllunas, tvsupplier, tvnopolisi, tvnobpkb,
            tvnorangka, tvnomesin, tvwarna, tvtahun, tvkendaraan;
    ImageView ivKONSUMEN;
    InputStream imKONSUMEN;
    ListView lvLISTDATA;
    ListAdapter2 lAdapter;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Counters are formatted with grouping and no decimals, so 1234 becomes "1,234" under an
     * English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,###,##0");
    FloatingActionButton fab;
    private AVLoadingIndicatorView avi;
    RelativeLayout rlcv1;

    /**
     * ske holds the four-month period code worked out in init and stored with each accepted entry.
     */
    String cuserid = "", ckodecbg = "", clevel = "", cnamacbg = "", ske = "", kettitle;

    Date tglserver;
    String[] nourut, titleArr, descArr, descArr2, descArr3, stitleArr, sdescArr, sdescArr2, sdescArr3;
    String snama, sstatus, stgljual, stglakhir, stgllunas, ssupplier, snopolisi, snobpkb,
            snorangka, snomesin, swarna, stahun, skendaraan, snopk, sar;
    int[] img;

    String pesan = "";
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Parallel lists with one index per accepted entry in arrival order, holding the sequence
     * number and the values of nopk, nama, nobpkb and ske; icon below carries the row icon at the
     * same index.
     */
    ArrayList<String> xnourut = new ArrayList<String>();
    ArrayList<String> xtitleArr = new ArrayList<String>();
    ArrayList<String> xdescArr = new ArrayList<String>();
    ArrayList<String> xdescArr2 = new ArrayList<String>();
    ArrayList<String> xdescArr3 = new ArrayList<String>();

    ArrayList<Integer> icon = new ArrayList<Integer>();
    String resultMessage = "";
    /**
     * Written by getData on the background thread and read by displDATA.onPostExecute on the UI
     * thread; isSuccess false means the lookup did not complete, and isAdadata true means a row
     * was found.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * cc counts accepted entries; bulan is the 1-based month of the server date.
     */
    int cc, bulan;
    String[] snourut;

    private OnFragmentInteractionListener mListener;

    public StockopnamebpkbFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StockopnamebpkbFragment.
     */

    public static StockopnamebpkbFragment newInstance(String param1, String param2) {
        // Both strings go into the argument bundle so onCreate can read them back after the
        // framework recreates the fragment.
        StockopnamebpkbFragment fragment = new StockopnamebpkbFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the empty constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Sets the action bar subtitle from the mode flag, which requires the host to be MainActivity,
     * then loads session values, wires views and handlers, and calls init so the period code is
     * fixed before any entry is added.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (BpkbFragment.lkode.equals("1")) kettitle = "Manual";
        else kettitle = "Scan barcode";

        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle(kettitle);
        View v = inflater.inflate(R.layout.fragment_stockopnamebpkb, container, false);
        // Each session key is read only when present, so a missing key leaves that field at its
        // empty-string default.
        final SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xnamacbg")) {
            cnamacbg = preferences.getString("xnamacbg", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }
        if (preferences.contains("xpathdir")) {
            strSDCardPathName = preferences.getString("xpathdir", "");
        }
        if (strSDCardPathName.equals("")) strSDCardPathName = strSDCardPathName2;

        // Published here, before the floating button can open a launcher, so an entry coming back
        // reaches this instance.
        fr_bpkb = this;
        cv0 = (CardView) v.findViewById(R.id.cv0);
        cv1 = (CardView) v.findViewById(R.id.cv1);


        btback = (Button) v.findViewById(R.id.btnback);
        tvscan = (TextView) v.findViewById(R.id.tvscan);
        tvnopk = (TextView) v.findViewById(R.id.tvnopk);
        tvstatus = (TextView) v.findViewById(R.id.tvstatus);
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
        // The detail content stays hidden until a record has loaded.
        rlcv1.setVisibility(View.GONE);

        // The spinner style comes from the host activity's "indicator" extra, and the spinner
        // starts hidden.
        String indicatorName = getActivity().getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicator(indicatorName);
        avi.hide();

        fab = (FloatingActionButton) v.findViewById(R.id.fabSTOCK);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "1" opens manual PK entry and any other mode opens the barcode scanner;
                // both receive the branch code and user id.
                if (BpkbFragment.lkode.equals("1")) {
                    Intent i = new Intent(getActivity(), NopkActivity.class);
                    i.putExtra("kodecbg", ckodecbg);
                    i.putExtra("userid", cuserid);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), ScanbpkbActivity.class);
                    i.putExtra("kodecbg", ckodecbg);
                    i.putExtra("userid", cuserid);
                    startActivity(i);
                }
            }
        });

        // The list card shows first; the detail card appears only after a row is tapped.
        cv0.setVisibility(View.VISIBLE);
        cv1.setVisibility(View.GONE);

        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the list also deletes every jpg in the photo folder, so photos
                // saved by getData do not outlive the viewing.
                cv0.setVisibility(View.VISIBLE);
                cv1.setVisibility(View.GONE);

                hpsFILE(strSDCardPathName);
            }
        });

        ivKONSUMEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This prefixed local is used only to build the file path; the nopk extra passes
                // the bare field value.
                String snopk = "PFI_" + StockopnamebpkbFragment.this.snopk;

                // The viewer opens only once an image is set; getData clears the image with
                // setImageResource(0) at the start of each lookup.
                if (ivKONSUMEN.getDrawable() != null) {
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", StockopnamebpkbFragment.this.snopk);
                    intent.putExtra("namakons", StockopnamebpkbFragment.this.snama.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        init();

        return v;
    }

    /**
     * Gives titleArr an empty array for the duplicate check in addDATA, resets the entry counter
     * and derives the period code from the server date.
     */
    public void init() {
        ArrayList<String> xnourut = new ArrayList<String>();


        // The local list is empty, so titleArr starts with length 0 and the first addDATA finds no
        // match.
        titleArr = new String[xnourut.size()];

        cc = 0;
        tglserver = new Date();
        try {
            // If the server date lookup throws, tglserver keeps the device's current date set just
            // above.
            tglserver = fnc.getTGLSERVER(ckodecbg);
        } catch (Exception ex) {
        }
        ;

        Calendar cal = Calendar.getInstance();
        cal.setTime(tglserver);
        // Calendar.MONTH is zero-based, hence the +1: a June date gives MONTH 5 and bulan 6.
        bulan = cal.get(Calendar.MONTH) + 1;

        // Months 1 to 4 give "I", 5 to 8 give "II" and 9 to 12 give "III", so bulan 6 gives "II".
        if (bulan == 1 || bulan == 2 || bulan == 3 || bulan == 4) ske = "I";
        else if (bulan == 5 || bulan == 6 || bulan == 7 || bulan == 8) ske = "II";
        else ske = "III";

        System.out.println("Bulan : " + bulan);

    }

    /**
     * Replaces the four s-arrays with zero-length arrays, since the local list that sizes them is
     * empty.
     */
    public void init2() {
        ArrayList<String> xnourut = new ArrayList<String>();
        ArrayList<String> xtitleArr = new ArrayList<String>();

        stitleArr = new String[xnourut.size()];
        sdescArr = new String[xnourut.size()];
        sdescArr2 = new String[xnourut.size()];
        sdescArr3 = new String[xnourut.size()];

    }

    /**
     * Appends the current static entry unless its PK number is empty or already listed, then
     * rebuilds the list view.
     */
    public void addDATA() {
        if (!nopk.equals("")) {
            String ada = "";
            int x = titleArr.length;
            System.out.println("lg : " + x);
            // A match is a case-insensitive substring test against the list as last built, so with
            // "PK0012345" listed, a new "pk001" is also reported as already scanned.
            for (String item : titleArr) {
                if (item.toLowerCase().contains(nopk.toLowerCase())) ada = nopk;
            }

            if (ada.equals("")) {
                System.out.println("x1");
                // The stored sequence number is cc+1 before the increment, so the third accepted
                // entry gets "3"; listDATA renumbers for display.
                xnourut.add(intFormat.format(cc + 1));
                xtitleArr.add(nopk);
                xdescArr.add(nama);
                xdescArr2.add(nobpkb);
                xdescArr3.add(ske);
                icon.add(R.drawable.ic_bpkb5);

                // tvscan shows the running total of accepted entries.
                tvscan.setText(intFormat.format(cc + 1));

                // Only scan mode gives a per-entry toast with the total.
                if(BpkbFragment.lkode.equals("2"))
                    Toast.makeText(getActivity(), "No.PK : "+nopk+" terscan\nTotal Terscan : " + intFormat.format(cc + 1), Toast.LENGTH_LONG).show();

                // cc rises only for accepted entries, so rejected duplicates leave the total
                // unchanged.
                cc++;
            } else {
                Toast.makeText(getActivity(), "No. PK : " + nopk + " sudah terscan", Toast.LENGTH_LONG).show();
            }
            System.out.println("x2");
            // Also runs for duplicates, so in scan mode listDATA reopens the scanner either way.
            listDATA();
        } else {

            Toast.makeText(getActivity(), "No. PK tidak ketemu", Toast.LENGTH_LONG).show();
            // In scan mode an empty PK number reopens the scanner straight away.
            if(BpkbFragment.lkode.equals("2")) fab.callOnClick();
        }
    }

    /**
     * Copies the parallel lists into arrays, reverses them into the s-arrays so the latest entry
     * sits at position 0, binds them to ListAdapter2 and, in scan mode, reopens the scanner.
     */
    public void listDATA() {
        System.out.println("x3");
        nourut = new String[xnourut.size()];
        nourut = xnourut.toArray(nourut);

        // titleArr is refreshed from the list here, and this is what addDATA's duplicate check
        // reads on the next call.
        titleArr = new String[xtitleArr.size()];
        titleArr = xtitleArr.toArray(titleArr);

        descArr = new String[xdescArr.size()];
        descArr = xdescArr.toArray(descArr);

        descArr2 = new String[xdescArr2.size()];
        descArr2 = xdescArr2.toArray(descArr2);

        descArr3 = new String[xdescArr3.size()];
        descArr3 = xdescArr3.toArray(descArr3);

        // The display arrays are sized from titleArr, which matches every other list in length
        // because addDATA adds to all of them together.
        snourut = new String[titleArr.length];
        stitleArr = new String[titleArr.length];
        sdescArr = new String[titleArr.length];
        sdescArr2 = new String[titleArr.length];
        sdescArr3 = new String[titleArr.length];

        img = new int[icon.size()];
        // Unboxed one at a time into img inside the loop, at the reversed index.
        Integer[] temp = icon.toArray(new Integer[icon.size()]);

        System.out.println("xx : " + titleArr.length);
        System.out.println(titleArr[0]);
        System.out.println(descArr[0]);
        System.out.println(descArr2[0]);
        System.out.println(descArr3[0]);

        // newest entry first
        if (titleArr.length > 0) {
            // i walks forward through the display arrays while j walks back through the source;
            // with entries A, B, C, j runs 2, 1, 0 and fills positions 0, 1, 2 with C, B, A.
            int i = 0;
            int j = titleArr.length - 1;
            int c = titleArr.length;
            while (j >= 0) {
                System.out.println("c  : " + c);
                System.out.println("c1 : " + titleArr[j]);
                // Display numbers follow the reversed order, so the newest row is labelled "1" and
                // the oldest carries the total.
                snourut[i] = intFormat.format(i + 1);
                System.out.println("c11 : " + snourut[i]);
                stitleArr[i] = titleArr[j];
                System.out.println("c12 : " + stitleArr[i]);
                sdescArr[i] = descArr[j];
                System.out.println("c13 : " + sdescArr[i]);
                sdescArr2[i] = descArr2[j];
                System.out.println("c14 : " + sdescArr2[i]);
                sdescArr3[i] = descArr3[j];
                System.out.println("c2 : " + sdescArr3[i]);
                img[i] = temp[j];
                System.out.println("cc : " + c);
                i++;
                j--;
                c--;
            }

            lAdapter = new ListAdapter2(getActivity(), stitleArr, sdescArr, sdescArr2, img, snourut, sdescArr3);
            lvLISTDATA.setAdapter(lAdapter);
            // The tapped position indexes the reversed arrays, so stitleArr[i] is the PK number
            // shown in that row.
            lvLISTDATA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    snopk = stitleArr[i];
                    cv0.setVisibility(View.GONE);
                    cv1.setVisibility(View.VISIBLE);
                    rlcv1.setVisibility(View.VISIBLE);

                    displDATA ddAsy = new displDATA();
                    ddAsy.execute();

                }
            });
        }

        // Scan mode keeps the scanning loop going by reopening the scanner after each list
        // rebuild.
        if (BpkbFragment.lkode.equals("2")) {
            fab.callOnClick();
        }
    }

    /**
     * Runs getData off the UI thread, while onPreExecute and onPostExecute run on the UI thread
     * and toggle the spinner and detail content around it.
     */
    public class displDATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlcv1.setVisibility(View.GONE);
            avi.refreshDrawableState();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }

        @Override
        protected void onPostExecute(String result) {
            avi.hide();
            rlcv1.setVisibility(View.VISIBLE);

            try {

                // Any message from getData is shown first, whether or not the lookup succeeded.
                if (!result.equals("")) {
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                }

                // Views are filled only when the query ran and returned a row; a failed lookup
                // instead adds the connection-failure toast after its message.
                if (isSuccess) {

                    if (isAdadata) {
                        tvnopk.setText(snopk + " / "+sar);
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

                        // imKONSUMEN is non-null only if the last row had a photo blob, in which
                        // case getData wrote it to the same path built below.
                        if (imKONSUMEN != null) {
                            Uri imgPhoto;
                            File photo = new File(strSDCardPathName + "PFI_" + snopk + ".jpg");

                            // From Android N on, a FileProvider URI with the app's authority is
                            // used instead of a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhoto = FileProvider.getUriForFile(getContext(), "rudy.id.applpfimobile.provider", photo);
                            } else {
                                imgPhoto = Uri.fromFile(photo);
                            }

                            // The signature is the current time, so each load uses a new cache key
                            // and a photo rewritten under the same name is not served from Glide's
                            // cache.
                            Glide.with(getActivity())
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKONSUMEN);

                            ivKONSUMEN.setPadding(8, 8, 8, 8);
                            ivKONSUMEN.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            // An exception escaping getData marks failure, and its message becomes the toast text.
            try {
                getData();
                result = resultMessage = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                result = resultMessage = ex.getMessage();
            }

            return result;
        }
    }

    /**
     * Runs on the background thread: resets the flags, checks the PK length, calls the stored
     * procedure, copies the first row into the s-fields and saves the photo to the folder.
     */
    public void getData() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        // Views may only be touched on the UI thread, so clearing the old photo is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivKONSUMEN.setImageResource(0);
            }
        });
        // PK numbers shorter than 9 characters skip the query; isSuccess stays false, so
        // onPostExecute shows this message followed by the connection-failure toast.
        if (snopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
        } else {
            try {

                DBSQLConnection db = new DBSQLConnection();
                Connection Conn = db.openConnection();

                // A null connection leaves isSuccess false with this message.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;

                } else {

                        System.out.println(ckodecbg);
                        // The parameters are the branch code, the PK number and the user id, with
                        // a fixed '1' as the third argument; only the first returned row is read.
                        String query1 = "exec mp_LEGAL ?,?,'1',?";
                        PreparedStatement stmt1 = Conn.prepareStatement(query1);
                        stmt1.setString(1, ckodecbg);
                        stmt1.setString(2, snopk);
                        stmt1.setString(3, cuserid);
                        ResultSet rs1 = stmt1.executeQuery();

                        if (rs1.next()) {
                            System.out.println(rs1.getString("nama"));
                            snama = rs1.getString("nama");
                            // Status and supplier each join a trimmed description with its code in
                            // brackets, in the form "description (code)".
                            sstatus = rs1.getString("ketstatus").trim() + " (" + rs1.getString("sbpkb") + ")";
                            stgljual = dateFormat.format(rs1.getDate("tgljual"));
                            stglakhir = dateFormat.format(rs1.getDate("tglakhir"));
                            // A null paid-off date is shown as "-".
                            stgllunas = rs1.getDate("tgllunas") == null ? "-" : dateFormat.format(rs1.getDate("tgllunas"));
                            ssupplier = rs1.getString("ketsupplier").trim() + " (" + rs1.getString("supplier") + ")";
                            snopolisi = rs1.getString("nopolisi");
                            snobpkb = rs1.getString("nobpkb");
                            snorangka = rs1.getString("norangka");
                            snomesin = rs1.getString("nomesin");
                            swarna = rs1.getString("warna");
                            stahun = rs1.getString("tahun");
                            skendaraan = rs1.getString("kbrg");
                            sar = rs1.getString("ar");

                            // save the customer photo to the local folder
                            imKONSUMEN = rs1.getBinaryStream("wajah");
                            // The blob is streamed to PFI_ plus the PK number plus ".jpg" in the
                            // photo folder; write errors are printed and do not fail the lookup.
                            if (imKONSUMEN != null) {
                                String strNewName = "PFI_" + snopk + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();

                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imKONSUMEN, fo);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // isAdadata marks that the s-fields now hold this row; when no row is
                            // found they keep the previous record's values, but onPostExecute does
                            // not show them.
                            isAdadata = true;
                        } else {
                            pesan = "Nopk tidak ditemukan";
                            isAdadata = false;
                        }


                        stmt1.close();
                        rs1.close();
                        Conn.close();

                        // Set only after the statement and closes complete, so any exception
                        // earlier leaves isSuccess false.
                        isSuccess = true;
                }

                if (Conn != null) Conn.close();

            } catch (Exception ex) {
                // Any JDBC or column-mapping error becomes this generic message with isSuccess
                // false.
                pesan = "Proses cari data gagal!";
                isSuccess = false;
            }
        }
    }


    /**
     * Deletes every file ending in ".jpg" directly inside spath; a missing folder gives a null
     * listing and nothing happens.
     */
    private void hpsFILE(String spath) {
        try {
            File l = new File(spath);

            // Get all files in directory
            File folder = new File(spath);
            // The filter matches the name suffix only and is case-sensitive, so ".JPG" files are
            // kept.
            File[] files = folder.listFiles( new FilenameFilter() {
                public boolean accept( File dir, String name ) {
                    return name.endsWith( ".jpg" );
                } } );
            // Delete each file

            if (files != null)
                for( File file : files )
                {
                    if( !file.delete() ){
                        System.err.println( "Can't remove " + file.getAbsolutePath() );
                    }else{
                        file.delete();
                    }
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the Uri on only when a listener is set.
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

    /**
     * Drops the listener reference so the detached host is no longer held.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback a host can implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

/*
 * Shows a home menu as a grid of eleven tiles, each tile opening a different screen. onCreateView
 * reads the session values from the "mysession" shared preferences and looks up two branch
 * settings, sHR09 and sHR18, through fnc. It then fills the header with capitalized user and
 * branch names and a level label, and builds the grid from two parallel arrays. Taps are
 * dispatched by grid position, and some tiles open only when the stored status or sHR18 allows it;
 * otherwise the tap does nothing. On API 21 and above, the tapped tile's title is handed to the
 * next screen as a shared-element transition.
 */
package rudy.id.applpfimobile.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.CekAgenActivity;
import rudy.id.applpfimobile.activity.CetakTTP2Activity;
import rudy.id.applpfimobile.activity.CetakTTPActivity;
import rudy.id.applpfimobile.activity.FotoOCRSTNKActivity;
import rudy.id.applpfimobile.activity.FotoPencairan2Activity;
import rudy.id.applpfimobile.activity.ListAgenActivity;
import rudy.id.applpfimobile.activity.ListPencairanActivity;
import rudy.id.applpfimobile.activity.ListPencairanGadaiActivity;
import rudy.id.applpfimobile.activity.ListPengajuanPinjamanActivity;
import rudy.id.applpfimobile.activity.ListSlikbeluminputActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.Map_sp1_activity;
import rudy.id.applpfimobile.activity.NasabahOcr2Activity;
import rudy.id.applpfimobile.activity.NasabahOcrActivity;
import rudy.id.applpfimobile.activity.SlikActivity;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.CustomGridViewAdapter;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

/**
 * Menu taps are handled by the grid's item listener set in onCreateView, not through onClick.
 */
public class Cs2Fragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants for the values to round-trip.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Session strings start as "" so that a preference key missing from "mysession" leaves an
     * empty value rather than null, and later equals checks on them cannot hit a null.
     */
    String ckodecbg = "";
    String ckodeao = "";
    String ckodeao2 = "";
    String clevel = "";
    String cstatus = "";
    String ckwitmanual = "";
    String cnamauser = "";
    String nopk = "";
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    String pesan = "";
    String[] titleArr;
    String[] descArr;
    String[] descArr2;
    String[] ketpaid;
    String[] nourut;
    String[] daftar;
    String[] pil;
    TextView tvnamauser;
    TextView tvnamacbg;
    TextView tvlevel;
    TextView tvcurrentdate;
    TextView tvtotang;
    TextView tvtotkwit;
    EditText txtnopk;
    RelativeLayout rldatakwit;
    ImageView bgImage;
    LinearLayout llprofile;
    CardView cardView1;
    /**
     * Day-month-year pattern with hyphens, always two digits for day and month and four for the
     * year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Uses the abbreviated month name, spelled in the device's default locale.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Always two decimals; for example 3.14159 formats as "3.14" and 2 formats as "2.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Grouped whole numbers with at least one digit; for example 1234567.8 rounds to 1234568 and
     * prints as "1,234,568" when the default locale groups with commas, or with dots in a locale
     * that groups that way.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    int[] img;
    GridView androidGridView;
    private AVLoadingIndicatorView avi;
    ListView lView;
    ListAdapter1 lAdapter;
    protected Cursor cursor;
    DataHelper dbcenter;

    /**
     * Cleared in onDetach so the fragment keeps no callback after it leaves its activity;
     * onButtonPressed checks it for null first.
     */
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;

    /**
     * Static, so both fields are shared by every instance of this fragment and reachable from any
     * class in the app, and they outlive any single fragment instance.
     */
    public static KasirFragment kakf = null;
    public static View vvapproval = null;
    /**
     * Branch settings filled in onCreateView. sHR09 ends as "T" whenever the lookup yields nothing
     * or throws. sHR18 falls back to "T" only when its own lookup returns null or empty; if either
     * lookup throws first, sHR18 stays null.
     */
    String sHR09;
    String sHR18;

    /**
     * The public no-argument constructor is required because the framework recreates fragments by
     * reflection after process death or configuration change; pass values through newInstance so
     * they survive that recreation.
     */
    public Cs2Fragment() {

    }

    /**
     * Stores both parameters in the arguments bundle instead of fields, because the bundle is
     * saved and restored with the fragment while plain fields are not.
     */
    public static Cs2Fragment newInstance(String param1, String param2) {
        Cs2Fragment fragment = new Cs2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are read back only when a bundle was set, so a fragment built with the bare
     * constructor keeps mParam1 and mParam2 null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment contributes to the options menu, so the host's menu
        // callbacks include it.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Starts empty and is replaced in onCreateView before the adapter is built; the click handler
     * indexes this same array, so it must hold the final titles by the time the grid can be
     * tapped.
     */
    String[] gridViewString = {};

    int[] gridViewImageId = {};

    /**
     * Built in onCreateView from the title and icon arrays.
     */
    CustomGridViewAdapter customGridView;
    /**
     * One helper per fragment, used in onCreateView for the two branch setting lookups.
     */
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * The cast requires the host activity to be MainActivity; any other host throws
     * ClassCastException here. Clearing the subtitle removes whatever the previous screen left on
     * the shared action bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");

        // The view is inflated without attaching it to container, because the framework attaches
        // the returned view itself; passing true would add it twice.
        View v = inflater.inflate(R.layout.fragment_kasir, container, false);
        // Each value is copied only when its key exists, so an absent key keeps the field's ""
        // default; the getString default would give the same result, and the contains check just
        // makes that explicit.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg"))
            ckodecbg = preferences.getString("xkodecbg", "");
        if (preferences.contains("xlevel"))
            clevel = preferences.getString("xlevel", "");
        if (preferences.contains("xnama"))
            cnamauser = preferences.getString("xnama", "");
        if (preferences.contains("xstatus"))
            cstatus = preferences.getString("xstatus", "");
        if (preferences.contains("xkwitmanual"))
            ckwitmanual = preferences.getString("xkwitmanual", "");
        System.out.println("kwt : " + ckwitmanual);
        // Preset so that an exception thrown by the first lookup still leaves sHR09 at "T" rather
        // than null, which keeps the later sHR09.equals calls from failing.
        sHR09="T";
        try{
            // The condition string is built from the branch code; for branch code "01" it reads
            // kodecbg = '01'. The same branch code is passed again as the last argument.
            sHR09=fnc.getFIELDSTR2("hrscr","kodecbg = '"+ckodecbg+"'","HR_09",ckodecbg);
            // Treats a null or empty result as "T". Because of this, only a stored value of
            // exactly "Y" enables the sHR18 tile, and any other value keeps it closed.
            sHR09=(sHR09==null || sHR09.equals(""))?"T":sHR09;
            sHR18=fnc.getFIELDSTR2("hrscr","kodecbg = '"+ckodecbg+"'","HR_18",ckodecbg);
            sHR18=(sHR18==null || sHR18.equals(""))?"T":sHR18;
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // These lookups assume fragment_kasir contains the given ids; a missing id returns null
        // and the setText calls below would throw.
        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacab);
        tvlevel = (TextView) v.findViewById(R.id.tvcurrentdate);

        // Reads xnama straight from preferences with a "" default rather than reusing cnamauser;
        // both give the same text.
        String nmuser = preferences.getString("xnama", "").toLowerCase();
        // Lowercases the whole name, then uppercases only its first character, so "ABC DEF"
        // becomes "Abc def". An empty xnama, the default when the key is missing, is shown as
        // empty.
        nmuser = nmuser.isEmpty() ? nmuser : Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);

        String nmcbguser = preferences.getString("xnamacbg", "").toLowerCase();
        // Same capitalization for the branch name; a missing or empty xnamacbg is shown as empty.
        nmcbguser = nmcbguser.isEmpty() ? nmcbguser : Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);


        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);
        // Glide decodes the drawable asynchronously and calls onResourceReady later, on the main
        // thread, with a bitmap sized for a 600 by 195 target.
        Glide
                .with(getActivity())
                .load(R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600, 195) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        Drawable dw = new BitmapDrawable(llprofile.getResources(), resource);
                        int currentapiversion = Build.VERSION.SDK_INT;
                    }

                });
        String leveluser = "";
        // Maps the stored level code to a label; for example clevel "3" shows "Supervisor". Any
        // other code, including "" when xlevel was never saved, matches no case and leaves the
        // label empty.
        switch (clevel) {
            case "1":
                leveluser = "Regional";
                break;
            case "2":
                leveluser = "Manager";
                break;
            case "3":
                leveluser = "Supervisor";
                break;
            case "4":
                leveluser = "Staff";
                break;
        }
        tvlevel.setText(leveluser);

        // jadikan string gridViewString dengan data yang ingin ditampilkan pada judul di griid view
        gridViewString = new String[] {
                "Pencairan", //0
                "Foto Konsumen", //1
                "Cetak TT Pencairan",//2
                "Data Debitur", //3
                "SLIK", //4
                "List SLIK Belum Input", //5
                "List Pengajuan Kredit", //6
                "Kelengkapan MAP", //7
                "Pencairan Gadai", //8
                "Agen", //9
                "cek Agen", //10
        };
        // buat integer array dengan id gambar pada drawable sebagai icon menu pada grid view
        gridViewImageId = new int[] {
                R.drawable.ic_pencairan3,
                R.drawable.ic_foto_konsumen3,
                R.drawable.ic_print_tt2,
                R.drawable.ic_debitur2,
                R.drawable.ic_cek_slik,
                R.drawable.ic_debitur2,
                R.drawable.ic_debitur2,
                R.drawable.ic_cek_slik,
                R.drawable.ic_pencairan3,
                R.drawable.ic_debitur2,
                R.drawable.ic_debitur2,
        };
        // The adapter receives the titles and icons as two separate arrays, so both must keep the
        // same length, eleven here, and the same order: icon k belongs to title k.
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView); // set the custom grid view adapter to grid view.
        // implement setOnItemClickListener event on gridItems
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int i, long id) {
                // Each case passes the tile title as "toolbartitle". The only differences between
                // cases are the target activity and, for some, a gate on cstatus or sHR18. When a
                // gate fails, the case just breaks, with no message to the user.
                switch (i) {

                    // case 0 adalah menu pertama
                    case 0:
                        //pindah activity
                        Intent iPen = new Intent(getContext(), ListPencairanActivity.class);
                        //kirim nama judul ke activity yg akan dituju
                        iPen.putExtra("toolbartitle",gridViewString[i]);
                        // jalankan intentnya

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The empty list travels as a Serializable extra under "ts", since
                            // ArrayList implements Serializable; the receiving screen gets an
                            // empty list, not null.
                            ArrayList<Object> ts = new ArrayList<>();
                            // Sends the transition name of the tapped tile's title view under
                            // "tvtrans1", so the next screen can give its own view the same name.
                            iPen.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            iPen.putExtra("ts", ts);
                            //Animasi akan jalan 1 continous
                            Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            // Needs getActivity() to be non-null, which holds while the fragment
                            // is attached and the grid can be tapped.
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(iPen, options.toBundle());
                            // Requests no window animation for this switch, so the shared-element
                            // transition is the only visible one.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(iPen);
                        }
                        break;
                    // Opens FotoPencairan2Activity for every user, using the same transition steps
                    // as case 0.
                    case 1:
                        // pindah activity
                        Intent iKony = new Intent(getContext(), FotoPencairan2Activity.class);
                        // kirim nama judul ke activity yang akan dituju
                        iKony.putExtra("toolbartitle", gridViewString[i]);

                        // eksekusi intent nya
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            iKony.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            iKony.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            //Animasi akan jalan 1 continous
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(iKony, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(iKony);
                        }
                        break;
                    // Opens CetakTTPActivity for every user, with the same transition steps.
                    case 2:
                        //pindah activity
                        Intent iPrint = new Intent(getContext(), CetakTTPActivity.class);
                        //kirim nama judul ke activity yg akan dituju
                        iPrint.putExtra("toolbartitle",gridViewString[i]);
                        // jalankan intentnya

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            iPrint.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            iPrint.putExtra("ts", ts);
                            //Animasi akan jalan 1 continous
                            Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(iPrint, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(iPrint);
                        }
                        break;

                    // Opens NasabahOcrActivity for every user.
                    case 3:
                        // pindah activity
                        Intent iData = new Intent(getContext(), NasabahOcrActivity.class);
                        // kirim nama judul ke activity yang akan dituju
                        iData.putExtra("toolbartitle", gridViewString[i]);

                        // eksekusi intent nya
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            iData.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            iData.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            //Animasi akan jalan 1 continous
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(iData, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(iData);
                        }
                        break;
                    case 4:
                        //pindah activity
                        if (cstatus.equals("0")) {
                            Intent iSlik = new Intent(getContext(), SlikActivity.class);
                            //kirim nama judul ke activity yg akan dituju
                            iSlik.putExtra("toolbartitle", gridViewString[i]);
                            // jalankan intentnya

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iSlik.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iSlik.putExtra("ts", ts);
                                //Animasi akan jalan 1 continous
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iSlik, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iSlik);
                            }
                        }
                        break;
                    case 5:
                        //pindah activity
                        if (cstatus.equals("0")) {
                            Intent iListSlik = new Intent(getContext(), ListSlikbeluminputActivity.class);
                            //kirim nama judul ke activity yg akan dituju
                            iListSlik.putExtra("toolbartitle", gridViewString[i]);
                            // jalankan intentnya

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iListSlik.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iListSlik.putExtra("ts", ts);
                                //Animasi akan jalan 1 continous
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iListSlik, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iListSlik);
                            }
                        }
                        break;
                    case 6:
                        //pindah activity
                        if (cstatus.equals("0") || cstatus.equals("1") || cstatus.equals("2")) {
                            Intent iListPengajuanPK = new Intent(getContext(), ListPengajuanPinjamanActivity.class);
                            //kirim nama judul ke activity yg akan dituju
                            iListPengajuanPK.putExtra("toolbartitle", gridViewString[i]);
                            // jalankan intentnya

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iListPengajuanPK.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iListPengajuanPK.putExtra("ts", ts);
                                //Animasi akan jalan 1 continous
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iListPengajuanPK, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iListPengajuanPK);
                            }
                        }
                        break;
                   // Opens Map_sp1_activity with no status check.
                   case 7:
                        //pindah activity

                            Intent iMap = new Intent(getContext(), Map_sp1_activity.class);
                            //kirim nama judul ke activity yg akan dituju
                            iMap.putExtra("toolbartitle", gridViewString[i]);
                            // jalankan intentnya

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iMap.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iMap.putExtra("ts", ts);
                                //Animasi akan jalan 1 continous
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iMap, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iMap);
                            }
                        break;
                    case 8:
                        // pindah activity
                        if ("Y".equals(sHR18)) {
                            Intent iPenGadai = new Intent(getContext(), ListPencairanGadaiActivity.class);
                            //kirim nama judul ke activity yg akan dituju
                            iPenGadai.putExtra("toolbartitle", gridViewString[i]);
                            // jalankan intentnya

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iPenGadai.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iPenGadai.putExtra("ts", ts);
                                //Animasi akan jalan 1 continous
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iPenGadai, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iPenGadai);
                            }
                        }
                        break;
                    // Opens ListAgenActivity for every user.
                    case 9:
                        // pindah activity
                        Intent iagen = new Intent(getContext(), ListAgenActivity.class);
                        // kirim nama judul ke activity yang akan dituju
                        iagen.putExtra("toolbartitle", gridViewString[i]);

                        // eksekusi intent nya
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            iagen.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            iagen.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            //Animasi akan jalan 1 continous
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(iagen, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(iagen);
                        }
                        break;
                    // Opens CekAgenActivity for every user.
                    case 10:
                        // pindah activity
                        Intent icekagen = new Intent(getContext(), CekAgenActivity.class);
                        // kirim nama judul ke activity yang akan dituju
                        icekagen.putExtra("toolbartitle", gridViewString[i]);

                        // eksekusi intent nya
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            icekagen.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            icekagen.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            //Animasi akan jalan 1 continous
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(icekagen, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(icekagen);
                        }
                        break;
                    case 11:
                        // pindah activity
                        Intent iData2 = new Intent(getContext(), NasabahOcrActivity.class);
                        // kirim nama judul ke activity yang akan dituju
                        iData2.putExtra("toolbartitle", gridViewString[i]);

                        // eksekusi intent nya
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            iData2.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            iData2.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                            //Animasi akan jalan 1 continous
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(iData2, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(iData2);
                        }
                        break;
                    case 13:
                        // pindah activity
                        if (sHR09.equals("X")) {
                            Intent iKonOcr = new Intent(getContext(), FotoOCRSTNKActivity.class);
                            // kirim nama judul ke activity yang akan dituju
                            iKonOcr.putExtra("toolbartitle", gridViewString[i]);

                            // eksekusi intent nya
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iKonOcr.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iKonOcr.putExtra("ts", ts);
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                //Animasi akan jalan 1 continous
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iKonOcr, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iKonOcr);
                            }
                        }
                        break;
                    case 14:
                        // pindah activity
                        if (sHR09.equals("Y")) {
                            Intent iPrint2 = new Intent(getContext(), CetakTTP2Activity.class);
                            // kirim nama judul ke activity yang akan dituju
                            iPrint2.putExtra("toolbartitle", gridViewString[i]);

                            // eksekusi intent nya
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iPrint2.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iPrint2.putExtra("ts", ts);
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                //Animasi akan jalan 1 continous
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iPrint2, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iPrint2);
                            }
                        }
                        break;
                        case 15:
                            // pindah activity
                            Intent iAccPro = new Intent(getContext(), ListPencairanActivity.class);
                            // kirim nama judul ke activity yang akan dituju
                            iAccPro.putExtra("toolbartitle", gridViewString[i]);

                            // eksekusi intent nya
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iAccPro.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iAccPro.putExtra("ts", ts);
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                //Animasi akan jalan 1 continous
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iAccPro, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iAccPro);
                            }
                            break;
                        case 20:
                            // pindah activity
                            Intent iKonOcr2 = new Intent(getContext(), NasabahOcr2Activity.class);
                            // kirim nama judul ke activity yang akan dituju
                            iKonOcr2.putExtra("toolbartitle", gridViewString[i]);

                            // eksekusi intent nya
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                iKonOcr2.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                iKonOcr2.putExtra("ts", ts);
                                Pair<View, String> p1 = Pair.create((View) view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                //Animasi akan jalan 1 continous
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                                startActivity(iKonOcr2, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(iKonOcr2);
                            }
                            break;
                    default:
                        Toast.makeText(getActivity(), "Menu " + gridViewString[i] + " belum tersedia ", Toast.LENGTH_LONG).show();
                    // jika diklick menu selain yang disebutkan maka akan muncul toast dengan nama menu yang diklik
                }
            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Works on whatever activity is passed in, not only this fragment's host. The focused view's
     * application window token identifies the window whose keyboard is hidden, and flag 0 hides it
     * however it was shown.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Only hide when a view currently has focus
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Forwards the Uri only while a listener is set; with mListener null the call is a no-op.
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
     * Dropping the listener here means onButtonPressed does nothing once the fragment has left its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback that onButtonPressed calls with its Uri when mListener holds an implementation.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

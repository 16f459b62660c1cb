/*
 * Builds the utility menu screen hosted by MainActivity: it reads the logged-in user's session
 * values from the "mysession" shared preferences, fills a profile header with name, branch and
 * level, and lays out an 18-entry icon grid. The menu titles and icon ids are parallel arrays
 * indexed by grid position, and the click switch uses the same indices. A tap is routed by
 * position: most entries start an activity, with a shared-element transition from API 21 upward,
 * while one entry swaps in another fragment. Several entries open only when a flag loaded in
 * onCreateView has a given value, and onCreateView loads those flags before it installs the click
 * listener.
 */
package rudy.id.applpfimobile.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.BatalPengajuanActivity;
import rudy.id.applpfimobile.activity.FotoOCRKTPActivity;
import rudy.id.applpfimobile.activity.FotoOCRSTNKActivity;
import rudy.id.applpfimobile.activity.GantiNoktpActivity;
import rudy.id.applpfimobile.activity.HapusHasilSurveyActivity;
import rudy.id.applpfimobile.activity.ListHapusdariAoActivity;
import rudy.id.applpfimobile.activity.ListPenyimpangan2Activity;
import rudy.id.applpfimobile.activity.ListlockActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.NasabahActivity2;
import rudy.id.applpfimobile.activity.PembatalanActivity;
import rudy.id.applpfimobile.activity.PencairanUpdate2Activity;
import rudy.id.applpfimobile.activity.PencairanUpdateActivity;
import rudy.id.applpfimobile.activity.TblSurveyorlamaActivity;
import rudy.id.applpfimobile.activity.TtdActivity;
import rudy.id.applpfimobile.activity.UbahAmbildiActivity;
import rudy.id.applpfimobile.activity.UbahTglbyrActivity;
import rudy.id.applpfimobile.activity.UpdateNopkSurveyActivity;
import rudy.id.applpfimobile.function.CustomGridViewAdapter;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

/**
 * Fragment showing the utility menu grid.
 * Use the {@link UtilityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UtilityFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two string parameters and onCreate reads them
     * back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageView bgImage;
    LinearLayout llprofile;
    /**
     * Header labels; of these, only tvnamauser, tvnamacbg and tvlevel are bound to views in
     * onCreateView.
     */
    TextView tvnamauser, tvnamacbg, tvtotang, tvlevel, tvcurrentdate, tvtotkwit;
    EditText txtnopk;

    /**
     * Branch code from preference "xkodecbg". It is also the value placed in the condition of the
     * HR_12 lookup. It stays empty when the preference is absent.
     */
    String ckodecbg = "";
    /**
     * User level from "xlevel". The values "1" to "4" pick the header label. "1" or "2" opens
     * entry 3, and only "1" opens entry 17.
     */
    String clevel = "";
    /**
     * Value of "xkwitmanual"; in this class it is only printed to standard output.
     */
    String ckwitmanual = "";
    /**
     * Gate flags for the menu: sHR12 controls entries 12 and 13 (needs "Y"), sHR20 controls
     * entries 14 and 15 (needs "XX"), and char02 controls entries 7 to 10 (needs "Y"). char02
     * starts as "T". sHR12 and sHR20 start as null until onCreateView assigns them.
     */
    String sHR12, sHR20, char02 = "T";
    /**
     * Helper built in the constructor; this class uses it once, to fetch the HR_12 flag.
     */
    FUNCTION_A fnc;

    private AVLoadingIndicatorView avi;

    String nopk = "";


    Boolean isSuccess = true, isAdadata=false;
    String result = "";
    String pesan = "";

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    //nama menu
    String gridViewString[] = {};

    /**
     * Icon resource ids, parallel to gridViewString: entry n of each array describes grid position
     * n. Both start empty and are replaced together in onCreateView.
     */
    int[] gridViewImageId = {};

    private String mParam1;
    private String mParam2;

    /**
     * Target of onButtonPressed; it is cleared in onDetach, so a detached fragment keeps no
     * reference to its former listener.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so none may
     * take parameters. The helper is built here so it already exists when onCreateView runs the
     * lookup.
     */
    public UtilityFragment() {
        // Required empty public constructor
        fnc = new FUNCTION_A();
    }

    /**
     * The menu grid and the adapter that receives the title and icon arrays.
     */
    GridView androidGridView;
    CustomGridViewAdapter customGridView;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UtilityFragment.
     */
    public static UtilityFragment newInstance(String param1, String param2) {
        // Parameters go into the arguments Bundle instead of fields, so they survive when the
        // framework re-creates the fragment; onCreate reads them back.
        UtilityFragment fragment = new UtilityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance; in that case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException. Clearing the subtitle leaves only the title on the action bar while
        // this menu is shown.
        MainActivity act = (MainActivity) getActivity();
        // and now manipulate its action bar:
        act.getSupportActionBar().setSubtitle("");

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_utility, container, false);

        // Each contains() check below keeps the field's initial value when its key is missing from
        // the "mysession" preferences.
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }

        // char02 is read from "xhr02" only when "xlevel" is present. If "xhr02" itself is missing,
        // the default "T" applies, which keeps entries 7 to 10 closed.
        if (preferences.contains("xlevel")) {
            char02 = preferences.getString("xhr02", "T");
        }

        // When "xhr20" is missing, sHR20 stays null. Cases 14 and 15 test it with
        // "XX".equals(sHR20), so null just fails the test instead of throwing
        // NullPointerException.
        if (preferences.contains("xhr20")) {
            sHR20 = preferences.getString("xhr20", "T");
        }
        if (preferences.contains("xkwitmanual")) {
            ckwitmanual = preferences.getString("xkwitmanual", "");
        }
        // Prints the "xkwitmanual" value to standard output with a "kwt : " prefix; an absent key
        // prints an empty value.
        System.out.println("kwt : "+ckwitmanual);

        // Preset to "T" so a failing lookup leaves entries 12 and 13 closed: if getFIELDSTR2
        // throws, the assignment inside the try never completes and "T" remains.
        sHR12 = "T";
        try {
            // Asks FUNCTION_A for the "HR_12" field of "hrscr", with the condition text built from
            // the stored branch code. For branch code "01" the condition reads kodecbg = '01'; for
            // an empty code it reads kodecbg = ''.
            sHR12 = fnc.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_12", ckodecbg);
            // A null or empty result becomes "T", so the later sHR12.equals("Y") calls in cases 12
            // and 13 never run on null.
            if (sHR12 == null || sHR12.equals("")) {
                sHR12 = "T";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacab);
        // tvlevel is bound to the view with id tvcurrentdate, so that view shows the level text
        // set after the switch below.
        tvlevel = (TextView) v.findViewById(R.id.tvcurrentdate);

        String nmuser = preferences.getString("xnama", "").toLowerCase();
        // An empty "xnama" is shown as empty. Example: "BUDI SANTOSO" is shown as "Budi santoso".
        nmuser = nmuser.isEmpty() ? nmuser : Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);

        String nmcbguser = preferences.getString("xnamacbg", "").toLowerCase();
        // Same rule as the user name: an empty "xnamacbg" is shown as empty.
        nmcbguser = nmcbguser.isEmpty() ? nmcbguser : Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);

        // llprofile receives the decoded header image as its background once Glide delivers it.
        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);
        // Glide decodes bg_header7 as a Bitmap sized for a 600 by 195 pixel target and then calls
        // onResourceReady. Until then the header keeps the background given in the layout.
        Glide.with(getActivity())
                .load(R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600, 195) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is wrapped in a BitmapDrawable built with the activity's
                        // resources, so the drawable gets the display density of those resources.
                        Resources resources = getActivity().getResources();
                        Drawable drawable = new BitmapDrawable(resources, resource);
                        // View.setBackground exists only from API 16 (Jelly Bean). On older
                        // devices the bitmap is discarded and the header keeps its layout
                        // background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            llprofile.setBackground(drawable);
                        }
                    }
                });

        // Stays empty for any level outside "1" to "4", including the empty default when "xlevel"
        // is absent, so the label then shows nothing.
        String leveluser = "";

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




        /*------------------------------------MENU LAIN-LAIN-------------------------------*/
        //nama menu
        gridViewString = new String[]{
                "Debitur", "Survey", "Pencairan", "No.Bpkb dan tglstnk (Reg)", //0,1,2,3,

                "Data Surveyor Lama", //4

                "Ubah No.KTP", //5
                "Batal Pengajuan Survey", //6
                "Hapus Pengajuan Survey", //7
                "Ubah Ambil di", //8

                "Update NOPK diSurvey", //9
                "Hapus dari AO", //10

                "TTD USER", //11
                "Batal Angs", //12
                "Ubah Tglbyr", //13

                "t-OCRKTP", //14
                "t-OCRSTNK", //15
                "Penyimpangan", //16

                "Unlock" //17

        };
        // Image Icon of menu
        gridViewImageId = new int[]{
                R.drawable.ic_debitur2, R.drawable.ic_cek_slik, R.drawable.ic_pencairan5, R.drawable.ic_cek_slik,
                R.drawable.ic_no_avatar, R.drawable.ic_no_avatar, R.drawable.ic_no_avatar, R.drawable.ic_no_avatar, R.drawable.ic_no_avatar, R.drawable.ic_no_avatar,
                R.drawable.ic_no_avatar, R.drawable.ic_no_avatar, R.drawable.ic_no_avatar, R.drawable.ic_no_avatar,
                R.drawable.ic_no_avatar, R.drawable.ic_no_avatar, R.drawable.ic_cek_slik,
                R.drawable.ic_no_avatar

        };


        // The adapter receives the two parallel arrays, both holding 18 entries. The click switch
        // below uses the same positions, so adding an entry means appending to both arrays and
        // adding a case; otherwise a tap on it reaches the default branch.
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);
        // Each tap is routed by grid position. Ungated entries always open. A gated entry whose
        // flag fails does nothing, with no message, because its case breaks without starting
        // anything.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Assigned at most once on each path. Cases that open nothing leave it unassigned,
                // which compiles because those paths never read it.
                final Intent i;
                switch (position) {
                    // DEBITUR
                    case 0:
                        // Opens NasabahActivity2. The tapped entry's title goes along as the
                        // "toolbartitle" extra, as in every case that starts an activity.
                        i = new Intent(getContext(), NasabahActivity2.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        // Scene transitions need API 21 (Lollipop). Below that, the activity
                        // starts with the default animation and receives only the title extra.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // An empty list is sent as the "ts" extra; nothing is added to it
                            // before sending.
                            ArrayList<Object> ts = new ArrayList<>();

                            // The transition name of the tapped cell's text view goes along as
                            // "tvtrans1". A receiving view given the same name is what the
                            // shared-element animation pairs with.
                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                            i.putExtra("ts", ts);

                            // Pairs the tapped cell's text view with its transition name.
                            // makeSceneTransitionAnimation uses this pair to animate that view
                            // into the view carrying the same name in the started activity.
                            Pair<View, String> p2 = Pair.<View, String>create(
                                    view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());



                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                            startActivity(i, options.toBundle());
                            // overridePendingTransition(0, 0) turns off the default window enter
                            // and exit animations, leaving the shared-element transition as the
                            // only visible motion.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;
                    // SURVEY
                    case 1:

                        //tambah fragment
                        Fragment fragment2 = new SurveiFragment4();
                        // This entry stays inside the host activity. SurveiFragment4 replaces
                        // whatever fragment occupies flFRAGMENT and is tagged with its simple
                        // class name, so findFragmentByTag can locate it. addToBackStack(null)
                        // makes the Back button undo the replacement and restore the previous
                        // fragment instead of leaving the activity.
                        FragmentManager fragmentManager2 = getFragmentManager();
                        fragmentManager2.beginTransaction()
                                .replace(R.id.flFRAGMENT, fragment2, SurveiFragment4.class.getSimpleName())
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null)
                                .commit();



                        break;
                    // PENCAIRAN
                    case 2:
                        // Opens PencairanUpdateActivity, with the same title extra and transition
                        // handling as case 0.
                        i = new Intent(getContext(), PencairanUpdateActivity.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();

                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                            i.putExtra("ts", ts);

                            Pair<View, String> p2 = Pair.<View, String>create(
                                    view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                            startActivity(i, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;
                    //UPDATE REGNO
                    case 3:
                        // Only levels "1" and "2" ("Regional" and "Manager" in the header) open
                        // this entry; taps by levels "3" and "4" or an empty level are ignored.
                        if (clevel.equals("1") || clevel.equals("2")) {
                            i = new Intent(getContext(), PencairanUpdate2Activity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;
                    // TABEL SURVEY LAMA PROSES
                    case 4:
                        // Opens TblSurveyorlamaActivity; this entry has no gate.
                        i = new Intent(getContext(), TblSurveyorlamaActivity.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();

                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                            i.putExtra("ts", ts);

                            Pair<View, String> p2 = Pair.<View, String>create(
                                    view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                            startActivity(i, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;

                    // UBAH NO KTP
                    case 5:
                        // Opens GantiNoktpActivity; this entry has no gate.
                        i = new Intent(getContext(), GantiNoktpActivity.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();

                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                            i.putExtra("ts", ts);

                            Pair<View, String> p2 = Pair.<View, String>create(
                                    view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                            startActivity(i, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;


                    // BATALKAN MENGIRIM SURVEY
                    case 6:
                        // Opens BatalPengajuanActivity; this entry has no gate.
                        i = new Intent(getContext(), BatalPengajuanActivity.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();

                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                            i.putExtra("ts", ts);

                            Pair<View, String> p2 = Pair.<View, String>create(
                                    view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                            startActivity(i, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;
                    // HAPUS DARI PENGAJUAN
                    case 7:
                        // Entries 7 to 10 share the char02 gate. Only the exact value "Y" opens
                        // them, so "T", "y" or an empty string leave the tap without effect.
                        if (char02.equals("Y")) {
                            i = new Intent(getContext(), HapusHasilSurveyActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;

                    // UBAMB "UBAH AMBILDI"
                    case 8:
                        // Same char02 gate as entry 7, here for UbahAmbildiActivity.
                        if (char02.equals("Y")) {
                            i = new Intent(getContext(), UbahAmbildiActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;
                    // UPDATE NOPK diSurvey
                    case 9:
                        // Same char02 gate, here for UpdateNopkSurveyActivity.
                        if (char02.equals("Y")) {
                            i = new Intent(getContext(), UpdateNopkSurveyActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;

                    case 10:
                        // Same char02 gate, here for ListHapusdariAoActivity.
                        if (char02.equals("Y")) {
                            i = new Intent(getContext(), ListHapusdariAoActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;

                    case 11:
                        // Opens TtdActivity; this entry has no gate.
                        i = new Intent(getContext(), TtdActivity.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();

                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                            i.putExtra("ts", ts);

                            Pair<View, String> p2 = Pair.<View, String>create(
                                    view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                            startActivity(i, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;

                    case 12:
                        // Entries 12 and 13 open only when the HR_12 lookup returned exactly "Y".
                        // The value was fetched once in onCreateView, so a later change to that
                        // field takes effect only after onCreateView runs again.
                        if (sHR12.equals("Y")) {
                            i = new Intent(getContext(), PembatalanActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;

                    case 13:
                        // Same HR_12 gate as entry 12, here for UbahTglbyrActivity.
                        if (sHR12.equals("Y")) {
                            i = new Intent(getContext(), UbahTglbyrActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;

                    case 14:
                        // Entries 14 and 15 require sHR20 to be exactly "XX". A stored "Y" or "T",
                        // or a missing "xhr20" key, leaves them closed.
                        if ("XX".equals(sHR20)) {
                            i = new Intent(getContext(), FotoOCRKTPActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;

                    case 15:
                        // Same sHR20 gate as entry 14, here for FotoOCRSTNKActivity.
                        if ("XX".equals(sHR20)) {
                            i = new Intent(getContext(), FotoOCRSTNKActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;

                    case 16:
                        // Opens ListPenyimpangan2Activity; this entry has no gate.
                        i = new Intent(getContext(), ListPenyimpangan2Activity.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();

                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                            i.putExtra("ts", ts);

                            Pair<View, String> p2 = Pair.<View, String>create(
                                    view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                            startActivity(i, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;


                    //UNLOCK
                    case 17:
                        // Unlock is limited to level "1". Level "2", which passes the check in
                        // case 3, is refused here.
                        if (clevel.equals("1")) {
                            i = new Intent(getContext(), ListlockActivity.class);
                            i.putExtra("toolbartitle", gridViewString[position]);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();

                                i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());

                                i.putExtra("ts", ts);

                                Pair<View, String> p2 = Pair.<View, String>create(
                                        view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());


                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p2);
                                startActivity(i, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(i);
                            }
                        }
                        break;



                    // Reached for a position that has no case. The toast reads the title from
                    // gridViewString at that position and says the menu is not yet available.
                    default:
                        Toast.makeText(getActivity(), "Menu " + gridViewString[position] + " belum tersedia ", Toast.LENGTH_LONG).show();

                }
            }
        });


        // The returned view already holds the header texts and the grid; the Glide background may
        // still arrive after this returns.
        return v;
    }

    /**
     * Forwards the URI to the listener when one is set. After onDetach, mListener is null and the
     * call does nothing.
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
        // Dropping the reference here stops the fragment from keeping its former listener alive
        // after detachment.
        mListener = null;
    }

    /**
     * Hides the soft keyboard for the activity's focused view. Without a focused view there is no
     * window token to pass, so the method does nothing.
     */
    public void dismissKeyboard(Activity a){
        InputMethodManager imm=(InputMethodManager)a.getSystemService(a.INPUT_METHOD_SERVICE);
        if(a.getCurrentFocus()!=null){
            // The flag value 0 asks for the keyboard to be hidden with no extra conditions.
            imm.hideSoftInputFromWindow(a.getCurrentFocus().getApplicationWindowToken(),0);
        }
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI handed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}

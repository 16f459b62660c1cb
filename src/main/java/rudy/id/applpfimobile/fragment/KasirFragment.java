/*
 * Builds the cashier screen ("Pembayaran Kasir") inside MainActivity. onCreateView copies the
 * user's session values from the "mysession" preferences into fields, shows the name, branch and
 * level in a header, and fills a grid of 19 labelled icons. Tapping a cell starts the matching
 * activity, sending the cell's label as the toolbar title and, on Lollipop and later, animating
 * the cell's text as a shared element. Several cells open only when session flags or the user
 * level allow it; when the check fails, the tap does nothing. The fields filled in onCreateView
 * are later read by the grid listener and the options menu, and the menu's manual-receipt entry is
 * added only when xkwitmanual is "Y".
 */
package rudy.id.applpfimobile.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import androidx.appcompat.view.menu.MenuBuilder;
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
import rudy.id.applpfimobile.activity.HtkAccActivity;
import rudy.id.applpfimobile.activity.Kasir_Ang_Activity;
import rudy.id.applpfimobile.activity.Kasir_Ang_Cbglain_Activity;
import rudy.id.applpfimobile.activity.Kasir_Angcopy_Activity;
import rudy.id.applpfimobile.activity.Kasir_Angpdf2_Activity;
import rudy.id.applpfimobile.activity.Kasir_Angresc_Activity;
import rudy.id.applpfimobile.activity.Kasir_Dendasusulan_Activity;
import rudy.id.applpfimobile.activity.Kasir_Kwit_Manual_Activity;
import rudy.id.applpfimobile.activity.Kasir_Laporan_Activity;
import rudy.id.applpfimobile.activity.Kasir_Laporan_Ang1_Activity;
import rudy.id.applpfimobile.activity.Kasir_Laporanlain_Activity;
import rudy.id.applpfimobile.activity.Kasir_Pelunasan2_Activity;
import rudy.id.applpfimobile.activity.Kasir_Pelunasan3_Activity;
import rudy.id.applpfimobile.activity.Kasir_Pelunasan_Activity;
import rudy.id.applpfimobile.activity.Kasir_Titipanang_Activity;
import rudy.id.applpfimobile.activity.ListPemakaianKertasActivity;
import rudy.id.applpfimobile.activity.ListPengajuanResc_Activity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.PostHTKActivity;
import rudy.id.applpfimobile.activity.RekonselActivity;
import rudy.id.applpfimobile.activity.TghMobileblmsetorActivity;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.CustomGridViewAdapter;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

/**
 * The fragment can be built with newInstance or the empty constructor. The host must be
 * MainActivity, because onCreateView casts getActivity() to it to set the action bar subtitle; any
 * other host raises ClassCastException there.
 */
public class KasirFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    static public KasirFragment kakf;
    static public View vvapproval;

    /**
     * Session values are copied here by onCreateView. Each starts as "" so that a missing
     * preference key leaves a value that fails every equals("Y"), status "0" and level check
     * below. With an empty ckwitmanual the options menu stays empty, and with an empty clevel the
     * level label is blank.
     */
    String ckodecbg = "", ckodeao = "", ckodeao2 = "", clevel = "", chr01 = "", ckwitmanual = "", cnamauser = "",cstatus="";
    DataHelper dbcenter;
    protected Cursor cursor;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private AVLoadingIndicatorView avi;
    ListAdapter1 lAdapter;
    CustomGridViewAdapter customGridView;
    ListView lView;
    GridView androidGridView;
    /**
     * These flags are null until onCreateView runs. It sets each one to the stored value or to "T"
     * when the key is absent, so after that they are never null and the grid checks can call
     * equals on them directly.
     */
    String sHR09,sHR11,sHR13;
    TextView tvcurrentdate, tvtotang, tvtotkwit, tvnamacbg, tvnamauser, tvlevel;
    ImageView bgImage;
    EditText txtnopk;
    Boolean isSuccess = true, isAdadata = false;
    String z = "", pesan = "";
    String nopk = "";
    LinearLayout llprofile;
    RelativeLayout rldatakwit;
    CardView cardView1;
    /**
     * The two date patterns differ only in separator and month style: "dd-MM-yyyy" gives two-digit
     * day and month joined by dashes, while "dd MMM yyyy" spells the month as a short name in the
     * default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    /**
     * decimalFormat always keeps two decimals, so 3.14159 becomes "3.14" and 2 becomes "2.00".
     * intFormat groups thousands with no decimals, so 1234567 becomes "1,234,567". Grouping and
     * decimal symbols follow the default locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    String[] daftar, pil, nourut, descArr, descArr2, titleArr, ketpaid;
    int[] img;
    /**
     * Both arrays start empty and are replaced in onCreateView. The click listener uses the tapped
     * position as an index into gridViewString and into its own switch, so label, icon and case
     * must keep the same position.
     */
    String[] gridViewString = {};
    int[] gridViewImageId = {};
    FUNCTION_A fnc = new FUNCTION_A();

    public KasirFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle rather than in fields, so they survive when the
     * system recreates the fragment. onCreate reads them back into mParam1 and mParam2.
     */
    public static KasirFragment newInstance(String param1, String param2) {
        KasirFragment fragment = new KasirFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu and
        // onOptionsItemSelected for this fragment. Without it, the manual-receipt menu entry would
        // never show.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The check reads ckwitmanual, which onCreateView fills from the xkwitmanual session key.
        // Only the exact value "Y" inflates R.menu.kasir; any other value, including the initial
        // "", leaves the menu untouched apart from the super call.
        if (ckwitmanual.equals("Y")) {
            inflater.inflate(R.menu.kasir, menu);
            // setOptionalIconsVisible makes overflow items draw their icons. The instanceof check
            // lets other Menu implementations skip this step instead of failing the cast.
            if(menu instanceof MenuBuilder){
                MenuBuilder m = (MenuBuilder) menu;
                m.setOptionalIconsVisible(true);
            }

            // Each icon is tinted black. mutate() is called first so the colour filter changes
            // only this drawable instance and not the shared state of other drawables loaded from
            // the same resource. Items without an icon are skipped.
            for (int i = 0; i < menu.size(); i++) {
                Drawable drawable = menu.getItem(i).getIcon();
                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                }
            }

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_kwitmanual starts an activity, opening Kasir_Kwit_Manual_Activity titled
        // "Kwit Manual". Every item, matched or not, is reported as handled by returning true, so
        // the host activity never receives these selections.
        int id = item.getItemId();

        if (id == R.id.action_kwitmanual) {
            Intent main = new Intent(getContext(), Kasir_Kwit_Manual_Activity.class);
            main.putExtra("toolbartitle", "Kwit Manual");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ArrayList<Object> ts = new ArrayList<>();
                // The menu has no grid cell of its own, so the shared element is looked up in the
                // whole activity. findViewById returns the first view with the
                // android_gridview_text id, which is one of the grid cells' captions. Its
                // transition name is sent as "tvtrans1" together with an empty list under "ts".
                main.putExtra("tvtrans1", getActivity().findViewById(R.id.android_gridview_text).getTransitionName());
                main.putExtra("ts", ts);
                Pair<View, String> p = Pair.<View, String>create(getActivity().findViewById(R.id.android_gridview_text), getActivity().findViewById(R.id.android_gridview_text).getTransitionName());
                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                startActivity(main, option.toBundle());
                // Passing zeros to overridePendingTransition removes the default window enter and
                // exit animations, so only the shared-element transition is seen.
                getActivity().overridePendingTransition(0, 0);
            } else {
                startActivity(main);
            }

        }

        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Pembayaran Kasir");

        View v = inflater.inflate(R.layout.fragment_kasir, container, false);
        // All session values come from the private "mysession" preferences file. Each read is
        // guarded by contains(), so an absent key keeps the field's initial value instead of
        // overwriting it.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("xkodecbg")) {
            ckodecbg = sharedPreferences.getString("xkodecbg", "");
        }
        if (sharedPreferences.contains("xlevel")) {
            clevel = sharedPreferences.getString("xlevel", "");
        }
        if (sharedPreferences.contains("xnama")) {
            cnamauser = sharedPreferences.getString("xnama", "");
        }
        if (sharedPreferences.contains("xstatus")) {
            cstatus = sharedPreferences.getString("xstatus", "");
        }
        if (sharedPreferences.contains("xkwitmanual")) {
            ckwitmanual = sharedPreferences.getString("xkwitmanual", "");
        }
        // The "T" default here can never apply, because the read runs only when xhr01 exists. When
        // the key is missing, chr01 stays "", which still fails the equals("Y") checks that gate
        // grid positions 11, 12, 13 and 15.
        if (sharedPreferences.contains("xhr01")) {
            chr01 = sharedPreferences.getString("xhr01", "T");
        }
        // Unlike chr01, the three HR flags get an explicit "T" when their key is missing. For
        // example, a session without xhr11 leaves sHR11 as "T", and the Resc cell stays closed.
        if (sharedPreferences.contains("xhr09")) {
            sHR09 = sharedPreferences.getString("xhr09", "T");
        } else{
            sHR09 ="T";
        }
        if (sharedPreferences.contains("xhr11")) {
            sHR11 = sharedPreferences.getString("xhr11", "T");
        } else{
            sHR11 ="T";
        }
        if (sharedPreferences.contains("xhr13")) {
            sHR13 = sharedPreferences.getString("xhr13", "T");
        } else{
            sHR13 ="T";
        }

        System.out.println("kwt : " + ckwitmanual);
        // tvlevel is bound to the view whose id is tvcurrentdate, so the level label computed
        // below appears in that view.
        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacab);
        tvlevel = (TextView) v.findViewById(R.id.tvcurrentdate);
        // An empty xnama is shown as empty. For
        // example, "BUDI" becomes "budi" and then "Budi". Only the first letter is raised; a
        // second word stays lower case.
        String nmuser = sharedPreferences.getString("xnama", "").toLowerCase();
        nmuser = nmuser.isEmpty() ? nmuser : Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);
        // Same rule as for the user name: an empty xnamacbg is shown as empty. For example, "JAKARTA
        // PUSAT" becomes "Jakarta pusat".
        String nmcbguser = sharedPreferences.getString("xnamacbg", "").toLowerCase();
        nmcbguser = nmcbguser.isEmpty() ? nmcbguser : Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);
        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);
        // Glide loads bg_header asynchronously as a bitmap sized 600 by 195. When it is ready,
        // onResourceReady wraps the bitmap in a BitmapDrawable built with llprofile's resources;
        // llprofile must therefore be assigned before this call.
        Glide.with(getActivity()).load(R.drawable.bg_header).asBitmap().into(new SimpleTarget<Bitmap>(600, 195) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable;
                drawable = new BitmapDrawable(llprofile.getResources(), resource);
            }
        });

        String leveluser="";
        // Maps the stored level code to a display word. For example, "3" shows "Supervisor" and
        // "1" shows "Regional"; any other value, including "" or "1x", falls to default and the
        // label is left empty.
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
            default:
                break;
        }
        tvlevel.setText(leveluser);
        // Construct the data source
        gridViewString =new String[]{

                "Angsuran",
                "Pelunasan",
                "Denda Susulan",
                "Titipan Ang",
                "Ang Cab. Lain",

                "Resc",
                "Lap. Kasir",
                "Lap. Byr Cab Lain",
                "Lap. Ang-1",
                "Lap. Kertas Struk",
                "Copy Angsuran Resc",
                "Post HTK",
                "Rekon Harian",
                "Tgh Mobile Blm Setor",
                "Copy Angs",
                "Rekon Harian2",
                "Angs by WA",
                "Pelunasan by WA",
                "Pelunasan Khusus"

        } ;

          // Holds one icon per label, in the same order. For example, index 9 pairs ic_struk_3
          // with "Lap. Kertas Struk", and indexes 17 and 18 pair ic_kasir_pelunasan with the two
          // settlement labels. Adding a label needs an icon at the same index and a matching case
          // in the click switch.
          gridViewImageId = new int[]{
                R.drawable.ic_kasir_byrang,     ///1
                R.drawable.ic_kasir_pelunasan,  ///2
                R.drawable.ic_kasir_byrdenda,  ///3
                R.drawable.ic_kasir_titipan,  ///4
                R.drawable.ic_kasir_angcablain,  ///5

                R.drawable.ic_kasir_byrang,  ///6
                R.drawable.ic_kasir_laporan,
                R.drawable.ic_kasir_laporan,
                R.drawable.ic_kasir_laporan,
                R.drawable.ic_struk_3,  //// struk
                R.drawable.ic_kasir_byrang,
                R.drawable.ic_kasir_byrang,
                R.drawable.ic_kasir_byrang,
                R.drawable.ic_kasir_byrang,
                R.drawable.ic_kasir_byrang,
                R.drawable.ic_kasir_byrang,
                R.drawable.ic_kasir_byrang,
                R.drawable.ic_kasir_pelunasan,
                R.drawable.ic_kasir_pelunasan
        };
        // The adapter receives both arrays together; it is created only after both have been
        // replaced, so it never sees the empty initial arrays.
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);

        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);

        // The listener is an anonymous inner class, so it reads the fragment's fields (session
        // values and gridViewString) at tap time rather than copying them when it is created.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every case uses the same launch pattern. It builds an Intent with the label as
                // "toolbartitle". On API 21 and later it also adds the tapped cell's caption
                // transition name as "tvtrans1" and an empty list as "ts", then starts the
                // activity with a scene transition on that caption and suppresses the default
                // window animation. Older devices get a plain startActivity with only the title
                // extra.
                switch (i) {
                    case 0:
                        // The variable main is declared in case 0 but stays in scope for the whole
                        // switch block. Later cases can reuse the name, but each must assign it
                        // first, because the assignment in case 0 does not carry over when a
                        // different case is entered.
                        Intent main = new Intent(getContext(), Kasir_Ang_Activity.class);
                        main.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            main.putExtra("ts", ts);
                            // The Pair links the tapped cell's caption view to its own transition
                            // name. The opened activity can then match that name, which it also
                            // receives as "tvtrans1", to animate the caption into place.
                            Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(main, option.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(main);
                        }
                        break;
                    case 1: ///pelunasan
                        {
                            main = new Intent(getContext(), Kasir_Pelunasan_Activity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        ;
                        break;
                    case 2:   //denda
                        main = new Intent(getContext(), Kasir_Dendasusulan_Activity.class);
                        main.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            main.putExtra("ts", ts);
                            Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(main, option.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(main);
                        }

                        break;
                    case 3: ///titipan ang
                        main = new Intent(getContext(), Kasir_Titipanang_Activity.class);
                        main.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            main.putExtra("ts", ts);
                            Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(main, option.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(main);
                        }
                        break;
                    case 4: ///ang cab lain

                        main = new Intent(getContext(), Kasir_Ang_Cbglain_Activity.class);
                        main.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            main.putExtra("ts", ts);
                            Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(main, option.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(main);
                        }
                        break;

                    case 5: ///resc
                        // The Resc cell opens ListPengajuanResc_Activity only when xhr11 is stored
                        // as "Y". With "T", or with the key missing, the break is reached with no
                        // activity and no message.
                        if(sHR11.equals("Y")) {
                            main = new Intent(getContext(), ListPengajuanResc_Activity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    case 6: ///laporan kasir
                        { main = new Intent(getContext(), Kasir_Laporan_Activity.class);
                        main.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            main.putExtra("ts", ts);
                            Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(main, option.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(main);
                        }
                    }
                        break;
                    case 7: //// lap cabang
                        main = new Intent(getContext(), Kasir_Laporanlain_Activity.class);
                        main.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            main.putExtra("ts", ts);
                            Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(main, option.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(main);
                        }
                        break;
                    case 8: ///laporanang-1
                        main = new Intent(getContext(), Kasir_Laporan_Ang1_Activity.class);
                        main.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            main.putExtra("ts", ts);
                            Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(main, option.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(main);
                        }
                        break;
                    case 9: ///laporan kertas struk
                        main = new Intent(getContext(), ListPemakaianKertasActivity.class);
                        main.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            main.putExtra("ts", ts);
                            Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                            startActivity(main, option.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(main);
                        }
                        break;
                    case 10: ///copy angsuran resc
                        if (clevel.equals("1x") || clevel.equals("2x")) {
                            main = new Intent(getContext(), Kasir_Angresc_Activity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    case 11: ///posthtk
                        // Positions 11 (Post HTK), 12 (Rekon Harian) and 13 (Tgh Mobile Blm Setor)
                        // share this gate on chr01. Since chr01 keeps "" when xhr01 is absent,
                        // these cells open only when the session explicitly holds "Y".
                        if (chr01.equals("Y")) {
                            main = new Intent(getContext(), PostHTKActivity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    case 12: ///Rekon Harian
                        if (chr01.equals("Y")) {
                            main = new Intent(getContext(), RekonselActivity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    case 13:  /// mobileblmsetor
                        if (chr01.equals("Y")) {
                            main = new Intent(getContext(), TghMobileblmsetorActivity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    case 14:  /// copy angs
                        // All three conditions must hold. For example, status "0", xhr13 "Y" and
                        // level "2" opens Kasir_Angcopy_Activity, while the same values with level
                        // "3" make the tap do nothing.
                        if (cstatus.equals("0") && sHR13.equals("Y") && (clevel.equals("2") || clevel.equals("1"))) {
                            main = new Intent(getContext(), Kasir_Angcopy_Activity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    case 15:   /// rekon harian2
                        // Rekon Harian2 opens HtkAccActivity only when the user status is "0" and
                        // chr01 is "Y"; either condition failing leaves the tap without effect.
                        if (cstatus.equals("0") && chr01.equals("Y")) {
                            main = new Intent(getContext(), HtkAccActivity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    case 16:
                        // The "Angs by WA" cell is gated by sHR09, the same flag used by
                        // "Pelunasan by WA" at position 17, so one stored "Y" for xhr09 enables
                        // both cells.
                        if (sHR09.equals("Y")) {
                            main = new Intent(getContext(), Kasir_Angpdf2_Activity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    case 17: ///Pelunasan by WA
                        {  if (sHR09.equals("Y")) {
                            main = new Intent(getContext(), Kasir_Pelunasan2_Activity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        } }
                        break;
                    case 18: ///pelunasan khusus
                        {
                            // Pelunasan Khusus has no session check, so it opens
                            // Kasir_Pelunasan3_Activity for every user, like positions 0 to 4 and
                            // 6 to 9.
                            main = new Intent(getContext(), Kasir_Pelunasan3_Activity.class);
                            main.putExtra("toolbartitle", gridViewString[i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                main.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                main.putExtra("ts", ts);
                                Pair<View, String> p = Pair.<View, String>create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);
                                startActivity(main, option.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(main);
                            }
                        }
                        break;
                    default:
                        // Any position without its own case shows a long toast naming the tapped
                        // label followed by "belum tersedia". gridViewString[i] is read here as
                        // well, so the position must still fall inside the label array.
                        Toast.makeText(getActivity(), "Menu " + gridViewString[i] + " belum tersedia ", Toast.LENGTH_LONG).show();
                        break;
                }

            }
        });

        return v;
    }



    @Override
    public void onClick(View view) {

    }

    /**
     * Forwards the Uri to the listener only while mListener is set; with a null listener the call
     * does nothing.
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
        // Clearing the listener on detach means later onButtonPressed calls do nothing instead of
        // reaching a host the fragment no longer belongs to.
        mListener = null;
    }

    /**
     * Hides the soft keyboard of the given activity using the window token of the currently
     * focused view. When no view has focus there is no token to pass, so the method returns
     * without doing anything.
     */
    public void dismissKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (context.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * The callback contract for hosts: onFragmentInteraction receives the Uri passed to
     * onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

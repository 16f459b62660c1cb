/*
 * Builds the BPKB menu screen inside MainActivity. Values stored in the "mysession"
 * SharedPreferences drive the header, which shows the user name, branch name and level label, and
 * they set the action bar subtitle to "Cabang" or "Posko". The same values decide which items fill
 * the grid. A click on a grid position opens another screen in one of two ways: it starts an
 * activity, with a shared-element transition on Lollipop and later, or it replaces the flFRAGMENT
 * container with a fragment and adds that to the back stack. Before any stock opname fragment is
 * opened, the public static lkode is set to "1" for manual entry or "2" for barcode scan.
 */
package rudy.id.applpfimobile.fragment;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import rudy.id.applpfimobile.activity.Activity_BatalOtorisasiPBPKB;
import rudy.id.applpfimobile.activity.Activity_bpkbkeluarcab;
import rudy.id.applpfimobile.activity.ListDiscDendaActivity;
import rudy.id.applpfimobile.activity.ListPelunasanKhususActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.OtoBpkbMasukActivity;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.CustomGridViewAdapter;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;

/**
 * Grid menu fragment; the labels and icons in its grid depend on the session status and level read
 * in onCreateView.
 */
public class BpkbFragment extends Fragment {
   /**
    * Listener for onButtonPressed; onDetach sets it back to null, and onButtonPressed checks for
    * null before forwarding a Uri.
    */
   private OnFragmentInteractionListener mListener;
    LinearLayout llprofile;
    int[] img;
    ListView lView;
    ListAdapter1 lAdapter;
    ImageView bgImage;
    DataHelper dbcenter;
    TextView tvtotang;
    TextView tvnamauser;
    TextView tvnamacbg;
    TextView tvlevel;
    TextView tvcurrentdate;
    RelativeLayout rldatakwit;
    protected Cursor cursor;
    GridView androidGridView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Session-derived strings start as "" so that the equals and contains checks below never run
     * on null when a preference key is absent.
     */
    String ckodecbg = "";
    String ckodeao = "";
    String ckodeao2 = "";
    String clevel = "";
    String ckwitmanual = "";
    String cstatus = "";
    String cnamauser = "";
    EditText txtnopk;
    String nopk = "";
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    String pesan = "";
    CustomGridViewAdapter customGridView;
    /**
     * Formatters kept as fields; intFormat groups thousands, so 1234567 becomes "1,234,567" in a
     * locale that uses comma grouping, and decimalFormat always gives two decimals, so 3.5 becomes
     * "3.50".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    private AVLoadingIndicatorView avi;

    /**
     * Parallel arrays that onCreateView fills: the label at index i and the icon at index i belong
     * to the same grid cell, so both arrays must always have the same length and order.
     */
    String[] gridViewString = {};
    int[] gridViewImageId = {};
    private String mParam1;
    private String mParam2;

    /**
     * Public static fields shared with other screens; lkode is written here just before a stock
     * opname fragment is created, so it must be set before that fragment starts.
     */
    public static View vvapproval;
    public static String lkode;
    public static KasirFragment kakf;

    public BpkbFragment() {
    }
    CardView cardView1;

    /**
     * Factory that stores both strings in the arguments Bundle, which survives fragment
     * recreation; onCreate reads them back into mParam1 and mParam2.
     */
    public static BpkbFragment newInstance(String param1, String param2) {
        BpkbFragment fragment = new BpkbFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the no-argument constructor, and in
        // that case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");

        final View v = inflater.inflate(R.layout.fragment_bpkb, container, false);
        // Private preferences file shared across the app's session; every value below comes from
        // it.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);

        // Each contains guard keeps the "" default when the key is missing, so a fresh install
        // with no login data still reaches the menu.
        if (sharedPreferences.contains("xkodecbg")) {
            ckodecbg = sharedPreferences.getString("xkodecbg", "");
        }

        if (sharedPreferences.contains("xstatus")) {
            cstatus = sharedPreferences.getString("xstatus", "");
        }

        if (sharedPreferences.contains("xlevel")) {
            clevel = sharedPreferences.getString("xlevel", "");
        }

        if (sharedPreferences.contains("xnama")) {
            cnamauser = sharedPreferences.getString("xnama", "");
        }

        if (sharedPreferences.contains("xkwitmanual")) {
            ckwitmanual = sharedPreferences.getString("xkwitmanual","");
        }

        System.out.println("kwt : "+ckwitmanual);

        // Only status "0" counts as a branch user ("Cabang"); any other value, including an empty
        // one, is treated as "Posko" here and in the menu and click logic.
        if (cstatus.equals("0")) {
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Cabang");
        } else {
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Posko");
        }

        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacab);
        // The level label is shown in the view whose id is tvcurrentdate.
        tvlevel = (TextView) v.findViewById(R.id.tvcurrentdate);

        String leveluser = "";

        // The name is lowercased, then its first character is upper-cased, so "ADMIN PUSAT"
        // becomes "Admin pusat"; the isEmpty check avoids charAt(0) throwing on an empty name.
        String nmuser = sharedPreferences.getString("xnama", "").toLowerCase();
        nmuser = nmuser.isEmpty() ? nmuser : Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);

        // Same capitalisation as the user name, applied to the branch name from xnamacbg.
        String nmcbguser = sharedPreferences.getString("xnamacbg", "").toLowerCase();
        nmcbguser = nmcbguser.isEmpty() ? nmcbguser : Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);

        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);

        // Glide decodes the header drawable as a Bitmap sized 600x195 and passes it to
        // onResourceReady asynchronously, after onCreateView has returned.
        Glide.with(getActivity())
                .load(R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600, 195) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable d = new BitmapDrawable(llprofile.getResources(), resource);
                    }
                });



        // Level codes "1" to "4" map to display labels; any other code, including "", leaves
        // leveluser empty, so the level view shows nothing.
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




        // branch users get the full menu; levels 1 and 2 also get the authorisation items
        if (cstatus.equals("0")) {

            // Branch users whose level contains "1" or equals "2" get two extra items, at
            // positions 5 and 6, for cancelling authorisation and incoming BPKB.
            if (clevel.contains("1")||clevel.equals("2")){
                // Seven labels; their positions 0 to 6 are the case numbers the click switch below
                // uses.
                String[] sa = {"Pengajuan",
                        "Penyerahan",
                        "Opname Bpkb",
                        "List Disc Denda",
                        "List Plns Khusus",
                        "Batal Otorisasi P.Bpkb",
                        "Bpkb Masuk"
                        };
                gridViewString = sa;

                // One icon per label in the same order; the two report items use the cashier
                // report icon.
                int[] ba = {R.drawable.bg_bpkb,
                        R.drawable.bg_bpkb,
                        R.drawable.bg_bpkb,
                        R.drawable.ic_kasir_laporan,
                        R.drawable.ic_kasir_laporan,
                        R.drawable.bg_bpkb,
                        R.drawable.bg_bpkb
                        };
                gridViewImageId = ba;

            }
            else {
                // Other branch levels get the first five items only, so positions 5 and 6 cannot
                // be clicked.
                String[] sa = {"Pengajuan",
                        "Penyerahan",
                        "Opname Bpkb",
                        "List Disc Denda",
                        "List Plns Khusus"};
                gridViewString = sa;

                int[] ba = {R.drawable.bg_bpkb,
                        R.drawable.bg_bpkb,
                        R.drawable.bg_bpkb,
                        R.drawable.ic_kasir_laporan,
                        R.drawable.ic_kasir_laporan};
                gridViewImageId = ba;

            }


        } else {

            // Posko users see only positions 0 and 1; the click handler sends these to
            // posko-specific fragments.
            String[] sa = {"Pengajuan", "Penyerahan"};
            gridViewString = sa;

            int[] ba = {R.drawable.bg_bpkb, R.drawable.bg_bpkb};
            gridViewImageId = ba;
        }


        // The adapter receives whichever pair of arrays the branch above chose; the grid's
        // positions come from it.
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);

        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int i, long id) {


                // The switch runs on the grid position, so reordering the label arrays changes
                // which screen each cell opens.
                switch (i) {


                    case 0:

                        // At position 0, branch users get an activity, and MainActivity's static
                        // cnopk, cposko and cketposko values are passed as extras.
                        if (cstatus.equals("0")) {
                            Intent xi = new Intent(getContext(), Activity_bpkbkeluarcab.class);
                            xi.putExtra("toolbartitle", gridViewString[i]);
                            xi.putExtra("snopk", MainActivity.cnopk);
                            xi.putExtra("sposko", MainActivity.cposko);
                            xi.putExtra("sketposko", MainActivity.cketposko);

                            // getTransitionName and makeSceneTransitionAnimation need API 21, so
                            // older devices fall back to a plain startActivity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> bndl = new ArrayList<>();

                                xi.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                // "ts" is sent as an empty ArrayList, and "tvtrans1" carries the
                                // transition name of the clicked cell's text view.
                                xi.putExtra("ts", bndl);

                                // The clicked cell's text view is the shared element, matched to
                                // the new activity by its transition name.
                                Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);

                                startActivity(xi, options.toBundle());
                                // Passing 0, 0 turns off the default window animation so that only
                                // the shared-element transition plays.
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(xi);
                            }
                        } else {
                            // Posko users at position 0 stay in this activity: the menu inside
                            // flFRAGMENT is replaced, and addToBackStack(null) lets Back return to
                            // it.
                            Fragment_bpkbkeluarpos2 xi = new Fragment_bpkbkeluarpos2();
                            FragmentManager fragmentManager2 = getFragmentManager();
                            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction().replace(R.id.flFRAGMENT, xi, (Fragment_bpkbkeluarpos2.class.getSimpleName())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction2.addToBackStack(null).commit();
                        }
                        break;

                    case 1:

                        // Position 1 always swaps fragments; status chooses the branch or posko
                        // scan fragment.
                        if (cstatus.equals("0")) {
                            Fragment_bpkbkeluarcab_scan2 xi = new Fragment_bpkbkeluarcab_scan2();
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.flFRAGMENT, xi, (Fragment_bpkbkeluarcab_scan2.class.getSimpleName())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null).commit();
                        }
                        else{
                            Fragment_bpkbkeluarpos_scan2 xi = new Fragment_bpkbkeluarpos_scan2();
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.flFRAGMENT, xi, (Fragment_bpkbkeluarcab_scan2.class.getSimpleName())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null).commit();
                        }

                        break;

                    case 2:

                        // Stock opname first asks, through a dialog, whether to enter data
                        // manually or by barcode.
                        selectImage();


                        break;

                    case 3:
                        // Position 3 opens the special-fine discount list only for branch users.
                        if (cstatus.equals("0")) {
                            Intent xi = new Intent(getContext(), ListDiscDendaActivity.class);
                            xi.putExtra("toolbartitle", gridViewString[i]);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> bndl = new ArrayList<>();

                                xi.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                xi.putExtra("ts", bndl);

                                Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);

                                startActivity(xi, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(xi);
                            }
                        }
                        break;


                    case 4:


                        // Position 4 opens the special settlement list, also only for branch
                        // users.
                        if (cstatus.equals("0")) {
                            Intent xi = new Intent(getContext(), ListPelunasanKhususActivity.class);
                            xi.putExtra("toolbartitle", gridViewString[i]);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> bndl = new ArrayList<>();

                                xi.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                xi.putExtra("ts", bndl);

                                Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);

                                startActivity(xi, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(xi);
                            }
                        }
                        break;


                    case 5:


                        // Cancelling authorisation needs level exactly "1" or "2" as well as
                        // branch status; otherwise the click does nothing.
                        if ((clevel.equals("1") || clevel.equals("2"))&&cstatus.equals("0")) {
                            Intent  xi = new Intent(getContext(), Activity_BatalOtorisasiPBPKB.class);

                            xi.putExtra("toolbartitle", gridViewString[i]);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> bndl = new ArrayList<>();

                                xi.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                xi.putExtra("ts", bndl);

                                Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);

                                startActivity(xi, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(xi);
                            }

                        }
                        break;

                    case 6:


                        // Position 6 opens authorisation of incoming BPKB for branch users.
                        if (cstatus.equals("0")) {
                            Intent xi = new Intent(getContext(), OtoBpkbMasukActivity.class);
                            xi.putExtra("toolbartitle", gridViewString[i]);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> bndl = new ArrayList<>();

                                xi.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                xi.putExtra("ts", bndl);

                                Pair<View, String> p = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());

                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p);

                                startActivity(xi, options.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(xi);
                            }
                        }
                        break;

                    case 7:

                      // Selects scan mode for StockopnamebpkbFragment2 before it is created.
                      lkode = "2";

                        StockopnamebpkbFragment2 stockopnameFragment = new StockopnamebpkbFragment2();
                        FragmentManager fragmentManager2 = getFragmentManager();
                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction().replace(R.id.flFRAGMENT, stockopnameFragment, (StockopnamebpkbFragment2.class.getSimpleName())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction2.addToBackStack(null).commit();




                        break;

                    default:
                        // Any position without its own case shows a long toast telling the user
                        // the item's menu is not yet available.
                        Toast.makeText(getActivity(), "Menu " + gridViewString[i] + " belum tersedia ", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });


        return v;
    }


    /**
     * Shows a choice dialog for stock opname. Both real choices open the same
     * StockopnamebpkbFragment in flFRAGMENT with a back-stack entry; the only difference is the
     * lkode value, "1" for Manual and "2" for Scan Barcode, set just before the fragment is
     * created.
     */
    private void selectImage() {

        final CharSequence[] items = {"Manual", "Scan Barcode", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pilihan");
        builder.setIcon(R.mipmap.ic_launcher);
        // With the dialog not cancellable, Back and outside touches do nothing, so the user must
        // pick an item; "Cancel" is the way out without opening anything.
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so renaming an entry in items also
                // means changing these equals checks.
                if (items[item].equals("Manual")) {

                    lkode = "1";

                    StockopnamebpkbFragment stockopnameFragment = new StockopnamebpkbFragment();
                    FragmentManager fragmentManager2 = getFragmentManager();
                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction().replace(R.id.flFRAGMENT, stockopnameFragment, (StockopnamebpkbFragment.class.getSimpleName())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction2.addToBackStack(null).commit();
                } else if (items[item].equals("Scan Barcode")) {

                    lkode = "2";

                    StockopnamebpkbFragment stockopnameFragment = new StockopnamebpkbFragment();
                    FragmentManager fragmentManager2 = getFragmentManager();
                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction().replace(R.id.flFRAGMENT, stockopnameFragment, (StockopnamebpkbFragment.class.getSimpleName())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction2.addToBackStack(null).commit();

                } else if (items[item].equals("Cancel")) {
                    // Dismisses without changing lkode, so any earlier value stays.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Forwards the Uri only when a listener is set; with mListener null the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Only the superclass is called here; no listener is taken from the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }




    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference so the detached fragment does not keep calling into it.
        mListener = null;
        System.out.println("nnnnn");
    }

    /**
     * Callback contract used by onButtonPressed to pass a Uri to its holder.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



}

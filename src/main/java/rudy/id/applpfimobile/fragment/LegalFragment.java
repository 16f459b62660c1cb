/*
 * Builds the legal-section menu screen. On view creation it reads the signed-in user's name,
 * branch name and level from the "mysession" preferences, shows them in the header, and fills a
 * grid from parallel label and icon arrays through CustomGridViewAdapter. Tapping a tile launches
 * the matching activity, with the tile label as "toolbartitle" and a shared-element transition
 * from the tile's text on Lollipop and later. The user level parsed in onCreateView gates the
 * Batal Otorisasi tile. The selectImage dialog records the chosen mode in the static lkode and
 * then swaps this fragment for a stock-opname fragment.
 */
package rudy.id.applpfimobile.fragment;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import rudy.id.applpfimobile.activity.APVcrActivity;
import rudy.id.applpfimobile.activity.BatalOtorisasiActivity;
import rudy.id.applpfimobile.activity.FiduciaActivity;
import rudy.id.applpfimobile.activity.ListPenyimpanganActivity;
import rudy.id.applpfimobile.activity.ListTitipBrgCabLainActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.OtorisasiActivity;
import rudy.id.applpfimobile.activity.PencairanUpdateActivity;
import rudy.id.applpfimobile.function.CustomGridViewAdapter;

public class LegalFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    CustomGridViewAdapter customGridView;
    GridView androidGridView;
    public static LegalFragment fr_legal;
    /**
     * Mode chosen in the selectImage dialog, "1" for Manual and "2" for Scan Barcode. It is
     * static, so it is set before StockopnamebpkbFragment is committed and stays readable after
     * this fragment is replaced.
     */
    public static String lkode;

    /**
     * Session values copied from the "mysession" preferences in onCreateView; each stays empty
     * when its key is absent.
     */
    String ckodecbg = "";
    String clevel = "";
    String ckwitmanual = "";
    String nopk = "";
    Boolean isSuccess = true;
    Boolean isAdadata = false;

    String statusMessage = "";
    String pesan = "";

    TextView tvtotang;
    TextView tvtotkwit;
    TextView tvcurrentdate;
    EditText txtnopk;
    LinearLayout llprofile;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    TextView tvlevel;
    TextView tvnamacbg;
    TextView tvnamauser;
    /**
     * Numeric form of clevel, parsed once in onCreateView and compared in the click listener to
     * gate the Batal Otorisasi tile.
     */
    int iLEVEL;
    /**
     * Tile labels and icons, filled in onCreateView as parallel arrays of equal length. A grid
     * position i reads gridViewString[i] and gridViewImageId[i], so both arrays must be edited
     * together and kept in the same order as the switch cases in the click listener.
     */
    String[] gridViewString = {};
    int[] gridViewImageId = {};

    ImageView bgImage;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;

    private AVLoadingIndicatorView avi;
    public LegalFragment() {
        // Required empty public constructor
    }
    /**
     * Puts both strings in the arguments bundle rather than in fields, so the framework restores
     * them when it recreates the fragment; onCreate copies them back into mParam1 and mParam2.
     */
    public static LegalFragment newInstance(String param1, String param2) {
        LegalFragment fragment = new LegalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance, and the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");

        View v = inflater.inflate(R.layout.fragment_legal, container, false);

        // Each key is read only if present, so a missing key leaves its field at the empty
        // default.
        SharedPreferences preferences = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg","");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel","");
        }
        if (preferences.contains("xkwitmanual")) {
            ckwitmanual = preferences.getString("xkwitmanual","");
        }
        System.out.println("kwt : "+ckwitmanual);

        // xlevel must hold an integer string. If it is absent, clevel is empty, parseInt throws
        // NumberFormatException, and the view is never built.
        iLEVEL = Integer.parseInt(clevel);

        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacab);
        tvlevel = (TextView) v.findViewById(R.id.tvcurrentdate);

        // Lowercases the whole name, then uppercases only its first character, e.g. "ADMIN USER"
        // becomes "Admin user". The empty check keeps charAt(0) from failing when xnama is
        // missing.
        String nmuser = preferences.getString("xnama","").toLowerCase();
        nmuser = nmuser.isEmpty() ? nmuser : Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);
        // Same capitalisation as the user name, applied to the branch name, e.g. "JAKARTA PUSAT"
        // becomes "Jakarta pusat".
        String nmcbguser = preferences.getString("xnamacbg","").toLowerCase();
        nmcbguser = nmcbguser.isEmpty() ? nmcbguser : Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);

        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);

        // Glide decodes the header drawable at 600 by 195 pixels and delivers the bitmap to
        // onResourceReady asynchronously, after onCreateView has returned.
        Glide.with(getActivity())
                .load(R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600, 195) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable draw = new BitmapDrawable(llprofile.getResources(), resource);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        }
                    }
                });

        // Maps the level code to a title, e.g. "3" gives "Supervisor"; any other code leaves the
        // label empty.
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

        gridViewString = new String[]{
                "Otorisasi",
                "Edit Pencairan",
                "Batal Otorisasi",
                "Titip Brg Cab Lain",
                "Penyimpangan",
                "Sertifikat Fiducia",
        };

        gridViewImageId = new int[]{
                R.drawable.ic_cek_slik,
                R.drawable.ic_pencairan5,
                R.drawable.ic_cek_slik,
                R.drawable.ic_cek_slik,
                R.drawable.ic_cek_slik,
                R.drawable.ic_cek_slik,
        };

        // The adapter is given both arrays, and the position passed to the click listener indexes
        // into them.
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);

        // The position i of the tapped tile selects the switch case. Each launching case passes
        // that tile's label under the extra "toolbartitle".
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int i, long id) {
                Intent intent;

                switch (i) {
                    case 0: //Otorisasi
                        intent = new Intent(LegalFragment.this.getContext(), OtorisasiActivity.class);
                        intent.putExtra("toolbartitle", gridViewString[+i]);
                        // getTransitionName and scene transitions exist only from API 21, so older
                        // devices fall back to a plain startActivity; the same pattern repeats in
                        // every case below. On newer devices the tile's text view is paired with
                        // its transition name, which is also sent as "tvtrans1" along with an
                        // empty list under "ts". overridePendingTransition(0, 0) turns off the
                        // default window animation after the start.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent.putExtra("ts", ts);
                            Pair p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            ActivityOptions tAO = ActivityOptions.makeSceneTransitionAnimation(LegalFragment.this.getActivity(), p1);
                            startActivity(intent, tAO.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(intent);
                        }
                        break;
                    case 1: //Edit Pencairan
                        intent = new Intent(LegalFragment.this.getContext(), PencairanUpdateActivity.class);
                        intent.putExtra("toolbartitle", gridViewString[+i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent.putExtra("ts",ts);
                            Pair p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName() );
                            ActivityOptions tAO = ActivityOptions.makeSceneTransitionAnimation(LegalFragment.this.getActivity(), p1);
                            startActivity(intent, tAO.toBundle());
                            getActivity().overridePendingTransition(0,0 );
                        } else {
                            startActivity(intent);
                        }
                        break;
                    case 2: //Batal Otorisasi
                        // Only levels 1 to 3 (Regional, Manager, Supervisor) open this screen. For
                        // a Staff user, level 4, the tap reaches break and nothing happens.
                        if(iLEVEL <= 3) {
                            intent = new Intent(LegalFragment.this.getContext(), BatalOtorisasiActivity.class);
                            intent.putExtra("toolbartitle", gridViewString[+i]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ArrayList<Object> ts = new ArrayList<>();
                                intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                                intent.putExtra("ts", ts);
                                Pair p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                                ActivityOptions tAO = ActivityOptions.makeSceneTransitionAnimation(LegalFragment.this.getActivity(), p1);
                                startActivity(intent, tAO.toBundle());
                                getActivity().overridePendingTransition(0, 0);
                            } else {
                                startActivity(intent);
                            }
                        }
                        break;
                    case 3: //Titip Brg Cab Lain
                        intent = new Intent(LegalFragment.this.getContext(), ListTitipBrgCabLainActivity.class);
                        intent.putExtra("toolbartitle", gridViewString[+i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent.putExtra("ts",ts);
                            Pair p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName() );
                            ActivityOptions tAO = ActivityOptions.makeSceneTransitionAnimation(LegalFragment.this.getActivity(), p1);
                            startActivity(intent, tAO.toBundle());
                            getActivity().overridePendingTransition(0,0 );
                        } else {
                            startActivity(intent);
                        }
                        break;
                    case 4: //Penyimpangan
                        intent = new Intent(LegalFragment.this.getContext(), ListPenyimpanganActivity.class);
                        intent.putExtra("toolbartitle", gridViewString[+i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent.putExtra("ts",ts);
                            Pair p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName() );
                            ActivityOptions tAO = ActivityOptions.makeSceneTransitionAnimation(LegalFragment.this.getActivity(), p1);
                            startActivity(intent, tAO.toBundle());
                            getActivity().overridePendingTransition(0,0 );
                        } else {
                            startActivity(intent);
                        }
                        break;
                    case 5: //Sertifikat Fiducia
                        intent = new Intent(LegalFragment.this.getContext(), FiduciaActivity.class);
                        intent.putExtra("toolbartitle", gridViewString[+i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent.putExtra("ts",ts);
                            Pair p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName() );
                            ActivityOptions tAO = ActivityOptions.makeSceneTransitionAnimation(LegalFragment.this.getActivity(), p1);
                            startActivity(intent, tAO.toBundle());
                            getActivity().overridePendingTransition(0,0 );
                        } else {
                            startActivity(intent);
                        }
                        break;
                    case 6: //Stock opname BPKB
                        selectImage();
                        break;
                    case 7:
                        intent = new Intent(LegalFragment.this.getContext(), APVcrActivity.class);
                        intent.putExtra("toolbartitle", gridViewString[+i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            intent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            intent.putExtra("ts",ts);
                            Pair p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName() );
                            ActivityOptions tAO = ActivityOptions.makeSceneTransitionAnimation(LegalFragment.this.getActivity(), p1);
                            startActivity(intent, tAO.toBundle());
                            getActivity().overridePendingTransition(0,0 );
                        } else {
                            startActivity(intent);
                        }
                        break;
                    default:
                        Toast.makeText(LegalFragment.this.getActivity(), "Menu " + gridViewString[+i] + " belum tersedia ", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });


        return v;
    }
    /**
     * Shows a list dialog. Manual and Scan Barcode record their mode in lkode and replace the
     * content of the flFRAGMENT container with a new StockopnamebpkbFragment, while Cancel only
     * closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {"Manual", "Scan Barcode", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pilihan");
        builder.setIcon(R.mipmap.ic_launcher);
        // Back presses and outside taps do not close the dialog, so the user must pick an item; a
        // click on a list item dismisses it.
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so renaming an entry in items needs the
                // same change in these comparisons.
                if (items[item].equals("Manual")) {
                    lkode = "1";
                    Fragment fragment1 = new StockopnamebpkbFragment();
                    FragmentManager fragManager = getFragmentManager();
                    // The transaction goes on the back stack, so Back pops StockopnamebpkbFragment
                    // and restores this menu. The new fragment is tagged with its class simple
                    // name.
                    androidx.fragment.app.FragmentTransaction fragTransaction = fragManager.beginTransaction().replace(R.id.flFRAGMENT, fragment1, StockopnamebpkbFragment.class.getSimpleName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragTransaction.addToBackStack(null).commit();
                } else if (items[item].equals("Scan Barcode")) {
                    lkode = "2";
                    Fragment fragment1 = new StockopnamebpkbFragment();
                    FragmentManager fragManager = getFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragTransaction = fragManager.beginTransaction().replace(R.id.flFRAGMENT, fragment1, StockopnamebpkbFragment.class.getSimpleName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragTransaction.addToBackStack(null).commit();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Forwards uri to the listener when one is set. After onDetach the listener is null and the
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
        mListener = null;
    }
    /**
     * Callback a host can implement to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

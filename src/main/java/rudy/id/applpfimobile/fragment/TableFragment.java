/*
 * Builds the home menu screen. It shows the user's name, branch and level from the "mysession"
 * preferences over an asynchronously loaded banner, then fills a grid of four labelled icons.
 * Tapping a grid item starts the activity for that position and passes the label as the toolbar
 * title. On Lollipop and later, the item's text view is used as a shared-element transition into
 * the new screen. newInstance and onCreate pass two optional string arguments through the
 * fragment's arguments bundle, and onButtonPressed forwards a URI to mListener when one is set.
 */
package rudy.id.applpfimobile.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.KertasPrintActivity;
import rudy.id.applpfimobile.activity.KertasPrintAoActivity;
import rudy.id.applpfimobile.activity.ListPemakaianKertasAoActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.SisaKertasActivity;
import rudy.id.applpfimobile.function.CustomGridViewAdapter;

public class TableFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    TextView tvcurrentdate,tvnamauser,tvnamacbg,tvlevel,tvtotang,tvtotkwit;
    EditText txtnopk;
    ImageView bgImage;
    private AVLoadingIndicatorView avi;
    String ckodecbg="",clevel="",ckwitmanual="";
    String nopk="";
    Boolean isSuccess = true,isAdadata=false;
    String z="",pesan="";
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    LinearLayout llprofile;
    GridView androidGridView;

    public TableFragment() {
        // Required empty public constructor
    }

    /**
     * Putting the values in the arguments bundle lets them survive fragment recreation, unlike
     * constructor parameters.
     */
    public static TableFragment newInstance(String param1, String param2) {
        TableFragment fragment = new TableFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, so mParam1 and mParam2
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Start empty and are filled in onCreateView; labels and icons are paired by index.
     */
    String[] gridViewString = {};
    int[] gridViewImageId = {};
    CustomGridViewAdapter customGridView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle("");
        View v = inflater.inflate(R.layout.fragment_table, container, false);
        SharedPreferences sharedPref = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sharedPref.contains("xkodecbg")) {
            ckodecbg = sharedPref.getString("xkodecbg", "");
        }
        if (sharedPref.contains("xlevel")) {
            clevel = sharedPref.getString("xlevel", "");
        }
        if (sharedPref.contains("xkwitmanual")) {
            ckwitmanual = sharedPref.getString("xkwitmanual", "");
        }

        System.out.println("kwt : "+ckwitmanual);

        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacab);
        // The level label is shown in the view whose id is tvcurrentdate.
        tvlevel = (TextView) v.findViewById(R.id.tvcurrentdate);
        // Lower-cases the name and then capitalizes only the first character, e.g. "HELLO WORLD"
        // becomes "Hello world"; the isEmpty guard prevents charAt(0) on an empty name.
        String nmuser = sharedPref.getString("xnama","").toLowerCase();
        if (!nmuser.isEmpty()) {
            nmuser = Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        }
        tvnamauser.setText(nmuser);
        String nmcbguser = sharedPref.getString("xnamacbg","").toLowerCase();
        if (!nmcbguser.isEmpty()) {
            nmcbguser = Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        }
        tvnamacbg.setText(nmcbguser);

        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);

        // Decodes the banner at 600 by 195 and sets it as the profile block's background once
        // ready; below Jelly Bean, setBackground is skipped and no banner appears.
        Glide.with(getActivity())
                .load(R.drawable.bg_header7)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(600, 195) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable dr = new BitmapDrawable(llprofile.getResources(), resource);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            llprofile.setBackground(dr);
                        }
                    }
                });


        String leveluser = "";
        // Level codes "1" to "4" map to labels; any other value, including the empty default,
        // leaves the label blank.
        switch (clevel){
            case "1" :
                leveluser = "Regional"; break;
            case "2" :
                leveluser = "Manager"; break;
            case "3" :
                leveluser = "Supervisor"; break;
            case "4" :
                leveluser = "Staff"; break;
        }
        tvlevel.setText(leveluser);

        // The order of these labels fixes the grid positions handled by the click switch below.
        gridViewString = new String[]{
                "Kertas Printer",
                "Kertas Printer AO",
                "Sisa Kertas",
                "Pemakaian Kertas Print Ao"
        } ;

        // One icon per label, in the same order, since the adapter pairs the two arrays by index.
        gridViewImageId = new int[]{
                R.drawable.ic_struk_2,
                R.drawable.ic_struk_2,
                R.drawable.ic_struk_1c,
                R.drawable.ic_struk_3
        };
        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView=(GridView)v.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);

        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Each case starts a different activity and passes the tapped label as
                // "toolbartitle".
                switch (i){
                    case 0 :
                        Intent mIntent = new Intent(getContext(), KertasPrintActivity.class);
                        mIntent.putExtra("toolbartitle", gridViewString[i]);
                        // On Lollipop and later, the item's text view and its transition name
                        // drive a scene transition; the same name is also sent as "tvtrans1", with
                        // an empty list as "ts".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            mIntent.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            mIntent.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            @SuppressWarnings("unchecked") ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(mIntent, options.toBundle());
                            // Passing 0, 0 turns off the default window animation, leaving only
                            // the scene transition.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            // Before Lollipop, the activity starts with the same extras but
                            // without a transition.
                            startActivity(mIntent);
                        }
                        break;
                    case 1 :
                        Intent mIntent1 = new Intent(getContext(), KertasPrintAoActivity.class);
                        mIntent1.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            mIntent1.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            mIntent1.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            @SuppressWarnings("unchecked") ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(mIntent1, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(mIntent1);
                        }
                        break;
                    case 2 :
                        Intent mIntent2 = new Intent(getContext(), SisaKertasActivity.class);
                        mIntent2.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            mIntent2.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            mIntent2.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            @SuppressWarnings("unchecked") ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(mIntent2, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(mIntent2);
                        }
                        break;
                    case 3 :
                        Intent mIntent3 = new Intent(getContext(), ListPemakaianKertasAoActivity.class);
                        mIntent3.putExtra("toolbartitle", gridViewString[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ArrayList<Object> ts = new ArrayList<>();
                            mIntent3.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            mIntent3.putExtra("ts", ts);
                            Pair<View, String> p1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            @SuppressWarnings("unchecked") ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1);
                            startActivity(mIntent3, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(mIntent3);
                        }
                        break;
                    // Any position other than 0 to 3 only shows a toast naming that menu label.
                    default:
                        Toast.makeText(getActivity(), "Menu "+gridViewString[i]+" belum tersedia ", Toast.LENGTH_LONG).show();
                }

            }
        });
        return v;
    }


    /**
     * Does nothing unless a listener has been assigned.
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
        // Clears the listener so the fragment keeps no reference to the detached activity.
        mListener = null;
    }
    /**
     * The window token comes from the focused view, so the keyboard is hidden only when some view
     * has focus.
     */
    public  void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
    /**
     * Callback that a host implements to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

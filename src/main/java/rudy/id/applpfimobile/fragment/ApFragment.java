/*
 * Builds a two-cell menu screen inside MainActivity. onCreateView reads the user's branch code,
 * level and names from the "mysession" preferences, fills the header labels, and shows a grid
 * whose taps open APVcrActivity or VcrBlmAccActivity. Each tap sends the label as the toolbartitle
 * extra and, on Lollipop and later, runs a shared-element transition on the cell's text view.
 * selectImage offers a dialog that first stores a mode code in the static lkode and then replaces
 * the flFRAGMENT container with a new StockopnamebpkbFragment. Arguments given to newInstance are
 * read back in onCreate.
 */
package rudy.id.applpfimobile.fragment;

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
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.VcrBlmAccActivity;
import rudy.id.applpfimobile.function.CustomGridViewAdapter;

public class ApFragment extends Fragment {
    EditText txtnopk;
    TextView tvnamauser, tvnamacbg, tvlevel, tvcurrentdate, tvtotang, tvtotkwit;
    LinearLayout llprofile;
    ImageView bgImage;
    /**
     * Static, so one value is shared by every instance of this class; its type is LegalFragment.
     */
    public static LegalFragment fr_legal;
    /**
     * selectImage sets this to "1" for Manual or "2" for Scan Barcode just before showing
     * StockopnamebpkbFragment. Being static, it can be read through the class without an instance.
     */
    public static String lkode;
    /**
     * These session values start empty and keep that value when the matching preference key is
     * absent.
     */
    String ckodecbg = "" ;
    String clevel = "" ;
    String ckwitmanual = "" ;
    String nopk = "" ;
    Boolean isSuccess = true, isAdadata = false;
    String result = "", pesan = "";
    /**
     * Day, month and year with two-digit day and month joined by dashes, in the default locale.
     */
    SimpleDateFormat  dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Puts the month's short name between day and year; that text follows the default locale.
     */
    SimpleDateFormat  dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Always two decimals, so 1234.5 formats as 1234.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * No decimals, grouped by thousands: 1234567 becomes 1,234,567 with the default locale's
     * separator.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    GridView androidGridView;
    /**
     * Empty until onCreateView fills it. The adapter and the click handler both index it by
     * position, so it must match gridViewImageId in length and order.
     */
    String[] gridViewString = {} ;
    int[] gridViewImageId = {};
    CustomGridViewAdapter customGridView;
    private AVLoadingIndicatorView avi;
    /**
     * Bundle keys written by newInstance and read back by onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through a public no-argument constructor, so parameters
     * travel in the arguments Bundle set by newInstance.
     */
    public ApFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ApFragment.
     */
    public static ApFragment newInstance(String param1, String param2) {
        ApFragment fragment = new ApFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here are kept by the framework when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for a fragment made with the plain constructor; both params then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The host must be MainActivity, because the subtitle is cleared through a cast to that class.
     * The session is read first because the header labels are built from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_ap, container, false);
        // Keys are read only when present, so a missing key leaves the field at its empty default.
        SharedPreferences mysession = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if(mysession.contains("xkodecbg")){
            ckodecbg = mysession.getString("xkodecbg","") ;
        }
        if(mysession.contains("xlevel")){
            clevel = mysession.getString("xlevel","") ;
        }
        if(mysession.contains("xkwitmanual")){
            ckwitmanual = mysession.getString("xkwitmanual","") ;
        }
        // On Android, System.out output is routed to logcat.
        System.out.println("kwt : " + ckwitmanual);

        tvnamauser = (TextView) root.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) root.findViewById(R.id.tvnamacab);
        // The level title is written into the view whose id is tvcurrentdate.
        tvlevel = (TextView) root.findViewById(R.id.tvcurrentdate);
        // An empty xnama is shown as empty. The result is first letter upper
        // and the rest lower, so "ABC DEF" becomes "Abc def".
        String nmuser = mysession.getString("xnama","").toLowerCase();
        nmuser = nmuser.isEmpty() ? nmuser : Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);
        // xnamacbg follows the same rule: an empty one is shown as empty, and only its first letter is
        // capitalised.
        String nmcbguser = mysession.getString("xnamacbg","").toLowerCase();
        nmcbguser = nmcbguser.isEmpty() ? nmcbguser : Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);
        llprofile = (LinearLayout) root.findViewById(R.id.llprofile);

        //loadimages
        Glide.with(getActivity()).load(R.drawable.bg_header7).asBitmap().into(new SimpleTarget<Bitmap>(600, 195) {
            // Glide calls this on the main thread once bg_header7 has been decoded at the 600 by
            // 195 size the target asks for.
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // the drawable is built but not applied to any view
                Drawable drawable = new BitmapDrawable(llprofile.getResources(), resource);
            }
        });

        // Maps the level code to a title, so "1" gives "Regional". Any other code, including an
        // empty one, leaves the label empty.
        String leveluser = "";
        switch (clevel){
            case "1" : leveluser = "Regional";
                break;
            case "2" : leveluser = "Manager";
                break;
            case "3" : leveluser = "Supervisor";
                break;
            case "4" : leveluser = "Staff";
                break;
        }
        tvlevel.setText(leveluser);

        // Order here fixes what each cell opens: position 0 opens APVcrActivity and position 1
        // VcrBlmAccActivity.
        gridViewString = new String[] {
                "Acc", "Vcr blm acc"
        } ;
        // One icon per label in the same order; both cells use the same icon.
        gridViewImageId = new int[] {
                R.drawable.ic_cek_slik , R.drawable.ic_cek_slik
        };

        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) root.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is the tapped cell's index, so tapping the first cell opens
                // APVcrActivity with toolbartitle "Acc".
                switch (position) {
                    case 0:
                        Intent i = new Intent(getContext(), APVcrActivity.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        // getTransitionName and scene transitions exist only from API 21, so older
                        // devices start the activity plainly, with no tvtrans1 or ts extras.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final ArrayList<Pair<View, String>> ts = new ArrayList<>();
                            // The text view's transition name goes out as tvtrans1, and ts is sent
                            // as an empty list; the same view and name are paired below, and a
                            // matching name on the opened screen links the two views.
                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            i.putExtra("ts", ts);
                            Pair pair1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            android.app.ActivityOptions options =
                                    android.app.ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                            pair1);
                            startActivity(i, options.toBundle());
                            // Passing zero for both animations turns off the default window
                            // animation, leaving only the shared-element transition.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;
                    case 1:
                        Intent j = new Intent(getContext(), VcrBlmAccActivity.class);
                        j.putExtra("toolbartitle", gridViewString[position]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final ArrayList<Pair<View, String>> ts = new ArrayList<>();
                            j.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            j.putExtra("ts", ts);
                            Pair pair1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            android.app.ActivityOptions options =
                                    android.app.ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                            pair1);
                            startActivity(j, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(j);
                        }
                        break;
                    // Any position without a case gets a long toast that names the tapped label.
                    default:
                        Toast.makeText(getActivity(), "Menu " + gridViewString[position] + " belum tersedia ", Toast.LENGTH_LONG).show();
                        break;
                }

            }
        });

        return root;
    }

    /**
     * Shows a choice dialog. Manual and Scan Barcode each set lkode and then swap in a fresh
     * StockopnamebpkbFragment with an open transition, while Cancel only closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {"Manual", "Scan Barcode", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pilihan");
        builder.setIcon(R.mipmap.ic_launcher);
        // Back presses and outside taps do not close the dialog, so it ends only when an item is
        // picked.
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so renaming an entry in items needs the
                // same change in these comparisons.
                if (items[item].equals("Manual")) {
                    // Set before the transaction is built, so the value is already in place when
                    // the new fragment is created and shown.
                    lkode = "1";
                    StockopnamebpkbFragment sbmanual = new StockopnamebpkbFragment();
                    FragmentManager fmlegal2 = getFragmentManager();
                    // replace removes whatever fragment is in flFRAGMENT and adds the new one,
                    // tagged with its class's simple name.
                    FragmentTransaction ftlegal2 = fmlegal2.beginTransaction()
                            .replace(R.id.flFRAGMENT, sbmanual,
                                    StockopnamebpkbFragment.class.getSimpleName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // addToBackStack lets Back undo the replacement and return here; commit
                    // schedules the transaction rather than running it at once.
                    ftlegal2.addToBackStack(null).commit();

                } else if (items[item].equals("Scan Barcode")) {
                    lkode = "2";
                    StockopnamebpkbFragment sbbarcode = new StockopnamebpkbFragment();
                    FragmentManager fmlegal3 = getFragmentManager();
                    FragmentTransaction ftlegal3 = fmlegal3.beginTransaction()
                            .replace(R.id.flFRAGMENT, sbbarcode,
                                    StockopnamebpkbFragment.class.getSimpleName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ftlegal3.addToBackStack(null).commit();

                } else if (items[item].equals("Cancel")) {
                    // Cancel closes the dialog without changing lkode or the shown fragment.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Forwards uri only while mListener is set; onDetach clears it, so no call reaches a host
     * after detach.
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
        // Dropping the listener means the detached host is no longer referenced from this
        // fragment.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

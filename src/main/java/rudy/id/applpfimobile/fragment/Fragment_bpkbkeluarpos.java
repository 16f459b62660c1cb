/*
 * Looks up a contract by nopk and shows its vehicle-document record and stored photos. It then
 * lets the user capture new face, ID card, signature and SK photos and sends them back through a
 * second stored procedure. A search runs CheckData, whose background step getData writes every
 * returned image blob to PFI_<nopk><code>.jpg in the picture folder; its UI step then loads those
 * files into the image views. The camera buttons write to the same names through createImageFile
 * and onActivityResult, and SimpanDATA later reads them back by name for upload, so the code
 * letters W, K, T, S and A tie each file to its image view and viewer extra. State passes between
 * these steps only through instance fields (nopk, sKODE, mCurrentPhotoPath, the record strings,
 * the stream references and the isSuccess, isAdadata and pesan flags). A search must therefore
 * finish before its fields are read, and sKODE must be set before a capture result arrives.
 */
package rudy.id.applpfimobile.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.MySignature;
import rudy.id.applpfimobile.activity.ViewActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * The hosting activity must be a MainActivity, because onCreateView casts getActivity() to it to
 * set the action bar subtitle.
 */
public class Fragment_bpkbkeluarpos extends Fragment {

    /**
     * Every camera launch uses this request code; onActivityResult checks only the result code,
     * not the request code.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Points at the instance whose view was most recently created; onCreateView assigns it on
     * every inflation.
     */
    public static Fragment_bpkbkeluarpos fr_akf;
    /**
     * Application context stored by onCreateView; the static rotateImageIfRequired and the
     * FileProvider calls in CheckData.onPostExecute depend on it, so it is null until the first
     * onCreateView has run.
     */
    private static Context context;
    private static View vv;
    /**
     * Folder for every photo file, ending in a slash because file names are appended directly,
     * e.g. ".../Pfi/" + "PFI_123456789W.jpg". It is static, so a path read from preferences
     * carries over to later instances; the second field keeps the default for when the stored path
     * is empty.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    /**
     * dd-MM-yyyy is used for the dates shown on screen, while yyyy-MM-dd builds sTGLSELESAI, the
     * finish date sent to savePBPKBPOS2.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    /**
     * Result flags written by the background steps and read in onPostExecute: isSuccess means the
     * database round trip completed, isAdadata means a record with a finish date was found, and
     * pesan carries the message to show.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String clevel = "";
    String ckodecbg = "";
    String cstatus = "";
    String ckodeposko = "";
    String cuserid = "";
    /**
     * Key of the current search, set when GO is pressed; every photo file name, viewer extra and
     * upload parameter is built from it.
     */
    String nopk = "";
    /**
     * Code letter of the photo being captured, set by each capture button before the camera starts
     * and read back in onActivityResult to choose the file name and image view.
     */
    String sKODE = "";
    String sAMBIL = "";
    String z = "";
    String pesan = "";
    String atasnama = "";
    String namabpkb = "";
    String tgljual = "";
    String jenismerk = "";
    String warnatahun = "";
    String bpkbpolisi = "";
    String rangkamesin = "";
    String tgllunas = "";
    String data = "";
    String sNAMA = "";
    /**
     * Authorization and new-record bytes from the looked-up record; onPostExecute locks the
     * capture controls when either is 1, and otorisasi is sent as parameter 6 on save.
     */
    byte otorisasi = 0;
    byte otorisasio = 0;
    byte baru = 0;
    int ipos = 0;
    /**
     * "Y" when the fine checkbox is ticked or the record says so, otherwise empty or the stored
     * value; sent as parameter 7. sFDDENDAO keeps the value as loaded.
     */
    String sFDDENDA = "";
    String sFDDENDAO = "";
    String namalegalbpkb;
    String namaheadbpkb;
    ImageView ivKonsumen, ivWAJAH, ivKTP, ivTTD, ivSK, ivAMBIL, bgImage;
    Button btWAJAH, btKTP, btTTD, btSK, btSUBMIT, btAMBIL;
    CardView cv1, cv2, cv3, cvCariNopk;
    EditText txtnopk;
    Bitmap myBitmap;
    Uri picUri;
    String mCurrentPhotoPath;
    ProgressDialog progressDialog;
    /**
     * Blob streams taken from the result row; getData copies them to files right away, so
     * afterwards they serve only as flags telling onPostExecute which photos exist.
     */
    InputStream imkonsumen, imwajah, imwajah2, imktp, imtandatangan, imsk;
    String sTGLSELESAI;
    TextView tvatasnama, tvnamabpkb, tvtgljual, tvjenismerk, tvwarnatahun, tvbpkbpolisi, tvrangkamesin, tvtgllunas, tvtgl_lunas;
    TableLayout datakons;
    CheckBox cboFDDENDA;
    /**
     * Cleared at the start of each save and set true only when the save procedure returns sts
     * true.
     */
    Boolean flag;
    String namapenerima;
    private Button ceknopk;
    private AVLoadingIndicatorView avi;
    private String mParam1, mParam2;

    /**
     * Standard fragment factory; the two strings travel in the arguments bundle so they survive
     * recreation and are read back in onCreate.
     */
    public static Fragment_bpkbkeluarpos newInstance(String param1, String param2) {
        Fragment_bpkbkeluarpos fragment = new Fragment_bpkbkeluarpos();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Options menu is enabled before the arguments are read; missing arguments leave mParam1
        // and mParam2 null.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Preferences are read before createFolder and hpsFILE run, because xpathdir may change the
     * folder they work on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MainActivity main = (MainActivity) getActivity();
        main.getActionBar();
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Posko Pengajuan");

        View v = inflater.inflate(R.layout.fragment_bpkbkeluarpos, container, false);

        // Keeps the screen on while this screen is up; saveDATA.onPostExecute clears the same
        // flag, so after a save the window no longer holds the screen on.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The application context outlives the activity, which is why it is the one kept in the
        // static field.
        context = getActivity().getApplicationContext();
        // check network
        if (!(isMobileDataEnabled() || isWifiEnabled())) {
            // Only a warning: the lookup can still be started, and getData reports a failed
            // connection on its own.
            Toast.makeText(getActivity(), "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        // Missing keys leave the field defaults set above.
        SharedPreferences pref = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        if (pref.contains("xlevel")) {
            clevel = pref.getString("xlevel", "");
        }
        if (pref.contains("xstatus")) {
            cstatus = pref.getString("xstatus", "");
        }
        if (pref.contains("xkodeposko")) {
            ckodeposko = pref.getString("xkodeposko", "");
        }
        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid", "");
        }
        if (pref.contains("xpathdir")) {
            strSDCardPathName = pref.getString("xpathdir", "");
        }
        // A stored but empty xpathdir falls back to the default folder, so file paths never lose
        // their directory part.
        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }

        datakons = (TableLayout) v.findViewById(R.id.datakons);
        // The record table stays hidden until a search finds a record with a finish date.
        datakons.setVisibility(View.INVISIBLE);
        fr_akf = this;

        tvatasnama = (TextView) v.findViewById(R.id.tvatasnama);
        tvnamabpkb = (TextView) v.findViewById(R.id.tvnamabpkb);
        tvtgljual = (TextView) v.findViewById(R.id.tvtgljual);
        tvjenismerk = (TextView) v.findViewById(R.id.tvjenismerk);
        tvwarnatahun = (TextView) v.findViewById(R.id.tvwarnatahun);
        tvbpkbpolisi = (TextView) v.findViewById(R.id.tvbpkbpolisi);
        tvrangkamesin = (TextView) v.findViewById(R.id.tvrangkamesin);
        tvtgllunas = (TextView) v.findViewById(R.id.tvtgllunas);
        tvtgl_lunas = (TextView) v.findViewById(R.id.tvtgl_lunas);

        tvtgllunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvtgl_lunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        btWAJAH = (Button) v.findViewById(R.id.btnWAJAH);
        btKTP = (Button) v.findViewById(R.id.btnKTP);
        btTTD = (Button) v.findViewById(R.id.btnTTD);
        btSK = (Button) v.findViewById(R.id.btnSK);
        btSUBMIT = (Button) v.findViewById(R.id.btnSUBMIT);
        ivKonsumen = (ImageView) v.findViewById(R.id.imKonsumen);
        ivWAJAH = (ImageView) v.findViewById(R.id.imWAJAH);
        ivKTP = (ImageView) v.findViewById(R.id.imKTP);
        ivTTD = (ImageView) v.findViewById(R.id.imTTD);
        ivSK = (ImageView) v.findViewById(R.id.imSK);
        ivAMBIL = (ImageView) v.findViewById(R.id.imAMBIL);
        cboFDDENDA = (CheckBox) v.findViewById(R.id.cbxFDDENDA);

        cv1 = (CardView) v.findViewById(R.id.cv1);
        cv2 = (CardView) v.findViewById(R.id.cv2);
        cv3 = (CardView) v.findViewById(R.id.cv3);

        // cv3 appears only after a search completes, when CheckData.onPostExecute shows it.
        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);

        // createFolder must run first so hpsFILE lists an existing directory. hpsFILE then removes
        // every leftover .jpg, including uncaptured temp files from earlier camera launches.
        createFolder();
        hpsFILE(strSDCardPathName);

        final TextInputLayout inputLayout = (TextInputLayout) v.findViewById(R.id.layoutnopk);
        // Error display is switched on once with an empty message, so later setError calls only
        // change the text.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable input) {
            }

            public void beforeTextChanged(CharSequence input, int start, int count, int after) {
            }

            // Empty input shows the required-field message and any input clears it; the length
            // rule is checked only when GO is pressed.
            public void onTextChanged(CharSequence input, int start, int before, int count) {

                if (input.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (input.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }
        });

        // The loading animation is chosen by the "indicator" extra of the activity's intent and
        // kept hidden until a search starts.
        String indicator = getActivity().getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);

        avi.setIndicator(indicator);
        avi.hide();

        bgImage = (ImageView) v.findViewById(R.id.bgImage);

        txtnopk = (EditText) v.findViewById(R.id.txtNopk);
        ceknopk = (Button) v.findViewById(R.id.ceknopk);
        // The button label drives a two-state toggle: "GO" starts a search, and the "X" set by a
        // successful search resets the screen for a new nopk.
        ceknopk.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                vv = v;

                // -----------------button Cari-------
                if (ceknopk.getText().equals("GO")) {
                    // Per-search state and previews are reset before validation, so even a
                    // rejected nopk clears the previous images and fine flag;
                    // CheckData.onPostExecute later disables controls again as the record
                    // requires.
                    nopk = txtnopk.getText().toString();
                    cv3.setVisibility(View.GONE);
                    data = "";
                    sFDDENDA = "";
                    sFDDENDAO = "";
                    ivKonsumen.setImageResource(0);
                    ivWAJAH.setImageResource(0);
                    ivKTP.setImageResource(0);
                    ivTTD.setImageResource(0);
                    ivSK.setImageResource(0);
                    ivAMBIL.setImageResource(0);
                    btWAJAH.setEnabled(true);
                    btKTP.setEnabled(true);
                    btTTD.setEnabled(true);
                    btSK.setEnabled(true);
                    btSUBMIT.setEnabled(true);
                    cboFDDENDA.setEnabled(true);
                    cboFDDENDA.setChecked(false);

                    // Length decides the outcome: "" shows the required message, "12345678" (8
                    // characters) shows the 9-digit message, and "123456789" or anything longer
                    // starts the search.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        // The keyboard is hidden before the task starts so it doesn't cover the
                        // result table.
                        dismissKeyboard(getActivity());
                        // execute search

                        CheckData chk = new CheckData();
                        // The string argument is ignored; doInBackground reads nopk from the field
                        // set above.
                        chk.execute("");

                    }
                } else {
                    // Reset branch: re-enables the nopk field, empties it and clears all displayed
                    // record data and previews through clearTEXT.
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    txtnopk.setText("");
                    txtnopk.requestFocus();
                    clearTEXT();
                }
            }
        });

        txtnopk.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down runs the same handler as the button; consuming the event keeps
                // the key from reaching the field, while other keys return false and behave
                // normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });

        // Starts with a search icon; the watcher below swaps in a clear icon while text is present
        // and removes the icon when the field is empty.
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                } else {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a tap on the right-hand drawable clears the text
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the icon when it lands inside the right padding
                    // area, e.g. width 600 and total right padding 80 means x of 520 or more
                    // clears the text; returning true consumes the tap.
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        // Sets the initial state: fields empty, previews blank, capture and submit buttons
        // disabled until a search.
        clearTEXT();
        ivKonsumen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                // Viewing opens only when a preview is shown. The code letter appended to nopk
                // tells ViewActivity which photo to show, and the customer photo has none.
                if (ivKonsumen.getDrawable() != null) {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle", "VIEW GAMBAR");
                    i.putExtra("subtitle", "FOTO KONSUMEN");
                    i.putExtra("nopk", nopk);
                    startActivity(i);
                }
            }
        });

        ivWAJAH.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                String snopkw = nopk + "W";
                if (ivWAJAH.getDrawable() != null) {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle", "VIEW GAMBAR");
                    i.putExtra("subtitle", "FOTO WAJAH");
                    i.putExtra("nopk", snopkw);
                    startActivity(i);
                }
            }
        });

        ivKTP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                String snopkk = nopk + "K";
                if (ivKTP.getDrawable() != null) {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle", "VIEW GAMBAR");
                    i.putExtra("subtitle", "FOTO KTP");
                    i.putExtra("nopk", snopkk);
                    startActivity(i);
                }
            }
        });

        ivTTD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                String snopkt = nopk + "T";
                if (ivTTD.getDrawable() != null) {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle", "VIEW GAMBAR");
                    i.putExtra("subtitle", "FOTO TTD");
                    i.putExtra("nopk", snopkt);
                    startActivity(i);
                }
            }
        });

        ivSK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                String snopks = nopk + "S";
                if (ivSK.getDrawable() != null) {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle", "VIEW GAMBAR");
                    i.putExtra("subtitle", "FOTO SK");
                    i.putExtra("nopk", snopks);
                    startActivity(i);
                }

            }
        });

        ivAMBIL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                String snopka = nopk + "A";
                if (ivAMBIL.getDrawable() != null) {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle", "VIEW GAMBAR");
                    i.putExtra("subtitle", "FOTO AMBIL");
                    i.putExtra("nopk", snopka);
                    startActivity(i);
                }

            }
        });

        btWAJAH.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                vv = v;
                // sKODE must be set before the camera starts, because onActivityResult uses it to
                // name the final file and choose the preview.
                sKODE = "W";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri ImageCaptureUri;
                        // From Android N on, file URIs can't be handed to another app, so the
                        // photo path is shared as a content URI through the app's FileProvider
                        // authority; older versions use the plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        // Launching from the fragment routes the result to this fragment's
                        // onActivityResult, where the temp file is resized and renamed.
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        btKTP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                vv = v;
                sKODE = "K";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        btTTD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                vv = v;
                sKODE = "T";
                // The signature screen is started without a result request, so onActivityResult
                // here never sees it and this click does not refresh ivTTD; uploadTTD reloads that
                // preview from PFI_<nopk>T.jpg.
                Intent i = new Intent(getActivity(), MySignature.class);
                i.putExtra("toolbartitle", "TANDA TANGAN KONSUMEN");
                i.putExtra("nopk", nopk);
                i.putExtra("kode", "1");
                startActivity(i);

            }
        });

        btSK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                vv = v;
                sKODE = "S";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });
        cboFDDENDA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the view now checked?
                if (((CheckBox) v).isChecked()) {
                    // The checkbox maps straight to the flag sent as parameter 7 on save: ticked
                    // gives "Y", unticked gives "".
                    sFDDENDA = "Y";
                } else {
                    sFDDENDA = "";
                }
            }
        });

        btSUBMIT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perform action on click
                String fileName = strSDCardPathName + "PFI_" + nopk + "W" + ".jpg";
                File fileFoto = new File(fileName);
                // The face, ID card and signature previews must all be filled, checked in that
                // order with the first gap reported; the SK and pickup photos are optional.
                if (ivWAJAH.getDrawable() == null) {
                    Toast.makeText(getActivity(), "Foto Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                } else if (ivKTP.getDrawable() == null) {
                    Toast.makeText(getActivity(), "Foto KTP Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                } else if (ivTTD.getDrawable() == null) {
                    Toast.makeText(getActivity(), "Foto Tanda Tangan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                } else {
                    // execute simpan
                    saveDATA simpan = new saveDATA();
                    simpan.execute();
                }
            }
        });

        vv = v;
        return v;
    }

    /**
     * Looks up nopk for the stored branch code, fills the record fields and writes each returned
     * image blob to the picture folder. It runs on the CheckData background thread and reports
     * only through the fields pesan, isSuccess and isAdadata.
     */
    public void getData() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        // cek nopk 9 digit
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        } else {
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                // A null connection means the server could not be reached; the flags then report
                // failure without an exception.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckodecbg);

                    // Branch code and nopk fill the two placeholders; the remaining procedure
                    // arguments are fixed as an empty string and 0.
                    String query1 = "exec mp_BPKBKELUARPOS2 ?,?,'',0";

                    PreparedStatement stmt1 = Conn
                            .prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();

                    if (rs1.next()) {
                        System.out.println(rs1.getString("nama"));
                        // A row whose tglselesai is null is treated as not ready: isAdadata stays
                        // false and pesan stays empty, so the screen simply shows no record and no
                        // message.
                        String sada = (rs1.getDate("tglselesai") == null) ? "" : "ok";
                        System.out.println("sada : " + sada);

                        if (sada.equals("")) {
                            System.out.println("Empty");
                        } else {
                            // trim() on a null column throws, which falls to the outer catch and
                            // reports "Proses data gagal!" with isSuccess false.
                            atasnama = rs1.getString("penerima").trim();
                            namabpkb = rs1.getString("namabpkb").trim();
                            tgljual = dateFormat.format(rs1.getDate("tgljual"));
                            jenismerk = rs1.getString("jenismerk").trim();
                            warnatahun = rs1.getString("warnatahun").trim();
                            bpkbpolisi = rs1.getString("bpkbpolisi").trim();
                            rangkamesin = rs1.getString("rangkamesin");
                            // The same finish date is kept twice, dd-MM-yyyy for display and
                            // yyyy-MM-dd for the save call.
                            tgllunas = dateFormat.format(rs1.getDate("tglselesai"));
                            sTGLSELESAI = dateFormat2.format(rs1.getDate("tglselesai"));
                            namalegalbpkb = rs1.getString("namalegal");
                            namaheadbpkb = rs1.getString("namahlegal");
                            // Both fields receive the same byte, so otorisasio keeps the value as
                            // loaded.
                            otorisasio = otorisasi = rs1.getByte("otorisasi");
                            baru = rs1.getByte("baru");

                            // All blob streams are fetched while the row is current; they are
                            // copied to files below before the result set is closed.
                            imkonsumen = rs1.getBinaryStream("fotokonsumen");
                            imwajah = rs1.getBinaryStream("wajah");
                            imwajah2 = rs1.getBinaryStream("wajah2");
                            imktp = rs1.getBinaryStream("ktp");
                            imtandatangan = rs1.getBinaryStream("tandatangan");
                            imsk = rs1.getBinaryStream("sk");
                            sAMBIL = rs1.getString("ambil");
                            data = rs1.getString("data").trim();
                            sFDDENDA = rs1.getString("fddenda");
                            sNAMA = rs1.getString("nama");
                            // The fine flag and recipient name are captured as loaded, before the
                            // user can change the flag.
                            sFDDENDAO = sFDDENDA;
                            namapenerima = atasnama;
                            // foto konsumen
                            if (imkonsumen != null) {
                                // The customer photo file has no code letter, matching the nopk
                                // passed unchanged by the ivKonsumen viewer click.
                                String strNewName = "PFI_" + nopk + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    // createNewFile returns false when the file exists, but the
                                    // FileOutputStream truncates it anyway, so an older copy is
                                    // always overwritten.
                                    f.createNewFile();
                                    // write the bytes in file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imkonsumen, fo);
                                    // close output stream
                                    fo.close();

                                    System.out.println(strNewName);

                                } catch (Exception ex) {
                                    // handle exception
                                    ex.printStackTrace();
                                }
                            }

                            // foto wajah konsumen
                            if (imwajah != null) {
                                String strNewName1 = "PFI_" + nopk + "W" + ".jpg";
                                String NewPath1 = strSDCardPathName + strNewName1;
                                try {
                                    File f = new File(NewPath1);
                                    f.createNewFile();
                                    // write the bytes in file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imwajah, fo);
                                    // close output stream
                                    fo.close();


                                } catch (Exception ex) {
                                    // handle exception
                                    ex.printStackTrace();
                                }
                            }
                            // foto KTP konsumen
                            if (imktp != null) {
                                String strNewName2 = "PFI_" + nopk + "K" + ".jpg";
                                String NewPath2 = strSDCardPathName + strNewName2;
                                try {
                                    File f = new File(NewPath2);
                                    f.createNewFile();
                                    // write the bytes in file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imktp, fo);
                                    // close output stream
                                    fo.close();

                                } catch (Exception ex) {
                                    // handle exception
                                    ex.printStackTrace();
                                }
                            }
                            // foto tanda tangan konsumen
                            if (imtandatangan != null) {
                                String strNewName3 = "PFI_" + nopk + "T" + ".jpg";
                                String NewPath3 = strSDCardPathName + strNewName3;
                                try {
                                    File f = new File(NewPath3);
                                    f.createNewFile();
                                    // write the bytes in file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imtandatangan, fo);
                                    // close output stream
                                    fo.close();

                                } catch (Exception ex) {
                                    // handle exception
                                    ex.printStackTrace();
                                }
                            }
                            // foto sk konsumen
                            if (imsk != null) {
                                String strNewName4 = "PFI_" + nopk + "S" + ".jpg";
                                String NewPath4 = strSDCardPathName + strNewName4;
                                try {
                                    File f = new File(NewPath4);
                                    f.createNewFile();
                                    // write the bytes in file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imsk, fo);
                                    // close output stream
                                    fo.close();

                                } catch (Exception ex) {
                                    // handle exception
                                    ex.printStackTrace();
                                }
                            }
                            // foto bukti wajah ambil
                            if (imwajah2 != null) {
                                // The wajah2 column becomes the A file shown in ivAMBIL.
                                String strNewName5 = "PFI_" + nopk + "A" + ".jpg";
                                String NewPath5 = strSDCardPathName + strNewName5;
                                try {
                                    File f = new File(NewPath5);
                                    f.createNewFile();
                                    // write the bytes in file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imwajah2, fo);
                                    // close output stream
                                    fo.close();

                                } catch (Exception ex) {
                                    // handle exception
                                    ex.printStackTrace();
                                }
                            }

                            System.out.println("loadx");
                            // Set only after every available blob has been written, so
                            // onPostExecute can rely on the files being on disk.
                            isAdadata = true;

                        }
                    } else {
                        // No matching row yields this message, which onPostExecute shows as a
                        // toast.
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }

                    stmt1.close();
                    rs1.close();

                    Conn.close();
                    // Reached whenever the query completed, even with no row or no finish date;
                    // onPostExecute tells these cases apart through isAdadata.
                    isSuccess = true;
                }

                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                // Any failure during connection, query or field reading ends here with a generic
                // message.
                pesan = "Proses data gagal!";
                isSuccess = false;
                FUNCTION_B.closeQuietly(Conn);
            }
        }
    }

    /**
     * Returns the screen to its pre-search state; it also clears sNAMA and sTGLSELESAI, so a save
     * can't reuse values from the previous record.
     */
    public void clearTEXT() {
        tvatasnama.setText("");
        tvnamabpkb.setText("");
        tvtgljual.setText("");
        tvjenismerk.setText("");
        tvwarnatahun.setText("");
        tvbpkbpolisi.setText("");
        tvrangkamesin.setText("");
        tvtgllunas.setText("");
        sNAMA = "";
        sTGLSELESAI = "";
        ivKonsumen.setImageResource(0);
        ivWAJAH.setImageResource(0);
        ivKTP.setImageResource(0);
        ivTTD.setImageResource(0);
        ivSK.setImageResource(0);
        ivAMBIL.setImageResource(0);
        btWAJAH.setEnabled(false);
        btKTP.setEnabled(false);
        btTTD.setEnabled(false);
        btSK.setEnabled(false);
        btSUBMIT.setEnabled(false);
        datakons.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);
    }

    /**
     * Reads the mobile-data setting by calling ConnectivityManager's non-public
     * getMobileDataEnabled through reflection; if the method is missing or inaccessible, the
     * exception is logged and false is returned.
     */
    @SuppressLint("PrivateApi")
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether a network is reachable; any
     * exception counts as off.
     */
    public boolean isWifiEnabled() {
        boolean wifiEnabled = false; // Assume disabled
        WifiManager mng = (WifiManager) getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiEnabled;
    }

    /**
     * mkdir creates only the last folder level, so the parent must already exist. Failures are
     * swallowed and show up later as file creation errors.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every file directly in the folder whose name ends in .jpg. That covers downloaded
     * record photos, final captures and leftover camera temp files, but not subfolders.
     */
    private void hpsFILE(String spath) {
        try {
            // directory path
            File path = new File(spath);

            File folder = new File(spath);
            File[] files = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            if (files != null) { // null when the path is not a readable directory
                for (File file : files) {
                    if (!file.delete()) {
                        System.err.println("Can't remove " + file.getAbsolutePath());
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Creates an empty temp file in the picture folder and records its path in mCurrentPhotoPath
     * for onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PFI_" + nopk + sKODE;
        File storageDir = new File(strSDCardPathName);
        // createTempFile inserts random digits between prefix and suffix, e.g. PFI_123456789W plus
        // digits plus .jpg, so the camera never writes directly to the final name. The "PFI_"
        // prefix also meets the three-character minimum.
        File image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg",  /* suffix */
                storageDir  /* directory */
        );
        // Save the path for use in onActivityResult
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Turns a finished capture into the final photo: decode, rotate per EXIF, resize and compress,
     * write as PFI_<nopk><sKODE>.jpg, delete the temp file and show the result in the matching
     * preview. A cancelled capture changes nothing here, and its empty temp file stays until the
     * next hpsFILE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {
            String strNewName = "PFI_" + nopk + sKODE + ".jpg";
            String NewPath = strSDCardPathName + strNewName;

            // Depends on mCurrentPhotoPath from the createImageFile call made just before the
            // camera was launched.
            File f1 = new File(mCurrentPhotoPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                picUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", f1);
            } else {
                picUri = Uri.fromFile(f1);
            }
            try {
                // The full-size photo is decoded first; rotation and resizing each produce a new
                // bitmap that replaces myBitmap.
                myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                // rotate if required
                myBitmap = rotateImageIfRequired(myBitmap, picUri);
                //resize
                myBitmap = getResizedBitmap(myBitmap, 684);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // Size is checked in whole kilobytes using integer division: 819,199 bytes gives
                // 799 and keeps quality 100, while 900 KB is above 800 and is recompressed at
                // quality 75; there is no further check after that.
                if ((bytes.toByteArray().length / 1024) > 800) {
                    bytes.reset();
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
                }


                // write the resized image under its final name
                File f = new File(NewPath);
                f.createNewFile();
                //write the bytes in file
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
                // delete file
                File myFile = new File(mCurrentPhotoPath);
                myFile.delete();

                switch (sKODE) {
                    case "W":
                        ivWAJAH.setImageBitmap(myBitmap);
                        ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case "K":
                        ivKTP.setImageBitmap(myBitmap);
                        ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Capturing the ID card re-enables the fine checkbox, which onPostExecute
                        // disables when the record has no ID photo.
                        cboFDDENDA.setEnabled(true);
                        break;
                    case "T":
                        ivTTD.setImageBitmap(myBitmap);
                        ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case "S":
                        ivSK.setImageBitmap(myBitmap);
                        ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case "A":
                        ivAMBIL.setImageBitmap(myBitmap);
                        ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the EXIF orientation from the content URI through the static context and rotates
     * accordingly. Orientations other than 90, 180 and 270, as well as unreadable EXIF data,
     * return the input bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = null;
        InputStream ii = null;
        try {
            ii = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : " + ii);
            ei = new ExifInterface(ii);
        } catch (Exception e) {
        } finally {
            FUNCTION_B.closeQuietly(ii);
        }
        if (ei == null) return img;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * The source bitmap is recycled after rotation, so callers must switch to the returned bitmap
     * and not touch the one they passed in.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Scales the bitmap so its width becomes maxSize and its height keeps the aspect ratio. With
     * positive dimensions the ratio is always positive, so the first branch applies: 4000x3000
     * gives ratio 1.333, so 684x513, and 3000x4000 gives ratio 0.75, so 684x912.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println(width);

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Runs SimpanDATA off the UI thread behind a non-cancelable progress dialog, then reports
     * pesan and disables submit on success.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ShowProgressBar creates progressDialog here on the UI thread, before onPostExecute
            // dismisses it.
            ShowProgressBar();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_LONG).show();
                }
                if (isSuccess == true) {
                    // After a successful save, submit stays off until a new search re-enables it,
                    // so the same record isn't sent again from this screen.
                    btSUBMIT.setEnabled(false);
                    Toast.makeText(getActivity(), pesan, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), pesan, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // flag is cleared before each save, so it reflects only the current attempt.
            flag = false;
            try {
                SimpanDATA();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();

            }
            return z;
        }

    }

    // cek data
    public class CheckData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            datakons.setVisibility(View.INVISIBLE);
            super.onPreExecute();
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            // Deleting before the download ensures SimpanDATA later uploads only files from this
            // record or from new captures, not leftovers from an earlier search of the same nopk.
            hpsFILE(strSDCardPathName);
            ivKonsumen.setImageResource(0);
            ivWAJAH.setImageResource(0);
            ivKTP.setImageResource(0);
            ivTTD.setImageResource(0);
            ivSK.setImageResource(0);
            ivAMBIL.setImageResource(0);
            //---
            btWAJAH.setEnabled(true);
            btKTP.setEnabled(true);
            btTTD.setEnabled(true);
            btSK.setEnabled(true);
            btSUBMIT.setEnabled(true);

            System.out.println("#1");
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            // cv3 is shown for every outcome and hidden again below when no record was found.
            cv3.setVisibility(View.VISIBLE);

            try {
                // A non-empty pesan, such as "Nopk tidak ditemukan", is shown before the record is
                // evaluated.
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess == true) {
                    if (isAdadata) {
                        datakons.setVisibility(View.VISIBLE);
                        // With a record loaded the nopk field is locked and the button becomes
                        // "X", so the next press resets instead of searching.
                        txtnopk.setEnabled(false);
                        ceknopk.setText("X");
                        // Extra data from the record is appended to the recipient name, e.g. "Budi
                        // / xyz", and left off when it is empty.
                        if (data.equals("")) {
                            tvatasnama.setText(atasnama);
                        } else {
                            tvatasnama.setText(atasnama + " / " + data);
                        }
                        tvnamabpkb.setText(namabpkb);
                        tvtgljual.setText(tgljual);
                        tvjenismerk.setText(jenismerk);
                        tvwarnatahun.setText(warnatahun);
                        tvbpkbpolisi.setText(bpkbpolisi);
                        tvrangkamesin.setText(rangkamesin);
                        tvtgllunas.setText(tgllunas);
                        // A non-null stream reference means getData wrote this file, so only
                        // photos present in the record are loaded.
                        if (imkonsumen != null) {

                            File photo = new File(strSDCardPathName + "PFI_" + nopk + ".jpg");
                            Uri imgPhoto;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                System.out.println("load");
                                imgPhoto = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photo);
                            } else {
                                System.out.println("load2");
                                imgPhoto = Uri.fromFile(photo);
                            }
                            // Glide loads from disk with a timestamp signature, so each load gets
                            // a new cache key and a rewritten file with the same name is shown
                            // fresh.
                            Glide.with(getActivity())
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKonsumen);

                            ivKonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imwajah != null) {

                            File photow = new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");
                            Uri imgPhotow;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                imgPhotow = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photow);
                            } else {

                                imgPhotow = Uri.fromFile(photow);
                            }

                            Glide.with(getActivity())
                                    .load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivWAJAH);

                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        }


                        if (imktp != null) {

                            File photok = new File(strSDCardPathName + "PFI_" + nopk + "K" + ".jpg");
                            Uri imgPhotok;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                imgPhotok = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photok);
                            } else {

                                imgPhotok = Uri.fromFile(photok);
                            }

                            Glide.with(getActivity())
                                    .load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);

                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imtandatangan != null) {

                            File photot = new File(strSDCardPathName + "PFI_" + nopk + "T" + ".jpg");
                            Uri imgPhotot;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                imgPhotot = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photot);
                            } else {

                                imgPhotot = Uri.fromFile(photot);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);

                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imsk != null) {

                            File photos = new File(strSDCardPathName + "PFI_" + nopk + "S" + ".jpg");
                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            } else {

                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSK);

                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imwajah2 != null) {

                            File photoj = new File(strSDCardPathName + "PFI_" + nopk + "A" + ".jpg");
                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                imgPhotoj = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photoj);
                            } else {

                                imgPhotoj = Uri.fromFile(photoj);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivAMBIL);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // An authorized or new record (either byte equal to 1) can't be changed:
                        // the capture buttons are disabled and the fine checkbox shows the stored
                        // value but is locked.
                        if (otorisasi == 1 || baru == 1) {
                            btWAJAH.setEnabled(false);
                            btKTP.setEnabled(false);
                            btTTD.setEnabled(false);
                            btSK.setEnabled(false);
                            if ("Y".equals(sFDDENDA)) {
                                cboFDDENDA.setChecked(true);
                            }
                            cboFDDENDA.setEnabled(false);
                            if (imwajah2 != null) {
                                btSUBMIT.setEnabled(false);
                            }
                            if (otorisasi == 0) {
                                btSUBMIT.setEnabled(false);
                            } else {
                                if (imwajah2 == null) {
                                    btSUBMIT.setEnabled(true);
                                }
                            }
                            btSUBMIT.setEnabled(false);

                        } else {
                            // Editable records start with the checkbox reflecting the stored fine
                            // flag.
                            if ("Y".equals(sFDDENDA)) {
                                cboFDDENDA.setChecked(true);
                            }
                            // cek
                            if (imktp == null) {
                                cboFDDENDA.setChecked(false);
                                cboFDDENDA.setEnabled(false);
                            }
                        }

                    } else {
                        // Reached when the query succeeded without a ready record, either no row
                        // or no finish date; the screen returns to its empty look.
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        cv3.setVisibility(View.GONE);
                    }
                } else {
                    // isSuccess false means the connection or query failed; this toast follows the
                    // pesan toast already shown above.
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Any exception escaping getData replaces the message with the exception text and
            // marks the lookup as failed.
            try {
                getData();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();

            }

            return z;

        }

    }

    /**
     * Reloads the signature preview from PFI_<nopk>T.jpg, using the same content-or-file URI
     * choice and cache-busting signature as the search results.
     */
    public void uploadTTD() {
        File photo = new File(strSDCardPathName + "PFI_" + nopk + "T" + ".jpg");
        Uri imgPhoto;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgPhoto = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photo);
        } else {
            imgPhoto = Uri.fromFile(photo);
        }

        Glide.with(getActivity())
                .load(imgPhoto)
                .placeholder(R.color.bg_layout)
                .fitCenter()
                .crossFade()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivTTD);
    }

    /**
     * The keyboard is closed only when some view has focus, because the window token comes from
     * the focused view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    /**
     * Shows a horizontal progress dialog that a worker thread advances by 1 every 700 ms, so
     * reaching the maximum of 100 takes about 70 seconds. The progress is timed, not linked to the
     * save's real progress.
     */
    private void ShowProgressBar() {
        // Handler() binds to the calling thread's looper, here the UI thread via onPreExecute, so
        // increments sent from the worker thread are applied on the UI thread.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Not cancelable, so the back key can't dismiss the dialog while the save runs.
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop stops once progress reaches the maximum; any exception, including
                    // an interrupted sleep, just ends the ticking.
                    while (progressDialog.getProgress() < progressDialog
                            .getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Uploads the current record and photos through savePBPKBPOS2 on a connection opened for the
     * stored branch code. It reports only through pesan, isSuccess and flag and catches every
     * exception itself.
     */
    public void SimpanDATA() {
        pesan = "";
        isSuccess = false;
        String fileName = strSDCardPathName + "PFI_" + nopk + "W" + ".jpg";
        File fileFoto = new File(fileName);

        try {
            Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);

            if (ConnCBG == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                FileInputStream fiswajah = null, fisktp = null, fistt = null, fissk = null, fiswajah2 = null;
                // A photo whose file is missing is sent as a null stream with length 0, so the SK
                // photo, and the others when absent, can be left out of the call.
                int lenwajah = 0, lenktp = 0, lentt = 0, lensk = 0, lenwajah2 = 0;
                try {

                    File pwajah = new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");
                    if (pwajah.exists()) {
                        fiswajah = new FileInputStream(pwajah);
                        // The int cast of the file length is exact for any file under 2 GB, which
                        // covers the compressed captures.
                        lenwajah = (int) pwajah.length();
                    }
                    File pktp = new File(strSDCardPathName + "PFI_" + nopk + "K" + ".jpg");
                    if (pktp.exists()) {
                        fisktp = new FileInputStream(pktp);
                        lenktp = (int) pktp.length();
                    }
                    File ptt = new File(strSDCardPathName + "PFI_" + nopk + "T" + ".jpg");
                    if (ptt.exists()) {
                        fistt = new FileInputStream(ptt);
                        lentt = (int) ptt.length();
                    }
                    File psk = new File(strSDCardPathName + "PFI_" + nopk + "S" + ".jpg");
                    if (psk.exists()) {
                        fissk = new FileInputStream(psk);
                        lensk = (int) psk.length();
                    }
                    PreparedStatement prep = ConnCBG.prepareStatement(
                            "{call savePBPKBPOS2(?,?,?,?,?,?,?,?,?,?,?,?)}");
                    // Parameter order: nopk, name, posko code, finish date, user id, authorization
                    // byte, fine flag, then the face, ID card, signature, SK and pickup photo
                    // streams.
                    prep.setString(1, nopk);
                    prep.setString(2, sNAMA);
                    prep.setString(3, ckodeposko);
                    prep.setString(4, sTGLSELESAI);
                    prep.setString(5, cuserid);
                    prep.setInt(6, otorisasi);
                    prep.setString(7, sFDDENDA);
                    prep.setBinaryStream(8, fiswajah, lenwajah);
                    prep.setBinaryStream(9, fisktp, lenktp);
                    prep.setBinaryStream(10, fistt, lentt);
                    prep.setBinaryStream(11, fissk, lensk);
                    prep.setBinaryStream(12, fiswajah2, lenwajah2);
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Each returned row overwrites pesan, so the last row decides the outcome;
                        // a false sts replaces the server's message with a generic failure text.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts") == true) {
                                isSuccess = true;
                                flag = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception ie) {
                        ie.printStackTrace();
                        isSuccess = false;
                        pesan = "Proses data gagal!\n" + ie;
                    }
                    ConnCBG.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pesan = "Proses data gagal!\n" + ex;
                } finally {
                    // Every opened file stream is closed here whether or not the call succeeded,
                    // so no photo file stays locked.
                    FUNCTION_B.closeQuietly(fiswajah, fisktp, fistt, fissk, fiswajah2);
                }
                ConnCBG.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            pesan = "Proses data gagal!\n" + e;
        }
    }

}

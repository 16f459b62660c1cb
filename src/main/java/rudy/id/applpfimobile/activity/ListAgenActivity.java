/*
 * Lists the agents registered under a chosen supplier for the signed-in branch, and lets the user
 * fill in and save an agent's KTP number, name, address, verification flag, KTP photo and
 * signature. Session values are read from SharedPreferences, and Daftarcabang then loads the
 * supplier list that the supplier popup (listSUPPLIER) filters. Picking a supplier runs listAGEN,
 * which fills index-aligned arrays that displAGEN turns into the list. Tapping a row opens the
 * form and runs loadFOTO, which writes the stored images to the working folder. Saving goes
 * through checkDATA, then saveDATA/simpanDATA uploads those files. Background tasks and the UI
 * thread share the pesan, z, isSuccess and isAdadata fields, so each task resets them before use.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

/**
 * Single screen with two cards. cvLISTAGEN holds the agent list and cvipAGEN holds the edit form,
 * and click handlers swap their visibility, together with cvPOSKO. The selected supplier and agent
 * are kept in the s-prefixed String fields rather than passed between methods.
 */
public class ListAgenActivity extends AppCompatActivity {
    private AVLoadingIndicatorView aviLISTAGEN;
    ListView lvLISTAGEN;
    ImageView ivKTP,ivTTDAGEN,bgImageLISTAGEN;
    ListAdapter3a lAdapterLISTAGEN;
    SwipeRefreshLayout swipeRefreshLayout;
    EditText etSUPPLIER,etNOKTP, etNAMA,etALAMAT,etKETERANGAN,etKODEAGEN;
    TextView tvSUPPLIER,tvAGEN,tvKETERANGAN,tvKETLIST;
    CheckBox cbxVERIFIKASI;
    FloatingActionButton fab,fab0,fab1;
    CardView cvLISTAGEN,cvipAGEN,cvPOSKO;
    Button btSIMPAN,btCANCEL;
    /**
     * Set by loadDATA from the two blob columns of the current agent's row. onPostExecute of
     * loadFOTO only tests them for null to decide which image files to show; the bytes themselves
     * have already been copied to disk.
     */
    InputStream imKTP,imTTDAGEN;
    ProgressDialog progressDialog;
    AlertDialog alertDialogPopUp;
    private String TAG = "myACTIVITY";
    /**
     * imgSUPPLIER is filled by Daftarcabang with one drawable id per supplier row, all the same
     * avatar icon.
     */
    int[]img,imgSUPPLIER;
    int ipos;
    Spinner cmbkodecbg;
    /**
     * Parallel arrays. arrKET1/arrKET2/arrKET3/nourut and
     * arrKODE/arrKET/arrKTP/arrNAMA/arrALAMAT/arrVERIFIKASI come from one listAGEN run and share
     * row indexes. arrSUPPLIER/arrKetSUPPLIER/arrKODESUPPLIER come from Daftarcabang, and
     * svkode/svket hold the latest filtered supplier search.
     */
    String[]cmbCabang,arrKET,arrKET2,arrKET3,arrKET1,
            arrKODE,arrKTP,arrNAMA,arrALAMAT,nourut,pil,descArr2,descArr3,
            titleArr,arrSUPPLIER,arrKetSUPPLIER,arrkodeCari,arrVERIFIKASI,
            arrKODESUPPLIER,svkode,svket;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    /**
     * Formats the 1-based row numbers shown in the agent list, with grouping, so row 1235 is shown
     * as 1,235 in the default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    Bitmap myBitmap;
    Uri picUri;
    /**
     * Request code that onActivityResult checks to recognise a return from the camera started by
     * fab0.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Record the original width and height of the last bitmap passed to getResizedBitmap.
     */
    int iwidth = 0;
    int iheight = 0;
    String tootbartitle;
    /**
     * Both start at 0.0 and only change when the GPS tracker reports a location, so a photo taken
     * without a fix is stamped with the previous or zero coordinates.
     */
    Double lat, lng = lat = 0.0;
    GPSTracker gps;
    private View popupSearchDialogView = null;
    ListView lViewCarikode;
    ListAdapter_simple2 lAdapterCariKode;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Path of the temporary camera file created by createImageFile; onActivityResult reads it and
     * deletes it once the final KTP image is written.
     */
    String mCurrentPhotoPath;
    /**
     * Application context kept statically so that the static rotateImageIfRequired can reach a
     * content resolver and theme-aware drawable lookups have a theme.
     */
    private static Context context;
    /**
     * Static reference to the current instance, set in onCreate.
     */
    public static ListAgenActivity ac_akf;
    /**
     * Session values copied from the mysession preferences in onCreate; each stays "" when its key
     * is missing. ckodecbg is the branch code bound into every query and file name.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeposko = "", ckodecab = "";
    /**
     * Working folder for photo files. File paths are built by plain concatenation (folder +
     * ckodecbg + sKODEAGEN + "KTP.jpg" or "TTDAGEN.jpg"), so the folder value must end with a path
     * separator, as the fallback does.
     */
    static String strSDCardPathName = "", strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    static int width = 1280, length = 720;
    /**
     * Result flags written by whichever background task last ran and read in its onPostExecute.
     * isSuccess means the database call went through, and isAdadata means rows or a record were
     * found.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * pesan collects the user-facing message, and "" means no error. sKODESUPPLIER stays "" until
     * a supplier is picked, and the add button and toolbar search check for that. sketcari holds
     * the agent search text that init passes to listAGEN.
     */
    String z = "", pesan = "", sketcari="",sKODESUPPLIER="";
    /**
     * Fields of the agent currently open in the form; CLEARTEXT resets them all to "" and
     * simpanDATA sends them to the server.
     */
    String sKETSUPPLIER,sKODEAGEN,sKETERANGAN,sNOKTP,sNAMA,sALAMAT,sVERIFIKASI;
    /**
     * Mode for getResizedBitmap. Any value other than 1 makes it return null for portrait images,
     * which onActivityResult reports as a request to take the photo in landscape.
     */
    static Integer iKODE=2;
    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncB = new FUNCTION_B();
    ImageUtils imu = new ImageUtils();

    /**
     * Sets the toolbar from the intent extras, copies session values, binds views, starts on the
     * list card with the form hidden, clears old .jpg files from the working folder, wires all
     * click handlers and finally starts Daftarcabang to load suppliers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_agen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");
        // Each key is read only when present, so a missing key leaves the field at its "" default
        // instead of overwriting it.
        SharedPreferences preferences = this.getSharedPreferences("mysession", Context.MODE_PRIVATE);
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
        if (preferences.contains("xkodeposko")) {
            ckodeposko = preferences.getString("xkodeposko", "");
        }
        if (preferences.contains("xpathdir")) {
            strSDCardPathName = preferences.getString("xpathdir", "");
        }
        // Without a stored folder, the default folder under external storage is used.
        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }
        context=getApplicationContext();

        ac_akf = this;
        etSUPPLIER = findViewById(R.id.etSUPPLIER);
        etNOKTP = findViewById(R.id.etNOKTP);
        etNAMA = findViewById(R.id.etNAMA);
        etALAMAT= findViewById(R.id.etALAMAT);

        tvSUPPLIER = findViewById(R.id.tvSUPPLIER);
        tvAGEN = findViewById(R.id.tvAGEN);
        tvKETERANGAN = findViewById(R.id.tvKETERANGAN);

        cbxVERIFIKASI = findViewById(R.id.cbxVERIFIKASI);
        fab0 = (FloatingActionButton) findViewById(R.id.fab0);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        ivKTP = findViewById(R.id.ivKTP);
        ivTTDAGEN = findViewById(R.id.ivTTDAGEN);
        cmbkodecbg = findViewById(R.id.cmbkodecbg);
        lvLISTAGEN = findViewById(R.id.lvListAgen);
        cvLISTAGEN = findViewById(R.id.cvListAgen);
        cvipAGEN = findViewById(R.id.cvipAgen);
        cvPOSKO = findViewById(R.id.cvPOSKO);
        // The screen starts on the agent list; the form card is only shown after a supplier is
        // chosen and either the add button or a list row is used.
        cvLISTAGEN.setVisibility(View.VISIBLE);cvipAGEN.setVisibility(View.GONE);
        btSIMPAN = findViewById(R.id.btnSIMPAN);
        btCANCEL = findViewById(R.id.btnCANCEL);
        // Removes every .jpg left in the working folder. simpanDATA uploads whatever file exists
        // at the agent's KTP or signature path, so stale files from an earlier session would
        // otherwise be sent with a new agent.
        hpsFILE(strSDCardPathName);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reruns the agent search with the last stored search text; listAGEN's
        // onPostExecute stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listAGEN ag = new listAGEN();
                ag.execute(sketcari);
            }
        });
        shimmerFrameLayout=(ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        String indi = getIntent().getStringExtra("indicator");
        aviLISTAGEN = (AVLoadingIndicatorView)findViewById(R.id.aviListAgen);
        // The loading indicator style comes from the indicator extra; it stays hidden until
        // listAGEN starts.
        aviLISTAGEN.setIndicator(indi);aviLISTAGEN.hide();aviLISTAGEN.setVisibility(View.GONE);
        bgImageLISTAGEN=(ImageView)findViewById(R.id.bgImageListAgen);bgImageLISTAGEN.setVisibility(View.GONE);

        // The supplier field acts as a button. On finger-up it suppresses the soft keyboard and
        // opens a popup with a searchable supplier list. Returning true consumes every touch, so
        // the field never gets ordinary text editing.
        etSUPPLIER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the popup, so one tap opens one dialog instead of one per
                // touch event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSUPPLIER.setShowSoftInputOnFocus(false);
                    } else {
                        etSUPPLIER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListAgenActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(ListAgenActivity.this);
                    // The inflated view is kept in a field because listSUPPLIER takes the adapter
                    // context from it and fills lViewCarikode inside it.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("list DATA SUPPLIER");
                    // Fills the popup with the full supplier list; if Daftarcabang has not
                    // finished yet, listSUPPLIER returns and the list stays empty.
                    listSUPPLIER("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listSUPPLIER(query);
                            return false;
                        }

                        // Filters on every keystroke, and clearing the box brings back the full
                        // list.
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1) {
                                listSUPPLIER("");
                            } else listSUPPLIER(newText);
                            return false;
                        }
                    });

                }
                return true;
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fabAGEN);
        fab.setVisibility(View.GONE);
        // Opens an empty form for a new agent, but only once a supplier has been selected;
        // otherwise the tap does nothing.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (!sKODESUPPLIER.equals("")) {
                  cvLISTAGEN.setVisibility(View.GONE);
                  cvipAGEN.setVisibility(View.VISIBLE);
                  cvPOSKO.setVisibility(View.GONE);
                  CLEARTEXT();
              }
            }
        });

        // Validates the form first. checkDATA leaves a message in pesan for the first failed rule
        // or a duplicate KTP. Only with no message is the confirmation dialog shown, and only its
        // positive button starts saveDATA.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be cleared here because checkDATA only writes pesan when a rule fails.
                pesan = "";
                checkDATA();
                if (!pesan.equals("")) {
                    Toast.makeText(ListAgenActivity.this, pesan, Toast.LENGTH_LONG).show();
                }
                else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDATA svDATA = new saveDATA();
                                    svDATA.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ListAgenActivity.this);
                    builder.setMessage("Yakin simpan data?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }
        });
        // Returns to the list without clearing the form or any downloaded images.
        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvLISTAGEN.setVisibility(View.VISIBLE);
                cvipAGEN.setVisibility(View.GONE);
                cvPOSKO.setVisibility(View.VISIBLE);
            }
        });

        // Opens the full-screen viewer on the KTP file only when an image is loaded. The name goes
        // under the nopk extra and the KTP number under namakons, as the viewer expects.
        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ntitle = "";
                ntitle = ckodecbg + "" + sKODEAGEN+""+"KTP";
                if (ivKTP.getDrawable() != null) {
                    String noktp = etNOKTP.getText().toString().trim();
                    String nama = etNAMA.getText().toString().trim().toUpperCase();
                    Intent intent = new Intent(ListAgenActivity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KTP AGEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nama);intent.putExtra("namakons", noktp);
                    intent.putExtra("activity", "InfoNasabahFragment");
                    // Same path that loadDATA and onActivityResult write, so the viewer shows the
                    // file on disk rather than the bitmap in the ImageView.
                    intent.putExtra("file", strSDCardPathName + ckodecbg + "" + sKODEAGEN+""+"KTP"+".jpg");
                    startActivity(intent);
                }
            }
        });

        // Same as the KTP handler, but for the signature file ending in TTDAGEN.jpg.
        ivTTDAGEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ntitle = "";
                ntitle = ckodecbg + "" + sKODEAGEN+""+"TTDAGEN";
                if (ivTTDAGEN.getDrawable() != null) {
                    String noktp = etNOKTP.getText().toString().trim();
                    String nama = etNAMA.getText().toString().trim().toUpperCase();
                    Intent intent = new Intent(ListAgenActivity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN AGEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nama);intent.putExtra("namakons", noktp);
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + "" + sKODEAGEN+""+"TTDAGEN"+".jpg");
                    startActivity(intent);
                }
            }
        });

        // The checkbox maps to "Y" when checked and "" otherwise; simpanDATA sends this value as
        // the verification parameter.
        cbxVERIFIKASI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    sVERIFIKASI="Y";
                }
                else {
                    sVERIFIKASI="";
                }
                System.out.println("---ver--- :"+sVERIFIKASI);
            }
        });

        // The folder must exist before createImageFile and loadDATA write into it.
        createFolder(); //create folder in SD CARD
        fab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ListAgenActivity.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // If the temp file could not be created, the camera is not launched and only
                    // the toast is shown.
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                            ImageCaptureUri= FileProvider.getUriForFile(ListAgenActivity.this,
                                    "rudy.id.applpfimobile.provider",
                                    photoFile);
                        }
                        else{
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        // Pins the intent to the first camera app found. The list cannot be empty
                        // here because resolveActivity already found a handler.
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        // Opens the signature screen for the current branch and agent code.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ListAgenActivity.this,MySignatureAgen.class);
                i.putExtra("toolbartitle", "TANDA TANGAN AGEN");
                i.putExtra("nopk",sKODEAGEN);i.putExtra("kode",ckodecbg);
                i.putExtra("kodeft","0");
                startActivity(i);
            }
        });

        // Puts the form in its empty state, including whether the verification box may be ticked
        // for this user level.
        CLEARTEXT();

        // Loads the branch's suppliers in the background; the supplier popup shows nothing until
        // this has filled arrSUPPLIER.
        Daftarcabang dft = new Daftarcabang();
        dft.execute(cuserid);

    }

    /**
     * Builds a restyled SearchView as the action view of the search menu item. Submitting a search
     * requires a chosen supplier and runs init. Typing only updates sketcari, so a later refresh
     * or supplier pick uses the latest text.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);
        menuItemCariNopk = menu.findItem(R.id.action_search);

        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        // These ids belong to the AppCompat SearchView's internal layout and are used to restyle
        // its plate, close button and text field.
        sv.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);
        ImageView searchClose = sv.findViewById(R.id.search_close_btn);
        searchClose.setColorFilter(getResources().getColor(R.color.black));
        SearchView.SearchAutoComplete searchAutoComplete = sv.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setTextSize(14);
        searchAutoComplete.setPadding(25, 0, 25, 0);

        // Collapsible action view: the item shows as an icon and expands into the search box when
        // tapped.
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM |
                MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, sv);

        sv.setQueryHint("Cari kdagen,ket,nama...");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                if (sKODESUPPLIER.equals("")){
                    Toast.makeText(ListAgenActivity.this,"Kode Supplier tidak boleh kosong!",Toast.LENGTH_SHORT).show();
                }
                else {
                    {
                        // Stored so that init and pull-to-refresh use the same search text.
                        sketcari=katapencarian;
                        init(katapencarian);
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() < 1) {
                    sketcari="";
                    System.out.println("---ketcari---"+sketcari);
                }
                else {
                    sketcari=newText;
                }
                return false;
            }
        });


        // Both callbacks return true, which allows the search item to expand and collapse
        // normally.
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                System.out.println("---x---");
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                System.out.println("---xx---");
                return true;
            }
        });
        return true;
    }

    /**
     * Runs listAGEN with the stored sketcari, turning null into "". The cari argument is not read,
     * so a call such as init("") still filters by whatever sketcari currently holds.
     */
    public void init(String cari){
        sketcari=sketcari==null?"":sketcari;
        listAGEN LiAGEN = new listAGEN();
        LiAGEN.execute(sketcari);
    }

    MenuItem menuItemCariNopk;

    /**
     * Copies the listAGEN result into the adapter's arrays and wires row taps. It expects listAGEN
     * to have filled all parallel arrays with equal lengths; with zero rows nothing is changed.
     */
    private void displAGEN(){
        pil = new String[arrKET1.length];
        titleArr = new String[arrKET1.length];
        descArr2 = new String[arrKET1.length];
        descArr3 = new String[arrKET1.length];
        if (arrKET1.length > 0) {
            lvLISTAGEN.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrKET1.length; cc++) {
                pil[cc] = arrKET1[cc];
                titleArr[cc] = arrKET1[cc];
                descArr2[cc] = arrKET2[cc];
                descArr3[cc] = arrKET3[cc];
            }
            lAdapterLISTAGEN = new ListAdapter3a(this, titleArr, descArr2, descArr3,
                    nourut);
            lvLISTAGEN.setAdapter(lAdapterLISTAGEN);
            // Row position i indexes every parallel array, which stays valid because the adapter
            // was built from the same listAGEN result.
            lvLISTAGEN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    cvLISTAGEN.setVisibility(View.GONE);
                    cvipAGEN.setVisibility(View.VISIBLE);
                    cvPOSKO.setVisibility(View.GONE);
                    // Cleared before the row values are written, so fields and images from a
                    // previously opened agent do not remain.
                    CLEARTEXT();
                    sKODEAGEN = arrKODE[i];sKETERANGAN=arrKET[i];
                    sNOKTP=arrKTP[i];sNAMA=arrNAMA[i];
                    sALAMAT=arrALAMAT[i];sVERIFIKASI=arrVERIFIKASI[i];
                    tvSUPPLIER.setText(sKODESUPPLIER+" - "+sKETSUPPLIER);tvAGEN.setText(sKODEAGEN);
                    tvKETERANGAN.setText(sKETERANGAN);
                    etNOKTP.setText(sNOKTP);etNAMA.setText(sNAMA);etALAMAT.setText(sALAMAT);
                    cbxVERIFIKASI.setChecked(false);
                    // A verified agent opens read-only: camera, signature and save are hidden.
                    // CLEARTEXT shows them again the next time the form is reset.
                    if (sVERIFIKASI.equals("Y")) {
                        cbxVERIFIKASI.setChecked(true);
                        fab0.setVisibility(View.GONE);
                        fab1.setVisibility(View.GONE);
                        btSIMPAN.setVisibility(View.GONE);
                    }
                    // Fetches this agent's stored KTP photo and signature, keyed by the branch and
                    // the KTP number just copied into sNOKTP.
                    loadFOTO loadFT = new loadFOTO();
                    loadFT.execute();

                }
            });
        }
    }

    /**
     * Shows a blocking progress dialog, runs loadDATA off the UI thread to copy the agent's images
     * to disk, then loads those files into the two ImageViews.
     */
    private class loadFOTO extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListAgenActivity.this);
            pDialog.setMessage("load Foto...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(ListAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // loadDATA sets both flags after any completed query, even without a matching row;
                // in that case both streams are null and nothing is shown.
                if (isSuccess && isAdadata) {
                    if (imKTP!=null) {
                        File photos = new File(strSDCardPathName + ckodecbg + "" + sKODEAGEN + "" + "KTP" + ".jpg");
                        Uri imgPhotos;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotos = FileProvider.getUriForFile(ListAgenActivity.this.getApplicationContext(),
                                    "rudy.id.applpfimobile.provider",
                                    photos);
                        } else {
                            imgPhotos = Uri.fromFile(photos);
                        }
                        // A signature based on the current time makes Glide treat each load as
                        // new, so an overwritten file with the same path is shown with its new
                        // content instead of a cached copy.
                        Glide.with(ListAgenActivity.this)
                                .load(imgPhotos)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivKTP);
                        ivKTP.setPadding(8, 8, 8, 8);
                        ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The camera button changes to an edit icon once a KTP photo exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                        } else {
                            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                        }
                    }

                    if (imTTDAGEN != null) {
                        File photos = new File(strSDCardPathName + ckodecbg + "" + sKODEAGEN + "" + "TTDAGEN" + ".jpg");
                        Uri imgPhotos;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotos = FileProvider.getUriForFile(ListAgenActivity.this.getApplicationContext(),
                                    "rudy.id.applpfimobile.provider",
                                    photos);
                        } else {
                            imgPhotos = Uri.fromFile(photos);
                        }
                        Glide.with(ListAgenActivity.this)
                                .load(imgPhotos)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivTTDAGEN);
                        ivTTDAGEN.setPadding(8, 8, 8, 8);
                        ivTTDAGEN.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Returns pesan as the toast text; loadDATA only sets it when no connection can be opened.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                loadDATA();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Loads the supplier list for the branch into arrSUPPLIER, arrKetSUPPLIER, arrKODESUPPLIER and
     * imgSUPPLIER. The popup search reads these arrays; onPostExecute only reports a message.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListAgenActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(ListAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess && isAdadata) {
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Shared flags and message are reset, so a result from an earlier task is not read as
            // this one's.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String u = params[0];
            try {
                DBSQLConnection dbnya = new DBSQLConnection();
                Connection Conn = dbnya.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // Only the branch code is bound; the second argument is a fixed literal
                    // selector passed to the stored procedure.
                    String query = "exec mp_INFOTBL ?,'35'";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecbg);
                        ResultSet rs = stmt.executeQuery();
                        int cc = 0;
                        ipos = 0;
                        ArrayList<String> xarrSUPPLIER = new ArrayList<String>();
                        ArrayList<String> xarrKETSUPPLIER = new ArrayList<String>();
                        ArrayList<String> xarrKODESUPPLIER = new ArrayList<String>();
                        ArrayList<Integer> xiconSUPPLIER = new ArrayList<Integer>();
                        while (rs.next()) {
                            xarrSUPPLIER.add(rs.getString("kode"));
                            xarrKETSUPPLIER.add(rs.getString("Keterangan"));
                            // The combined "kode - Keterangan" string is what listSUPPLIER
                            // searches and later splits back into code and description.
                            xarrKODESUPPLIER.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                            xiconSUPPLIER.add(R.drawable.ic_no_avatar);
                            cc++;
                        }
                        // The arrays are replaced only when rows came back, so an empty result
                        // leaves the previous supplier list, or null on the first run, in place.
                        if (cc > 0) {
                            arrSUPPLIER = new String[xarrSUPPLIER.size()];
                            arrSUPPLIER = xarrSUPPLIER.toArray(arrSUPPLIER);
                            arrKetSUPPLIER = new String[xarrKETSUPPLIER.size()];
                            arrKetSUPPLIER = xarrKETSUPPLIER.toArray(arrKetSUPPLIER);
                            arrKODESUPPLIER = new String[xarrKODESUPPLIER.size()];
                            arrKODESUPPLIER = xarrKODESUPPLIER.toArray(arrKODESUPPLIER);
                            imgSUPPLIER = new int[xiconSUPPLIER.size()];
                            // Unboxes the Integer list into the primitive int array.
                            Integer[] temp = xiconSUPPLIER.toArray(new Integer[xiconSUPPLIER.size()]);
                            for (int n = 0; n < xiconSUPPLIER.size(); n++) {
                                imgSUPPLIER[n] = temp[n];
                            }
                            isAdadata = true;
                        } else {
                            isSuccess = false;
                        }
                        stmt.close();
                        rs.close();
                        Conn.close();
                        // Set after the statement completes, so a query with no rows still counts
                        // as a success, with isAdadata false.
                        isSuccess = true;

                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Exceptions end up here with the exception text appended, and the message is
                // returned for onPostExecute to toast.
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Searches agents of the chosen supplier. onPreExecute clears the list and shows loaders,
     * doInBackground fills the parallel arrays, and onPostExecute either calls displAGEN or shows
     * the empty-state background image.
     */
    public class listAGEN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
              // Removing the adapter first keeps taps on old rows from indexing arrays that the
              // background thread is about to replace.
              lvLISTAGEN.setAdapter(null);
              bgImageLISTAGEN.setVisibility(View.GONE);
              shimmerFrameLayout.setVisibility(View.VISIBLE);
              shimmerFrameLayout.startShimmerAnimation();
              aviLISTAGEN.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTAGEN.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // Ends the pull-to-refresh spinner when this run was started by a swipe.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!r.equals("")) {
                    Toast.makeText(ListAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // Three outcomes: success with rows shows the list; success without rows and any
                // failure both hide the list and show the background image.
                if (isSuccess == true) {
                    if (isAdadata) {
                          displAGEN();
                          bgImageLISTAGEN.setVisibility(View.GONE);
                        lvLISTAGEN.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTAGEN.setVisibility(View.VISIBLE);
                        lvLISTAGEN.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTAGEN.setVisibility(View.VISIBLE);
                    lvLISTAGEN.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset before the query so that a failed run is seen as isSuccess false rather than
            // the previous task's result.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String ket = params[0], kket="";
            if (ket == null) {
                ket = "";
            }
            try {
                DBSQLConnection dbnya = new DBSQLConnection();
                Connection Conn = dbnya.openConnection();
                if (Conn != null) {
                    int cc = 0;
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xKET1 = new ArrayList<String>();
                    ArrayList<String> xKET2 = new ArrayList<String>();
                    ArrayList<String> xKET3 = new ArrayList<String>();
                    ArrayList<String> xKODE = new ArrayList<String>();
                    ArrayList<String> xKET = new ArrayList<String>();
                    ArrayList<String> xKTP = new ArrayList<String>();
                    ArrayList<String> xNAMA = new ArrayList<String>();
                    ArrayList<String> xALAMAT = new ArrayList<String>();
                    ArrayList<String> xVERIFIKASI = new ArrayList<String>();
                        // Binds the branch code, the selected supplier code and the search text;
                        // the second argument is a fixed literal selector for the stored
                        // procedure.
                        String query = "exec mp_INFOTBL ?,'36',?,?";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecbg);
                        stmt.setString(2, sKODESUPPLIER);
                        stmt.setString(3, ket);
                        ResultSet rs = stmt.executeQuery();
                        cc = 0;
                        while (rs.next()) {
                            // Row numbers are 1-based: the first row gets "1" and the row at index
                            // 1234 gets "1,235".
                            xnourut.add(intFormat.format((cc + 1)));
                            // The subtitle uses the trimmed verification value, with a blank shown
                            // as T. xVERIFIKASI keeps the raw column value, which displAGEN
                            // compares with "Y".
                            kket=rs.getString("verifikasi").trim();kket=kket.equals("")?"T":kket;
                            String sver="Verifikasi : "+kket;
                            // Title line is kode - keterangan, the second line is KTP number /
                            // verification, and the third is the name; these three go to the
                            // adapter.
                            xKET1.add(rs.getString("kode")+" - "+rs.getString("keterangan").trim());
                            xKET2.add(rs.getString("NOKTP") + " / " +sver);
                            xKET3.add(rs.getString("NAMA"));
                            xKODE.add(rs.getString("kode"));
                            xKET.add(rs.getString("keterangan"));
                            xKTP.add(rs.getString("noktp"));
                            xNAMA.add(rs.getString("nama"));
                            xALAMAT.add(rs.getString("alamat"));
                            xVERIFIKASI.add(rs.getString("verifikasi"));
                            cc++;
                        }
                        // With no rows the old arrays are kept, but isAdadata is false so
                        // onPostExecute does not display them.
                        if (cc > 0) {
                            nourut = new String[xnourut.size()];
                            nourut = xnourut.toArray(nourut);
                            arrKET1 = new String[xKET1.size()];
                            arrKET1 = xKET1.toArray(arrKET1);
                            arrKET2 = new String[xKET2.size()];
                            arrKET2 = xKET2.toArray(arrKET2);
                            arrKET3 = new String[xKET3.size()];
                            arrKET3 = xKET3.toArray(arrKET3);
                            arrKODE = new String[xKODE.size()];
                            arrKODE = xKODE.toArray(arrKODE);
                            arrKET = new String[xKET.size()];
                            arrKET = xKET.toArray(arrKET);
                            arrKTP = new String[xKTP.size()];
                            arrKTP = xKTP.toArray(arrKTP);
                            arrNAMA = new String[xNAMA.size()];
                            arrNAMA = xNAMA.toArray(arrNAMA);
                            arrALAMAT= new String[xALAMAT.size()];
                            arrALAMAT = xALAMAT.toArray(arrALAMAT);
                            arrVERIFIKASI= new String[xVERIFIKASI.size()];
                            arrVERIFIKASI = xVERIFIKASI.toArray(arrVERIFIKASI);
                            isAdadata = true;
                        } else {
                            isAdadata = false;
                        }
                        stmt.close();
                        rs.close();
                        Conn.close();
                        isSuccess = true;
                } else {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, including a null column reaching trim, leaves isSuccess false and
                // shows this message.
                pesan = "proses cari data gagal";
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Runs on loadFOTO's background thread. It asks the stored procedure for the record matching
     * the branch and sNOKTP, copies each non-null blob column to folder + branch + agent + KTP.jpg
     * or TTDAGEN.jpg, and keeps the streams in imKTP and imTTDAGEN as markers. With no row, both
     * markers become null.
     */
    private void loadDATA(){
        pesan = "";
        isSuccess = false;isAdadata=false;
        String  query1= "";
        try {
            DBSQLConnection dbnya = new DBSQLConnection();
            Connection Conn = dbnya.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                query1 = "exec mp_FTAGEN '1',?,'','','',?";
                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, sNOKTP);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    imKTP = rs.getBinaryStream("ft_ktp");
                    imTTDAGEN= rs.getBinaryStream("ft_ttd");
                    if (imKTP != null) {
                        // Same naming scheme that simpanDATA uploads from and that
                        // onActivityResult writes, so a downloaded image is re-sent unchanged if
                        // the user saves without retaking it.
                        String strNewName = ckodecbg + sKODEAGEN + "KTP.jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(NewPath);
                        try {
                            byte[] buf = readAll(imKTP);
                            File f = new File(NewPath);
                            // createNewFile does nothing when the file already exists;
                            // FileOutputStream then truncates it, so an existing image is
                            // overwritten.
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imTTDAGEN != null) {
                        String strNewName = ckodecbg + sKODEAGEN + "TTDAGEN.jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(NewPath);
                        try {
                            byte[] buf = readAll(imTTDAGEN);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    System.out.println("---imktp--"+imKTP);
                    System.out.println("---imttd--"+imTTDAGEN);
                }
                else {
                    imKTP = null;imTTDAGEN = null;
                }
                rs.close();
                stmt.close();
                // Set whenever the query completes, whether or not a row was found; loadFOTO
                // relies on the null markers to tell those cases apart.
                isAdadata = true; isSuccess = true;
            }
            if (Conn != null) Conn.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the whole stream into memory through FUNCTION_B.copyStream and returns the collected
     * bytes.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FUNCTION_B.copyStream(in, bos);
        return bos.toByteArray();
    }

    /**
     * Uploads the form. onPreExecute replaces any open progress dialog with the timed one from
     * ShowProgressBar and keeps the screen on; doInBackground runs simpanDATA; onPostExecute shows
     * the server message and, on success, resets the form and reloads the list.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // An earlier progress dialog still on screen is dismissed before ShowProgressBar
                // assigns a new one to the same field.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Checked because ShowProgressBar's own thread dismisses the dialog after about 70
            // seconds, possibly before the upload finishes.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(ListAgenActivity.this, r, Toast.LENGTH_SHORT).show(); //pesan dr server
                // On success the form is emptied, the list card comes back, and the list is
                // reloaded with the current search text so the saved agent appears with its new
                // values.
                if (isSuccess) {
                    CLEARTEXT();
                    cvLISTAGEN.setVisibility(View.VISIBLE); cvipAGEN.setVisibility(View.GONE);cvPOSKO.setVisibility(View.VISIBLE);
                    init("");
                } else {
                    // On failure this second toast follows the one carrying the returned message.
                    Toast.makeText(ListAgenActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                simpanDATA();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z; //pesan dr server
        }
    }

    /**
     * Sends the agent record and both image files in one stored-procedure call and reads back a
     * message and a status. It sets pesan and isSuccess for saveDATA; isSuccess stays false unless
     * the server returns a true sts.
     */
    public void simpanDATA() {
        pesan = "";
        isSuccess = false;
        try {
            DBSQLConnection dbnya = new DBSQLConnection();
            Connection Conn = dbnya.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }
            else {
                // A missing image file leaves its stream null and its length 0, so the procedure
                // receives no data for that image.
                int lenfotoktp=0;
                FileInputStream fisfotoktp = null;
                try {
                    String pathfotoktp= strSDCardPathName+ckodecbg+sKODEAGEN+"KTP.jpg";
                    File pfotoktp = new File(pathfotoktp);
                    if (pfotoktp.exists()) {
                        fisfotoktp = new FileInputStream(pfotoktp);
                        // The file length is cast to int because setBinaryStream takes an int
                        // length.
                        lenfotoktp = (int) pfotoktp.length();
                    }

                    int lenfotottdagen=0;
                    FileInputStream fisfotottdagen = null;
                    String pathfotottdagen= strSDCardPathName+ckodecbg+sKODEAGEN+"TTDAGEN.jpg";
                    File pfotottdagen = new File(pathfotottdagen);
                    if (pfotottdagen.exists()) {
                        fisfotottdagen = new FileInputStream(pfotottdagen);
                        lenfotottdagen = (int) pfotottdagen.length();
                    }

                    // The KTP number, name and address are read again from the fields here, with
                    // name and address upper-cased, so the saved values match what the form shows
                    // at the moment of saving.
                    sNOKTP=etNOKTP.getText().toString().trim();sNAMA=etNAMA.getText().toString().trim().toUpperCase();
                    sALAMAT=etALAMAT.getText().toString().trim().toUpperCase();
                    System.out.println(ckodecab);System.out.println("----alamat----"+sALAMAT);
                        PreparedStatement prep;
                        prep = Conn.prepareStatement("{call mp_FTAGEN(?,?,?,?,?,?,?,?,?,?,?)}");
                        // Parameter order: mode "0", branch, supplier, agent code, description,
                        // KTP number, name, address, verification flag, KTP image, signature
                        // image. loadDATA calls the same procedure with mode '1'.
                        prep.setString(1, "0");                         prep.setString(2, ckodecbg);
                        prep.setString(3, sKODESUPPLIER);               prep.setString(4, sKODEAGEN);
                        prep.setString(5, sKETERANGAN);                 prep.setString(6, sNOKTP);
                        prep.setString(7, sNAMA);                       prep.setString(8, sALAMAT);
                        prep.setString(9, sVERIFIKASI);                 prep.setBinaryStream(10, fisfotoktp, lenfotoktp);
                        prep.setBinaryStream(11, fisfotottdagen, lenfotottdagen);

                        try {
                            ResultSet resultSet = prep.executeQuery();
                            // If the procedure returns several rows, the last row's pesan and sts
                            // win. A false sts replaces the server's text with the generic failure
                            // message.
                            while (resultSet.next()) {
                                pesan = resultSet.getString("pesan");
                                boolean xsts = resultSet.getBoolean("sts");
                                if (xsts) {
                                    isSuccess = true;
                                } else {
                                    isSuccess = false;pesan="Data gagal disimpan!";
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Query failures keep isSuccess false and replace any message with
                            // this one.
                            pesan = "Proses simpan data gagal";
                        }
                        if (fisfotoktp != null) fisfotoktp.close();
                        if (fisfotottdagen != null) fisfotottdagen.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }

    /**
     * Shows a horizontal progress dialog that advances on a timer rather than with real upload
     * progress. A worker thread posts a message every 700 ms, the Handler created on the calling
     * UI thread adds 1, and after 100 ticks (about 70 seconds) the dialog is dismissed.
     */
    private void ShowProgressBar() {
        // Handler with no looper argument binds to the looper of the thread that creates it; this
        // method is called from onPreExecute, so increments happen on the UI thread.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);handle.sendMessage(handle.obtainMessage());
                    }
                    // Dismissal is posted to the UI thread because this code runs on the worker
                    // thread.
                    ListAgenActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fills the supplier popup and handles picks. Returns at once until Daftarcabang has loaded
     * the arrays. Empty text shows all suppliers; otherwise arrKODESUPPLIER is filtered
     * case-insensitively, matching code or description, into svkode and svket. A pick stores the
     * supplier, runs init and closes the popup.
     */
    public void listSUPPLIER(String query){
        if (arrSUPPLIER == null || arrKODESUPPLIER == null) return;
        if (query.equals("") || query==null){
            arrkodeCari = new String[arrSUPPLIER.length];
          if (arrSUPPLIER.length > 0) {
              lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrSUPPLIER, arrKetSUPPLIER);
              lViewCarikode.setAdapter(lAdapterCariKode);
              lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                          String qu = arrSUPPLIER[i] + " - " + arrKetSUPPLIER[i]; String qket=arrKetSUPPLIER[i];
                          // Choosing a supplier sets sKODESUPPLIER, which enables the add button
                          // and the toolbar search, and immediately loads that supplier's agents.
                          etSUPPLIER.setText(qu);sKODESUPPLIER=arrSUPPLIER[i];sKETSUPPLIER=arrKetSUPPLIER[i];
                          System.out.println(sKODESUPPLIER);
                          init("");
                          alertDialogPopUp.dismiss();
                  }
              });
          }
        }
        else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();
            // Each match is split back by fixed offsets, which assumes every code is six
            // characters: "AB1234 - Toko" gives code "AB1234", the separator fills positions 6 to
            // 8, and the description starts at 9.
            if (query != null || !query.trim().equals("")) {
                // entries are "kode - Keterangan"
                for (String str : arrKODESUPPLIER) {
                    if (str.toLowerCase().contains(query.toLowerCase())) {
                        xkode.add(str.substring(0, 6));
                        xket.add(str.substring(9));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }
                // Filtered results get their own arrays, so a click position indexes svkode and
                // svket rather than the full list.
                lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String qu = svkode[i] + " - " + svket[i]; String qket=svket[i];
                        etSUPPLIER.setText(qu);sKODESUPPLIER=svkode[i];sKETSUPPLIER=svket[i];
                        System.out.println(sKODESUPPLIER);
                        init("");
                        alertDialogPopUp.dismiss();

                    }
                });
            }
        }
    }

    /**
     * Returns the form to an empty, editable state: fields and images cleared, selected agent
     * values reset, camera, signature and save shown again, and the camera icon restored. The
     * chosen supplier is kept. Users at level "4" cannot tick the verification box.
     */
    public void CLEARTEXT(){
        etNOKTP.setText("");etNAMA.setText("");etALAMAT.setText("");
        // Resource 0 removes the drawable, so checkDATA's null checks treat both images as missing
        // until a new one is loaded.
        ivKTP.setImageResource(0);ivTTDAGEN.setImageResource(0);
        sKODEAGEN="";sKETERANGAN="";sNOKTP="";
        sNAMA="";sALAMAT="";sVERIFIKASI="";
        tvSUPPLIER.setText("");tvAGEN.setText("");tvKETERANGAN.setText("");
         fab0.setVisibility(View.VISIBLE);fab1.setVisibility(View.VISIBLE);btSIMPAN.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp, context.getTheme()));
        }
        else {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
        }
        cbxVERIFIKASI.setChecked(false);cbxVERIFIKASI.setEnabled(true);
        if (clevel.equals("4")) {
            cbxVERIFIKASI.setEnabled(false);
        }
    }

    /**
     * Sets pesan to the first failed rule in order: KTP number, name, address, KTP image,
     * signature image. Only when all pass does it query the agent table for the same supplier and
     * KTP number. Only the first matching row is checked, and a row belonging to the agent being
     * edited does not count as a duplicate.
     */
    public void checkDATA(){
        if (etNOKTP.getText().toString().trim().equals("")) {
            pesan = "No. KTP Agen tidak boleh kosong";
        }
            else
            if (etNAMA.getText().toString().trim().equals("")) {
                pesan = "Nama Agen tidak boleh kosong";
            }
                else
            if (etALAMAT.getText().toString().trim().equals("")) {
                pesan = "Alamat Agen tidak boleh kosong";
            }
                else
            if (ivKTP.getDrawable()==null) {
                pesan = "Foto KTP Agen tidak boleh kosong";
            }
                else
            if (ivTTDAGEN.getDrawable()==null) {
                pesan = "Tanda Tangan Agen tidak boleh kosong";
            }
        if (pesan.equals("")) {
            try {
                DBSQLConnection dbnya = new DBSQLConnection();
                // Uses the branch-specific connection, unlike the other queries in this class.
                Connection Conn = dbnya.openConnectionCBG(ckodecbg, "");
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    String query = "";
                    String noktp=etNOKTP.getText().toString().trim();
                    query = "Select * From TBLAGEN where kdsupplier = ? and noktp = ?";
                    System.out.println("---noktp 2---"+noktp);
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, sKODESUPPLIER);
                    stmt.setString(2, noktp);
                    ResultSet rs = stmt.executeQuery();
                    // A match on another agent code blocks the save; when editing, the agent's own
                    // row has the same kdagen and passes.
                    if (rs.next() && !rs.getString("kdagen").equals(sKODEAGEN)) {
                        pesan = "No. KTP : " + noktp + "\nDi Supplier : " + sKODESUPPLIER+" Sudah ada!";
                    }
                    rs.close();
                    stmt.close();
                }
                Conn.close();
            } catch (Exception ex) {
                // Other query errors are only printed, leaving pesan empty, so the save goes ahead
                // after a failed duplicate check.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates the working folder and any missing parents; it is static because it reads only the
     * static folder path. Failures are ignored.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName); //folder name
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * createTempFile inserts generated characters between prefix and suffix, so the camera output
     * never takes the final KTP.jpg name. onActivityResult writes the processed image under the
     * fixed name and deletes this temp file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = ckodecbg+sKODEAGEN+"KTP";
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Handles the camera result: reads the temp file, rotates it by its EXIF orientation, scales
     * it to 1000 px wide, rejects portrait shots, and stamps date, time, address and coordinates
     * on it. It then writes it as the agent's KTP.jpg, deletes the temp file, passes the path to
     * ImageUtils.compressImage and shows the returned bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Local message that shadows the field, so camera errors do not affect the form's
        // validation message; it is toasted at the end.
        String pesan = "";
        try {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                try {
                    gps = new GPSTracker(ListAgenActivity.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String strNewName = ckodecbg + sKODEAGEN + "KTP.jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        try {
                            // Without a location fix, lat and lng keep their previous values, 0.0
                            // on first use.
                            if (gps.canGetLocation()) {
                                lat = gps.getLatitude();
                                lng = gps.getLongitude();
                                System.out.println("-------------------- lat " + lat);
                                System.out.println("-------------------- lng " + lng);
                            }
                            File tempFile = new File(mCurrentPhotoPath);
                            if (tempFile.exists()) {
                                System.out.println("-------------------- file temp img exist ");
                            }
                            else{
                                System.out.println("-------------------- file temp img not exist ");
                                pesan="file temp img not exist ";
                            }
                            // The same FileProvider/file URI choice as when launching the camera,
                            // so the content resolver can open the temp file on every API level.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                picUri= FileProvider.getUriForFile(ListAgenActivity.this,
                                        "rudy.id.applpfimobile.provider",
                                        tempFile);
                            }
                            else{
                                picUri= Uri.fromFile(tempFile);
                            }

                            myBitmap = MediaStore.Images.Media.getBitmap(ListAgenActivity.this.getContentResolver(), picUri);
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                            // Returns null for portrait images because iKODE is not 1; that null
                            // takes the branch below asking for a landscape photo.
                            myBitmap = getResizedBitmap(myBitmap, 1000);
                            if (myBitmap != null) {
                                Boolean bpro = true;
                                // bpro stays true unless the width exceeds the height and is
                                // passed unchanged to drawMultilineTextToBitmap.
                                if (myBitmap.getWidth() > myBitmap.getHeight()) {
                                    bpro = false;
                                }
                                String alamatgps = FUNCTION_B.getCompleteAddressString(context, lat, lng);
                                DateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                                DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");
                                dateFormatter1.setLenient(false);
                                dateFormatter2.setLenient(false);
                                Date today = new Date();
                                String d = dateFormatter1.format(today);
                                String t = dateFormatter2.format(today);
                                // Stamp text is the date and time, a line break, then the
                                // looked-up address followed by the latitude and longitude in
                                // parentheses.
                                String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";
                                myBitmap = fncB.drawMultilineTextToBitmap(this, myBitmap, gText, bpro);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                byte[] bytebffenc = bytes.toByteArray();
                                int fileSize = bytebffenc.length / 1024;
                                if (fileSize > 1000) {
                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                } else {
                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                }
                                // The final file takes the fixed KTP name that loadDATA, the
                                // viewer and simpanDATA all use, replacing any earlier KTP photo
                                // for this agent.
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(bytes.toByteArray());
                                fo.close();
                                File file = new File(mCurrentPhotoPath);file.delete();

                                File compressedFile = new File(NewPath);
                                // The written file's path is given as both input and output; the
                                // bitmap it returns is what the form shows and what makes
                                // checkDATA's KTP check pass.
                                myBitmap=ImageUtils.compressImage(compressedFile.getPath(),this,NewPath);
                                ivKTP.setImageBitmap(myBitmap);
                                ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                                }
                                else {
                                    fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                                }
                            }
                            else {
                                Toast.makeText(this, "Harap Foto dengan posisi Landscape", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                            pesan = "Proses capture gagal! silakan ulangi kembali";
                        }
                        if (mCurrentPhotoPath == null) {
                            Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        pesan = e.toString();
                    }
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            pesan=ex.toString();
        }

        if (!pesan.equals("")) {
            Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the EXIF orientation through the static context's content resolver and turns the
     * bitmap upright. If the stream or EXIF data cannot be read, the image is returned unchanged.
     * Only the 90, 180 and 270 rotations are handled; other values, including mirrored ones, leave
     * it as is.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei=null;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(selectedImage);
            ei = new ExifInterface(inputStream);
        }
        catch (Exception ex){
        }
        finally {
            if (inputStream != null) inputStream.close();
        }
        if (ei == null) {
            return img;
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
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
     * Rotates through a Matrix with filtering, so a 4000x3000 image turned 90 degrees becomes
     * 3000x4000. The source bitmap is recycled, so callers must use only the returned one.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Scales to maxSize wide and keeps the aspect ratio. With positive dimensions the ratio is
     * always above 0, so the width branch is taken: 4000x3000 with maxSize 1000 gives ratio 1.333
     * and 1000x750.
     */
    public Bitmap getResizedBitmap2(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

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
     * Same scaling as getResizedBitmap2, and it also records the original size in iwidth and
     * iheight. When iKODE is not 1, a result taller than wide returns null: 3000x4000 scales to
     * 1000x1333 and is rejected, while 4000x3000 becomes 1000x750 and a square becomes 1000x1000.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        iwidth = image.getWidth();
        iheight = image.getHeight();
        try {
            System.out.println("w :" + iwidth);
            System.out.println("h :" + iheight);
            float bitmapRatio = (float) width / (float) iheight;
            if (bitmapRatio > 0) {
                width = maxSize;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int) (height * bitmapRatio);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getResizeBitmap #1 : " + ex, Toast.LENGTH_LONG).show();
        }
        System.out.println("w2 :" + width);
        System.out.println("h2 :" + height);
        // Only iKODE 1 accepts portrait images; any other value rejects them.
        if (iKODE == 1) {
            return Bitmap.createScaledBitmap(image, width, height, true);
        } else if (height > width) {
            return null;
        } else {
            return Bitmap.createScaledBitmap(image, width, height, true);
        }
    }

    /**
     * Loads the agent's TTDAGEN.jpg into the signature ImageView, using the same URI choice and
     * timestamp signature as loadFOTO, so an updated file with the same name is shown fresh.
     */
    public void uploadTTD() {
        File photo = new File(strSDCardPathName+ckodecbg+sKODEAGEN+"TTDAGEN"+".jpg");
        Uri imgPhoto;
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            imgPhoto= FileProvider.getUriForFile(ListAgenActivity.this,
                    "rudy.id.applpfimobile.provider",
                    photo);
        }
        else{
            imgPhoto= Uri.fromFile(photo);
        }
        Glide.with(ListAgenActivity.this)
                .load(imgPhoto)
                .placeholder(R.color.bg_layout)
                .fitCenter()
                .crossFade()
                .signature(new StringSignature( String.valueOf(System.currentTimeMillis())))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivTTDAGEN);
        ivTTDAGEN.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Deletes the files in the given folder whose names end in lower-case .jpg. Subfolders are not
     * searched and names ending in .JPG are kept. A missing folder gives a null listing and
     * nothing is deleted.
     */
    private void hpsFILE(String spath) {
        try {
            File f = new File(spath);
                    FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            };
            File[] files = f.listFiles(filter);
            //If this pathname does not denote a directory, then listFiles() returns null.
            if (files != null) {
                for (File file2 : files) {
                    // A file that cannot be deleted is reported on stderr and skipped.
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                        continue;
                    } else file2.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard of the given activity, only when some view has focus, because the
     * window token comes from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

}

package rudy.id.applpfimobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

public class Activity_bpkbkeluarcab extends AppCompatActivity {
    public static String cnopk, cposko, cketposko;
    private static View vv;
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    ImageView ivKonsumen, ivWAJAH, ivKTP, ivTTD, ivSK, ivKP, ivAMBIL;
    FloatingActionButton fab0, fab1, fab2, fab3, fab4;
    Button btSUBMIT;
    private Button ceknopk;
    private AVLoadingIndicatorView avi;
    private Spinner cmbkodecbg;
    private Spinner cmbkodecbg2;

    ImageView bgImage;
    TextView tvbpkbpolisi, tvrangkamesin, tvnamabpkb, tvatasnama, tvtgljual, tvjenismerk, tvwarnatahun;
    TextView tvtgllunas, tvtgl_lunas;

    EditText txtDENDATERHITUNG, txtDENDABAYAR, txtSELISIH;
    EditText txtnopk, txtnopk2, txtNAMAPENERIMA, txtNAMALEGALBPKB, txtNAMAHEADBPKB, txtKRONO;
    CheckBox cbOTORISASI, cboFDDENDA, cboVERIFY, cbACCBM, cbKASIR;
    ProgressBar pgsBAR;
    TableLayout datakons, tldisc;
    LinearLayout llfoto;
    int ilevel;

    SimpleDateFormat dateFormat3= new SimpleDateFormat ("dd-MM-yyyy HH:mm:ss");
    public static Activity_bpkbkeluarcab ac_akf;

    private static Context context;
    String clevel="",ckodecbg="",cstatus="",ckodeposko="",cnamaposko="",cuserid="";
    String nopk = "", nopk2 = "", sKODE = "", sAMBIL = "", sKASIRDND = "'", sACCDENDA = "", cambil = "";
    String ketoto = "", data = "", ket = "", sKET1 = "", sKET2 = "";
    String sFAMBIL, sFDDENDA, sFDDENDAO, sVERIFY, sVERIFYO, sNAMA;
    String sHR14, sHR15;
    Boolean bPro = isAdadata = false;
    byte otorisasi = 0, otorisasio = 0, baru = 0, frposko = 0;
    int ipos = 0, i = 0, iBARU = 0;

    FUNCTION_A fncA = new FUNCTION_A();

    CardView cv1,cv2,cv3,cv4,cvCariNopk;
    ListView lViewCariNopk;

    ProgressBar toolbarprogress;
    private ShimmerFrameLayout shimmerFrameLayout;

    private AVLoadingIndicatorView aviCariNopk;
    ImageView bgImageCariNopk;

    String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpkbkeluarcab);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Bpkb");
        getSupportActionBar().setSubtitle("Cab Pengajuan");

        /////////////////////// CUSTOM TOOLBAR /////////////////////////
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        TextView textviewTitle = (TextView) actionBar.getChildAt(0);
        textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView textviewToolbar = (TextView) actionBar.getChildAt(2);
        textviewToolbar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
        /////////////////////////////////////////////////////////////////

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Activity_bpkbkeluarcab.context = this;
        cnopk = getIntent().getStringExtra("snopk");
        cposko = getIntent().getStringExtra("sposko");
        cketposko = getIntent().getStringExtra("sketposko");

        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(Activity_bpkbkeluarcab.this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        // Read from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }
        if (prefs.contains("xstatus")) {
            cstatus = prefs.getString("xstatus", "");
        }
        if (prefs.contains("xkodeposko")) {
            ckodeposko = prefs.getString("xkodeposko", "");
        }
        if (prefs.contains("xnamaposko")) {
            cnamaposko = prefs.getString("xnamaposko", "");
        }
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }

        if (prefs.contains("xpathdir")) {
            strSDCardPathName = prefs.getString("xpathdir", "");
        }
        if(strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }

        System.out.println(strSDCardPathName);

        // HR flags of the branch, "T" when not set
        sHR14 = "T";
        sHR15 = "T";
        try {
            sHR14 = fncA.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_14", ckodecbg);
            if (sHR14 == null || sHR14.equals(""))
                sHR14 = "T";
            sHR15 = fncA.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_15", ckodecbg);
            if (sHR15 == null || sHR15.equals(""))
                sHR15 = "T";
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("HR 14 : "+ sHR14);

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        datakons = (TableLayout)findViewById(R.id.datakons);
        tldisc = (TableLayout)findViewById(R.id.tlDISCDENDA);

        datakons.setVisibility(View.INVISIBLE);
        tldisc.setVisibility(View.GONE);

        /////////////////  AMBIL SETTING PREFERENCES //////////////////
        System.out.println("cts :" + cstatus);
        ilevel = Integer.parseInt(clevel);
        ac_akf = this;

        tvatasnama = (TextView)findViewById(R.id.tvatasnama);
        tvnamabpkb = (TextView)findViewById(R.id.tvnamabpkb);
        tvtgljual = (TextView)findViewById(R.id.tvtgljual);
        tvjenismerk = (TextView)findViewById(R.id.tvjenismerk);
        tvwarnatahun = (TextView)findViewById(R.id.tvwarnatahun);
        tvbpkbpolisi = (TextView)findViewById(R.id.tvbpkbpolisi);
        tvrangkamesin = (TextView)findViewById(R.id.tvrangkamesin);
        tvtgllunas = (TextView)findViewById(R.id.tvtgllunas);
        tvtgl_lunas = (TextView)findViewById(R.id.tvtgl_lunas);
        tvtgllunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvtgl_lunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        txtDENDATERHITUNG = (EditText)findViewById(R.id.etDENDATERHITUNG);
        txtDENDABAYAR = (EditText)findViewById(R.id.etDENDABAYAR);
        txtSELISIH = (EditText)findViewById(R.id.etSELISIH);
        txtNAMAPENERIMA = (EditText)findViewById(R.id.etNAMAPENERIMA);
        txtNAMALEGALBPKB = (EditText)findViewById(R.id.etNAMALEGALBPKB); //Nama Legal BPKB
        txtNAMAHEADBPKB = (EditText)findViewById(R.id.etNAMAHEADBPKB);
        txtKRONO = (EditText)findViewById(R.id.etKRONOLOGIS);

        txtDENDATERHITUNG.setText("0");
        txtDENDABAYAR.setText("0");
        txtSELISIH.setText("0");

        fab0 = (FloatingActionButton)findViewById(R.id.fab0);
        fab1 = (FloatingActionButton)findViewById(R.id.fab1);
        fab2 = (FloatingActionButton)findViewById(R.id.fab2);
        fab3 = (FloatingActionButton)findViewById(R.id.fab3);
        fab4 = (FloatingActionButton)findViewById(R.id.fab4);
        btSUBMIT = (Button) findViewById(R.id.btnSUBMIT);
        pgsBAR = (ProgressBar)findViewById(R.id.pgBAR);

        ivKonsumen = (ImageView)findViewById(R.id.imKONSUMEN);
        ivWAJAH = (ImageView)findViewById(R.id.imWAJAH);
        ivKTP = (ImageView)findViewById(R.id.imKTP);
        ivTTD = (ImageView)findViewById(R.id.imTTD);
        ivSK = (ImageView)findViewById(R.id.imSK);
        ivKP = (ImageView)findViewById(R.id.imKP);
        ivAMBIL = (ImageView)findViewById(R.id.imAMBIL);

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        cmbkodecbg2 = (Spinner) findViewById(R.id.cmbkodecbg2);
        cmbkodecbg2.setEnabled(true);
        Daftarcabang2 daftarcab2 = new Daftarcabang2();
        daftarcab2.execute(cuserid);

        cbOTORISASI = (CheckBox) findViewById(R.id.cbxOTORISASI);
        cboFDDENDA = (CheckBox) findViewById(R.id.cbxFDDENDA);
        cboVERIFY = (CheckBox) findViewById(R.id.cbxVERIFY);
        cbACCBM = (CheckBox) findViewById(R.id.cbACCBM);
        cbKASIR = (CheckBox) findViewById(R.id.cbACCKASIR);

        cv1 = (CardView) findViewById(R.id.cv1);
        cv2 = (CardView) findViewById(R.id.cv2);
        cv3 = (CardView) findViewById(R.id.cv3);
        cv4 = (CardView) findViewById(R.id.cv4);
        cvCariNopk = (CardView) findViewById(R.id.cvCariNopk);
        cv1.setVisibility((View.VISIBLE));
        cv2.setVisibility((View.VISIBLE));
        cv3.setVisibility((View.GONE));
        cv4.setVisibility((View.GONE));
        cvCariNopk.setVisibility((View.GONE));
        lViewCariNopk = (ListView) findViewById(R.id.itemListCariNopk);
        String indicator = getIntent().getStringExtra("indicator");
        aviCariNopk = (AVLoadingIndicatorView) findViewById(R.id.aviCariNopk);
        aviCariNopk.setIndicator(indicator);
        aviCariNopk.hide();
        aviCariNopk.setVisibility(View.GONE);
        bgImageCariNopk = (ImageView) findViewById(R.id.bgImageCariNopk);
        bgImageCariNopk.setVisibility(View.GONE);

        llfoto = (LinearLayout)findViewById(R.id.llfoto);

        createFolder();
        hpsFILE(strSDCardPathName);

        ///////////////////////// nopk /////////////////////////
        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }
        });
/////////////////////////// end nopk ///////////////////////////

/////////////////////////// nopk2 //////////////////////////////////
        final TextInputLayout inputLayout2 = (TextInputLayout) findViewById(R.id.layoutnopk2);
        inputLayout2.setError("(nopk harus diisi)");
        inputLayout2.setErrorEnabled(true);
        inputLayout2.setError("");
        inputLayout2.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() < 1) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout2.setError("");
                    inputLayout2.setErrorEnabled(true);
                }
            }
        });
/////////////////////////// end nopk2 ///////////////////////////
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();
        bgImage = (ImageView)findViewById(R.id.bgImage);
        ceknopk = (Button) findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                if (ceknopk.getText().equals("GO")) {
                    nopk = txtnopk.getText().toString();
                    cv3.setVisibility(View.GONE);
                    otorisasi = 0;
                    ipos = 0;
                    iBARU = 0;
                    sAMBIL="";
                    data = ""; ket = "";
                    sKET1 = ""; sKASIRDND="";
                    sACCDENDA = "";
                    cbACCBM.setChecked(false);
                    cbKASIR.setChecked(false);
                    tldisc.setVisibility(View.GONE);

                    ivKonsumen.setImageResource(0);
                    ivWAJAH.setImageResource(0);
                    ivKTP.setImageResource(0);
                    ivTTD.setImageResource(0);
                    ivSK.setImageResource(0);
                    ivKP.setImageResource(0);
                    ivAMBIL.setImageResource(0);

                    fab0.setVisibility(View.VISIBLE);
                    fab1.setVisibility(View.VISIBLE);
                    fab2.setVisibility(View.VISIBLE);
                    fab3.setVisibility(View.VISIBLE);
                    fab4.setVisibility(View.VISIBLE);

                    btSUBMIT.setEnabled(true);

                    cbOTORISASI.setEnabled(true);
                    cbOTORISASI.setChecked(false);
                    cboFDDENDA.setEnabled(true);
                    cboFDDENDA.setChecked(false);
                    cboVERIFY.setEnabled(true);
                    cboVERIFY.setChecked(false);

                    otorisasio = 0; baru = 0;
                    frposko = 0;
                    sFDDENDA = ""; sFDDENDAO = "";
                    sVERIFY = ""; sVERIFYO = "";
                    sFAMBIL = "";


                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        dismissKeyboard(Activity_bpkbkeluarcab.this);

                        CheckData cd = new CheckData();
                        cd.execute("");
                    }

                }else{
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    txtnopk.setText("");
                    txtnopk.requestFocus();
                    clearTEXT();
                }

            }
        });

        txtnopk = (EditText) findViewById(R.id.txtNopk);
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if the event is a key down event on the enter button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });

//////////// SET CLEAR TEXT ///////////
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);

        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0)
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // a tap on the right-hand drawable clears the text
        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(event.getRawX() >= (txtnopk.getRight() - txtnopk.getTotalPaddingRight()))
                    {
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
/////////////////////////// end SET CLEAR TEXT ///////////////
        final Button ceknopk2 = (Button) findViewById(R.id.ceknopk2);
        ceknopk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKET2 = "";
                nopk2 = txtnopk2.getText().toString();

                if (nopk2.length() < 1) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus diisi)");
                } else if (nopk2.length() >= 1 && nopk2.length() < 9) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus 9 digit)");
                } else {
                    dismissKeyboard(Activity_bpkbkeluarcab.this);

                    loadPKLAIN ldDATA = new loadPKLAIN();
                    ldDATA.execute("");
                }
            }
        });

        txtnopk2 = (EditText) findViewById(R.id.txtNopk2);
        txtnopk2.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if the event is a key down event on the enter button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk2.callOnClick();
                    return true;
                }
                return false;
            }
        });
//////////// SET CLEAR TEXT ///////////
        txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);

        txtnopk2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0)
                    txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txtnopk2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(event.getRawX() >= (txtnopk2.getRight() - txtnopk2.getTotalPaddingRight()))
                    {
                        txtnopk2.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
/////////////////////////// end SET CLEAR TEXT ///////////////

        ivKonsumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopk = "PFI_" + nopk;

                if(ivKonsumen.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivWAJAH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopkw = "PFI_" + nopk + "W";
                if(ivWAJAH.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO WAJAH");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopkw + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopkk = "PFI_" + nopk + "K";
                if(ivKTP.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KTP");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopkk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivTTD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopkt = "PFI_" + nopk + "T";
                if(ivTTD.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO TTD");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopkt + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivSK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopks = "PFI_" + nopk + "S";
                if(ivSK.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO SK");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopks + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivKP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopks = "PFI_" + nopk + "P";
                if(ivKP.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KP");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopks + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivAMBIL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopka = "PFI_" + nopk + "A";
                if(ivAMBIL.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO AMBIL");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopka + ".jpg");
                    startActivity(intent);
                }
            }
        });

        fab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKODE = "W";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        System.out.println(mCurrentPhotoPath);
                        Uri ImageCaptureUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ImageCaptureUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this,
                                    "rudy.id.applpfimobile.provider", photoFile);
                        else
                            ImageCaptureUri = Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKODE= "K";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                        Uri ImageCaptureUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ImageCaptureUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this,
                                    "rudy.id.applpfimobile.provider", photoFile);
                        else
                            ImageCaptureUri = Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String snopt = nopk;
                vv = v;
                sKODE= "T";

                Intent i = new Intent(Activity_bpkbkeluarcab.this, MySignature2.class);
                i.putExtra("toolbartitle", "TANDA TANGAN KONSUMEN");
                i.putExtra("nopk", snopt);
                i.putExtra("kode", "0");
                startActivity(i);
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKODE= "S";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                        Uri ImageCaptureUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ImageCaptureUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this,
                                    "rudy.id.applpfimobile.provider", photoFile);
                        else
                            ImageCaptureUri = Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            }
        });

        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKODE= "P";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                        Uri ImageCaptureUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ImageCaptureUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this,
                                    "rudy.id.applpfimobile.provider", photoFile);
                        else
                            ImageCaptureUri = Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            }
        });


        cbOTORISASI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean statuschecked = ((CheckBox) v).isChecked();
                if(statuschecked){
                    otorisasi = 1;
                    ketoto = cuserid.trim() + "/" + dateFormat3.format(new Date());
                } else  {
                    ketoto = "";
                    otorisasi = 0;
                }
                System.out.println("ot :" + otorisasi);
            }
        });

        cboFDDENDA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean statuschecked = ((CheckBox) v).isChecked();
                if(statuschecked){
                    sFDDENDA = "Y";
                } else {
                    sFDDENDA = "";
                }
            }
        });

        cboVERIFY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean statuschecked = ((CheckBox) v).isChecked();
                if(statuschecked){
                    sVERIFY = "Y";
                } else {
                    sVERIFY = "";
                }
            }
        });


        btSUBMIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File fo = new File(strSDCardPathName + "PFI_" + nopk + "W.jpg");
                // photos are required unless the BPKB is taken by a former customer
                if(!cambil.equals("eks-Kons") && (ket.equals("") || ket.equals("J"))) {
                    if (ivWAJAH.getDrawable() == null) {
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Foto Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (ivKTP.getDrawable() == null) {
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Foto KTP Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (ivTTD.getDrawable() == null) {
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Foto Tanda Tangan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String sNAMAP = txtNAMAPENERIMA.getText().toString();
                String sNAMALEG = txtNAMALEGALBPKB.getText().toString();
                String sNAMAHEAD = txtNAMAHEADBPKB.getText().toString();

                saveDATA svdata = new saveDATA();
                svdata.execute();
            }
        });

        System.out.println(cnopk);
        if (cnopk!=null){
            bPro = true;
            dismissKeyboard(Activity_bpkbkeluarcab.this);
            txtnopk.setText(cnopk !=null? cnopk : "");
            ceknopk.callOnClick();
        }

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = (ProgressBar) findViewById(R.id.toolbarprogress);

        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);
    }

}

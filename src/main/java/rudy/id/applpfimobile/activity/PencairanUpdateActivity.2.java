package rudy.id.applpfimobile.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class PencairanUpdateActivity extends AppCompatActivity {
    Button btnNOPK, btnNOPK2, btnSIMPAN, btnPDF;
    EditText etNOPK, etPENERIMA, etKTP, etALAMAT, etPENJAMIN, etKTPPENJAMIN, etNILAICAIR, etANGSURAN, etSORDER, etTENOR;
    EditText  etDEALER, etAGEN, etSURVEYOR, etJENIS, etTYPE, etMERK, etTAHUN, etWARNA;
    ImageView ivKONSUMEN,ivMESIN,ivRANGKA,ivKTP,ivKK,ivSTNK,ivRUMAH, ivINTERVIEW, ivTRANSAKSI, ivEKSKONS, ivTMPUSAHA,  ivLAIN, bgImage;
    RadioButton rbMT, rbMY, rbFTREKLISTRIK, rbFTREKAIR, rbFTREKTELP, rbFTPBB;
    RadioGroup rgMYT, rgFOTO;
    CheckBox cbCEK,cbEFOTO;
    LinearLayout llnopk2;
    EditText etPOLISI, etBPKB, etRANGKA, etMESIN, etSILINDER;
    EditText etESEK, etOTR1, etOTR2, etTGLSTNK, etADM, etSUBSIDI, etNOPK2, etANGKE;
    Spinner cmbkodecbg;
    FloatingActionButton fab;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");

    private View popupSearchDialogView = null;
    AlertDialog alertDialogPopUp;
    ListView lViewCarikode;
    String ckodecbg = "", clevel = "", cstatus = "", ckodeposko="", cuserid="",ckodenposko="";
    String cnamacabang = "", cnamacab="", cnamaposko="", nopk, sMYT, sFOTO, sNOPK2, sNOESEK;
    int iSUBDLR =0, isubdlr0 = 0, isubdp2 = 150000, iCEKLIST = 0, iEFOTO=0;
    private static Context context;
    private AVLoadingIndicatorView avi;
    static int length = 720;
    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncb = new FUNCTION_B();

    String mCurrentPhotoPath;
    private static View vv;
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/", strSDCardPathName ="";
    InputStream impdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pencairan_update);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        String cgetpage = "Edit Pencairan Konsumen";
        getSupportActionBar().setSubtitle(cgetpage);
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        TextView title = (TextView) actionBar.getChildAt(0);
        TextView subtitle = (TextView) actionBar.getChildAt(2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar ));

        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(PencairanUpdateActivity.this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        SharedPreferences session = getSharedPreferences("mysession", MODE_PRIVATE);
        if (session.contains("xkodecbg")) {
            ckodecbg = (session.getString("xkodecbg", ""));
        }
        if (session.contains("xlevel")) {
            clevel = (session.getString("xlevel", ""));
        }
        if (session.contains("xstatus")) {
            cstatus = (session.getString("xstatus", ""));
        }
        if (session.contains("xkodeposko")) {
            ckodeposko = (session.getString("xkodeposko", ""));
        }
        if (session.contains("xkodenposko")) {
            ckodenposko = (session.getString("xkodenposko", ""));
        }
        if (session.contains("xuserid")) {
            cuserid = (session.getString("xuserid", ""));
        }
        if (session.contains("xnamacbg")) {
            cnamacab = (session.getString("xnamacbg", ""));
        }
        if (session.contains("xnamaposko")) {
            cnamaposko = (session.getString("xnamaposko", ""));
        }
        if (session.contains("xnamacbg")) {
            cnamacabang = (session.getString("xnamacbg", ""));
        }
        if (session.contains("xpathdir")) {
            strSDCardPathName = (session.getString("xpathdir", ""));
        }
        if (strSDCardPathName.equals("")) { strSDCardPathName=strSDCardPathName2;}

        context = PencairanUpdateActivity.this;

        System.out.println(cstatus + " - " + ckodenposko + " " + strSDCardPathName);
        String indicator = getIntent().getStringExtra("indicator");

        cmbkodecbg = findViewById(R.id.cmbkodecbg);
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang listcabang = new Daftarcabang();
            listcabang.execute(cuserid, "0");
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang listcabang = new Daftarcabang();
            listcabang.execute(cuserid, "1");
        }

        avi = findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = findViewById(R.id.bgImage);
        bgImage.setVisibility(View.INVISIBLE);
        etPENERIMA = findViewById(R.id.etpenerima);
        etKTP = findViewById(R.id.etktp);
        etALAMAT = findViewById(R.id.etalamat);
        etPENJAMIN = findViewById(R.id.etpenjamin);
        etKTPPENJAMIN = findViewById(R.id.etktppenjamin);
        etNILAICAIR = findViewById(R.id.etnilaicair);
        etANGSURAN = findViewById(R.id.etangsuran);
        etSORDER = findViewById(R.id.etsorder);
        etTENOR = findViewById(R.id.ettenor);
        etDEALER = findViewById(R.id.etdealer);
        etAGEN = findViewById(R.id.etagen);
        etSURVEYOR = findViewById(R.id.etsurveyor);
        etJENIS = findViewById(R.id.etjenis);
        etTYPE = findViewById(R.id.ettype);
        etMERK = findViewById(R.id.etmerk);
        etTAHUN = findViewById(R.id.ettahun);
        etWARNA = findViewById(R.id.etwarna);
        etPOLISI = findViewById(R.id.etpolisi);
        etBPKB = findViewById(R.id.etbpkb);
        etRANGKA = findViewById(R.id.etrangka);
        etMESIN = findViewById(R.id.etmesin);
        etSILINDER = findViewById(R.id.etsilinder);
        etESEK = findViewById(R.id.etesek);
        etOTR1 = findViewById(R.id.etotr1);
        etOTR2 = findViewById(R.id.etotr2);
        etTGLSTNK = findViewById(R.id.ettglstnk);
        etADM = findViewById(R.id.etadm);
        etSUBSIDI = findViewById(R.id.etsubsidi);
        etNOPK2 = findViewById(R.id.etNOPK2);
        cbCEK = findViewById(R.id.cbxCEK);
        cbEFOTO = findViewById(R.id.cbEFOTO);
        llnopk2 = findViewById(R.id.llnopk2);
        etANGKE = findViewById(R.id.etangke);
        rgMYT = findViewById(R.id.rgMYT);
        rgFOTO = findViewById(R.id.rgFOTO);
        rbMY = findViewById(R.id.oMYa);
        rbMT = findViewById(R.id.oMTidak);
        rbFTREKLISTRIK = findViewById(R.id.oFTREKLISTRIK);
        rbFTREKAIR = findViewById(R.id.oFTREKAIR);
        rbFTREKTELP = findViewById(R.id.oFTREKTELP);
        rbFTPBB = findViewById(R.id.oFTPBB);


        ivKONSUMEN = findViewById(R.id.ivfotokonsumen);
        ivRANGKA = findViewById(R.id.ivfotorangka);
        ivMESIN = findViewById(R.id.ivfotomesin);
        ivKTP = findViewById(R.id.ivfotoktp);
        ivKK = findViewById(R.id.ivfotokk);
        ivSTNK = findViewById(R.id.ivfotostnk);
        ivRUMAH = findViewById(R.id.ivfotorumah);
        ivINTERVIEW = findViewById(R.id.ivfotointerview);
        ivTRANSAKSI = findViewById(R.id.ivfototransaksi);
        ivEKSKONS = findViewById(R.id.ivfotoekskons);
        ivLAIN = findViewById(R.id.ivfotolain);
        ivTMPUSAHA = findViewById(R.id.ivfototmpusaha);

        fab = findViewById(R.id.fab);

        btnSIMPAN = findViewById(R.id.btnsimpan);
        btnNOPK = findViewById(R.id.ceknopk);
        btnNOPK2 = findViewById(R.id.ceknopk2);


        btnPDF = findViewById(R.id.btnPDF);


        fab.setVisibility(View.GONE);

        clearTEXT();
        keyTEXT(false);

        listTABLE();

        final TextInputLayout inputLayout = findViewById(R.id.layoutnopk);
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (charSequence.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        final Button ceknopk = findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vv = view;
                nopk = etNOPK.getText().toString();
                if (ceknopk.getText().equals("GO")) {
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        dismissKeyboard(PencairanUpdateActivity.this);
                        CheckData cd = new CheckData();
                        cd.execute("");
                    }
                }
                else {
                    ceknopk.setText("GO");
                    clearTEXT();
                    keyTEXT(false);
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                }
            }
        });

        etNOPK = findViewById(R.id.txtNopk);
        etNOPK.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });

        etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        etNOPK.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearTEXT();
                keyTEXT(false);
                if (s.length() > 0)
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etNOPK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (etNOPK.getRight() - etNOPK.getTotalPaddingRight())) {
                        etNOPK.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        btnNOPK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sNOPK2 = etNOPK2.getText().toString();
                ivEKSKONS.setImageResource(0);
                iCEKLIST = 0;
                cbCEK.setChecked(false);
                cbCEK.setEnabled(false);
                if (sNOPK2.length() < 1) {
                    Toast.makeText(PencairanUpdateActivity.this, "nopk harus diisi", Toast.LENGTH_SHORT).show();
                } else if (sNOPK2.length() >= 1 && sNOPK2.length() < 9) {
                    Toast.makeText(PencairanUpdateActivity.this, "nopk harus 9 digit", Toast.LENGTH_SHORT).show();
                } else {
                    dismissKeyboard(PencairanUpdateActivity.this);
                    CheckData2 cd = new CheckData2();
                    cd.execute("");
                }
            }
        });

        btnPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (impdf!=null) {
                    String nmfile = ckodecbg + nopk + "TTP" ;
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewPdfActivity.class);
                    intent.putExtra("flpdf", nmfile);
                    intent.putExtra("sar", "");
                    startActivity(intent);
                }
            }
        });

        rgMYT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oMTidak:
                        sMYT = "T";
                        break;
                    case R.id.oMYa:
                        sMYT = "Y";
                        break;
                }
            }
        });

        rgFOTO.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oFTREKLISTRIK:
                        sFOTO = "1";
                        break;
                    case R.id.oFTREKAIR:
                        sFOTO = "2";
                        break;
                    case R.id.oFTREKTELP:
                        sFOTO = "3";
                        break;
                    case R.id.oFTPBB:
                        sFOTO = "4";
                        break;
                }
            }
        });

        etSORDER = findViewById(R.id.etsorder);
        etSORDER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        etSORDER.setShowSoftInputOnFocus(false);
                    } else {
                        etSORDER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    ListSORDER("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListSORDER(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListSORDER("");
                            } else {
                                ListSORDER(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etTENOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        etTENOR.setShowSoftInputOnFocus(false);
                    } else {
                        etTENOR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    ListTENOR("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        etDEALER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        etDEALER.setShowSoftInputOnFocus(false);
                    } else {
                        etDEALER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    etAGEN.setText("");
                    ListDEALER("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListDEALER(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListDEALER("");
                            } else {
                                ListDEALER(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etAGEN.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        etAGEN.setShowSoftInputOnFocus(false);
                    } else {
                        etAGEN.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    ListAGEN("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListAGEN(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListAGEN("");
                            } else {
                                ListAGEN(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etSURVEYOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        etSURVEYOR.setShowSoftInputOnFocus(false);
                    } else {
                        etSURVEYOR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    ListSURVEYOR("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListSURVEYOR(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListSURVEYOR("");
                            } else {
                                ListSURVEYOR(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etJENIS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        etJENIS.setShowSoftInputOnFocus(false);
                    } else {
                        etJENIS.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    ListJENIS("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListJENIS(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListJENIS("");
                            } else {
                                ListJENIS(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etADM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        etADM.setShowSoftInputOnFocus(false);
                    } else {
                        etADM.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    ListADM("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        etNILAICAIR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etNILAICAIR.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etNILAICAIR.setText(formattedString);
                        etNILAICAIR.setSelection(etNILAICAIR.getText().length());
                        // to place the cursor at the end of text in EditText
                        if (longval<=1500000) {
                            isubdlr0 = isubdp2;
                        } else {
                            isubdlr0 = iSUBDLR;
                        }
                        isubdlr0=0;
                        etSUBSIDI.setText(intFormat.format(isubdlr0));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etNILAICAIR.addTextChangedListener(this);
            }
        });

        etNILAICAIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (etNILAICAIR.getText().toString().equals("0")) {
                    etNILAICAIR.setText("");
                }
            }
        });

        etANGSURAN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etANGSURAN.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etANGSURAN.setText(formattedString);
                        etANGSURAN.setSelection(etANGSURAN.getText().length());
                        // to place the cursor at the end of text in EditText
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etANGSURAN.addTextChangedListener(this);
            }
        });

        etANGSURAN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (etANGSURAN.getText().toString().equals("0")) {
                    etANGSURAN.setText("");
                }
            }
        });

        etOTR1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etOTR1.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etOTR1.setText(formattedString);
                        etOTR1.setSelection(etOTR1.getText().length());
                        // to place the cursor at the end of text in EditText

                        etOTR2.setText(etOTR1.getText());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    etOTR2.setText("");
                }
                etOTR1.addTextChangedListener(this);
            }
        });

        etOTR1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (etOTR1.getText().toString().equals("0")) {
                    etOTR1.setText("");
                    etOTR2.setText("");
                }
            }
        });

        etTGLSTNK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDateDialog();
            }
        });

        etSUBSIDI.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etSUBSIDI.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etSUBSIDI.setText(formattedString);
                        etSUBSIDI.setSelection(etSUBSIDI.getText().length());
                        // to place the cursor at the end of text in EditText
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etSUBSIDI.addTextChangedListener(this);
            }
        });

        etSUBSIDI.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (etSUBSIDI.getText().toString().equals("0")) {
                    etSUBSIDI.setText("");
                }
            }
        });

        etESEK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                System.out.println("bol : " + b);
                if (!b) {
                    if (etESEK.getText().toString().trim().length()<7) {
                        String noesek ="";
                        try {
                            noesek = fncb.getESEK(etESEK.getText().toString().trim(), ckodecbg);
                        } catch (Exception e){}
                        etESEK.setText(noesek);
                    }
                    String snoesek = etESEK.getText().toString().trim();

                    String ada ="";
                    String snopk ="";
                    try {
                        ada = dateFormat.format(fnc.getFIELDDATE("DATACS", "noesek = '" + snoesek + "'", "tglprint", ckodecbg));
                        snopk = fnc.getFIELDSTR("DATACS", "noesek = '" + snoesek + "'", "nopk", ckodecbg);
                    } catch (Exception e){}

                    if (!ada.equals("") && !nopk.equals(snopk)) {
                        Toast.makeText(PencairanUpdateActivity.this, "No. Esek sudah pernah dicetak\nTanggal : " +ada, Toast.LENGTH_SHORT).show();
                        etESEK.setText(sNOESEK);
                    }
                }
            }
        });

        ivKONSUMEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "KONSUMEN";
                if (ivKONSUMEN.getDrawable() != null) {
                        Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                        intent.putExtra("kodecbg", ckodecbg);
                        intent.putExtra("nopk", nopk);
                        intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                        intent.putExtra("activity", "InfoNasabahFragment");
                        intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KONSUMEN.jpg");
                        startActivity(intent);
                }
            }
        });

        ivMESIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "MESIN";
                if (ivMESIN.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "MESIN.jpg");
                    startActivity(intent);
                }
            }
        });

        ivRANGKA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "RANGKA";
                if (ivRANGKA.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "RANGKA.jpg");
                    startActivity(intent);
                }
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "KTP";
                if (ivKTP.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KTP.jpg");
                    startActivity(intent);
                }
            }
        });

        ivKK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "KK";
                if (ivKK.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KK.jpg");
                    startActivity(intent);
                }
            }
        });

        ivSTNK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "STNK";
                if (ivSTNK.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "STNK.jpg");
                    startActivity(intent);
                }
            }
        });

        ivRUMAH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "RUMAH";
                if (ivRUMAH.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "RUMAH.jpg");
                    startActivity(intent);
                }
            }
        });

        ivTMPUSAHA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "TMPUSAHA";
                if (ivTMPUSAHA.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TMPUSAHA.jpg");
                    startActivity(intent);
                }
            }
        });

        ivINTERVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "INTERVIEW";
                if (ivINTERVIEW.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "INTERVIEW.jpg");
                    startActivity(intent);
                }
            }
        });

        ivTRANSAKSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "TRANSAKSI";
                if (ivTRANSAKSI.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TRANSAKSI.jpg");
                    startActivity(intent);
                }
            }
        });

        ivEKSKONS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "KONSUMEN2";
                if (ivEKSKONS.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KONSUMEN2.jpg");
                    startActivity(intent);
                }
            }
        });

        ivLAIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "LAIN";
                if (ivLAIN.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "LAIN.jpg");
                    startActivity(intent);
                }
            }
        });

        createFolder();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri photoURI;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoURI = FileProvider.getUriForFile(PencairanUpdateActivity.this,
                                    "rudy.id.applpfimobile.provider",
                                    photoFile);
                        } else {
                            photoURI = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            }
        });

        cbCEK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    iCEKLIST =1;
                } else {
                    iCEKLIST =0;
                }
            }
        });

        cbEFOTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    iEFOTO =1;
                } else {
                    iEFOTO =0;
                }
            }
        });

        hpsFILE(strSDCardPathName);

        btnSIMPAN = findViewById(R.id.btnsimpan);
        btnSIMPAN.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (btnSIMPAN.getText().toString().equals("Verifikasi")) {
                    CheckVERIFIKASI checkver = new CheckVERIFIKASI();
                    checkver.execute("");
                } else {
                    if (ivKONSUMEN.getDrawable() == null) {
                        Toast.makeText(PencairanUpdateActivity.this, "Foto Konsumen masih Kosong..!", Toast.LENGTH_SHORT).show();
                    } else {
                        saveDATA pub = new saveDATA();
                        pub.execute();
                    }
                }
            }
        });

    }

}

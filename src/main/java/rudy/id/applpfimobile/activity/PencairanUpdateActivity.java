package rudy.id.applpfimobile.activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class PencairanUpdateActivity extends AppCompatActivity {
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Static, so shared by every instance of this activity. The last assignment wins.
     */
    private static Context context;
    private static View vv;
    static String strSDCardPathName = "";
    /**
     * Computed once when the class is loaded, not when the activity is created. The trailing slash
     * lets a file name be appended directly.
     */
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    static int width = 1280;
    static int length = 720;

    Spinner cmbkodecbg;
    String ckodecbg = "";
    String clevel = "";
    String cstatus = "";
    String ckodeposko = "";
    String cuserid = "";
    String ckodenposko = "";
    String cnamacabang = "";
    String ckodecab = "";
    String cnamacab = "";
    String cnamaposko = "";

    ImageView bgImage;
    FloatingActionButton fab;
    private AVLoadingIndicatorView avi;

    /**
     * Unlike the c-prefixed strings above, which start empty, these start as null. Check them
     * before calling a method on them.
     */
    String sORDER;
    String[] arrSORDER, arrKodeSORDER, arrNamaSORDER;
    String sKODE = "";
    String[] svket, svkode;

    EditText etSORDER, etTENOR, etAGEN, etADM, etDATI,
            etSURVEYOR, etKERJA, etALAMATKERJA, etSTATUS,
            etNOPK2, etPASANGAN, etKTPPASANGAN, etNILAICAIR, etSUBSIDI,
            etTANGGUNGAN, etANGSURAN, etNOKTP, etTGLLAHIR,
            etJENIS, etTYPE, etTAHUN, etWARNA, etPOLISI,
            etMESIN, etRANGKA, etSILINDER, etBPKB, etDEALER,
            etSTATUSPEND, etBIDANGUSAHA, etTEMPATKERJA, etESEK, etANGKE,
            etJENISIDEN, etPENJAMIN, etKTPPENJAMIN, etOTR2,
            etALAMAT, etKTP, etMERK, etPENERIMA, etSUMBERHASIL,
            etTGLPSTNK, etTGLSTNK;


    // OTR
    EditText etOTR1;

    RadioGroup rgFOTO, rgMYT;
    RadioButton rbMT, rbMY, rbFTPBB, rbFTREKTELP, rbFTREKAIR, rbFTREKLISTRIK;
    ImageView ivEKSKONS, ivSTNK, ivMESIN, ivRANGKA, ivRUMAH, ivTMPUSAHA,
            ivINTERVIEW, ivLAIN, ivKONSUMEN, ivKTP, ivKK, ivTRANSAKSI;
    InputStream imekskons, imstnk, immesin,
            imrangka, imrumah, imtmpusaha,
            iminterview, imlain, imkk, impdf,
            imtransaksi;
    InputStream imwajah, imktp;
    Button btnSIMPAN, btnNOPK, btnPDF, btnNOPK2;
    CheckBox cbCEK, cbEFOTO;
    LinearLayout llnopk2;
    RelativeLayout rlpencairan;
    TableLayout tlpencairan;
    AlertDialog alertDialogPopUp;
    int[] imgSORDER, imgTENOR, imgAO;
    private ProgressDialog dialog, dialog2;
    private ProgressDialog pDialog;
    ProgressDialog progressDialog;
    Handler workHandler;
    String z;
    String sFOTO;
    String nopk;
    String cnopk;
    String sJENIS;
    String sMERK;
    String sTYPE;
    String sTAHUN;
    String sWARNA;
    String sNOPOLISI;
    String sNOMESIN;
    String sNORANGKA;
    String sSILINDER;
    String sNOBPKB;
    String sDEALER;
    String sOTR;
    String sSUBSIDI;
    String sTENOR;
    String sANG;
    String sANG1;
    String sTGLSTNK;
    String sAOSURVEY;
    String sTGLLAHIR;
    String sNOKTP;
    String sALAMAT;
    String sAGEN;
    String sJADANG;
    String sNOESEK;
    String sPEMOHON;
    String sKTPPENJAMIN;
    String sCAIR;
    String sKL;
    String sNOPK2;
    String sNOPK3;
    String sNOPKKHS;
    String sPENERIMA;
    /**
     * These are int fields. A sum above 2,147,483,647 wraps to a negative value without any error.
     */
    int isubdlr0;
    int iSUBDLR = 0;
    String sKODESTATUS;
    int isubdp2 = 150000;
    int isubdp3 = 0;
    int isubdp4 = 0;
    int iBLACKLIST = 0;
    int icurADM2 = 400000;
    int icurADM3 = 500000;
    int iBUNGA = 0;
    String sKDADM;
    int iPLADM = 0;
    String sMYT;
    int iLEGAL = 0;
    int iCEKLIST = 0;
    int iEFOTO = 0;
    String sPENJAMIN;
    String cTGLPSTNK;
    String cTGLSTNK;
    /**
     * These are boxed Booleans and start as null. Using one in a condition before it is assigned
     * throws NullPointerException.
     */
    Boolean bCEKLIST;
    Boolean bEFOTO;
    Boolean isSuccess;
    Boolean isAdadata;
    Boolean bPRINT;
    float nRATE;
    int iKODESQL;
    String pesan;
    Boolean bEKS;

    String mCurrentPhotoPath;
    Uri picUri;
    Bitmap myBitmap;
    String[] cmbCabang;
    EditText etNOPK;

    String[] arrADM, arrKETADM;
    String[] arrKODEKERJA, arrKERJA, arrKETKERJA;
    String[] arrSTATUS, arrKODESTATUS, arrKETSTATUS;
    String[] arrSEKTOR, arrKODESEKTOR, arrKETSEKTOR;
    String[] arrJENIS, arrKODEJENIS, arrKETJENIS;
    ListView lViewCarikode;
    private DatePickerDialog datePickerDialog;
    private String TAG = "MyActivity";
    private View popupSearchDialogView = null;

    ListAdapter_simple3 lAdapterCariKode3;
    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple2 lAdapterCariKode2;
    String[] arrkodeCari, arrIDENTITAS, arrKODEIDENTITAS, arrKETIDENTITAS,
            arrGELAR, arrKODEGELAR, arrKETGELAR, arrTENOR, arrKODETENOR, arrKETTENOR,
            arrHASIL, arrKODEHASIL, arrKETHASIL,
            arrCAMAT, arrKODECAMAT, arrKETCAMAT, arrDEALER, arrKODEDEALER, arrKETDEALER,
            arrKODEADM, arrAGEN, arrKODEAGEN, arrKETAGEN, arrAO, arrKODEAO, arrKETAO;

    String sKTP;

    /**
     * SimpleDateFormat holds mutable state, so use each instance from one thread only. Parsing is
     * lenient by default, so a string in the wrong field order can give a wrong date instead of
     * throwing.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Always shows two decimals, rounding half-even. For example, 1234567.5 becomes "1,234,567.50"
     * when the default locale uses comma grouping. The separators follow the default locale.
     */
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * No decimals. For example, 1500000 becomes "1,500,000", and 0 stays "0".
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Year-first order, the reverse of dateFormat, so text made by one must not be parsed by the
     * other.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");

    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncb = new FUNCTION_B();
}

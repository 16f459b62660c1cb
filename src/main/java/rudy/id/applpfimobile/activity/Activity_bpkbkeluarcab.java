package rudy.id.applpfimobile.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

/*
 * Declares the fields used by this screen: UI views, photo streams,
 * search-result arrays, formatters, and working state values.
 */
public class Activity_bpkbkeluarcab extends AppCompatActivity {

    /**
     * Request code for the photo-capture result; it must differ from any other request code this
     * screen uses.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    private Button ceknopk;
    Double lat = 0.0, lng = 0.0;
    private Spinner cmbkodecbg;
    private Spinner cmbkodecbg2;
    private AVLoadingIndicatorView avi, aviCariNopk;
    String[] cmbCabang, cmbCabang2, arralamatCariNopk,
            arrnopolisiCariNopk, arrnamaCariNopk, arrnopkCariNopk,
            nourutCariNopk, descArrCariNopk, descArr2CariNopk, arrangCariNopk,
            pilCariNopk, titleArrCariNopk;
    int[] imgCariNopk;
    ListAdapter1 lAdapterCariNopk;
    ListView lViewCariNopk;
    Uri picUri;
    Bitmap myBitmap;
    SearchView svCariNopk;
    ProgressBar pgsBAR, toolbarprogress;
    ImageView bgImage, bgImageCariNopk;
    CardView cv1, cv2, cv3, cv4, cvCariNopk;
    TableLayout datakons, tldisc;
    MenuItem menuItemCariNopk;
    FloatingActionButton fab0, fab1, fab2, fab3, fab4, fab5;
    Button btAMBIL, btKP, btKTP, btSK, btSUBMIT, btTTD, btWAJAH;
    InputStream imkonsumen, imtandatangan, imktp, imkp, imsk, imwajah, imwajah2;
    ImageView ivKonsumen, ivTTD, ivKTP, ivKP, ivSK, ivWAJAH, ivAMBIL;
    EditText txtNAMALEGALBPKB, txtNAMAHEADBPKB, txtKRONO, txtNAMAPENERIMA,
            txtDENDABAYAR, txtDENDATERHITUNG, txtSELISIH, txtnopk, txtnopk2;
    CheckBox cbOTORISASI, cboFDDENDA, cboVERIFY, cbKASIR, cbACCBM;
    LinearLayout llfoto;
    public static Activity_bpkbkeluarcab ac_akf;
    String namapenerima, namaheadbpkb, namalegalbpkb, sNAMABPKB, sMERK, sTAHUN, sWARNA,
            sNOPOLISI, sJENIS, sRANGKA, sMESIN, sKRONO, sKRONO2, sTGLJUAL, sTGLSELESAI,
            sHR14, sHR15, sFIN, sFAMBIL, mCurrentPhotoPath,
            sFDDENDA, sFDDENDAO, sVERIFY, sVERIFYO, sBM, sKASIRPLNS, sACCPLNS, sALAMAT,
            sPOSKO, sNAMA;
    public static String cketposko, cnopk, cposko;
    GPSTracker gps;
    TextView tvatasnama, tvwarnatahun, tvbpkbpolisi, tvtgljual, tvrangkamesin, tvtgllunas,
            tvnamabpkb, tvjenismerk, tvtgl_lunas;
    ProgressDialog progressDialog;
    /**
     * In these patterns MM is the month and mm is minutes; HH is the 24-hour clock. These
     * instances are shared fields, so they must not be used from more than one thread at a time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * Always prints two decimals, so 3.456 becomes "3.46". The decimal mark follows the default
     * locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups digits in threes, so 1234567 prints as "1,234,567" and 0 prints as "0". The grouping
     * mark follows the device's default locale, so it may show as a dot instead of a comma.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    /**
     * sNOBPKB has no initializer, so it starts as null. Every other string on this line starts as
     * "" or a set value.
     */
    String clevel = "", ckodecbg = "", cstatus = "", ckodeposko = "", cnamaposko = "",
            cuserid = "", nopk = "", nopk2 = "", sKODE = "",
            sAMBIL = "", sKASIRDND = "'", sACCDENDA = "",
            sVLOCK = "T", z = "", pesan = "", atasnama = "", namabpkb = "", tgljual = "",
            jenismerk = "", warnatahun = "", bpkbpolisi = "", rangkamesin = "", tgllunas = "",
            cambil = "", sNOBPKB, sKET1 = "", sKET2 = "", ketoto = "", data = "", ket = "",
            sket = "0";
    /**
     * Both paths are built once, when the class loads, and end in "/". A file name can be appended
     * directly to either one.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/",
            strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    private ProgressDialog pDialog;
    Boolean isSuccess = true, isAdadata = false, bPro = false;
    byte otorisasi = 0, otorisasio = 0, baru = 0, frposko = 0;
    /**
     * ilevel has no initializer, so as a field it starts at 0.
     */
    int totdenda = 0, dendadibyrplns = 0, totbyrdenda = 0, selisih = 0,
            ipos = 0, i = 0, ilevel, iBARU = 0;
    FUNCTION_B fnc = new FUNCTION_B();
    FUNCTION_A fncA = new FUNCTION_A();
    ImageUtils imu = new ImageUtils();
    private ShimmerFrameLayout shimmerFrameLayout;
    private static View vv;
    private static Context context;
}

/*
 * Looks up a record by a number of nine or more characters, shows its details and stored photos,
 * lets the user add one more photo, and saves the photos back. The number comes from typing it
 * into txtnopk or from outside code calling upDATA. CheckData runs getData off the UI thread,
 * which calls a stored procedure, copies each image column into PFI_<nopk><suffix>.jpg under
 * strSDCardPathName, and then applies the flag rules that enable or hide the submit button and
 * camera button. The camera result is rotated, resized, stamped with time and location, and
 * written to the same naming scheme; saveDATA then streams those files to a second procedure.
 * Nearly all state lives in mutable fields that background methods write and onPostExecute reads.
 */
package rudy.id.applpfimobile.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.ScanQRCodeActivity;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

public class Fragment_bpkbkeluarpos_scan2 extends Fragment {
   	 /**
   	  * Bundle keys used by newInstance to store its two arguments and by onCreate to read them
   	  * back into mParam1 and mParam2.
   	  */
   	 private static final String ARG_PARAM1 = "param1";
     private static final String ARG_PARAM2 = "param2";
     private String mParam1;
     private String mParam2;
     /**
      * Created by ShowProgressBar and dismissed by saveDATA.onPostExecute, so both must refer to
      * this one field.
      */
     ProgressDialog progressDialog;
    
    /**
     * dateFormat gives the on-screen dd-MM-yyyy text, and dateFormat2 gives the yyyy-MM-dd form
     * kept in tgllunas2.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");  
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    public String cNOPK = "";
    /**
     * Both flags are set by getData or SimpanDATA on the background thread and read in
     * onPostExecute on the UI thread; isSuccess means the server round trip worked, and isAdadata
     * means a usable row was found.
     */
    Boolean isSuccess = true,isAdadata=false;
    /**
     * Request code for the camera intent; onActivityResult acts on any RESULT_OK without comparing
     * this code.
     */
    static final int REQUEST_TAKE_PHOTO = 1;    
    /**
     * nopk is the key for every photo file name, sKODE is the one-letter suffix of the photo being
     * taken, pesan holds the message a background method produces, and z carries that message out
     * of doInBackground.
     */
    String clevel = "",ckodecbg="",cstatus="",ckodeposko="",cuserid="",nopk = "",sKODE="",
    		 sAMBIL="",z = "",pesan = "",atasnama="",namabpkb = "",tgljual = "",jenismerk="",
    		 warnatahun = "",bpkbpolisi = "",rangkamesin = "",tgllunas = "",tgllunas2 = "",data ="";
    /**
     * Row flags from the lookup (otorisasi, baru, frposko) that decide in CheckData.onPostExecute
     * whether submitting and taking photos are allowed; otorisasi is also sent back on save.
     */
    byte otorisasi=0,otorisasio=0,baru=0,frposko=0;
    /**
     * bCODE is set to 1 by the scan button and 2 by the camera button; in this class it is only
     * printed.
     */
    int ipos=0,bCODE=0;
    /**
     * sFDDENDA is the flag value sent on save and is compared with "Y" to tick the checkbox;
     * sFDDENDAO keeps the value as loaded; sNAMA is passed to the image viewer.
     */
    String sFDDENDA = "",sNAMA = "",sFDDENDAO = "";
    private AVLoadingIndicatorView avi; 
    public static String KEY_ACTIVITY = "msg_activity";
    /**
     * Holds the most recently created view of this fragment so static access can reach it;
     * onCreateView assigns it.
     */
    public  static Fragment_bpkbkeluarpos_scan2 fr_akf;
    /**
     * Static so the static rotateImageIfRequired can open content URIs; it is set to the
     * application context in onCreateView.
     */
    private static Context context;
    private static View vv ;
    
    
    /**
     * Photo folder path. Because file names are appended directly to it, it must end with a
     * separator; the "xpathdir" preference can replace it, and strSDCardPathName2 is the fallback
     * when that preference is empty.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    /**
     * Absolute path of the temporary capture file. createImageFile sets it before the camera
     * starts and onActivityResult reads and deletes it afterwards.
     */
    String  mCurrentPhotoPath;    
    
    TableLayout datakons;
    
    TextView tvnopk,tvatasnama,tvnamabpkb,tvjenismerk,tvtgljual, tvwarnatahun,tvbpkbpolisi,
    		 tvrangkamesin,tvtgllunas,tvtgl_lunas;
    String namapenerima,namalegalbpkb,namaheadbpkb;
    /**
     * Image streams from the lookup row. They are copied to files inside getData, and afterwards
     * their non-null state serves as the "this photo exists" test in onPostExecute.
     */
    InputStream imkonsumen,imwajah,imwajah2,imktp,imtandatangan,imsk;
    
   
    EditText txtnopk;
    ImageView ivAMBIL,ivKonsumen,ivWAJAH,ivKTP,ivTTD,ivSK,bgImage;
    
    private Button ceknopk;
    CardView cv2,cv3;
    
    Button btSUBMIT,btAMBIL;
    FloatingActionButton fab;
    CheckBox cboFDDENDA;
    
    public Fragment_bpkbkeluarpos_scan2() {
	}
	
	/**
	 * Standard fragment factory that stores both strings in the arguments bundle, so they are
	 * restored when the system recreates the fragment.
	 */
	public static Fragment_bpkbkeluarpos_scan2 newInstance(String param1, String param2) {
        Fragment_bpkbkeluarpos_scan2 fragment = new Fragment_bpkbkeluarpos_scan2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);            
        }
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 MainActivity main = (MainActivity) getActivity();
		 main.getActionBar();
		 ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Posko Penyerahan");
		 View v = inflater.inflate(R.layout.fragment_bpkbkeluarpos_scan2, container, false);
		 // Keeps the display on while this screen is shown; saveDATA.onPostExecute clears the flag
		 // again after a save.
		 getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
		 context = getActivity().getApplicationContext();
		 // Only warns the user; the lookup can still be started and will report a connection
		 // failure itself.
		 if((!isMobileDataEnabled()) && (!isWifiEnabled())){
			 Toast.makeText(getActivity(),
										"Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
		 }
		 // Session values saved at login; a missing key leaves the field at its empty default.
		 SharedPreferences preferences = getActivity().getSharedPreferences("mysession",
					Context.MODE_PRIVATE);
		 if (preferences.contains("xkodecbg")) {
				ckodecbg = preferences.getString("xkodecbg", "");
		 }
		 if (preferences.contains("xlevel")) {
				clevel = preferences.getString("xlevel", "");
		 }
		 if (preferences.contains("xstatus")) {
				cstatus = preferences.getString("xstatus", "");
		 }
		 if (preferences.contains("xkodeposko")) {
				ckodeposko = preferences.getString("xkodeposko", "");
		 }
		 if (preferences.contains("xuserid")) {
				cuserid = preferences.getString("xuserid", "");
		 }	
		 if (preferences.contains("xpathdir")) {
				strSDCardPathName = preferences.getString("xpathdir", "");
		 }
		 // A stored but empty "xpathdir" would turn file paths into bare names, so the default
		 // folder is used instead.
		 if (strSDCardPathName.equals("")) strSDCardPathName = strSDCardPathName2;
		 
		 datakons = (TableLayout) v.findViewById(R.id.datakons);
		 // INVISIBLE rather than GONE keeps the table's layout space while no record is shown.
		 datakons.setVisibility(View.INVISIBLE);	 
		 fr_akf = this;
		 	 
		 		 
		 tvnopk = (TextView) v.findViewById(R.id.tvnopk);
		 tvatasnama = (TextView) v.findViewById(R.id.tvatasnama);
		 tvnamabpkb = (TextView) v.findViewById(R.id.tvnamabpkb);
		 tvtgljual = (TextView) v.findViewById(R.id.tvtgljual);
		 tvjenismerk = (TextView) v.findViewById(R.id.tvjenismerk);
		 tvwarnatahun = (TextView) v.findViewById(R.id.tvwarnatahun);
		 tvbpkbpolisi = (TextView) v.findViewById(R.id.tvbpkbpolisi);
		 tvrangkamesin = (TextView) v.findViewById(R.id.tvrangkamesin);
		 tvtgllunas =  (TextView) v.findViewById(R.id.tvtgllunas);
		 tvtgl_lunas =  (TextView) v.findViewById(R.id.tvtgl_lunas);
		 tvtgllunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		 tvtgl_lunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		 
		 
		 btSUBMIT = (Button) v.findViewById(R.id.btnSUBMIT);
		 ivKonsumen = (ImageView) v.findViewById(R.id.imKONSUMEN);
		  
		 ivWAJAH = (ImageView) v.findViewById(R.id.imWAJAH);
		 ivKTP = (ImageView) v.findViewById(R.id.imKTP);
		 ivTTD = (ImageView) v.findViewById(R.id.imTTD);
		 ivSK = (ImageView) v.findViewById(R.id.imSK);
		 ivAMBIL = (ImageView) v.findViewById(R.id.imAMBIL);
		 fab = (FloatingActionButton) v.findViewById(R.id.fab);
		 
		 cboFDDENDA = v.findViewById(R.id.cbxFDDENDA);		 
		 cv2 = (CardView) v.findViewById(R.id.cv2);
		 cv3 = (CardView) v.findViewById(R.id.cv3);
		 // cv2 holds the input controls; cv3 stays hidden until a lookup finishes, when
		 // CheckData.onPostExecute shows it.
		 cv2.setVisibility(View.VISIBLE);
		 cv3.setVisibility(View.GONE);
		 
		 
		 // The folder is created first, then every .jpg in it is deleted, so photos from an
		 // earlier record cannot appear under a new number.
		 createFolder();
		 hpsFILE(strSDCardPathName);
		 
		 
		 final TextInputLayout inputLayout =  v.findViewById(R.id.layoutnopk);
		 
		 // Enabling the error and then clearing its text keeps the error line's space reserved, so
		 // the layout does not jump when the message appears.
		 inputLayout.setError("(nopk harus diisi)");
		 inputLayout.setErrorEnabled(true);
		 inputLayout.setError("");
		
		 
		 // Shows the required-field message while the box is empty and clears it once any
		 // character is typed.
		 inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
		                @Override
		                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		                @Override
		                public void onTextChanged(CharSequence s, int start, int before, int count) {
		                    if (s.length() < 1 ) {
		                    	inputLayout.setErrorEnabled(true);
		                    	inputLayout.setError("(nopk harus diisi)");
		                       
		                    }
		                    if (s.length() > 0 ){
		                    	inputLayout.setError("");
		                        inputLayout.setErrorEnabled(true);                  
		                                                                           
		                    }
		                }

		                @Override
		                public void afterTextChanged(Editable s) {

		                }
		            });
		 
		 // The loading indicator style comes from the host activity's intent extra;
		 // CheckData.onPreExecute reads it again before each lookup.
		 String indicator = getActivity().getIntent().getStringExtra("indicator");
		 avi = v.findViewById(R.id.avi);
		 avi.setIndicator(indicator);
		 avi.hide();
		 bgImage = v.findViewById(R.id.bgImage);
		 
		 
		 ceknopk = (Button) v.findViewById(R.id.ceknopk);
		 // One button acts as a toggle: while it reads "GO" it validates the input and starts a
		 // lookup, and once CheckData sets it to "X" a press resets the form for a new number.
		 ceknopk.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 vv = v;
				 // getText returns a CharSequence, and equals matches only when the button's text
				 // is exactly "GO".
				 if (ceknopk.getText().equals("GO")){
					 nopk =  txtnopk.getText().toString();
					 cv3.setVisibility(View.GONE);
					 // Clears the previous record's values and images before the new lookup so
					 // nothing stale remains if it fails.
					 data ="";
					 sFDDENDA = "";
					 sFDDENDAO = "";
					 ivKonsumen.setImageResource(0); 
					 ivWAJAH.setImageResource(0);
					 ivKTP.setImageResource(0);
					 ivTTD.setImageResource(0);
					 ivSK.setImageResource(0); 
					 ivAMBIL.setImageResource(0);
					 fab.setVisibility(View.VISIBLE);
					 btSUBMIT.setEnabled(true);					 
					 cboFDDENDA.setEnabled(true);
					 cboFDDENDA.setChecked(false);
					 
					 
					 // Length rule: empty gives the required message, 1 to 8 characters give the
					 // nine-digit message, and 9 or more start the lookup. For example "12345678"
					 // (8) is rejected and "123456789" (9) is queried; longer input is also
					 // accepted.
					 if ((nopk.length() < 1)) {		               
						 	 inputLayout.setErrorEnabled(true);
		                     inputLayout.setError("(nopk harus diisi)");		                           
		                                                          
					 }else if (((nopk.length() >= 1)) && ((nopk.length() < 9))) {		               
						 	 inputLayout.setErrorEnabled(true);
		                     inputLayout.setError("(nopk harus 9 digit)");
					 }else if (((nopk.length() >= 1)) && ((nopk.length() >= 9))) {
						 	 // The keyboard is hidden before the background task starts so the
						 	 // results area is not covered.
						 	 dismissKeyboard(getActivity());
							 CheckData task2 = new CheckData();
							 task2.execute(new String[]{""});
					 }
				 }else{
					 // Reset branch: unlocks and empties the input and hides the record views
					 // through clearTEXT.
					 ceknopk.setText("GO");
					 txtnopk.setEnabled(true);
					 txtnopk.setText("");				
					 txtnopk.requestFocus();
					 clearTEXT();
				 }
			 }
		 });	 
		
		 txtnopk = (EditText) v.findViewById(R.id.txtNopk);		 
		 // Pressing Enter on key-down acts like pressing the toggle button; returning true
		 // consumes the key so no newline is inserted.
		 txtnopk.setOnKeyListener(new View.OnKeyListener() {
		     @Override
		     public boolean onKey(View v, int keyCode, KeyEvent event) {
		         // If the event is a key-down event on the "enter" button
		         if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		               (keyCode == KeyEvent.KEYCODE_ENTER)) {
		           // Perform action on key press
		           ceknopk.callOnClick();
		           
		           return true;
		         }
		         return false;
		     }
		 });
		 txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
		 // Shows the clear icon as the right-hand drawable whenever there is text and removes it
		 // when the box is empty.
		 txtnopk.addTextChangedListener(new TextWatcher() {
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {} 
			    @Override
			    public void afterTextChanged(Editable s) {}
			    
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			        if (s.length() > 0) {
			        	txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
			        } else {
			        	txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			        } 
			    }
		 });
		 // A tap released inside the right padding, where the clear icon sits, empties the box.
		 // With width 600 and right padding 80, any release at x ≥ 520 clears it.
		 txtnopk.setOnTouchListener(new View.OnTouchListener() {		        
		        @Override
		        public boolean onTouch( View v, MotionEvent event) {		            
		            if(event.getAction() == MotionEvent.ACTION_UP) {
		                if(event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
		                	txtnopk.setText("");                   
		                    return true; 
		                }		                
		            }
		            return false;
		        }
		 });
		 		 		 		 
		 Button cekscan = (Button) v.findViewById(R.id.scan_button);
		 // Resets the same state as a new lookup and then opens the QR scanner with startActivity.
		 // No result comes back here; upDATA is the public entry for feeding in a scanned number.
		 cekscan.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				vv = v;
				bCODE=1;
				nopk =  "";
				cv3.setVisibility(View.GONE);
				datakons.setVisibility(View.INVISIBLE);	
				bgImage.setVisibility(View.VISIBLE);
				data ="";
				sFDDENDA = "";
				sFDDENDAO = "";
				ivKonsumen.setImageResource(0);           
				ivWAJAH.setImageResource(0);
				ivKTP.setImageResource(0);
				ivTTD.setImageResource(0);
				ivSK.setImageResource(0);                             
				ivAMBIL.setImageResource(0);
				fab.setVisibility(View.VISIBLE);
				btSUBMIT.setEnabled(true);
				cboFDDENDA.setEnabled(true);
				cboFDDENDA.setChecked(false);
				System.out.println("kd : "+bCODE);
				Intent i = new Intent(getActivity(), ScanQRCodeActivity.class);
				i.putExtra("kode", "1");  
				 
				
				startActivity(i);
				dismissKeyboard(getActivity());
			}				
			 
		 });
				 		 	 
		 
		 // Opens the full-screen viewer only when an image is shown. The file name PFI_<nopk>.jpg
		 // (no suffix) matches the customer photo that getData writes.
		 ivKonsumen.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 String snopk = "PFI_" + nopk ;
				 if (ivKonsumen.getDrawable() != null) {
					 Intent intent = new Intent(getActivity(), ViewImageActivity.class);
					 intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
					 intent.putExtra("kodecbg", ckodecbg);
					 intent.putExtra("nopk", nopk);
					 intent.putExtra("namakons",sNAMA.trim());
					 intent.putExtra("activity", "InfoNasabahFragment");
					 intent.putExtra("file", strSDCardPathName+snopk + ".jpg");	
					 	
					 startActivity(intent);	
				 }				
			 }
		 });
		 // Same viewer flow for the face photo, which uses suffix W.
		 ivWAJAH.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 String snopkw = "PFI_" + nopk + "W" ;
				 if (ivWAJAH.getDrawable() != null) {
					 Intent intent = new Intent(getActivity(), ViewImageActivity.class);
					 intent.putExtra("toolbartitle", "VIEW FOTO WAJAH");
					 intent.putExtra("kodecbg", ckodecbg);
					 intent.putExtra("nopk", nopk);
					 intent.putExtra("namakons",sNAMA.trim());
					 intent.putExtra("activity", "InfoNasabahFragment");
					 intent.putExtra("file", strSDCardPathName+snopkw + ".jpg");	
					 	
					 startActivity(intent);	
				 }				
			 }
		 });
		 // Same viewer flow for the ID-card photo, which uses suffix K.
		 ivKTP.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 String snopkk = "PFI_" + nopk + "K" ;
				 if (ivKTP.getDrawable() != null) {
					 Intent intent = new Intent(getActivity(), ViewImageActivity.class);
					 intent.putExtra("toolbartitle", "VIEW FOTO KTP");
					 intent.putExtra("kodecbg", ckodecbg);
					 intent.putExtra("nopk", nopk);
					 intent.putExtra("namakons",sNAMA.trim());
					 intent.putExtra("activity", "InfoNasabahFragment");
					 intent.putExtra("file", strSDCardPathName+snopkk + ".jpg");	
					 	
					 startActivity(intent);	
				 }	
			 }
		 });
		 // Same viewer flow for the signature photo, which uses suffix T.
		 ivTTD.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 String snopkt  = "PFI_" + nopk + "T" ;
				 if (ivTTD.getDrawable() != null) {
					 Intent intent = new Intent(getActivity(), ViewImageActivity.class);
					 intent.putExtra("toolbartitle", "VIEW FOTO TTD");
					 intent.putExtra("kodecbg", ckodecbg);
					 intent.putExtra("nopk", nopk);
					 intent.putExtra("namakons",sNAMA.trim());
					 intent.putExtra("activity", "InfoNasabahFragment");
					 intent.putExtra("file", strSDCardPathName+snopkt + ".jpg");	
					 	
					 startActivity(intent);	
				 }	
			 }
		 });
		 // Same viewer flow for the SK photo, which uses suffix S.
		 ivSK.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 String snopks  = "PFI_" + nopk + "S" ;
				 if (ivSK.getDrawable() != null) {
					 Intent intent = new Intent(getActivity(), ViewImageActivity.class);
					 intent.putExtra("toolbartitle", "VIEW FOTO SK");
				 	 intent.putExtra("kodecbg", ckodecbg);
					 intent.putExtra("nopk", nopk);
					 intent.putExtra("namakons",sNAMA.trim());
					 intent.putExtra("activity", "InfoNasabahFragment");
					 intent.putExtra("file", strSDCardPathName+snopks + ".jpg");	
					 	
					 startActivity(intent);	
				 }	
			 }
		 });
		 // Same viewer flow for the pickup photo, which uses suffix A and is the one the camera
		 // button produces.
		 ivAMBIL.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 
				 String snopka = "PFI_" + nopk + "A" ;
				 if (ivAMBIL.getDrawable() != null) {
					 Intent intent = new Intent(getActivity(), ViewImageActivity.class);
					 intent.putExtra("toolbartitle", "VIEW FOTO AMBIL");
					 intent.putExtra("kodecbg", ckodecbg);
					 intent.putExtra("nopk", nopk);
					 intent.putExtra("namakons",sNAMA.trim());
					 intent.putExtra("activity", "InfoNasabahFragment");
					 intent.putExtra("file", strSDCardPathName+snopka + ".jpg");	
					 	
					 startActivity(intent);	
				 }	
			 }
		 });
		 
		 
		 // Starts a camera capture for the pickup photo. sKODE "A" decides both the final file
		 // name PFI_<nopk>A.jpg and, in onActivityResult, which image view receives the result.
		 fab.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						vv = v;
						sKODE = "A";
						bCODE = 2;	
						
						
						Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);						
						// Without an app able to handle the capture intent, nothing happens.
						if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
							File photoFile = null;
							try {
								// If the temporary file cannot be created, the user gets a toast
								// and photoFile stays null, so the camera is not launched.
								photoFile = createImageFile();
								
							} catch (IOException ex) {
								// Error occurred while creating the File
								ex.printStackTrace();
								Toast.makeText(getActivity(),
										"Gagal membuat file foto", Toast.LENGTH_SHORT).show();
								
							}
							if (photoFile != null) {
								final Uri ImageCaptureUri;								
								if (android.os.Build.VERSION.SDK_INT
										>= android.os.Build.VERSION_CODES.N) {
									ImageCaptureUri = FileProvider.getUriForFile(
										getActivity(),
										"rudy.id.applpfimobile.provider",
										photoFile);
								}
								else {
									ImageCaptureUri = Uri.fromFile(photoFile);
								}
								
								takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
								// Pins the intent to the first app that can handle it; the list is
								// not empty here because resolveActivity already found a match.
								List<ResolveInfo> listcam = getActivity()
										.getPackageManager()
										.queryIntentActivities(takePictureIntent, 0);	
								    String packageName = listcam.get(0).activityInfo.packageName;
								    takePictureIntent.setPackage(packageName);
								startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);								
							}
						
						}				
							 
					}
		 });
		 
		  
		    	
		 btSUBMIT.setOnClickListener(new View.OnClickListener() {			
			// The face (W), ID (K), signature (T), and pickup (A) images must all be shown before
			// saving, and they are checked in that order with the first missing one reported; the
			// SK image is not required.
			@Override
			public void onClick(View v) {				
				File fsubmit = new File(strSDCardPathName + "PFI_" +  nopk + "W" +".jpg");				
				if (ivWAJAH.getDrawable() == null){
					Toast.makeText(getActivity(),
							"Foto Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
				}else if (ivKTP.getDrawable() == null){
					Toast.makeText(getActivity(),
							"Foto KTP Konsumen masih kosong", Toast.LENGTH_SHORT).show();
				}else if (ivTTD.getDrawable() == null){
					Toast.makeText(getActivity(),
							"Foto Tanda Tangan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
				}else if (ivAMBIL.getDrawable() == null){
					Toast.makeText(getActivity(),
							"Foto Ambil Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
				}else{
					// Saving runs in the background through saveDATA, which shows the progress
					// dialog first.
					saveDATA savedt = new saveDATA();
					 	savedt.execute(new String[] {});
				}				
			}
		});
		 
		// Stores the fragment's root view in the static vv, the same field that the click handlers
		// above overwrite with the clicked view.
		vv = v;
	    return v;
	  }
	
	
	/**
	 * Entry point for outside code to supply a number. It fills the input, then runs a lookup when
	 * the value is non-empty or hides the record views when it is empty. It must run on the UI
	 * thread because it touches views and starts an AsyncTask.
	 */
	public void upDATA(String pk) {
		System.out.println("Nopk : " + pk);
		nopk = pk;
		txtnopk.setText(pk);
		if (!pk.equals("")) {
			CheckData task2 = new CheckData();
			task2.execute(new String[]{""});
		}else{
			datakons.setVisibility(View.INVISIBLE);
			bgImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs on CheckData's background thread and fills fields and photo files that onPostExecute
	 * then displays. It reports through pesan, isSuccess, and isAdadata instead of a return value,
	 * and resets all three first so a previous lookup cannot leak through.
	 */
	public void getData(){  
		 pesan = "";
		 isSuccess=false; isAdadata=false;
		 
		 // Repeats the length check for numbers that arrive through upDATA. View changes go
		 // through post because this code is not on the UI thread.
		 if ((nopk.length() < 9)) {
			 pesan = "Nopk harus 9 digit";
			 bgImage.post(new Runnable() {
				 @Override
				 public void run() {
					 bgImage.setVisibility(View.VISIBLE);
				 }
			 });
		 }else{
		   Connection Conn = null;
		   PreparedStatement stmt1 = null;
		   ResultSet rs1 = null;
		   try 
		    { 
			 DBSQLConnection dba = new DBSQLConnection();
			 Conn = dba.openConnection();
			 
			 
			 // openConnection returning null is treated as no network access.
			 if (Conn == null)
		     {
				pesan = "Check Your Internet Access!";
				isSuccess = false;
		     }
		     else
		     { 
		    	 System.out.println(ckodecbg);
		     		// Calls the lookup procedure with the branch code and the number as bound
		     		// parameters; the last two arguments are fixed literals.
		     		String query1 ="exec mp_BPKBKELUARPOS2 ?,?,'',0";
		            stmt1 = Conn.prepareStatement(query1);
		            stmt1.setString(1, ckodecbg);
		            stmt1.setString(2, nopk);
		            rs1 = stmt1.executeQuery();
		            // Only the first returned row is used.
		            if (rs1.next()) {     
		            	System.out.println(rs1.getString("nama"));
		            	// A row with a null tglselesai counts as "not ready". isAdadata stays
		            	// false and pesan stays empty, but isSuccess still becomes true below, so
		            	// the result screen is cleared without a toast.
		            	String sada = rs1.getDate("tglselesai")==null ? "" : "ok";
		            	System.out.println("sada : "+sada);
		            	if (sada.equals("")){
		            		System.out.println("Empty");
		            	}else{
		            		// These columns are trimmed or date-formatted directly, so a null in
		            		// any of them throws and the whole lookup ends in the generic failure
		            		// message.
		            		atasnama = rs1.getString("penerima").trim();
		            		namabpkb = rs1.getString("namabpkb").trim();
		            		tgljual = dateFormat.format(rs1.getDate("tgljual"));
		            		jenismerk = rs1.getString("jenismerk").trim();
		            		warnatahun = rs1.getString("warnatahun").trim();
		            		bpkbpolisi = rs1.getString("bpkbpolisi").trim();
		            		rangkamesin = rs1.getString("rangkamesin");
		            		tgllunas = dateFormat.format(rs1.getDate("tglselesai"));
		            		tgllunas2 = dateFormat2.format(rs1.getDate("tglselesai"));
		            		namalegalbpkb = rs1.getString("namalegal");
		            		namaheadbpkb= rs1.getString("namahlegal");
		            		otorisasi = rs1.getByte("otorisasi");
		            		// otorisasio keeps the loaded value while otorisasi is the one sent
		            		// back on save.
		            		otorisasio = otorisasi;
		            		baru = rs1.getByte("baru");
		            		frposko = rs1.getByte("frposko");
		            		// The binary streams are read from the open result set and must be
		            		// copied before rs1 is closed, which is why the file writes below
		            		// happen inside this block.
		            		imkonsumen = rs1.getBinaryStream("fotokonsumen");
		            		imwajah = rs1.getBinaryStream("wajah");
		            		imwajah2 = rs1.getBinaryStream("wajah2");
		            		imktp = rs1.getBinaryStream("ktp");
		            		imtandatangan = rs1.getBinaryStream("tandatangan");
		            		imsk = rs1.getBinaryStream("sk");
		            		sAMBIL = rs1.getString("ambil");
		            		
		            		data = rs1.getString("data").trim();
		            		sFDDENDA = rs1.getString("fddenda");		            		
		            		sNAMA =  rs1.getString("nama");		            		
		            		// sFDDENDAO keeps the loaded flag so it stays available even if
		            		// sFDDENDA changes later.
		            		sFDDENDAO = sFDDENDA; 
		            		namapenerima = atasnama;
		            		// Each image column goes to its own file: fotokonsumen to no suffix,
		            		// wajah to W, ktp to K, tandatangan to T, sk to S, and wajah2 to A. A
		            		// failed copy is only logged, and the other images still get written.
		            		if (imkonsumen != null) {
									String strNewName = "PFI_" + nopk +".jpg";
									String NewPath = strSDCardPathName + strNewName;
									try {
										
				
										File f = new File(NewPath);
										// createNewFile does nothing if the file already exists,
										// and opening FileOutputStream truncates it, so the file
										// is always replaced in full.
										f.createNewFile();
										FileOutputStream fo = new FileOutputStream(f);
										FUNCTION_B.copyStream(imkonsumen, fo);
										fo.close();
										System.out.println(strNewName);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
							}
		            		if (imwajah != null) {
		            				String  strNewName = "PFI_" + nopk + "W"+".jpg";
		            				String  NewPath = strSDCardPathName + strNewName;
		            				try {
		            					

		            					File f = new File(NewPath);
		            					f.createNewFile();
		            					FileOutputStream fo = new FileOutputStream(f);
		            					FUNCTION_B.copyStream(imwajah, fo);
		            					fo.close();
		            					
		            				} catch (Exception ex) {
		            					ex.printStackTrace();
		            				}
		            		}
		            		if (imktp != null) {
		            				String  strNewName = "PFI_" + nopk + "K"+".jpg";
		            				String  NewPath = strSDCardPathName + strNewName;
		            				try {
		            					

		            					File f = new File(NewPath);
		            					f.createNewFile();
		            					FileOutputStream fo = new FileOutputStream(f);
		            					FUNCTION_B.copyStream(imktp, fo);
		            					fo.close();
		            					
		            				} catch (Exception ex) {
		            					ex.printStackTrace();
		            				}
		            			
		            		}
		            		if (imtandatangan != null) {
		            				String  strNewName = "PFI_" + nopk + "T"+".jpg";
		            				String  NewPath = strSDCardPathName + strNewName;
		            				try {
		            					

		            					File f = new File(NewPath);
		            					f.createNewFile();
		            					FileOutputStream fo = new FileOutputStream(f);
		            					FUNCTION_B.copyStream(imtandatangan, fo);
		            					fo.close();
		            					
		            				} catch (Exception ex) {
		            					ex.printStackTrace();
		            				}
		            			
		            		}	            		
		            		if (imsk != null) {
		            				String  strNewName = "PFI_" + nopk + "S"+".jpg";
		            				String  NewPath = strSDCardPathName + strNewName;
		            				try {
		            					

		            					File f = new File(NewPath);
		            					f.createNewFile();
		            					FileOutputStream fo = new FileOutputStream(f);
		            					FUNCTION_B.copyStream(imsk, fo);
		            					fo.close();
		            					
		            				} catch (Exception ex) {
		            					ex.printStackTrace();
		            				}
		            			
		            		}       
		            		if (imwajah2 != null) {
		            				String  strNewName = "PFI_" + nopk + "A"+".jpg";
		            				String  NewPath = strSDCardPathName + strNewName;
		            				try {
		            					

		            					File f = new File(NewPath);
		            					f.createNewFile();
		            					FileOutputStream fo = new FileOutputStream(f);
		            					FUNCTION_B.copyStream(imwajah2, fo);
		            					fo.close();
		            					
		            				} catch (Exception ex) {
		            					ex.printStackTrace();
		            				}
		            			
		            		}    
		            		
		            		System.out.println("loadx");
		            		// Reached only for a row with a completion date; this is the single
		            		// place where isAdadata becomes true.
		            		isAdadata = true;
		            	}
		            }else{
		            	// When no row matches, the lookup still counts as a successful round trip,
		            	// and pesan is shown as a toast.
		            	pesan = "Nopk tidak ditemukan";
		            	isAdadata = false;
		            }

		          	 // The statement, result set, and connection are closed here, and closed again
		          	 // quietly in finally, so a failure partway through still releases them.
		          	 stmt1.close();
		          	 rs1.close();
		          	 Conn.close();
		          	 isSuccess = true;	 
		     }
		   if (Conn != null) Conn.close();
		} 
		catch (Exception ex)
		{
			
		    // Any SQL, stream, or null-value error ends up here; isSuccess false makes
		    // onPostExecute show the connection-failure toast as well.
		    pesan = "Proses data gagal!";
		    isSuccess = false;
		}
		finally
		{
			FUNCTION_B.closeQuietly(rs1, stmt1, Conn);
		}
		 }  				  		    		    	
	   
	}
	/**
	 * Returns the screen to its empty state and restores the camera icon on the floating button.
	 */
	public void clearTEXT(){
		datakons.setVisibility(View.INVISIBLE);
		bgImage.setVisibility(View.VISIBLE);
		cv3.setVisibility(View.GONE);
			 	
		
		// The theme-aware getDrawable overload exists from API 21; older devices use the
		// single-argument form.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black,context.getTheme()));
		}else {
			fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));				
		}
	}
	
	/**
	 * Reads the mobile-data setting by calling the hidden getMobileDataEnabled method through
	 * reflection. Any failure, such as the method being missing, leaves the result false.
	 */
	public boolean isMobileDataEnabled(){
	    boolean mobileDataEnabled = false; // Assume disabled
	    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    try {
	        Class cmClass = Class.forName(cm.getClass().getName());
	        Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
	        method.setAccessible(true); // Make the method callable
	        // get the setting for "mobile data"
	        mobileDataEnabled = (Boolean)method.invoke(cm);
	    } catch (Exception e) {
	        // Some problem accessible private API
	    	e.printStackTrace();
	    }
	    return mobileDataEnabled;
	}
	
	/**
	 * Reports whether Wi-Fi is switched on, not whether it is connected; any exception gives
	 * false.
	 */
	public boolean isWifiEnabled(){
	    boolean wifiEnabled = false; // Assume disabled
	    WifiManager mng = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	    try {
	        // get the setting for "wifi"
	        wifiEnabled = mng.isWifiEnabled();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return wifiEnabled;
	}
	
	/**
	 * mkdir creates only the last folder level, so the parent folder must already exist; failures
	 * are ignored and later file writes will surface them.
	 */
	public static void createFolder() {
		File folder = new File(strSDCardPathName);
		try {
			if (!folder.exists()) {
				folder.mkdir();
			}
		} catch (Exception x) {

		}
	}
	/**
	 * Deletes every file ending in .jpg directly inside spath, without recursing. listFiles
	 * returns null when the path is not a readable directory, which is why the loop is guarded.
	 */
	private void hpsFILE(String spath) {
		try {
			File myDir = new File(spath);
			File folder = new File(spath);
			File[] filestodelete = folder.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					return (name.endsWith(".jpg") );
				}
			});
			if (filestodelete != null) {
				for (File file2 : filestodelete) {
					if (!file2.delete()) {
						System.err.println("Can't remove " + file2.getAbsolutePath());
					} else {
						file2.delete();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * createTempFile adds random characters between prefix and suffix, giving names like
	 * PFI_<nopk>A<random>.jpg. onActivityResult later writes the processed image to the fixed name
	 * PFI_<nopk>A.jpg and deletes this temporary file.
	 */
	private File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "PFI_" + nopk + sKODE;
	    File storageDir = new File(strSDCardPathName);
	    
	    File image = File.createTempFile(
	        imageFileName,  /* prefix */
	        ".jpg",         /* suffix */
	        storageDir      /* directory */
	    );
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;	    
	}
	
	Uri picUri;
	Bitmap myBitmap;
	/**
	 * lat is declared without an initializer and lng's initializer assigns 0.00 to lat, so both
	 * coordinates start at 0.0. They keep their last value whenever no new fix is available.
	 */
	Double lat,lng = lat = 0.00;
	GPSTracker gps;
	FUNCTION_B fnc = new FUNCTION_B();
	ImageUtils imu = new ImageUtils();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("kode : "+bCODE);
		try {
			// A fresh GPSTracker is created on every result so the stamp uses the current
			// location.
			gps = new GPSTracker(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
		    if (resultCode == getActivity().RESULT_OK) {
		    	
				if (gps.canGetLocation()) {
					lat = gps.getLatitude();
					lng = gps.getLongitude();
					System.out.println("-------------------- lat " + lat);
					System.out.println("-------------------- lng " + lng);
				}
				
				String  strNewName = "PFI_" + nopk + sKODE +  ".jpg";
				String  NewPath = strSDCardPathName + strNewName;
				
				// mCurrentPhotoPath must still hold the path set by createImageFile, since the
				// camera wrote its full-size image there.
				File a = new File(mCurrentPhotoPath);			
				
				if (android.os.Build.VERSION.SDK_INT
						>= android.os.Build.VERSION_CODES.N) {
					picUri = FileProvider.getUriForFile(
						getActivity(),
						"rudy.id.applpfimobile.provider",
						a);
				}
				else {
					picUri = Uri.fromFile(a);
				}
					 
				 try {
					 // The full image is decoded before rotating and shrinking; rotateImage
					 // recycles the bitmap it receives, so only the returned one is kept.
					 myBitmap = MediaStore.Images.Media
							.getBitmap(getActivity().getContentResolver(),
									picUri);
					 		myBitmap = rotateImageIfRequired(myBitmap , picUri);						
							myBitmap = getResizedBitmap(myBitmap, 1000);
							Boolean bpro = true;
							// bpro is true for portrait or square images and false for landscape;
							// it is passed to the text-drawing helper together with the image.
							if (myBitmap.getWidth() > myBitmap.getHeight())bpro = false;
							
							String alamatgps = fnc.getCompleteAddressString(context,lat, lng);
					        DateFormat df1    = new SimpleDateFormat("dd-MM-yyyy");
					        DateFormat df2    = new SimpleDateFormat("HH:mm:ss");
					        df1.setLenient(false);
					        df2.setLenient(false);
					        
					        Date today = new Date();
					        String d  = df1.format(today);
					        String t  = df2.format(today);
							// Stamp format is "date, time" on the first line, then the address
							// with the coordinates. With no location fix yet it ends in
							// "(0.0,0.0)".
							String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";
							myBitmap = fnc.drawMultilineTextToBitmap(getActivity(),
									myBitmap, gText,bpro);
							
							// Either branch encodes the stamped bitmap as a quality-100 JPEG into
							// the in-memory buffer before it is written to disk.
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							if ((bytes.toByteArray().length / 1024) > 800){ 							
								myBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										bytes);								
							}else{
								myBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										bytes);
							}
							
							
							// The final file overwrites any earlier photo with the same suffix,
							// and the camera's temporary file is then deleted.
							File f = new File(NewPath);
							f.createNewFile();
							FileOutputStream fo = new FileOutputStream(f);
							fo.write(bytes.toByteArray());
							fo.close();
							
							File file = new File(mCurrentPhotoPath);
							file.delete();

							File x = new File(NewPath);
							// The bitmap returned by ImageUtils.compressImage for the saved file
							// is what appears on screen.
							myBitmap = ImageUtils.compressImage(x.getPath(),getActivity(),NewPath);
							
							// Routes the image to the view matching the suffix; the camera button
							// in this class sets "A".
							switch(sKODE) {
						      case "W" :
						    	 ivWAJAH.setImageBitmap(myBitmap);
						    	 ivWAJAH.setScaleType(ScaleType.FIT_XY); 
						    	 
						         break; 
						      case "K" :
						    	 ivKTP.setImageBitmap(myBitmap);
						    	 ivKTP.setScaleType(ScaleType.FIT_XY);
						         cboFDDENDA.setEnabled(true);
						         break; 
						      case "T" :
						    	 ivTTD.setImageBitmap(myBitmap);
						    	 ivTTD.setScaleType(ScaleType.FIT_XY);
						         break; 
						      case "S" :
						    	 ivSK.setImageBitmap(myBitmap); 
						    	 ivSK.setScaleType(ScaleType.FIT_XY);
						         break; 
						      // Once the pickup photo exists, the floating button's icon switches
						      // from camera to edit.
						      case "A" :
						    	 ivAMBIL.setImageBitmap(myBitmap);
						    	 ivAMBIL.setScaleType(ScaleType.FIT_XY); 
						    	 ivAMBIL.setPadding(8, 8, 8, 8);
						    	 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
						    		 fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
						    	 }else {
						    		 fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));				
						    	 }
						    	 
						         break;
						      default : 
						      }	
					
				 } catch (IOException e) {
						e.printStackTrace();
					}
				
				 
			}				
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);	
	}
	
	/**
	 * Reads EXIF orientation through the static context and rotates to match. If the stream or
	 * EXIF data cannot be read, the image is returned unchanged.
	 */
	private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
		        ExifInterface ei = null;
		        InputStream ii = null;
		        try {
		        	
		        	ii = context.getContentResolver().openInputStream(selectedImage);
		        	System.out.println("ii : " + ii);
		            ei = new ExifInterface(ii);
		        } catch (Exception ex) {
		            
		        }
		        if (ii != null) ii.close();
		        if (ei == null) return img;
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
	 * The source bitmap is recycled after the rotated copy is made, so callers must use only the
	 * returned bitmap.
	 */
	private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

	/**
	 * Scales so the longer side equals maxSize and keeps the aspect ratio; smaller images are
	 * scaled up as well. For 4000×3000, ratio 1.333 gives 1000×750; for 3000×4000, ratio 0.75
	 * gives 750×1000; a square takes the else branch and gives 1000×1000.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
	    int width = image.getWidth();
	    int height = image.getHeight();
	    
	    System.out.println(width);
	    
	    float bitmapRatio = (float) width / (float) height;
	    // landscape: limit the width, portrait: limit the height
	    if (bitmapRatio > 1) {
	        width = maxSize;
	        height = (int) (width / bitmapRatio);
	    } else {
	        height = maxSize;
	        width = (int) (height * bitmapRatio);
	    }
	    return Bitmap.createScaledBitmap(image, width, height, true);
	}
	
	/**
	 * Reloads the signature file into ivTTD. The timestamp signature gives each load a new cache
	 * key, so a rewritten file is not served from Glide's cache.
	 */
	public void uploadTTD(){
		File mk = new File(strSDCardPathName+"PFI_"+nopk+"T.jpg");
		Uri imgPhoto;
		if (android.os.Build.VERSION.SDK_INT
				>= android.os.Build.VERSION_CODES.N) {
			imgPhoto = FileProvider.getUriForFile(
				getActivity(),
				"rudy.id.applpfimobile.provider",
				mk);
		}
		else {
			imgPhoto = Uri.fromFile(mk);											
		}	
		Glide.with(getActivity()).load(imgPhoto)
		.placeholder(R.color.bg_layout)
		.fitCenter()
		.crossFade()								
		.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(ivTTD);
	}
	
	/**
	 * Hides the soft keyboard for whichever view currently has focus; with no focused view it does
	 * nothing.
	 */
	public void dismissKeyboard(Activity activity) {
	    InputMethodManager imm =
	            (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    if (null != activity.getCurrentFocus())
	        imm.hideSoftInputFromWindow(activity.getCurrentFocus()
	                .getApplicationWindowToken(), 0);
	}
	
	
	/**
	 * Shows a horizontal dialog whose bar moves by time, not by real upload progress: one step
	 * every 700 ms up to 100, which is about 70 seconds. The Handler is created in onPreExecute on
	 * the UI thread, so the increments run there. The dialog is dismissed by onPostExecute
	 * whenever the save ends.
	 */
	private void ShowProgressBar() {		
		Handler handle = new Handler(){
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            progressDialog.incrementProgressBy(1);
	        }
		};			
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMax(100);
		progressDialog.setTitle("Please Wait");
		progressDialog.setMessage("\n" + "Simpan data ke server...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);		
		progressDialog.show();	
		progressDialog.setCancelable(false);
		new Thread(new Runnable(){
	        public void run() {
	        	try{
	                while(progressDialog.getProgress()<progressDialog.getMax()){
	                   
	                	Thread.sleep(700);
	                    handle.sendMessage(handle.obtainMessage());
	    
	                }
	            }catch (Exception e) {
	            	e.printStackTrace();
	            }	
	        }
	    }).start();
	}
	
	/**
	 * Runs on saveDATA's background thread. It opens a branch-specific connection, streams
	 * whichever of the five photo files exist, and sets pesan and isSuccess from the procedure's
	 * reply. isSuccess starts false, so any early exit counts as failure.
	 */
	public void SimpanDATA(){
		pesan = "";
		isSuccess = false;
		new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");
		try
		{
			DBSQLConnection dba = new DBSQLConnection();
			Connection ConnCBG = dba.openConnectionCBG(ckodecbg, null);
			System.out.println(ConnCBG);
			if (ConnCBG == null)
			{
				pesan = "Check Your Internet Access!";
				isSuccess = false;
			}
			else
			{
				// A missing photo file leaves its stream null with length 0, and that is what gets
				// bound for that parameter.
				int lenwajah = 0, lenktp = 0, lentt = 0, lensk = 0, lenwajah2 = 0;
				FileInputStream fiswajah = null, fisktp = null, fistt = null, fissk = null, fiswajah2 = null;
				PreparedStatement prep = null;
				try {
					File pwajah = new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");
					if (pwajah.exists()) {
						fiswajah = new FileInputStream(pwajah);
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
					File pwajah2 = new File(strSDCardPathName + "PFI_" + nopk + "A" + ".jpg");
					if (pwajah2.exists()) {
						fiswajah2 = new FileInputStream(pwajah2);
						lenwajah2 = (int) pwajah2.length();
					}
					// This string is built only for printing; the actual call below binds every
					// value as a parameter.
					String query = "exec SAVEPBPKBPOS '" + nopk + "','" + atasnama + "','" + ckodeposko + "','"
							+ tgllunas2 + "','" + cuserid + "'," + otorisasi + ",'" + sFDDENDA + "'";
					System.out.println(query);
					// Twelve parameters: number, two nulls, post code, user, authorization flag,
					// fine flag, then the face, ID, signature, SK, and pickup images in that
					// order.
					prep = ConnCBG.prepareStatement("{call savePBPKBPOS2(?,?,?,?,?,?,?,?,?,?,?,?)}");
					prep.setString(1, nopk);
					prep.setString(2, null);
					prep.setString(3, ckodeposko);
					prep.setString(4, null);
					prep.setString(5, cuserid);
					// The byte flag is widened to int for the integer parameter.
					prep.setInt(6, otorisasi);
					prep.setString(7, sFDDENDA);
					prep.setBinaryStream(8, fiswajah, lenwajah);
					prep.setBinaryStream(9, fisktp, lenktp);
					prep.setBinaryStream(10, fistt, lentt);
					prep.setBinaryStream(11, fissk, lensk);
					prep.setBinaryStream(12, fiswajah2, lenwajah2);
					try {
						ResultSet resultSet = prep.executeQuery();
						// If several rows come back, the last one decides. A false "sts" replaces
						// the server message with a generic failure text.
						while (resultSet.next()) {
							pesan = resultSet.getString("pesan");
							if (resultSet.getBoolean("sts")) {
								isSuccess = true;
							} else {
								isSuccess = false;
								pesan = "Data gagal disimpan!";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						isSuccess = false;
					}
				} catch (Exception e) {
				} finally {
					// Closes the statement and all file streams, including null ones; the
					// connection itself is closed after this block.
					FUNCTION_B.closeQuietly(prep, fiswajah, fisktp, fistt, fissk, fiswajah2);
				}
			}
			if (ConnCBG != null) ConnCBG.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// On an outer exception isSuccess stays false from the reset above, so onPostExecute
			// adds the connection-failure toast.
			pesan = "Proses simpan data gagal";
		}
	}
	
	/**
	 * Wraps SimpanDATA: it shows the progress dialog and keeps the screen on before starting, runs
	 * the save in the background, and reports the result on the UI thread.
	 */
	public class saveDATA extends   AsyncTask<String,String,String>
	    {
		private ProgressDialog pDialog;
		@Override
        protected void onPreExecute()
        {					
			super.onPreExecute();
			ShowProgressBar();
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		 View vw;
         @Override
         protected void onPostExecute(String r)
         {      
        	 try {
        		 getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        	 if(progressDialog.isShowing()) {
	                 progressDialog.dismiss();
	             }       	 	       		 
	        	 Toast.makeText(getActivity(),
	   			 r, Toast.LENGTH_SHORT).show();
	        	 if(isSuccess){
	        		 btSUBMIT.setEnabled(false);        		        		 
	        	 }else {
					Toast.makeText(getActivity(),
							"Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				
			}	       
			
         }

         @Override
         protected String doInBackground(String... params)
         {
             try 
             {
                 SimpanDATA();
                 z = pesan;
             } 
             catch (Exception ex)
             {
                 isSuccess = false;
                 z = ex.getMessage();
             }
             return z;
         }
	    }	
	
	
/**
 * Runs the lookup: onPreExecute clears the previous images and shows the spinner, doInBackground
 * calls getData, and onPostExecute fills the details and photos and then sets which actions are
 * allowed.
 */
public class CheckData  extends   AsyncTask<String,String,String>
	    {
	        @Override
	        protected void onPreExecute()
	        {
	            super.onPreExecute();        
	            String indicator = getActivity().getIntent().getStringExtra("indicator");
	    		avi.setIndicator(indicator);
	            // Hides the record and background image while the spinner shows, and clears every
	            // photo so none from a previous record remains if this lookup fails.
	            datakons.setVisibility(View.INVISIBLE);
	            avi.refreshDrawableState();
	            avi.show();
	            bgImage.setVisibility(View.INVISIBLE);	
	            ivKonsumen.setImageResource(0);           
	            ivWAJAH.setImageResource(0);
	            ivKTP.setImageResource(0);
	            ivTTD.setImageResource(0);
	            ivSK.setImageResource(0);                             
	            ivAMBIL.setImageResource(0);
	            btSUBMIT.setEnabled(true);
	            
				
	            System.out.println("#1");
	        }

	        @Override
	        protected void onPostExecute(String r)
	        {   
	        
	        	avi.hide();
	        	cv3.setVisibility(View.VISIBLE);
	        	try {
        		 if(!r.equals(""))
        		 {
        			 Toast.makeText(getActivity(),r, Toast.LENGTH_SHORT).show(); 
        		 }
	        	 if(isSuccess)
	             {
        			 // A found record locks the input and switches the toggle to "X", so the next
        			 // press resets the form.
        			 if (isAdadata){
        				 datakons.setVisibility(View.VISIBLE);
        				 ceknopk.setText("X");
        				 txtnopk.setEnabled(false);
        				 	
							  tvnopk.setText(nopk);
							  // The extra "data" text is appended after a slash only when it is
							  // non-empty, e.g. "NAME / NOTE".
							  if (data.equals(""))tvatasnama.setText(atasnama);
								else tvatasnama.setText(atasnama+" / "+data);
							  tvnamabpkb.setText(namabpkb);
							  tvtgljual.setText(tgljual);
							  tvjenismerk.setText(jenismerk);
							  tvwarnatahun.setText(warnatahun);
							  tvbpkbpolisi.setText(bpkbpolisi);
							  tvrangkamesin.setText(rangkamesin);
							  tvtgllunas.setText(tgllunas);
							 // Each non-null image stream means getData wrote the matching file,
							 // so it is loaded from disk with a content URI on API 24 and above
							 // and a file URI below.
							 if (imkonsumen != null) {
									File mk = new File(strSDCardPathName+"PFI_"+nopk+".jpg");
						            Uri imgPhoto;
						            if (android.os.Build.VERSION.SDK_INT
											>= android.os.Build.VERSION_CODES.N) {
						            	System.out.println("load");
										imgPhoto = FileProvider.getUriForFile(
											context,
											"rudy.id.applpfimobile.provider",
											mk);
									
									}
									else {
										System.out.println("load2");
										imgPhoto = Uri.fromFile(mk);									
									}	
									Glide.with(getActivity()).load(imgPhoto)
									.placeholder(R.color.bg_layout)
									.fitCenter()
									.crossFade()								
									.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(ivKonsumen);
				    				ivKonsumen.setScaleType(ScaleType.FIT_XY);
				    				ivKonsumen.setPadding(8, 8, 8, 8);
							 }
							 
							 if (imwajah != null) {
								 File mk = new File(strSDCardPathName + "PFI_" + nopk + "W"+".jpg");								 
								 Uri imgPhoto;
								 if (android.os.Build.VERSION.SDK_INT
										 >= android.os.Build.VERSION_CODES.N) {									
										imgPhoto = FileProvider.getUriForFile(
											context,
											"rudy.id.applpfimobile.provider",
											mk);
									
									}
									else {										
										imgPhoto = Uri.fromFile(mk);									
									}
									Glide.with(getActivity()).load(imgPhoto)
									.placeholder(R.color.bg_layout)
									.fitCenter()
									.crossFade()								
									.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(ivWAJAH);

								 ivWAJAH.setScaleType(ScaleType.FIT_XY);
								 ivWAJAH.setPadding(8, 8, 8, 8);
							}
				    		 
				    		 if (imktp != null) {
									File mk = new File(strSDCardPathName+"PFI_"+nopk+"K.jpg");
						            Uri imgPhoto;
						            if (android.os.Build.VERSION.SDK_INT
											>= android.os.Build.VERSION_CODES.N) {
										imgPhoto = FileProvider.getUriForFile(
											context,
											"rudy.id.applpfimobile.provider",
											mk);
									
									}
									else {
										imgPhoto = Uri.fromFile(mk);									
									}	
									Glide.with(getActivity()).load(imgPhoto)
									.placeholder(R.color.bg_layout)
									.fitCenter()
									.crossFade()								
									.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(ivKTP);
				    				ivKTP.setScaleType(ScaleType.FIT_XY);
				    				ivKTP.setPadding(8, 8, 8, 8);
							 }
				    		 
				    		 if (imtandatangan != null) {
									File mk = new File(strSDCardPathName+"PFI_"+nopk+"T.jpg");
						            Uri imgPhoto;
						            if (android.os.Build.VERSION.SDK_INT
											>= android.os.Build.VERSION_CODES.N) {
										imgPhoto = FileProvider.getUriForFile(
											context,
											"rudy.id.applpfimobile.provider",
											mk);
									
									}
									else {
										imgPhoto = Uri.fromFile(mk);									
									}	
									Glide.with(getActivity()).load(imgPhoto)
									.placeholder(R.color.bg_layout)
									.fitCenter()
									.crossFade()								
									.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(ivTTD);
				    				ivTTD.setScaleType(ScaleType.FIT_XY);
				    				ivTTD.setPadding(8, 8, 8, 8);
							 }  
							  
				    		 if (imsk != null) {
									File mk = new File(strSDCardPathName+"PFI_"+nopk+"S.jpg");
						            Uri imgPhoto;
						            if (android.os.Build.VERSION.SDK_INT
											>= android.os.Build.VERSION_CODES.N) {
										imgPhoto = FileProvider.getUriForFile(
											context,
											"rudy.id.applpfimobile.provider",
											mk);
									
									}
									else {
										imgPhoto = Uri.fromFile(mk);									
									}	
									Glide.with(getActivity()).load(imgPhoto)
									.placeholder(R.color.bg_layout)
									.fitCenter()
									.crossFade()								
									.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(ivSK);
									ivSK.setScaleType(ScaleType.FIT_XY);
									ivSK.setPadding(8, 8, 8, 8);
							 } 
				    		 if (imwajah2 != null) {
									File mk = new File(strSDCardPathName+"PFI_"+nopk+"A.jpg");
						            Uri imgPhoto;
						            if (android.os.Build.VERSION.SDK_INT
											>= android.os.Build.VERSION_CODES.N) {
										imgPhoto = FileProvider.getUriForFile(
											context,
											"rudy.id.applpfimobile.provider",
											mk);
									
									}
									else {
										imgPhoto = Uri.fromFile(mk);									
									}	
									Glide.with(getActivity()).load(imgPhoto)
									.placeholder(R.color.bg_layout)
									.fitCenter()
									.crossFade()								
									.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.into(ivAMBIL);
									ivAMBIL.setScaleType(ScaleType.FIT_XY);
									ivAMBIL.setPadding(8, 8, 8, 8);
							 } 
				    		 
				    		 // Permission rules. When otorisasi or baru is 1: a stored pickup
				    		 // photo disables submit; otorisasi 0 disables submit and hides the
				    		 // camera; otherwise submit is enabled if no pickup photo exists;
				    		 // frposko 0 disables both. For example, otorisasi 1, frposko 1, and
				    		 // no pickup photo leaves submit enabled and the camera visible.
				    		 cboFDDENDA.setEnabled(false);	
				    		 if ((otorisasi == 1) || (baru == 1)){
					    		 
				    			 // The fine checkbox reflects the loaded flag; it was disabled
				    			 // just above, so it is display-only here.
				    			 if  (sFDDENDA.equals("Y"))cboFDDENDA.setChecked(true);
				    			 if (imwajah2 != null) btSUBMIT.setEnabled(false);
				    			 if (otorisasi == 0) {
				    				 btSUBMIT.setEnabled(false);
				    				 fab.setVisibility(View.GONE);
				    			 }else{
				    				 
				    				 if  (imwajah2 == null) btSUBMIT.setEnabled(true);
				    				 
				    			 }
				    					    			
				    			 if (frposko == 0) {
				    				 btSUBMIT.setEnabled(false);
				    				 fab.setVisibility(View.GONE);
				    			 }	
				    		 }						
				    		 else {
				    			 
				    			 fab.setVisibility(View.GONE);
				    			 if  (sFDDENDA.equals("Y"))cboFDDENDA.setChecked(true);
				    			 // Without an ID photo, the fine checkbox is forced unchecked and
				    			 // stays disabled.
				    			 if (imktp == null) {
				    				 cboFDDENDA.setChecked(false);
				    				 cboFDDENDA.setEnabled(false);
				    			 }
				    			 
				    			 
				    		 }  
				    		 // A stored pickup photo always hides the camera, whichever branch
				    		 // ran.
				    		 if (imwajah2 != null) fab.setVisibility(View.GONE);		    		
	        			
					 }else{
						 // Round trip worked but no usable row: back to the empty state with the
						 // spinner hidden.
						 datakons.setVisibility(View.INVISIBLE);
						 bgImage.setVisibility(View.VISIBLE);
						 cv3.setVisibility(View.GONE);
						 avi.hide();
		    		 }
	               
	             }else {
					// Shown in addition to any failure message already toasted above.
					Toast.makeText(getActivity(),
							"Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
				}
		
			} catch (Exception e) {
				
			}
			
	        }

	        @Override
	        protected String doInBackground(String... params)
	        {
	             try 
	             {
	                 getData();
	                 z = pesan;
	             } 
	             catch (Exception ex)
	             {
	                 isSuccess = false;
	                 z = ex.getMessage();
	             }
	             return z;
	           
	        }
	    }

}

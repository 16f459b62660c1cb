/*
 * Looks up a contract by nopk, shows its vehicle and holder details, collects face, KTP, signature
 * and SK images, and sends them back to the server. Pressing GO runs CheckData, whose background
 * getData calls mp_BPKBKELUARPOS2, copies each returned image blob to a PFI_<nopk><suffix>.jpg
 * file in strSDCardPathName, and fills fields that CheckData.onPostExecute then puts into the
 * views. Camera buttons set sKODE before launching the camera, and onActivityResult uses that code
 * to name, stamp and show the captured image. Submit runs saveDATA, whose SimpanDATA reads the W,
 * K, T and S files from the same folder and passes them to savePBPKBPOS2. Both tasks report
 * through the shared isSuccess, isAdadata and pesan fields, so each UI callback reads whatever its
 * own background step last wrote there.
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
import rudy.id.applpfimobile.activity.MySignature2;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

public class Fragment_bpkbkeluarpos2 extends Fragment {

	/**
	 * Bundle keys written by newInstance and read back in onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Application context stored statically in onCreateView; the static rotateImageIfRequired and
	 * the themed drawable lookups depend on it, so it must be set before any photo result or icon
	 * reset runs.
	 */
	private static Context context;
	/**
	 * Request code for every camera launch; onActivityResult does not check it and relies on sKODE
	 * to decide which image slot the result fills.
	 */
	static final int REQUEST_TAKE_PHOTO = 1;
	Bitmap myBitmap;
	/**
	 * Absolute path of the temporary file from createImageFile; onActivityResult decodes it and
	 * then deletes it once the final file is written.
	 */
	String mCurrentPhotoPath;
	Uri picUri;
	Button btSUBMIT;ImageView ivKonsumen;ImageView ivWAJAH; ImageView ivKTP;ImageView ivTTD;ImageView ivSK;ImageView ivAMBIL;
	Button btKTP; Button btAMBIL; Button btSK; Button btTTD; Button btWAJAH;
	FloatingActionButton fab0; FloatingActionButton fab1; FloatingActionButton fab2; FloatingActionButton fab3;
	/**
	 * Static image folder shared by every instance; onCreateView may replace it from the xpathdir
	 * preference, while strSDCardPathName2 keeps the default so an empty preference falls back to
	 * it.
	 */
	static String strSDCardPathName=Environment.getExternalStorageDirectory() + "/Pfi/";
	static String strSDCardPathName2=Environment.getExternalStorageDirectory() + "/Pfi/";
	GPSTracker gps;
	private AVLoadingIndicatorView avi;
	TextView tvatasnama; TextView tvnamabpkb; TextView tvtgljual; TextView tvjenismerk; TextView tvbpkbpolisi;
	TextView tvwarnatahun; TextView tvrangkamesin;TextView tvtgllunas;TextView tvtgl_lunas;
	EditText txtnopk; TableLayout datakons; CardView cv1; CardView cv2; CardView cv3;
	CardView cvCariNopk; private Button ceknopk; ProgressDialog progressDialog; CheckBox cboFDDENDA; ImageView bgImage;

	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Produces the yyyy-MM-dd text kept in sTGLSELESAI and sent as the fourth save parameter,
	 * while dateFormat gives the dd-MM-yyyy text shown on screen.
	 */
	SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	DecimalFormat decimalFormat =new DecimalFormat("0.00");
	DecimalFormat intFormat =new DecimalFormat("##,###,###,##0");
	/**
	 * Result flags written by getData or SimpanDATA on a background thread and read in the
	 * matching onPostExecute; isAdadata is true only when a row with a completion date was loaded.
	 */
	Boolean isSuccess=true;Boolean isAdadata=false;
	/**
	 * Session values read from the "mysession" preferences; ckodecbg is passed to the lookup query
	 * and also picks the branch connection used when saving.
	 */
	String clevel = "";String ckodecbg = "";String cstatus = "";String ckodeposko = "";String cuserid = "";
	/**
	 * sKODE is the one-letter slot of the image being captured (W face, K KTP, T signature, S SK,
	 * A), appended to "PFI_" + nopk for file names; with nopk "123456789" and sKODE "W" the file
	 * is PFI_123456789W.jpg.
	 */
	String nopk = "";String sKODE=""; String sAMBIL="";
	/**
	 * z is the string each background task returns to onPostExecute; pesan is the message that
	 * getData or SimpanDATA leaves for the user.
	 */
	String z = ""; String pesan = "";
	
	/**
	 * Static reference to the instance whose view was built most recently, assigned in
	 * onCreateView.
	 */
	public static Fragment_bpkbkeluarpos2 fr_akf;
	Boolean flag;
	String atasnama = ""; String namabpkb = ""; String tgljual = "";String jenismerk = "";
	String warnatahun = ""; String bpkbpolisi = "";
	/**
	 * otorisasi and baru come from the lookup row and decide in CheckData.onPostExecute whether
	 * capture is locked; otorisasio keeps the loaded authorization value.
	 */
	String rangkamesin = "";String tgllunas = ""; String data = ""; String sNAMA = "";byte otorisasi=0; byte otorisasio=0; byte baru=0; int ipos=0;
	/**
	 * sFDDENDA is "Y" when the checkbox is ticked or the stored value says so, and empty
	 * otherwise; sFDDENDAO keeps the value loaded from the server.
	 */
	String sFDDENDA=""; String sFDDENDAO="";
	private static View vv;
	/**
	 * Blob streams taken from the lookup row; a non-null stream means the column had data, and
	 * CheckData.onPostExecute checks the same fields to decide which saved file to display.
	 */
	InputStream imwajah;
	InputStream imwajah2;
	InputStream imsk;
	InputStream imktp;
	InputStream imtandatangan;
	InputStream imkonsumen;
	FUNCTION_B fnc=new FUNCTION_B();
	ImageUtils imu =new ImageUtils();
	private String mParam1; private String mParam2;
	String sTGLSELESAI; String namalegalbpkb; String namaheadbpkb;String namapenerima;
	/**
	 * Last location fix used for the photo stamp; both start at 0.0 and keep their previous value
	 * when no fix is available.
	 */
	Double lat=0.0;Double lng=0.0;
	public Fragment_bpkbkeluarpos2() {
		
	}
	
	/**
	 * Packs the two strings into the argument Bundle so they survive re-creation of the fragment
	 * and are restored in onCreate.
	 */
	public static Fragment_bpkbkeluarpos2 newInstance(String param1, String param2) {
		Fragment_bpkbkeluarpos2 fragment = new Fragment_bpkbkeluarpos2();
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

	/**
	 * Builds the screen: reads session values and the folder path, clears leftover images, and
	 * wires the lookup, image viewer, capture and submit handlers that the rest of the class
	 * depends on.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		MainActivity main = (MainActivity) getActivity();
		main.getActionBar();
		((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Posko Pengajuan");
		// Inflate the layout for this fragment
		final View v=inflater.inflate(R.layout.fragment_bpkbkeluarpos2, container, false);
		
		// Keeps the screen awake while this screen is shown; saveDATA adds the same flag and
		// clears it when saving ends.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context=getActivity().getApplicationContext();
		
		// Both checks failing only shows a warning; the lookup can still be attempted and will
		// report its own connection error.
		if ((isMobileDataEnabled()==false) && (isWifiEnabled()==false))
		{
			Toast.makeText(getActivity(), "Internet/Mobile data/Wifi tidak aktif!",
					Toast.LENGTH_SHORT).show();
		}
		SharedPreferences settings = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
		if (settings.contains("xkodecbg")){ckodecbg = settings.getString("xkodecbg", "");}
		if (settings.contains("xlevel")){clevel = settings.getString("xlevel", "");}
		if (settings.contains("xstatus")){cstatus= settings.getString("xstatus", "");}
		if (settings.contains("xkodeposko")){ckodeposko= settings.getString("xkodeposko", "");}
		if (settings.contains("xuserid")){cuserid= settings.getString("xuserid", "");}

		// The folder path is read before createFolder and hpsFILE run so that both act on the
		// configured folder, not the default one.
		if (settings.contains("xpathdir")){strSDCardPathName= settings.getString("xpathdir", "");}
		if (strSDCardPathName.equals("")){strSDCardPathName=strSDCardPathName2;}
		
		// The detail table stays hidden until a lookup finds a record.
		datakons = (TableLayout) v.findViewById(R.id.datakons); datakons.setVisibility(View.INVISIBLE); 
		fr_akf = this;
		
		tvatasnama=(TextView) v.findViewById(R.id.tvatasnama);
		tvnamabpkb=(TextView) v.findViewById(R.id.tvnamabpkb);
		tvtgljual=(TextView) v.findViewById(R.id.tvtgljual);
		tvjenismerk=(TextView) v.findViewById(R.id.tvjenismerk);
		tvwarnatahun=(TextView) v.findViewById(R.id.tvwarnatahun);
		tvbpkbpolisi=(TextView) v.findViewById(R.id.tvbpkbpolisi);
		tvrangkamesin=(TextView) v.findViewById(R.id.tvrangkamesin);
		tvtgllunas=(TextView) v.findViewById(R.id.tvtgllunas);
		tvtgl_lunas=(TextView) v.findViewById(R.id.tvtgl_lunas);
		tvtgllunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvtgl_lunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		btSUBMIT=(Button) v.findViewById(R.id.btnSUBMIT); 
		ivKonsumen=(ImageView) v.findViewById(R.id.imKONSUMEN); ivWAJAH=(ImageView) v.findViewById(R.id.imWAJAH);ivKTP=(ImageView) v.findViewById(R.id.imKTP);ivTTD=(ImageView) v.findViewById(R.id.imTTD);ivSK=(ImageView) v.findViewById(R.id.imSK);ivAMBIL=(ImageView) v.findViewById(R.id.imAMBIL);
		fab0=(FloatingActionButton) v.findViewById(R.id.fab0); fab1=(FloatingActionButton) v.findViewById(R.id.fab1);fab2=(FloatingActionButton) v.findViewById(R.id.fab2);fab3=(FloatingActionButton) v.findViewById(R.id.fab3);
		cboFDDENDA=(CheckBox) v.findViewById(R.id.cbxFDDENDA);
		


		cv1 = (CardView) v.findViewById(R.id.cv1);cv2 = (CardView) v.findViewById(R.id.cv2);cv3 = (CardView) v.findViewById(R.id.cv3);
		// cv3 stays hidden until the first lookup completes.
		cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.VISIBLE);cv3.setVisibility(View.GONE);

		// Creates the folder if needed, then deletes every .jpg in it so images from an earlier
		// contract cannot appear under the new nopk.
		createFolder();hpsFILE(strSDCardPathName);
		
		 final TextInputLayout inputLayout	= (TextInputLayout) v.findViewById(R.id.layoutnopk);
		 // The message is set and then cleared, leaving the error area enabled but blank until the
		 // text watcher below changes it.
		 inputLayout.setError("(nopk harus diisi)");
		 inputLayout.setErrorEnabled(true);inputLayout.setError("");
		 inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
			    @Override public void afterTextChanged(Editable s) {}
			    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			    // Shows the required-field message whenever the field becomes empty and clears it
			    // as soon as it has any character.
			    @Override public void onTextChanged(CharSequence s, int start, int before, int count)
			    {

			        if (s.length() < 1) {inputLayout.setErrorEnabled(true);inputLayout.setError("(nopk harus diisi)");}
				    if (s.length() > 0) {inputLayout.setError("");inputLayout.setErrorEnabled(true);}
			    }
			});		
		 
		// Indicator style name comes from the hosting activity's intent extras; the spinner is
		// hidden until a lookup starts.
		final String indicator = getActivity().getIntent().getStringExtra("indicator");
		avi=(AVLoadingIndicatorView) v.findViewById(R.id.avi);
		avi.setIndicator(indicator); avi.hide();
		bgImage=(ImageView) v.findViewById(R.id.bgImage);

		txtnopk = (EditText) v.findViewById(R.id.txtNopk);
		
		ceknopk = (Button) v.findViewById(R.id.ceknopk);
	    // One button both starts a lookup and resets it: its text is "GO" before a lookup and "X"
	    // after a record is found.
	    ceknopk.setOnClickListener(new View.OnClickListener() {

	      public void onClick(View v) {
	    	vv=v;
	   	    // Any text other than "GO" (that is, "X") takes the reset branch below instead of a
	   	    // lookup.
	   	    if (ceknopk.getText().equals("GO"))
	   	    {
		  	    nopk = txtnopk.getText().toString();	
		    	cv3.setVisibility(View.GONE);
		    	// Clears loaded values, images and locks from any earlier record before
		    	// validating, so a failed validation still leaves a blank, editable form.
		    	data="";sFDDENDA="";sFDDENDAO="";
				
				ivKonsumen.setImageResource(0);ivWAJAH.setImageResource(0);ivKTP.setImageResource(0);ivTTD.setImageResource(0);ivSK.setImageResource(0);ivAMBIL.setImageResource(0); 
				fab0.setVisibility(View.VISIBLE); fab1.setVisibility(View.VISIBLE); fab2.setVisibility(View.VISIBLE); fab3.setVisibility(View.VISIBLE); 

				btSUBMIT.setEnabled(true);cboFDDENDA.setEnabled(true);cboFDDENDA.setChecked(false);

	   	    	// Length 0 gives the required message, lengths 1 to 8 give the nine-digit message
	   	    	// (for example "12345"), and nine or more characters pass; getData repeats the
	   	    	// under-nine check.
	   	    	if (nopk.length()<1){inputLayout.setErrorEnabled(true);inputLayout.setError("(nopk harus diisi)");return;}
	   	    	if (nopk.length()>=1 && nopk.length()<9 ){inputLayout.setErrorEnabled(true);inputLayout.setError("(nopk harus 9 digit)");return;}

	   	         // Hides the keyboard before the background lookup so the result area is visible.
	   	         dismissKeyboard(getActivity());
			     CheckData checkData = new CheckData();
			     checkData.execute("");
	   	    } else
	   	    {
		 		// Reset branch: unlocks the field, empties it and clears all loaded details, which
		 		// also disables submit.
		 		ceknopk.setText("GO");	txtnopk.setEnabled(true);txtnopk.setText("");
		 		txtnopk.requestFocus();clearTEXT();		 		
	   	    }

	      }
	    });
	    
	    txtnopk.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Enter on key-down runs the same handler as the button, so it either looks up or
		        // resets depending on the button text; returning true stops the key from reaching
		        // the field.
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
		        	ceknopk.callOnClick();
		            return true;
		        }
		        return false;
		    }
		});
				
	    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_search_edittext, 0);
	    txtnopk.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void afterTextChanged(Editable s) {
	          
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start,int count, int after) {
	       
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start,int before, int count) {
	          
	            // Shows a clear icon on the right only while the field has text; the touch
	            // listener below treats taps on that area as a clear action.
	            if (s.length()>0){txtnopk.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_close_edittext, 0);}else{
	            	txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);}
	        }
	    });
	    
	    txtnopk.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            if (event.getAction() == MotionEvent.ACTION_UP) {
	                // A touch release inside the right padding, where the icon sits, empties the
	                // field; with width 600 and total right padding 80, any x from 520 up clears
	                // it.
	                if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
	                	txtnopk.setText("");
	                    return true;
	                }
	            }
	            return false;
	        }
	    });
	    
	    // Runs after every view is looked up because clearTEXT touches all of them and starts the
	    // screen with submit disabled.
	    clearTEXT();
	    ivKonsumen.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	    	  // The consumer image file has no suffix letter, matching the PFI_<nopk>.jpg name
	    	  // that getData writes.
	    	  String snopk="PFI_" + nopk;
	    	  
	    	  // Opens the viewer only when an image is showing; the viewer receives the file path,
	    	  // not the bitmap.
	    	  if (ivKonsumen.getDrawable()!=null)	{	 
	    		  Intent i = new Intent(getActivity(), ViewImageActivity.class);	
	    		  i.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
	    		  i.putExtra("kodecbg", ckodecbg);
	    		  i.putExtra("nopk", nopk); 
	    		  i.putExtra("namakons", sNAMA.trim());
	    		  i.putExtra("activity", "InfoNasabahFragment");	    		  
	    		  i.putExtra("file", strSDCardPathName + snopk +".jpg");	    		  
	    		  startActivity(i);	
	    	  }
	      }
	    });		

	    // Same viewer pattern as above for the face image, using suffix W; the KTP, signature, SK
	    // and A viewers below differ only in suffix and title.
	    ivWAJAH.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {

			  String snopkw="PFI_" + nopk+"W";
			  if (ivWAJAH.getDrawable()!=null)	{	 
	    		  Intent i = new Intent(getActivity(), ViewImageActivity.class);	
	    		  i.putExtra("toolbartitle", "VIEW FOTO WAJAH");
	    		  i.putExtra("kodecbg", ckodecbg);
	    		  i.putExtra("nopk", nopk); 
	    		  i.putExtra("namakons", sNAMA.trim());
	    		  i.putExtra("activity", "InfoNasabahFragment");	    		  
	    		  i.putExtra("file", strSDCardPathName + snopkw +".jpg");	    		  
	    		  startActivity(i);	
			  }
			 }
	  });		    

	    ivKTP.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
			  String snopkk="PFI_" + nopk+"K";
			  if (ivKTP.getDrawable()!=null)	{	 
	    		  Intent i = new Intent(getActivity(), ViewImageActivity.class);	
	    		  i.putExtra("toolbartitle", "VIEW FOTO KTP");
	    		  i.putExtra("kodecbg", ckodecbg);
	    		  i.putExtra("nopk", nopk); 
	    		  i.putExtra("namakons", sNAMA.trim());
	    		  i.putExtra("activity", "InfoNasabahFragment");	    		  
	    		  i.putExtra("file", strSDCardPathName + snopkk +".jpg");	    		  
	    		  startActivity(i);	
			  }
	      }
		  });	

	    ivTTD.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
			  String snopkt="PFI_" + nopk+"T";
			  if (ivTTD.getDrawable()!=null)	{	 
	    		  Intent i = new Intent(getActivity(), ViewImageActivity.class);	
	    		  i.putExtra("toolbartitle", "VIEW FOTO TTD");
	    		  i.putExtra("kodecbg", ckodecbg);
	    		  i.putExtra("nopk", nopk); 
	    		  i.putExtra("namakons", sNAMA.trim());
	    		  i.putExtra("activity", "InfoNasabahFragment");	    		  
	    		  i.putExtra("file", strSDCardPathName + snopkt +".jpg");	    		  
	    		  startActivity(i);	
			  }
	      }
		  });	
	    
	    ivSK.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
			  String snopks="PFI_" + nopk+"S";
			  if (ivSK.getDrawable()!=null)	{	 
	    		  Intent i = new Intent(getActivity(), ViewImageActivity.class);	
	    		  i.putExtra("toolbartitle", "VIEW FOTO SK");
	    		  i.putExtra("kodecbg", ckodecbg);
	    		  i.putExtra("nopk", nopk); 
	    		  i.putExtra("namakons", sNAMA.trim());
	    		  i.putExtra("activity", "InfoNasabahFragment");	    		  
	    		  i.putExtra("file", strSDCardPathName + snopks +".jpg");	    		  
	    		  startActivity(i);	
			  }
	      }
		  });	
	    
	    ivAMBIL.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
			  String snopka="PFI_" + nopk+"A";
			  if (ivAMBIL.getDrawable()!=null)	{	 
	    		  Intent i = new Intent(getActivity(), ViewImageActivity.class);	
	    		  i.putExtra("toolbartitle", "VIEW FOTO AMBIL");
	    		  i.putExtra("kodecbg", ckodecbg);
	    		  i.putExtra("nopk", nopk); 
	    		  i.putExtra("namakons", sNAMA.trim());
	    		  i.putExtra("activity", "InfoNasabahFragment");	    		  
	    		  i.putExtra("file", strSDCardPathName + snopka +".jpg");	    		  
	    		  startActivity(i);	
			  }
	      }
		  });	

	    fab0.setOnClickListener(new View.OnClickListener() {
		      // sKODE must be set before the camera starts, because onActivityResult reads it to
		      // choose the file name and the view to update.
		      public void onClick(View v) {vv=v;sKODE="W";
			        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        // resolveActivity is non-null only when some app can handle the capture
			        // intent, so the query below returns at least one match.
			        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			            File photoFile = null;
			            try {
			                // A failed temp file shows a toast and leaves photoFile null, so no
			                // camera is launched.
			                photoFile = createImageFile();
			            } catch (IOException ex) {
			                Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
			            }
			            if (photoFile != null) {
							Uri ImageCaptureUri;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
								ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
							}else{
								ImageCaptureUri = Uri.fromFile(photoFile);
							}
			            	takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
							List<ResolveInfo> listcam = getActivity().getPackageManager().queryIntentActivities(takePictureIntent, 0);
							// Pins the intent to the first matching camera app, so no chooser is
							// shown.
							takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
			                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			            }
			        }
		      }
		    });	
        
	    fab1.setOnClickListener(new View.OnClickListener() {
		      // KTP capture; same flow as the face button with sKODE "K".
		      public void onClick(View v) {vv=v;sKODE="K";
			        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			            File photoFile = null;
			            try {
			                photoFile = createImageFile();
			            } catch (IOException ex) {
			                Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
			            }
			            if (photoFile != null) {
							Uri ImageCaptureUri;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
								ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
							}else{
								ImageCaptureUri = Uri.fromFile(photoFile);
							}
			            	takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
							List<ResolveInfo> listcam = getActivity().getPackageManager().queryIntentActivities(takePictureIntent, 0);
							takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
			                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			            }
			        }
		      }
		    });	
					
	    fab2.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
					  // The signature screen is started with startActivity, not for a result, so
					  // onActivityResult is not called for it; uploadTTD is the method here that
					  // shows the saved T file in ivTTD.
					  vv=v;sKODE="T";
					  Intent i = new Intent(getActivity(),MySignature2.class);
			    	  i.putExtra("toolbartitle", "TANDA TANGAN KONSUMEN");
			    	  i.putExtra("nopk", nopk);i.putExtra("kode", "1");
						startActivity(i);  
		      }
		    });	
		
	    fab3.setOnClickListener(new View.OnClickListener() {
		      // SK capture; same flow as the face button with sKODE "S".
		      public void onClick(View v) {vv=v;sKODE="S";
		    	  	Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			            File photoFile = null;
			            try {
			                photoFile = createImageFile();
			            } catch (IOException ex) {
			                Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
			            }
			            if (photoFile != null) {
							Uri ImageCaptureUri;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
								ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
							}else{
								ImageCaptureUri = Uri.fromFile(photoFile);
							}
			            	takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
							List<ResolveInfo> listcam = getActivity().getPackageManager().queryIntentActivities(takePictureIntent, 0);
							takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
			                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			            }
			        }
		      }			    
		    });	

	    cboFDDENDA.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	    	  // The checkbox maps to "Y" or an empty string; SimpanDATA sends this value as its
	    	  // seventh parameter.
	    	  if (((CheckBox) v).isChecked()  ) {sFDDENDA="Y";
	    	  }else{sFDDENDA="";
	    	  }
	      }
		 });		
		
		btSUBMIT.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {

				// These two values are built but not used by the checks below.
				String snopkw=strSDCardPathName+"PFI_" + nopk+"W.jpg"; 
				File yourFile = new File(snopkw);
				
				 // Face, KTP and signature images are required in that order, and the first
				 // missing one is reported; SK and the A image are optional. The checks test what
				 // is displayed, not whether the files exist.
				 if (ivWAJAH.getDrawable()== null)	{								
						Toast.makeText(getActivity(), "Foto Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
						return;							
				 }else if (ivKTP.getDrawable()== null){					
						Toast.makeText(getActivity(), "Foto KTP Konsumen masih kosong", Toast.LENGTH_SHORT).show();
						return;				
				 }else if	(ivTTD.getDrawable()== null){						
						Toast.makeText(getActivity(), "Foto Tanda Tangan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
						return;				
				 }else{
						saveDATA svDATA=new saveDATA();
						svDATA.execute();
				 }
			 }
		  });		

		vv=v;
		return v;			
	}		

	/**
	 * Runs on the CheckData background thread and leaves its outcome in fields: connection failure
	 * or any exception gives isSuccess false with a message; no row gives isSuccess true,
	 * isAdadata false and "Nopk tidak ditemukan"; a row without tglselesai gives isSuccess true,
	 * isAdadata false and an empty message; otherwise details are stored, blobs are written to
	 * files and isAdadata becomes true.
	 */
	public void getData(){
		pesan=""; 
		isSuccess=false; isAdadata=false;
		// This early return leaves isSuccess false, so onPostExecute shows the message and then
		// the server failure toast.
		if (nopk.length()<9){
			pesan="Nopk harus 9 digit";
  		    bgImage.setVisibility(View.VISIBLE);return;
		}	
                
       	Connection Conn = null; PreparedStatement stmt = null; ResultSet rs = null;
       	try {
             Conn = new DBSQLConnection().openConnection();
   	             if (Conn == null) {
   	   	      		pesan = "Check Your Internet Access!";
   	   	            isSuccess = false;
   	   	         } else {
   	   	        	System.out.println(ckodecbg);
   	             	// Only the branch code and nopk are bound; the last two arguments are fixed
   	             	// literals.
   	             	String query = "exec mp_BPKBKELUARPOS2 ?,?,'',0";
	        	    stmt = Conn.prepareStatement(query);stmt.setString(1, ckodecbg);stmt.setString(2, nopk);rs = stmt.executeQuery();	      
					// Only the first row of the result is read.
					if (rs.next()) {	
						System.out.println(rs.getString("nama"));	
						// A row without a completion date is treated as not ready: nothing is
						// copied, isAdadata stays false and pesan stays empty, so the user sees
						// the blank background without a message.
						String sada = rs.getDate("tglselesai")==null?"":"ok";
						System.out.println("sada : " + sada);
						if (sada.equals("")){
							System.out.println("Empty");
						}else{

							// These trim calls throw on a null column; the outer catch then
							// reports "Proses data gagal!" with isSuccess false.
							atasnama = rs.getString("penerima").trim();
							namabpkb = rs.getString("namabpkb").trim();
							tgljual = dateFormat.format(rs.getDate("tgljual"));
							jenismerk = rs.getString("jenismerk").trim();
							warnatahun = rs.getString("warnatahun").trim();
							bpkbpolisi = rs.getString("bpkbpolisi").trim();
							rangkamesin = rs.getString("rangkamesin");
							tgllunas = dateFormat.format(rs.getDate("tglselesai"));
							// The same completion date is kept twice: dd-MM-yyyy for display and
							// yyyy-MM-dd for the save call.
							sTGLSELESAI = dateFormat2.format(rs.getDate("tglselesai"));
							namalegalbpkb=rs.getString("namalegal");
							namaheadbpkb=rs.getString("namahlegal");
							
							// Chained assignment gives otorisasio and otorisasi the same loaded
							// value.
							otorisasio = otorisasi = rs.getByte("otorisasi");baru=rs.getByte("baru");

								// Blob streams are read from the open result set, so each one is
								// copied to disk below before the set is closed.
								imkonsumen = rs.getBinaryStream("fotokonsumen");
								imwajah = rs.getBinaryStream("wajah");
								imwajah2 = rs.getBinaryStream("wajah2");
								imktp = rs.getBinaryStream("ktp");
								imtandatangan = rs.getBinaryStream("tandatangan");
								imsk = rs.getBinaryStream("sk");
								sAMBIL=rs.getString("ambil");
								data = rs.getString("data").trim();
								sFDDENDA = rs.getString("fddenda");
								sNAMA = rs.getString("nama");
							sFDDENDAO=sFDDENDA;

							namapenerima = atasnama;

							// Each image is copied into its own file; a failure is printed and
							// skipped, so the other images still get written and the failed slot
							// may show a missing or partial file.
							if (imkonsumen !=null){
								String strNewName = "PFI_" + nopk + ".jpg";String NewPath = strSDCardPathName + strNewName;
								try{
									File f = new File(NewPath); f.createNewFile();
									FileOutputStream fo = new FileOutputStream(f);
									FUNCTION_B.copyStream(imkonsumen, fo);
									fo.close();
									System.out.println(strNewName);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// Face blob goes to the W file that the submit check and SimpanDATA
							// both use.
							if (imwajah !=null){
								String strNewName1 = "PFI_" + nopk + "W.jpg";String NewPath1 = strSDCardPathName + strNewName1;
								System.out.println("wajah");
								try{
									File f = new File(NewPath1); f.createNewFile();
									FileOutputStream fo = new FileOutputStream(f);
									FUNCTION_B.copyStream(imwajah, fo);
									fo.close();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// KTP blob goes to the K file.
							if (imktp !=null){
								String strNewName2 = "PFI_" + nopk + "K.jpg";String NewPath2 = strSDCardPathName + strNewName2;
								try{
									File f = new File(NewPath2); f.createNewFile();
									FileOutputStream fo = new FileOutputStream(f);
									FUNCTION_B.copyStream(imktp, fo);
									fo.close();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// Signature blob goes to the T file.
							if (imtandatangan !=null){
								String strNewName3 = "PFI_" + nopk + "T.jpg";String NewPath3 = strSDCardPathName + strNewName3;
								try{
									File f = new File(NewPath3); f.createNewFile();
									FileOutputStream fo = new FileOutputStream(f);
									FUNCTION_B.copyStream(imtandatangan, fo);
									fo.close();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// SK blob goes to the S file.
							if (imsk !=null){
								String strNewName4 = "PFI_" + nopk + "S.jpg";String NewPath4 = strSDCardPathName + strNewName4;
								try{
									File f = new File(NewPath4); f.createNewFile();
									FileOutputStream fo = new FileOutputStream(f);
									FUNCTION_B.copyStream(imsk, fo);
									fo.close();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}							
							// The wajah2 column is written to the A file and shown in ivAMBIL;
							// onPostExecute also uses its presence in the submit rules.
							if (imwajah2 !=null){
								String strNewName5 = "PFI_" + nopk + "A.jpg";String NewPath5 = strSDCardPathName + strNewName5;
								try{
									File f = new File(NewPath5); f.createNewFile();
									FileOutputStream fo = new FileOutputStream(f);
									FUNCTION_B.copyStream(imwajah2, fo);
									fo.close();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}	
																					
							System.out.println("loadx");
							System.out.println("oto :" + otorisasi);
							isAdadata=true;
						}
					}else{
						pesan="Nopk tidak ditemukan";
						isAdadata=false;
					}
					// Closed here on the normal path; the finally block below also closes the same
					// objects through closeQuietly on every path.
					stmt.close();rs.close();Conn.close();						
					isSuccess=true;
            }
  			if (Conn != null) Conn.close();
		} catch (Exception e) {
			pesan="Proses data gagal!";
			isSuccess=false;
		} finally {
			FUNCTION_B.closeQuietly(rs, stmt, Conn);
		}
	}

	/**
	 * Resets the details, images and capture icons to the empty state and disables submit, so
	 * saving is possible only after a fresh lookup; it uses the static context, so it must run
	 * after onCreateView has set it.
	 */
	public void clearTEXT(){
		tvatasnama.setText("");tvnamabpkb.setText("");
		tvtgljual.setText("");tvjenismerk.setText("");
		tvwarnatahun.setText("");tvbpkbpolisi.setText("");
		tvrangkamesin.setText("");tvtgllunas.setText("");	
		sNAMA="";sTGLSELESAI="";
		ivKonsumen.setImageResource(0);ivWAJAH.setImageResource(0);ivKTP.setImageResource(0);ivTTD.setImageResource(0);ivSK.setImageResource(0);ivAMBIL.setImageResource(0); 
		btSUBMIT.setEnabled(false);
		datakons.setVisibility(View.INVISIBLE); 
        bgImage.setVisibility(View.VISIBLE); cv3.setVisibility(View.GONE);

		// The themed getDrawable overload exists from Lollipop on; older devices use the
		// single-argument form.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
		} else {
			fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
		}		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
		} else {
			fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
		}		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan2, context.getTheme()));
		} else {
			fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan2));
		}	
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
		} else {
			fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
		}		
		
		
		
	
	}

	/**
	 * Calls the getMobileDataEnabled method of ConnectivityManager through reflection; any
	 * failure, such as the method not being present, is printed and the method returns false.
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
	 * Reports whether the Wi-Fi radio is switched on, not whether a network is connected; any
	 * exception gives false.
	 */
	public boolean isWifiEnabled(){
	    boolean wifiEnabled = false; // Assume disabled
		WifiManager mng = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	    try {
	    	wifiEnabled = mng.isWifiEnabled();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return wifiEnabled;
	}

	/**
	 * mkdir creates only the last folder level, so the parent directory must already exist;
	 * failures are ignored.
	 */
	public static void createFolder(){File folder = new File(strSDCardPathName);try { if (!folder.exists()) {folder.mkdir();} } catch (Exception e) {}	}

    /**
     * Deletes every file ending in .jpg directly inside the folder, without going into subfolders;
     * a missing folder makes listFiles return null and nothing happens.
     */
    private void hpsFILE(String spath){
		try
		{
		    File yourFile = new File(spath);
		    File folder = new File(spath);
		    File[] files = folder.listFiles(new FilenameFilter() {
		        @Override
		        public boolean accept(File dir, String name) {
		            return name.endsWith(".jpg");
		        }
		    });
		    if (files != null) {
		        for (File file : files) {
		            if(!file.delete())
		            {
		                System.err.println("Can't remove " + file.getAbsolutePath());
		                continue;
		            } else{ file.delete();}
		        }
		    }
		  }catch(Exception ex){ex.printStackTrace();}
	}
	
	/**
	 * createTempFile inserts a random part between prefix and suffix, for example
	 * PFI_123456789W<random>.jpg, so the camera output never overwrites the final file; the "PFI_"
	 * prefix keeps the prefix at the three characters or more that createTempFile requires.
	 */
	private File createImageFile() throws IOException {
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "PFI_" + nopk + sKODE;
	    File storageDir = new File(strSDCardPathName);
	    File image = File.createTempFile(imageFileName,".jpg" ,storageDir);
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}	

	/**
	 * Handles every camera result: stamps the captured photo with date, time and location, writes
	 * it as PFI_<nopk><sKODE>.jpg, deletes the temporary file and shows the image in the slot
	 * chosen by sKODE.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		try {
			// A new tracker is made for each result; if the constructor throws, gps stays null and
			// the location call below throws into the outer catch, so the photo is not processed.
			gps = new GPSTracker(getActivity());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		try {
			// A cancelled capture skips all processing; the temporary file remains, but its .jpg
			// name means the next lookup's hpsFILE removes it.
			if (resultCode == getActivity().RESULT_OK) {

				if (gps.canGetLocation()) {
					lat = gps.getLatitude();
					lng = gps.getLongitude();
					System.out.println("-------------------- lat "+lat);
					System.out.println("-------------------- lng "+lng);
				}
				// Final name reuses sKODE from the button that started the capture; the temporary
				// file and this file sit in the same folder.
				String strNewName = "PFI_" + nopk + sKODE+ ".jpg";
				String NewPath = strSDCardPathName + strNewName;
				File currentPhoto = new File(mCurrentPhotoPath);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
					picUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", currentPhoto);
				} else {
					picUri = Uri.fromFile(currentPhoto);
				}
				try {

					// Decode, EXIF rotation and resize happen in that order, so the resize sees
					// the upright width and height.
					myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
					myBitmap = rotateImageIfRequired(myBitmap, picUri);
					myBitmap = getResizedBitmap(myBitmap, 1000);

					Boolean bpro = true;
					// bpro is true for portrait or square images and false for landscape, and is
					// passed to the text drawing step.
					if (myBitmap.getWidth() > myBitmap.getHeight()) {
						bpro = false;
					}

					String alamatgps = FUNCTION_B.getCompleteAddressString(context, lat, lng);
					DateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
					DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");
					dateFormatter1.setLenient(false);dateFormatter2.setLenient(false);
					java.util.Date today = new java.util.Date();
					String d = dateFormatter1.format(today);
					String t = dateFormatter2.format(today);
					// Stamp text is date, time, then the address on a new line followed by the
					// coordinates, for example "dd-MM-yyyy, HH:mm:ss" then "<address>(lat,lng)".
					String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";
					myBitmap = fnc.drawMultilineTextToBitmap(getActivity(), myBitmap, gText, bpro);

					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					int compress = 100;
					// bytes is still empty here, so the size is 0 KB and the else branch runs;
					// both branches encode JPEG at quality 100.
					if (bytes.toByteArray().length / 1024 > 800) {
						myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					} else {
						compress = 100;
						myBitmap.compress(Bitmap.CompressFormat.JPEG, compress, bytes);
					}
						
					File f = new File(NewPath);
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();

					// The temporary camera file is removed only after the final file has been
					// written.
					File file = new File(mCurrentPhotoPath);file.delete();

					// ImageUtils.compressImage reprocesses the saved file, passing the same path
					// as source and target, and returns the bitmap that is then displayed.
					File x = new File(NewPath);myBitmap = ImageUtils.compressImage(x.getPath(), getActivity(), NewPath);									
					switch (sKODE) {
						case "W":ivWAJAH.setImageBitmap(myBitmap); ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY); ivWAJAH.setPadding(8, 8, 8, 8); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));} else {fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));}
						break;
						case "K":ivKTP.setImageBitmap(myBitmap); ivKTP.setScaleType(ImageView.ScaleType.FIT_XY); ivKTP.setPadding(8, 8, 8, 8); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));} else {fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));}
								// A new KTP photo re-enables the fine checkbox, which
								// CheckData.onPostExecute locks when the record has no KTP image.
								cboFDDENDA.setEnabled(true);
						break;
						case "T":ivTTD.setImageBitmap(myBitmap); ivTTD.setScaleType(ImageView.ScaleType.FIT_XY); ivTTD.setPadding(8, 8, 8, 8);if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));} else {fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));}
						break;
						case "S":ivSK.setImageBitmap(myBitmap); ivSK.setScaleType(ImageView.ScaleType.FIT_XY); ivSK.setPadding(8, 8, 8, 8);  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));} else {fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));}
						break;
						case "A":ivAMBIL.setImageBitmap(myBitmap); ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY); ivAMBIL.setPadding(8, 8, 8, 8);
						break;
					} 				
				} catch (IOException e) {e.printStackTrace();}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Reads the EXIF orientation through the static context and turns the bitmap to match; when
	 * the stream or EXIF data cannot be read, or the orientation is normal or any other value, the
	 * input bitmap is returned unchanged.
	 */
	private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
		ExifInterface ei = null;
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(selectedImage);
			System.out.println("ii : " + is);
			ei = new ExifInterface(is);
		}catch(Exception ex)
				{
					ex.printStackTrace();
					}
		finally { FUNCTION_B.closeQuietly(is); }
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
	 * Returns a rotated copy and recycles the input bitmap, so callers must use only the returned
	 * bitmap afterwards.
	 */
	private static Bitmap rotateImage(Bitmap img, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		img.recycle();
		return rotatedImg;
		}
	
	/**
	 * Scales so the width equals maxSize and keeps the aspect ratio; the else branch runs only for
	 * a ratio of zero or less. With maxSize 1000, a 4000x3000 photo (ratio 1.333) becomes 1000x750
	 * and a 3000x4000 photo (ratio 0.75) becomes 1000x1333.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {

	    int width = image.getWidth();
	    int height = image.getHeight();
	    System.out.println(width);
	    float bitmapRatio = (float)width / (float) height;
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
	 * Shows the saved signature file (T suffix) in ivTTD and switches the signature button icon to
	 * its filled state.
	 */
	public void uploadTTD(){
		File photo = new File(strSDCardPathName + "PFI_" + nopk + "T.jpg");Uri imgPhoto;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {imgPhoto = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photo);}else{imgPhoto = Uri.fromFile(photo);}
		// A signature built from the current time gives Glide a new cache key on every call, so a
		// rewritten file with the same name is loaded fresh rather than from cache.
		Glide.with(getActivity()).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTD);
		ivTTD.setPadding(8, 8, 8, 8); 		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));} else {fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));}		
	}
	
	/**
	 * Hides the soft keyboard for whichever view has focus; with no focused view nothing happens.
	 */
	public void dismissKeyboard(Activity activity) {
	    InputMethodManager imm = (InputMethodManager)   activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    if (null != activity.getCurrentFocus())
	    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
	}

	/**
	 * Shows a horizontal dialog whose bar is timed, not tied to the save: a worker thread posts
	 * one step every 700 ms until the bar reaches 100, about 70 seconds; saveDATA.onPostExecute
	 * dismisses the dialog when the save finishes.
	 */
	private void ShowProgressBar() {
		// The Handler is created in onPreExecute on the main thread, so incrementProgressBy runs
		// on the UI thread even though the messages come from the worker thread.
		final Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);progressDialog.incrementProgressBy(1);}
		};
		progressDialog = new ProgressDialog(getActivity());progressDialog.setMax(100);
		progressDialog.setTitle("Please Wait");
		progressDialog.setMessage("\nSimpan data ke server..."); 
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show(); progressDialog.setCancelable(false);
		new Thread(new Runnable() {public void run() {try {while (progressDialog.getProgress() < progressDialog.getMax()) {Thread.sleep(700);handle.sendMessage(handle.obtainMessage());}} catch (Exception e) {e.printStackTrace();}}}).start();
	}	

	/**
	 * Runs SimpanDATA off the main thread, with the progress dialog shown before it starts and
	 * dismissed afterwards.
	 */
	public class saveDATA extends AsyncTask<String,String,String>
	{	View vw;private ProgressDialog pDialog;
		@Override
	    protected void onPreExecute() {
			// Keeps the screen on for the whole upload; onPostExecute clears the flag.
			super.onPreExecute();ShowProgressBar();getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}	    
	    
		@Override	
		protected void onPostExecute(String r){
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}	
			try {
				// r holds pesan or an exception message, so a non-empty result is shown here and
				// pesan is shown again below; a successful save also disables submit to block a
				// second save of the same record.
				if(r.equals("")==false)Toast.makeText(getActivity(), r, Toast.LENGTH_LONG).show();
				if (isSuccess) {btSUBMIT.setEnabled(false);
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
			// flag becomes true only when the server row reports success.
			flag= false;
			try{
				SimpanDATA();
				z=pesan;
			}catch(Exception ex){
				isSuccess=false;
				z=ex.getMessage();
			}
			return z;
		}
	} 

	/**
	 * Opens a connection for the session branch, streams the W, K, T and S files into
	 * savePBPKBPOS2 along with the record fields, and sets isSuccess and pesan from the returned
	 * rows; a missing connection or any exception leaves isSuccess false with a message.
	 */
	public void SimpanDATA() {
		pesan=""; 
		isSuccess=false; 
		
		String snopkw=strSDCardPathName+"PFI_" + nopk+"W.jpg"; 
		File yourFile = new File(snopkw);		
		
		try {
			
			 // The connection is chosen by ckodecbg, separate from the lookup connection used in
			 // getData.
			 Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
			 if (ConnCBG == null) {
				 pesan = "Check Your Internet Access!";
				 isSuccess = false;
			 } else {
					FileInputStream fiswajah = null;FileInputStream fisktp = null; FileInputStream fistt= null;FileInputStream fissk= null; FileInputStream fiswajah2= null;
					File fwajah; int lenwajah=0; File fktp; int lenktp=0; File ftt;int lentt=0;File fsk;int lensk=0;int lenwajah2=0; PreparedStatement prep = null;
					
					try {
        			// A missing file leaves its stream null with length 0, so the matching
        			// procedure parameter is sent empty; file lengths are cast to int for
        			// setBinaryStream.
        			fwajah =new File(strSDCardPathName + "PFI_" + nopk + "W.jpg");if (fwajah.exists()){fiswajah = new FileInputStream(fwajah);lenwajah=(int)fwajah.length();}                                           
        			fktp =new File(strSDCardPathName + "PFI_" + nopk + "K.jpg");if (fktp.exists()){fisktp = new FileInputStream(fktp);lenktp=(int)fktp.length();}                                          
        			ftt =new File(strSDCardPathName + "PFI_" + nopk + "T.jpg");if (ftt.exists()){fistt= new FileInputStream(ftt);lentt=(int)ftt.length();}                                           
        			fsk =new File(strSDCardPathName + "PFI_" + nopk + "S.jpg");if (fsk.exists()){fissk= new FileInputStream(fsk);lensk=(int)fsk.length();}
        				
		        	// Parameter order: nopk, name, posko code, completion date, user id,
		        	// authorization, fine flag, then the face, KTP, signature, SK and A image
		        	// streams.
		        	prep = ConnCBG.prepareStatement("{call savePBPKBPOS2(?,?,?,?,?,?,?,?,?,?,?,?)}");
		        	// sTGLSELESAI is the yyyy-MM-dd text from getData, so saving depends on a
		        	// completed lookup of the same nopk.
		        	prep.setString(1,nopk);prep.setString(2,sNAMA); prep.setString(3,ckodeposko); prep.setString(4,sTGLSELESAI); prep.setString(5,cuserid);prep.setInt(6,otorisasi); prep.setString(7,sFDDENDA);
		        	prep.setBinaryStream(8, fiswajah, lenwajah);
		        	prep.setBinaryStream(9, fisktp, lenktp);
		        	prep.setBinaryStream(10, fistt, lentt);
		        	prep.setBinaryStream(11, fissk, lensk);
		        	prep.setBinaryStream(12, fiswajah2, lenwajah2);
		        	try {
		        		ResultSet resultSet = prep.executeQuery();
							// Every returned row overwrites pesan, so the last row decides the
							// message; a row with sts false replaces its message with "Data gagal
							// disimpan!".
							while(resultSet.next()){
								pesan=resultSet.getString("pesan");
								if (resultSet.getBoolean("sts")){ isSuccess=true; flag=true; } else { isSuccess=false; pesan="Data gagal disimpan!"; }
							}
					}catch (Exception e) {
						e.printStackTrace();
						isSuccess = false; pesan = "Proses data gagal!" + "\n" + e;
					}ConnCBG.close();
					}catch (Exception e) {
						e.printStackTrace(); pesan = "Proses data gagal!" + "\n" + e;
					} finally {
						FUNCTION_B.closeQuietly(prep);
						// The file streams are closed on every path, including when the call
						// fails.
						FUNCTION_B.closeQuietly(fiswajah, fisktp, fistt, fissk, fiswajah2);
					}
			 }if (ConnCBG != null) ConnCBG.close();
		}catch (Exception e){
			e.printStackTrace();pesan = "Proses data gagal!" + "\n" + e;
		}
	}
	/**
	 * Runs getData off the main thread, with the image folder and views cleared before it starts
	 * and the loaded record shown afterwards.
	 */
	public class CheckData extends AsyncTask<String,String,String>
	{	
		@Override
	    protected void onPreExecute() {
			datakons.setVisibility(View.INVISIBLE); 
			super.onPreExecute();
			avi.show();bgImage.setVisibility(View.INVISIBLE);
			// Deletes the old images before getData writes the new record's files, so only the
			// current nopk's files remain in the folder.
			hpsFILE(strSDCardPathName); 
			ivKonsumen.setImageResource(0);ivWAJAH.setImageResource(0);ivKTP.setImageResource(0);ivTTD.setImageResource(0);ivSK.setImageResource(0);ivAMBIL.setImageResource(0); 
			btSUBMIT.setEnabled(true); 
			System.out.println("#1");
		}	    
	    
		@Override	
		protected void onPostExecute(String r){
			// cv3 is shown after every lookup, whether or not a record was found.
			avi.hide();cv3.setVisibility(View.VISIBLE);
			
			try {
				// Any message from getData is shown first, then the branches below handle the
				// success flags.
				if(r.equals("")==false)Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
				if (isSuccess) {
					if (isAdadata) {
						datakons.setVisibility(View.VISIBLE);txtnopk.setEnabled(false);ceknopk.setText("X");

						// When the data column is non-empty it is appended after the holder name
						// with " / " between them.
						if (data.equals("")){tvatasnama.setText(atasnama);}else{tvatasnama.setText(atasnama+" / "+data);}
						tvnamabpkb.setText(namabpkb);tvtgljual.setText(tgljual);tvjenismerk.setText(jenismerk);tvwarnatahun.setText(warnatahun);
						tvbpkbpolisi.setText(bpkbpolisi);tvrangkamesin.setText(rangkamesin);tvtgllunas.setText(tgllunas);
								
						// The stream fields only mark which blobs existed; the image is loaded
						// from the file that getData wrote for that slot.
						if (imkonsumen!=null){
							File photo = new File(strSDCardPathName + "PFI_" + nopk + ".jpg");Uri imgPhoto;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {System.out.println("load"); imgPhoto = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photo);}else{System.out.println("load2");imgPhoto = Uri.fromFile(photo);}
							Glide.with(getActivity()).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKonsumen);ivKonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						if (imwajah!=null){//W
							File photow = new File(strSDCardPathName + "PFI_" + nopk + "W.jpg");Uri imgPhotow;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {System.out.println("load"); imgPhotow = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photow);}else{ imgPhotow = Uri.fromFile(photow);System.out.println("load2");}
							Glide.with(getActivity()).load(imgPhotow).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivWAJAH);ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY); ivWAJAH.setPadding(8, 8, 8, 8); 		
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));} else {fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));}

						}
						if (imktp!=null){//K
							File photok = new File(strSDCardPathName + "PFI_" + nopk + "K.jpg");Uri imgPhotok;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {imgPhotok = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photok);}else{imgPhotok = Uri.fromFile(photok);}
							Glide.with(getActivity()).load(imgPhotok).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKTP);ivKTP.setScaleType(ImageView.ScaleType.FIT_XY); 
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));} else {fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));}
						}
						if (imtandatangan!=null){//T
							File photot = new File(strSDCardPathName + "PFI_" + nopk + "T.jpg");Uri imgPhotot;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {imgPhotot = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photot);}else{imgPhotot = Uri.fromFile(photot);}
							Glide.with(getActivity()).load(imgPhotot).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTD);ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan, context.getTheme()));} else {fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_tandatangan));}
						}
						if (imsk!=null){// S
							File photos = new File(strSDCardPathName + "PFI_" + nopk + "S.jpg");Uri imgPhotos;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);}else{imgPhotos = Uri.fromFile(photos);}
							Glide.with(getActivity()).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSK); ivSK.setScaleType(ImageView.ScaleType.FIT_XY); 
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));} else {fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));}
						}						
						if (imwajah2!=null){// A
							File photoj = new File(strSDCardPathName + "PFI_" + nopk + "A.jpg");Uri imgPhotoj;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {imgPhotoj = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photoj);}else{imgPhotoj = Uri.fromFile(photoj);}
							Glide.with(getActivity()).load(imgPhotoj).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAMBIL); ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
						}
							
						

						// An authorized or new record locks capture and the fine checkbox; the
						// last line of this branch disables submit whatever the earlier checks in
						// it set.
						if (otorisasi==1 || baru==1) {
							fab0.setVisibility(View.GONE); fab1.setVisibility(View.GONE);fab2.setVisibility(View.GONE);fab3.setVisibility(View.GONE);
							if (sFDDENDA.equals("Y")){ cboFDDENDA.setChecked(true);};
							cboFDDENDA.setEnabled(false);
						if (imwajah2 !=null){btSUBMIT.setEnabled(false);}
						if (otorisasi==0){btSUBMIT.setEnabled(false);
						}else{ if (imwajah2==null){btSUBMIT.setEnabled(true);} }
							btSUBMIT.setEnabled(false);
						}else{
							// For other records the checkbox shows the stored value; without a KTP
							// image it is cleared and locked until a KTP photo is taken.
							if (sFDDENDA.equals("Y")){cboFDDENDA.setChecked(true);}
							if (imktp== null){cboFDDENDA.setChecked(false);cboFDDENDA.setEnabled(false);}
						}

					} else {datakons.setVisibility(View.INVISIBLE); bgImage.setVisibility(View.VISIBLE);cv3.setVisibility(View.GONE);}
				} else {Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();}
			} catch (Exception ex) {}
		}

		@Override
		protected String doInBackground(String... params) {
			// Any exception from getData becomes the returned message with isSuccess false;
			// otherwise pesan is returned for onPostExecute to show.
			try{getData();z=pesan;}catch(Exception ex){isSuccess=false;z=ex.getMessage();}
			return z;
		}
	}
}

package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

@SuppressWarnings("ALL")
public class Activity_bpkbkeluarcab extends AppCompatActivity {
	String clevel = "", ckodecbg = "", cstatus = "";
	String nopk = "", z = "", pesan = "", cambil = "";
    String ketoto = "", data = "", ket = "";
    String sFIN, sNAMA, sALAMAT, sMERK, sJENIS, sWARNA, sTAHUN, sBM, sRANGKA, sMESIN, sNOPOLISI, sFDDENDA,
    		sNAMABPKB, sNOBPKB, sTGLJUAL, sTGLSELESAI, sPOSKO, sVERIFY, sVERIFYO, sHR14;
    String sket = "0";
    Boolean isSuccess = true;
    byte otorisasi = 0, otorisasio = 0;
    ProgressBar pgsBAR;
    private Spinner cmbkodecbg2;
    /**
     * The path is built once, when the class loads.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    String[] cmbCabang2;
    int iBARU = 0;
    EditText txtNAMAPENERIMA, txtNAMALEGALBPKB, txtNAMAHEADBPKB;
    ImageView ivTTD;
    ProgressDialog progressDialog;  
    FUNCTION_B fnc = new FUNCTION_B();
    FUNCTION_A fncA = new FUNCTION_A();
	
	public void SimpanDATA() {
        pesan = "";
        isSuccess = false;
        sket = "0";
        // Photos are read from strSDCardPathName as PFI_<nopk><letter>.jpg. For nopk "123" the
        // letters W, K, T, S, P and A give files such as PFI_123W.jpg.
        String str3 = strSDCardPathName + "PFI_"+nopk+"W.jpg";
		File file3 = new File(str3);
        try {
        	// Two connections are needed: one to the branch database chosen by ckodecbg, and one
        	// to the central database. If either is null, nothing is saved.
        	Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
        	Connection Conn = new DBSQLConnection().openConnection();
            if (ConnCBG == null || Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
            	// A missing photo leaves its stream null and its length 0, and both are passed to
            	// the procedure as they are.
            	int lenwajah=0, lenktp=0, lentt=0, lensk=0, lenkp=0, lenwajahb=0;
    			FileInputStream fiswajah = null, fisktp = null, fistt = null, fissk = null, fiskp = null, fiswajahb = null;
            	try{
                	str3 = strSDCardPathName + "PFI_"+nopk+"W.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fiswajah = new FileInputStream(file3);
		    			lenwajah = (int)file3.length();
		    		}
                    str3 = strSDCardPathName + "PFI_"+nopk+"K.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fisktp = new FileInputStream(file3);
		    			lenktp = (int)file3.length();
		    		}
                    str3 = strSDCardPathName + "PFI_"+nopk+"T.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fistt = new FileInputStream(file3);
		    			lentt = (int)file3.length();
		    		}
                    str3 = strSDCardPathName + "PFI_"+nopk+"S.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fissk = new FileInputStream(file3);
		    			lensk = (int)file3.length();
                    }
                    str3 = strSDCardPathName + "PFI_"+nopk+"P.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fiskp = new FileInputStream(file3);
		    			lenkp = (int)file3.length();
		    		}
                    str3 = strSDCardPathName + "PFI_"+nopk+"A.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
                    	fiswajahb = new FileInputStream(file3);
		    			lenwajahb = (int)file3.length();
                    }
    			
                    sket = "0";
    			    // The save procedure runs only while otorisasio is 0, or for level 1 or 2.
    			    // Otherwise nothing is saved here, sket stays "0" and isSuccess is set true so
    			    // only the update steps below can run.
    			    if((otorisasio == 0) || clevel.equals("1") || clevel.equals("2") ) {
                		String queryprc = "exec mp_BPKBKELUAR2 '"+ckodecbg+"','"+nopk+"'";
                		// otoo keeps the incoming flag because otorisasio is cleared next, so
                		// parameter 22 is always sent as 0. The flag is put back only when the
                		// procedure reports success.
                		byte otoo = otorisasio;
                		
                		// sket "1" marks that the save procedure was attempted. The verify step
                		// below uses it to choose its message.
                		sket = "1";
                		if(otorisasio==1) otorisasio = 0;
                		
                		System.out.println("denda :"+sFDDENDA);
                		PreparedStatement cstmt = ConnCBG.prepareStatement("{call savePBPKB2(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
        		        
        		        cstmt.setString(1, nopk);
        		        cstmt.setString(2, sNAMA);
        		        cstmt.setString(3, sALAMAT);
        		        cstmt.setString(4, sNAMABPKB);
        		        cstmt.setString(5, sTGLJUAL);
        		        cstmt.setString(6, sJENIS);
        		        cstmt.setString(7, sMERK);
        		        cstmt.setString(8, sWARNA);
        		        cstmt.setString(9, sTAHUN);
        		        cstmt.setString(10, sNOBPKB);
        		        cstmt.setString(11, sNOPOLISI);
        		        cstmt.setString(12, sRANGKA);
        		        cstmt.setString(13, sMESIN);
        		        cstmt.setString(14, txtNAMAPENERIMA.getText().toString());
        		        cstmt.setString(15, txtNAMALEGALBPKB.getText().toString());
        		        cstmt.setString(16, txtNAMAHEADBPKB.getText().toString());
        		        cstmt.setString(17, sFIN);
        		        cstmt.setString(18, sBM);
        		        cstmt.setString(19, sTGLSELESAI);
        		        cstmt.setString(20, sPOSKO);
    		        	cstmt.setString(21, cambil);
    		            cstmt.setInt(22, otorisasio);
    		        	cstmt.setString(23, data);
    		        	cstmt.setString(24, sFDDENDA);
    		        	cstmt.setString(25, sVERIFY);
    		        	cstmt.setBinaryStream(26, fiswajah, lenwajah);
    		            cstmt.setBinaryStream(27, fisktp, lenktp);
    		            cstmt.setBinaryStream(28, fistt, lentt);
    		            cstmt.setBinaryStream(29, fissk, lensk);
    		            cstmt.setBinaryStream(30, fiskp, lenkp);
    		            cstmt.setBinaryStream(31, fiswajahb, lenwajahb);
                
        		        try {
	        		        ResultSet rs = null;
	        		        rs = cstmt.executeQuery();
	        		        // Each row overwrites pesan and isSuccess, so only the last row
	        		        // returned counts. If the call throws, isSuccess stays false from the
	        		        // start of the method.
	        		        while (rs.next()) {
	                            pesan = rs.getString("pesan");
	                            if(rs.getBoolean("sts")) 
	                            { 
	                                isSuccess = true;
	                                otorisasio = otoo;
	                            } else {
	                                isSuccess = false;
	                                pesan = "Data gagal disimpan!"; 
	                            }
	                        }
        		        }catch (Exception e) {
        		            e.printStackTrace();
        		        } 

        		        System.out.println(iBARU);
                        // The notification is sent only when iBARU is 0.
                        if (iBARU==0) {
                            fnc.getNOTIF(ckodecbg, cstatus);
                        }              
    			    }else {
    				    isSuccess = true;
    			    }
    			}catch (Exception e) {
    				e.printStackTrace();
    			}
        		
            	if(isSuccess) {
					// This runs only when both flags are 1. VERIFY is written once, while sVERIFY
					// is "Y" and sVERIFYO is still empty.
					if(otorisasi == 1 && otorisasio == 1) {
						if(sVERIFY.equals("Y") && sVERIFYO.equals("")) {
							String query3 = "UPDATE BPKBKELUAR SET VERIFY=? WHERE nopk = ? AND type <> 3";
							PreparedStatement pstmt33 = ConnCBG.prepareStatement(query3);
							pstmt33.setString(1, sVERIFY);
							pstmt33.setString(2, nopk);
							pstmt33.executeUpdate();
							pstmt33.close();

							pesan = "Data telah tersimpan";
						} else if(sket.equals("0")) {
							pesan = "Tidak ada data yang tersimpan";
						}
					}
					// Approval is written to the branch row first, and then mp_UPSBPKB runs on the
					// central connection with the same nopk.
					if(otorisasio == 0 && otorisasi==1)
					{
						String query2 = "UPDATE BPKBKELUAR SET OTORISASI=?, KETOTORISASI=? WHERE nopk = ? AND type <> 3";
						PreparedStatement pstmt3 = ConnCBG.prepareStatement(query2);
						pstmt3.setByte(1, otorisasi);
						pstmt3.setString(2, ketoto);
						pstmt3.setString(3, nopk);
						pstmt3.executeUpdate();
						pstmt3.close();

						String queryprc = "exec mp_UPSBPKB ?,?,?,?";
						PreparedStatement stmtx;
						stmtx = Conn.prepareStatement(queryprc); 
						stmtx.setString(1, ckodecbg);
						stmtx.setString(2, nopk);
						stmtx.setString(3, data);
						stmtx.setString(4, ket);
						ResultSet rsx = stmtx.executeQuery();
						rsx.close();
						stmtx.close();
						pesan = "Data telah tersimpan";
					}
            	}
            }

            if (ConnCBG != null) ConnCBG.close();
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
        	ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }
    
    //=============ProgressBar=================
    private void ShowProgressBar() {
        // The no-argument Handler binds to the calling thread's looper. This method must therefore
        // be called on the UI thread for the dialog updates to run there.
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
        // The dialog cannot be dismissed with back, so it stays until closed in code.
        progressDialog.setCancelable(false);

        // One message is sent every 700 ms and adds 1 to the progress, so reaching the max of 100
        // takes about 70 seconds.
        new Thread(new Runnable() {
        @Override
                public void run() {
                        try{
                            while (progressDialog.getProgress() <= progressDialog.getMax()) {
                                Thread.sleep(700);
                                handle.sendMessage(handle.obtainMessage());                     
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                }
        }).start();
    }
    private void setProgressValue(final int progress) {
        // set the progress
        pgsBAR.setProgress(progress);
    }
    
    public void uploadTTD(){
        File file = new File(strSDCardPathName + "PFI_"+nopk+"T.jpg");
        Uri imgPhoto;
        // From API 24 the image is loaded through a content URI from the app's FileProvider. The
        // authority string must match the provider declared for the app.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        	imgPhoto = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", file);
        }else{
        	imgPhoto = Uri.fromFile(file);
        }
        // The time-based signature makes each call a new cache key, so a re-captured signature
        // file is shown even though the URI is unchanged.
        Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout)
        .fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTD);
    }

    private void listCabang(View v)
    {
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang2);
        cmbkodecbg2.setAdapter(adapter);
        cmbkodecbg2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ckodecbg = parent.getItemAtPosition(pos).toString();
                // The branch code is the first three characters of the selected entry. An entry
                // shorter than three characters throws here.
                ckodecbg = ckodecbg.substring(0,3);

                sHR14 = "T";
                try {
                    sHR14 = fncA.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_14",ckodecbg);
                    // HR_14 falls back to "T" when the lookup returns null or empty, or when it
                    // throws.
                    sHR14 = (sHR14 != null && !sHR14.equals("")) ? sHR14 : "T";
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    public void dismissKeyboard(Activity activity) { 
    	InputMethodManager imm = (InputMethodManager) activity.getSystemService(
    	Activity.INPUT_METHOD_SERVICE);
    	// Nothing happens when no view has focus.
    	if (null != activity.getCurrentFocus()) 
    	imm.hideSoftInputFromWindow(activity.getCurrentFocus()
    	.getApplicationWindowToken(), 0); 
    }
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        final ConnectivityManager cm = (ConnectivityManager) this.getSystemService( Context.CONNECTIVITY_SERVICE );
		try {

			// getMobileDataEnabled is reached by reflection. Any failure, including a missing
			// method, is logged and the result stays false.
			Class<?> cmClass = Class.forName(cm.getClass().getName());
			Method     method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean)method.invoke(cm);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        return mobileDataEnabled;
    }
    public boolean isWifiEnabled() {
    	boolean wifiEnabled = false;
    	WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		try{
			// Any failure is logged and reported as Wi-Fi disabled.
			wifiEnabled = mng.isWifiEnabled();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return wifiEnabled;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up button behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

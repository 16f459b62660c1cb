package rudy.id.applpfimobile.activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

import rudy.id.applpfimobile.R;

public class Activity_bpkbkeluarcab extends AppCompatActivity {
    int ilevel;
    ImageView ivKonsumen, ivWAJAH,ivTTD,ivKTP,ivSK,ivKP,ivAMBIL;
    EditText txtDENDATERHITUNG,txtDENDABAYAR,txtSELISIH,txtnopk;
    /**
     * Groups digits by three, so 1500000 shows as "1,500,000" with the default locale's separator,
     * and 0 shows as "0".
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    TableLayout datakons,tldisc;
    private Button ceknopk;
    Button btSUBMIT;
    CheckBox cboVERIFY,cbKASIR,cbACCBM,cboFDDENDA,cbOTORISASI;
    InputStream imkonsumen,imwajah,imtandatangan,imktp,imkp,imsk,imwajah2;
    CardView cv3,cv4;

    /**
     * These start as null. The result handler calls equals on several of them, so they must be
     * loaded before it runs.
     */
    String sKRONO2,sACCPLNS,sKASIRPLNS,sHR14,sHR15,sKRONO,sFAMBIL,sFDDENDA,sVERIFY;

    // Fills the screen with the loaded customer data, photos and checkbox states once the lookup finishes.
    public class CheckData extends AsyncTask<String,String,String> {
        @Override
        protected void onPostExecute(String result) {
            avi.hide();
            cv3.setVisibility(View.VISIBLE);
            // These shared values are cleared whatever the result is.
            MainActivity.cnopk = null;
            MainActivity.cposko = null;
            MainActivity.cketposko = null;

            // Any exception in this block ends the update without a message, including equals
            // called on a null field. Views already changed keep their new state.
            try {
                if(!result.equals("")) Toast.makeText(Activity_bpkbkeluarcab.this, result, Toast.LENGTH_SHORT).show();
                if (isSuccess)
                {
                    if(isAdadata) {
                        txtnopk.setEnabled(false);
                        ceknopk.setText("X");
                        datakons.setVisibility(View.VISIBLE);
                        // Reads the field ilevel, not the parsed value below. cv4 shows only for
                        // level 3 or less with sKET1 "J" and iBARU 0.
                        if(ilevel <= 3 && sKET1.equals("J") && iBARU ==0) cv4.setVisibility(View.VISIBLE);
                        // Example: atasnama "A" with data "B" shows "A / B"; an empty data shows
                        // just "A".
                        if(data.equals("")) tvatasnama.setText(atasnama);else tvatasnama.setText(atasnama+" / "+data);
                        tvnamabpkb.setText(namabpkb);
                        tvtgljual.setText(tgljual);
                        tvjenismerk.setText(jenismerk);
                        tvwarnatahun.setText(warnatahun);
                        tvbpkbpolisi.setText(bpkbpolisi);
                        tvrangkamesin.setText(rangkamesin);
                        tvtgllunas.setText(tgllunas);
                        txtNAMAPENERIMA.setText(namapenerima);
                        txtNAMALEGALBPKB.setText(namalegalbpkb);
                        txtNAMAHEADBPKB.setText(namaheadbpkb);
                        System.out.println("c1");
                        txtDENDATERHITUNG.setText(intFormat.format(totdenda));
                        txtDENDABAYAR.setText(intFormat.format(totbyrdenda));
                        txtSELISIH.setText(intFormat.format(selisih));

                        System.out.println("loada");
                        // This local shadows the field. The cv4 check above reads the field, while
                        // the cboFDDENDA check further down reads this parsed value. A non-numeric
                        // clevel throws here, and the catch below ends the update.
                        int ilevel = Integer.valueOf(clevel);
                        if(imkonsumen != null){
                            // The image is read from disk by a fixed name; the stream only tells
                            // whether it exists. For nopk "123" the file is <external
                            // storage>/Pfi/PFI_123.jpg. The other images add W, K, T, S, P or A
                            // before ".jpg".
                            final File photo = new File(strSDCardPathName+"PFI_"+nopk+".jpg");
                            Uri imgPhoto;
                            // From API 24 a FileProvider content URI is used. The authority must
                            // match a declared FileProvider, and the file must lie under a path it
                            // exposes, or getUriForFile throws.
                            if(Build.VERSION.SDK_INT>=24){
                                System.out.println("load");
                                imgPhoto = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photo);
                            }else {
                                System.out.println("load2");
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKonsumen);
                            // Set after the request starts, so the view stretches the fit-centered
                            // image to fill its bounds.
                            ivKonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if(imwajah != null){
                            final File photow = new File(strSDCardPathName+"PFI_"+nopk+"W.jpg");
                            Uri imgPhotow;
                            if(Build.VERSION.SDK_INT>=24){
                                imgPhotow = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photow);
                            }else {
                                imgPhotow = Uri.fromFile(photow);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivWAJAH);
                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                            // The two-argument getDrawable exists only from API 21. The edit icon
                            // replaces the default once this image exists.
                            if(Build.VERSION.SDK_INT >= 21) fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                            else fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                        if(imktp != null){
                            final File photok = new File(strSDCardPathName+"PFI_"+nopk+"K.jpg");
                            Uri imgPhotok;
                            if(Build.VERSION.SDK_INT>=24){
                                imgPhotok = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photok);
                            }else {
                                imgPhotok = Uri.fromFile(photok);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(Build.VERSION.SDK_INT >= 21) fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                            else fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                        if(imtandatangan != null){
                            final File photot = new File(strSDCardPathName+"PFI_"+nopk+"T.jpg");
                            Uri imgPhotot;
                            if(Build.VERSION.SDK_INT>=24){
                                imgPhotot = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photot);
                            }else {
                                imgPhotot = Uri.fromFile(photot);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if(imsk != null){
                            final File photos = new File(strSDCardPathName+"PFI_"+nopk+"S.jpg");
                            Uri imgPhotos;
                            if(Build.VERSION.SDK_INT>=24){
                                imgPhotos = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photos);
                            }else {
                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSK);
                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(Build.VERSION.SDK_INT >= 21) fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                            else fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                        if(imkp != null){
                            final File photos = new File(strSDCardPathName+"PFI_"+nopk+"P.jpg");
                            Uri imgPhotos;
                            if(Build.VERSION.SDK_INT>=24){
                                imgPhotos = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photos);
                            }else {
                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKP);
                            ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(Build.VERSION.SDK_INT >= 21) fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                            else fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                        if(imwajah2 != null){
                            final File photoj = new File(strSDCardPathName+"PFI_"+nopk+"A.jpg");
                            Uri imgPhotoj;
                            if(Build.VERSION.SDK_INT>=24){
                                imgPhotoj = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photoj);
                            }else {
                                imgPhotoj = Uri.fromFile(photoj);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivAMBIL);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // When otorisasi is 1, the name fields and cbOTORISASI are locked. fab3,
                        // fab4 and cboFDDENDA stay usable only for levels "1" and "2", and only
                        // when sAMBIL is not "eks-Kons".
                        if(otorisasi == 1){
                            fab0.setVisibility(View.GONE);
                            fab1.setVisibility(View.GONE);
                            fab2.setVisibility(View.GONE);
                            if(clevel.equals("1") || clevel.equals("2")){
                                if(sAMBIL.equals("eks-Kons")){
                                    fab3.setVisibility(View.GONE);
                                    fab4.setVisibility(View.GONE);
                                }else {
                                    fab3.setVisibility(View.VISIBLE);
                                    fab4.setVisibility(View.VISIBLE);
                                }
                            }else {
                                fab3.setVisibility(View.GONE);
                                fab4.setVisibility(View.GONE);
                            }
                            cbOTORISASI.setChecked(true);
                            cbOTORISASI.setEnabled(false);
                            if(sFDDENDA.equals("Y")) cboFDDENDA.setChecked(true);
                            if(clevel.equals("1") || clevel.equals("2")){
                                if(sAMBIL.equals("eks-Kons")) cboFDDENDA.setEnabled(false);
                                else cboFDDENDA.setEnabled(true);
                            }else {
                                cboFDDENDA.setEnabled(false);
                            }

                            txtNAMAPENERIMA.setEnabled(false);
                            txtNAMALEGALBPKB.setEnabled(false);
                            txtNAMAHEADBPKB.setEnabled(false);
                            // Submit stays enabled only for levels "1" and "2" with sAMBIL not
                            // "eks-Kons"; cboVERIFY is locked either way.
                            if(frposko == 1 || sAMBIL.equals("eks-Kons")){
                                if(sAMBIL.equals("eks-Kons")) btSUBMIT.setEnabled(false);
                                else if(clevel.equals("1") || clevel.equals("2")) {
                                    if (sAMBIL.equals("eks-Kons")) btSUBMIT.setEnabled(false);
                                    else btSUBMIT.setEnabled(true);
                                }else {
                                    btSUBMIT.setEnabled(false);
                                }
                                cboVERIFY.setEnabled(false);
                            }
                            if(imwajah2 != null){
                                if(clevel.equals("1") || clevel.equals("2")) {
                                    if(sAMBIL.equals("eks-Kons")) btSUBMIT.setEnabled(false);
                                    else btSUBMIT.setEnabled(true);
                                }else {
                                    btSUBMIT.setEnabled(false);
                                }
                                System.out.println("ver : " + sVERIFY);
                                // An already verified record stays checked and locked. A "Y"
                                // sVLOCK blocks verify and submit for every level except "1".
                                if(sVERIFY.equals("Y")){
                                    cboVERIFY.setChecked(true);
                                    cboVERIFY.setEnabled(false);
                                }else if(sVLOCK.equals("Y")){
                                    cboVERIFY.setEnabled(false);
                                    btSUBMIT.setEnabled(false);

                                    if(clevel.equals("1")){
                                        cboVERIFY.setEnabled(true);
                                        btSUBMIT.setEnabled(true);
                                    }
                                }else {
                                    cboVERIFY.setEnabled(true);
                                    btSUBMIT.setEnabled(true);
                                }
                            }
                        }else {
                            txtNAMAPENERIMA.setEnabled(true);
                            txtNAMALEGALBPKB.setEnabled(true);
                            txtNAMAHEADBPKB.setEnabled(true);
                            if(frposko == 1){
                                fab0.setVisibility(View.GONE);
                                fab1.setVisibility(View.GONE);
                                fab2.setVisibility(View.GONE);
                                if(clevel.equals("1") || clevel.equals("2")) {
                                    if(sAMBIL.equals("eks-Kons")) fab3.setVisibility(View.GONE);
                                    else fab3.setVisibility(View.VISIBLE);
                                }else {
                                    fab3.setVisibility(View.GONE);
                                }
                                if(sFDDENDA.equals("Y")) cboFDDENDA.setChecked(true);
                                // Uses the parsed level: level 2 or less may change cboFDDENDA
                                // unless sAMBIL is "eks-Kons".
                                if(ilevel <= 2){
                                    if(sAMBIL.equals("eks-Kons")) cboFDDENDA.setEnabled(false);
                                    else cboFDDENDA.setEnabled(true);
                                }else {
                                    cboFDDENDA.setEnabled(false);
                                }
                            }else {
                                if(sFDDENDA.equals("Y")) cboFDDENDA.setChecked(true);
                                // Without imktp, cboFDDENDA is cleared and cannot be set.
                                if(imktp == null) {
                                    cboFDDENDA.setChecked(false);
                                    cboFDDENDA.setEnabled(false);
                                }
                            }
                            // With baru 0, cbOTORISASI can never be enabled here.
                            if(baru == 0){
                                System.out.println("oto");
                                cbOTORISASI.setEnabled(false);
                            }else{
                                // Levels "3" and "4" cannot use cbOTORISASI. Level "1" is
                                // unaffected by the sHR14 and sHR15 rules below.
                                if(clevel.equals("3") || clevel.equals("4")){
                                    cbOTORISASI.setEnabled(false);
                                }
                                if(ket.equals("")){
                                    if(sHR15.equals("Y")){
                                        if (clevel.equals("2")) {
                                            // && binds tighter than ||, so this reads: selisih > 0
                                            // and either both trimmed sKASIRDND and sACCDENDA are
                                            // "Y", or sACCPLNS and sKASIRPLNS are "Y" with
                                            // dendadibyrplns above zero. With selisih 0 it always
                                            // takes the else branch.
                                            if (selisih > 0 && (sKASIRDND.trim().equals("Y") && sACCDENDA.trim().equals("Y") || (sACCPLNS.equals("Y") && sKASIRPLNS.equals("Y") && dendadibyrplns > 0))) {
                                                System.out.println("---1---");
                                            } else {
                                                // On this path level "2" loses cbOTORISASI whenever
                                                // sHR14 is not "Y"; with sHR14 "Y" it loses it only
                                                // while selisih is above zero.
                                                System.out.println("---2---");
                                                if(sHR14.equals("Y")){
                                                    if(clevel.equals("2") && selisih > 0){
                                                        cbOTORISASI.setEnabled(false);
                                                    }
                                                }else cbOTORISASI.setEnabled(false);
                                            }
                                        }
                                    }else {
                                        if(sHR14.equals("Y")){
                                            if(clevel.equals("2") && selisih > 0){
                                                cbOTORISASI.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                            }
                            // When otorisasi is not 1, cboVERIFY is always locked; the later
                            // imwajah2 block changes only submit.
                            cboVERIFY.setEnabled(false);
                        }
                        // Runs after both branches and overrides the submit state they set. Once
                        // imwajah2 exists, submit follows only sVERIFY and sVLOCK, and level "1"
                        // bypasses the lock. cboVERIFY keeps its earlier state unless sVERIFY is
                        // "Y".
                        if(imwajah2 != null){
                            if(sVERIFY.equals("Y")){
                                cboVERIFY.setChecked(true);
                                cboVERIFY.setEnabled(false);
                            }else if(sVLOCK.equals("Y")){
                                btSUBMIT.setEnabled(false);
                                if(clevel.equals("1")) {
                                    btSUBMIT.setEnabled(true);
                                }
                            }else {
                                btSUBMIT.setEnabled(true);
                            }
                        }else {
                            if(otorisasi == 1){
                                // With otorisasi 1 and no imwajah2, cboVERIFY is locked when ket
                                // is "W", sAMBIL is "eks-Kons" or sFAMBIL is empty. For
                                // "eks-Kons", llfoto is also shown.
                                if(ket.equals("W") || sAMBIL.equals("eks-Kons") || sFAMBIL.equals("")){
                                    cboVERIFY.setEnabled(false);
                                    if(sAMBIL.equals("eks-Kons")) llfoto.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // tldisc appears only when ket is empty and selisih is above zero. Both
                        // boxes are cleared first, so marks from an earlier record do not remain.
                        // When sACCDENDA is "Y" the sACCDENDA/sKASIRDND pair and sKRONO are shown;
                        // otherwise the sACCPLNS/sKASIRPLNS pair and sKRONO2.
                        if(ket.equals("")){
                            if(selisih > 0) {
                                tldisc.setVisibility(View.VISIBLE);
                                cbACCBM.setChecked(false);
                                cbKASIR.setChecked(false);
                                if(sACCDENDA.equals("Y")) {
                                    if(sACCDENDA.equals("Y")) cbACCBM.setChecked(true);
                                    if(sKASIRDND.equals("Y")) cbKASIR.setChecked(true);
                                    txtKRONO.setText(sKRONO);
                                }else {
                                    if(sACCPLNS.equals("Y")) cbACCBM.setChecked(true);
                                    if(sKASIRPLNS.equals("Y")) cbKASIR.setChecked(true);
                                    txtKRONO.setText(sKRONO2);
                                }
                            }
                        }

                        // Daftarcabang starts only after a record was found and shown.
                        Daftarcabang ml = new Daftarcabang();
                        ml.execute();
                    }else {
                        // No record found: cv3, made visible at the top of this method, is hidden
                        // again along with cv4.
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        cv3.setVisibility(View.GONE);
                        cv4.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Reached when isSuccess is false; a non-empty result has already been shown
                    // above.
                    Toast.makeText(Activity_bpkbkeluarcab.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }
    }
    public static String cnopk,cposko,cketposko;
    EditText txtKRONO,txtNAMAPENERIMA,txtNAMAHEADBPKB,txtNAMALEGALBPKB;
    LinearLayout llfoto;
    TextView tvatasnama, tvnamabpkb, tvtgljual, tvjenismerk, tvwarnatahun, tvbpkbpolisi, tvrangkamesin, tvtgllunas;
    /**
     * Empty defaults keep the equals checks from throwing before data arrives. sVLOCK starts as
     * "T", so its lock applies only when it is loaded as "Y".
     */
    String clevel="",nopk="",sAMBIL = "",sKASIRDND = "'",sACCDENDA = "",sVLOCK="T",atasnama = "",namabpkb = "",tgljual = "",jenismerk = "",warnatahun="",bpkbpolisi = "",rangkamesin= "",tgllunas = "",data="",ket="",sKET1="",namaheadbpkb,namalegalbpkb,namapenerima;
    /**
     * isAdadata has no default; unboxing it before it is set throws.
     */
    Boolean isSuccess = true,isAdadata;
    /**
     * otorisasi and frposko count as set only at exactly 1; baru is tested only for 0.
     */
    byte otorisasi = 0,baru = 0,frposko = 0;
    int totdenda=0, dendadibyrplns = 0, totbyrdenda = 0, selisih = 0,iBARU = 0;
    /**
     * Must be set before CheckData finishes, since it supplies the FileProvider call and the theme
     * for the icons.
     */
    private static Context context;
    /**
     * Built once when the class loads. The trailing slash lets file names be appended directly.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    FloatingActionButton fab0,fab1,fab2,fab3,fab4;

    ImageView bgImage;
    private AVLoadingIndicatorView avi;
}

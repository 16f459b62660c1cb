package rudy.id.applpfimobile.activity;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Kasir tile "Angs by WA": Kasir_Ang_Activity whose receipt PDF is handed to the share chooser (WhatsApp or any app that
 * takes a PDF) through the app's FileProvider instead of ViewPdfActivity.
 */
public class Kasir_Angpdf2_Activity extends Kasir_Ang_Activity {

    @Override
    protected void tampilPDF(String flpdf) {
        Uri uri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", new File(strSDCardPathName + flpdf + ".pdf"));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Kirim kwitansi " + sNOPK));
    }
}

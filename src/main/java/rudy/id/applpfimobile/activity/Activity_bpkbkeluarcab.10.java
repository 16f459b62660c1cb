package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;

public class Activity_bpkbkeluarcab extends AppCompatActivity {
    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView aviCariNopk;

    String ckodecbg = "";
    ImageView bgImageCariNopk;
    ProgressBar toolbarprogress;
    ListView lViewCariNopk;

    String[] nourutCariNopk;
    String[] arrnopkCariNopk;
    String[] arrnamaCariNopk;
    String[] arralamatCariNopk;
    String[] arrnopolisiCariNopk;
    String[] arrangCariNopk;

    int[] imgCariNopk;

    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    String z = "";
    String pesan = "";
    Boolean isSuccess = true;
    Boolean isAdadata;

    /**
     * Runs the search off the UI thread and hands rows back through the activity's fields; the
     * returned string only carries the message to show.
     */
    public class CariNopk extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and image stay hidden while the shimmer and progress indicators run.
            lViewCariNopk.setVisibility(View.GONE);
            bgImageCariNopk.setVisibility(View.GONE);
            aviCariNopk.show();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviCariNopk.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                toolbarprogress.setVisibility(View.GONE);
                // An empty message means nothing to report, so no toast.
                if (!r.equals(""))
                    Toast.makeText(Activity_bpkbkeluarcab.this, r, Toast.LENGTH_SHORT).show();
                // Failure and an empty result both show the background image instead of the list.
                if (isSuccess) {
                    if (isAdadata) {
                        ListCariNopk();
                        bgImageCariNopk.setVisibility(View.GONE);
                        lViewCariNopk.setVisibility(View.VISIBLE);
                    } else {
                        bgImageCariNopk.setVisibility(View.VISIBLE);
                        lViewCariNopk.setVisibility(View.GONE);
                    }
                } else {
                    bgImageCariNopk.setVisibility(View.VISIBLE);
                    lViewCariNopk.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The search text must be passed as the first execute() argument; this read sits
            // outside the try, so a missing argument ends the task with an exception.
            String skatapencarian = params[0];
            // Reset before every run so flags from an earlier search cannot leak into this one;
            // isSuccess turns true only after the query and closes complete.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                DBSQLConnection dbsqlConnection = new DBSQLConnection();
                Connection Conn = dbsqlConnection.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourutCariNopk = new ArrayList<String>();
                    ArrayList<String> xnopkCariNopk = new ArrayList<String>();
                    ArrayList<String> xnamaCariNopk = new ArrayList<String>();
                    ArrayList<String> xalamatCariNopk = new ArrayList<String>();
                    ArrayList<String> xnopolisiCariNopk = new ArrayList<String>();
                    ArrayList<String> xangCariNopk = new ArrayList<String>();
                    ArrayList<Integer> xiconCariNopk = new ArrayList<Integer>();

                    String query = "exec mp_getInfo ?,'1',?";

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    // The first placeholder takes ckodecbg and the second the search text; the
                    // middle argument is fixed.
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, skatapencarian);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    while (rs.next()) {
                        // One-based running row number; the grouped format turns row 1234 into
                        // "1,234".
                        xnourutCariNopk.add(intFormat.format(cc + 1));
                        xnopkCariNopk.add(rs.getString("nopk"));
                        // trim() on a null nama or alamat throws, which lands in the catch and
                        // reports the whole search as failed.
                        xnamaCariNopk.add(rs.getString("nama").trim());
                        xalamatCariNopk.add(rs.getString("alamat").trim());
                        xnopolisiCariNopk.add(rs.getString("nopolisi"));
                        xangCariNopk.add(rs.getString("ang"));
                        xiconCariNopk.add(R.drawable.ic_user_pinned);
                        cc += 1;
                    }
                    // The arrays are replaced only when rows came back; on an empty result the old
                    // arrays stay, but isAdadata false keeps them from being listed.
                    if (cc > 0) {
                        nourutCariNopk = new String[xnourutCariNopk.size()];
                        nourutCariNopk = xnourutCariNopk.toArray(nourutCariNopk);

                        arrnopkCariNopk = new String[xnopkCariNopk.size()];
                        arrnopkCariNopk = xnopkCariNopk.toArray(arrnopkCariNopk);

                        arrnamaCariNopk = new String[xnamaCariNopk.size()];
                        arrnamaCariNopk = xnamaCariNopk.toArray(arrnamaCariNopk);

                        arralamatCariNopk = new String[xalamatCariNopk.size()];
                        arralamatCariNopk = xalamatCariNopk.toArray(arralamatCariNopk);

                        arrnopolisiCariNopk = new String[xnopolisiCariNopk.size()];
                        arrnopolisiCariNopk = xnopolisiCariNopk.toArray(arrnopolisiCariNopk);

                        arrangCariNopk = new String[xangCariNopk.size()];
                        arrangCariNopk = xangCariNopk.toArray(arrangCariNopk);

                        // toArray cannot yield an int[], so each Integer is unboxed into the
                        // parallel icon array.
                        imgCariNopk = new int[xiconCariNopk.size()];
                        Integer[] temp = xiconCariNopk.toArray(new Integer[xiconCariNopk.size()]);
                        for (int n = 0; n < xiconCariNopk.size(); n++) {
                            imgCariNopk[n] = temp[n];
                        }

                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // isSuccess keeps the false set at the start, so onPostExecute shows the
                // background image.
                pesan = "proses cari data gagal";
            }
            z = pesan;
            return z;
        }
    }

    public class CheckData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {

                getData();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }
}

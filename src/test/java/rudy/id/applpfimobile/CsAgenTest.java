/*
 * Robolectric tests for three tiles of the CS grid that the drawer opens: positions 7, 9 and 10.
 * Before each test, start brings up the StandIns servers and registers a device id and a logged-in
 * session; stop closes the servers after it. Each test types into a screen and clicks its buttons.
 * It waits with Sessions.until wherever the screen works in the background, then checks the shown
 * text, the latest toast, or a value read back from a server database through server. The agent
 * helper walks the dealer popup and the agent list, so the save test and the refusal test reach an
 * agent's form the same way.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.CekAgenActivity;
import rudy.id.applpfimobile.activity.ListAgenActivity;
import rudy.id.applpfimobile.activity.Map_sp1_activity;
import rudy.id.applpfimobile.activity.MySignatureAgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kelengkapan MAP, Agen, cek Agen: tiles 7, 9 and 10 of the drawer's CS menu against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CsAgenTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Created anew in start and closed in stop; server opens its connections through it, so it is
     * only usable while a test runs.
     */
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        // Device id and login are set before any tile opens, and every test opens a tile first.
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
    }

    @After
    public void stop() {
        // JUnit runs this even when the test fails, so the servers of a failed test are still
        // closed.
        servers.close();
    }

    /** Drawer "CS", then the tile at position of Cs2Fragment's grid: the screen it starts. */
    private <T extends Activity> T tile(int position, Class<T> screen) {
        // Goes through Sessions.tile, which clicks grid position `position` of the nav_csfoto menu
        // and returns the activity it started, typed as screen.
        return Sessions.tile(Sessions.menu(R.id.nav_csfoto), position, screen);
    }

    private static String toast(View button) {
        // Returns the toast text that Sessions.toast reports for this click, so tests can compare
        // the message directly.
        return Sessions.toast(() -> button.performClick());
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView or a subclass, such as the ceknopk button; anything else
        // throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String server(String db, String sql) throws Exception {
        // Try-with-resources closes the ResultSet and then the Connection, even when the assertion
        // below fails.
        try (Connection c = servers.db(db); ResultSet rs = c.createStatement().executeQuery(sql)) {
            // Requires at least one row, then returns only the first column of the first row as a
            // string, for example "T Y 150000" from a CONCAT query.
            assertTrue(rs.next());
            return rs.getString(1);
        }
    }

    /** Agen tile: dealer D00001 from the popup, then agent row i of its list. */
    private ListAgenActivity agent(int i) {
        ListAgenActivity agen = tile(9, ListAgenActivity.class);
        // The supplier field reacts to a touch, not a click: an ACTION_UP at (1, 1) with times 0
        // opens the popup.
        agen.findViewById(R.id.etSUPPLIER).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ListView suppliers = ShadowDialog.getLatestDialog().findViewById(R.id.itemListCariKode);
        // Row 0 of the popup is dealer D00001.
        shadowOf(suppliers).performItemClick(0);
        ListView agents = agen.findViewById(R.id.lvListAgen);
        // Loading is asynchronous and the list must hold exactly two agents, so i may only be 0 or
        // 1.
        Sessions.until(() -> agents.getAdapter() != null && agents.getAdapter().getCount() == 2);
        shadowOf(agents).performItemClick(i);
        // Runs the work that the item click posted, so the agent's form is filled before it is
        // returned.
        ShadowLooper.idleMainLooper();
        return agen;
    }

    @Test
    public void kelengkapanMapReadsAndSavesTheChecklistOfAContract() throws Exception {
        Map_sp1_activity map = tile(7, Map_sp1_activity.class);
        ((EditText) map.findViewById(R.id.etNOPK)).setText("010000021");
        map.findViewById(R.id.btnCARI).performClick();
        // The search runs in the background; an empty tvINFO means it has not finished yet.
        Sessions.until(() -> text(map, R.id.tvINFO).length() > 0);
        // Four lines come from the contract: customer name, id number, address and vehicle.
        assertEquals("HENDRA GUNAWAN\n3171010101900521\nJL. SEROJA 4 JAKARTA\nMOTOR/HONDA VARIO 150/2023", text(map, R.id.tvINFO));
        assertTrue(((CheckBox) map.findViewById(R.id.cbPOINT3)).isChecked());
        // While cbPOINT5 is unchecked the cost field stays disabled, so both are checked together.
        assertTrue(!((CheckBox) map.findViewById(R.id.cbPOINT5)).isChecked() && !map.findViewById(R.id.etBIAYA).isEnabled());
        ((CheckBox) map.findViewById(R.id.cbPOINT5)).setChecked(true);
        ((EditText) map.findViewById(R.id.etBIAYA)).setText("150000");
        ((CheckBox) map.findViewById(R.id.cbPOINT1)).setChecked(false);
        assertEquals("Data berhasil disimpan", toast(map.findViewById(R.id.btnSIMPAN)));
        // Unchecking POINT1 must be stored as T, checking POINT5 as Y, and the typed cost as
        // 150000, which join to "T Y 150000".
        assertEquals("T Y 150000", server("MAINDB", "SELECT CONCAT(point1, ' ', point5, ' ', biaya) FROM DT_MAP WHERE kode = 501"));
    }

    @Test
    public void agenGetsAKtpPhotoAndSignatureAndIsSaved() throws Exception {
        ListAgenActivity agen = agent(1);
        // KTP photo from the camera, then the signature pad
        Sessions.cameraApp(app);
        agen.findViewById(R.id.fab0).performClick();
        // A 64×32 JPEG stands as the camera's result for the fab0 request.
        Sessions.takePhoto(agen, jpeg(64, 32));
        assertNotNull(((ImageView) agen.findViewById(R.id.ivKTP)).getDrawable());
        agen.findViewById(R.id.fab1).performClick();
        Intent sign = Sessions.nextScreen(agen);
        // The signature pad is opened with kodeft "0".
        assertEquals("0", sign.getStringExtra("kodeft"));
        // Robolectric does not launch started activities, so the pad is built by hand from the
        // intent fab1 sent.
        MySignatureAgen pad = Robolectric.buildActivity(MySignatureAgen.class, sign).setup().get();
        View surface = ((android.view.ViewGroup) pad.findViewById(R.id.flTTD)).getChildAt(0);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A down at (5, 5) and a move to (40, 30) draw a stroke; saving a pad with no stroke is
        // refused in the last test.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.findViewById(R.id.btnSimpan).performClick();
        assertTrue(pad.isFinishing());
        ShadowLooper.idleMainLooper();
        assertNotNull(((ImageView) agen.findViewById(R.id.ivTTDAGEN)).getDrawable());
        ((EditText) agen.findViewById(R.id.etNAMA)).setText("Budi Hartono Baru");
        agen.findViewById(R.id.btnSIMPAN).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving ends in the background, so the test waits for the toast instead of reading it
        // right after the click.
        Sessions.until(() -> "Data berhasil disimpan".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The typed name comes back upper-cased, and TRUE TRUE shows that the KTP photo and the
        // signature were both stored for AG0002, agent row 1.
        assertEquals("BUDI HARTONO BARU TRUE TRUE", server("JKT_AR",
                "SELECT CONCAT(nama, ' ', ft_ktp IS NOT NULL, ' ', ft_ttd IS NOT NULL) FROM TBLAGEN WHERE kdagen = 'AG0002'"));
    }

    @Test
    public void cekAgenShowsDealerAgentAndPhotosOfAContract() {
        CekAgenActivity cek = tile(10, CekAgenActivity.class);
        ((EditText) cek.findViewById(R.id.txtNopk)).setText("010000021");
        cek.findViewById(R.id.ceknopk).performClick();
        // The button's label turning to "X" marks a finished lookup; after a failed one it stays
        // "GO".
        Sessions.until(() -> text(cek, R.id.ceknopk).equals("X"));
        assertEquals("HENDRA GUNAWAN", text(cek, R.id.tvnama));
        assertEquals("D00001 - DEALER HONDA JAYA", text(cek, R.id.tvdealer));
        assertEquals("AG0001 - AGEN KEBAYORAN", text(cek, R.id.tvagen));
        assertEquals("3174010101800001 AGUS SALIM", text(cek, R.id.tvnik) + " " + text(cek, R.id.tvnamaagen));
        // Both the KTP photo and the signature of the contract's agent must be loaded into the
        // screen.
        assertNotNull(((ImageView) cek.findViewById(R.id.imKTP)).getDrawable());
        assertNotNull(((ImageView) cek.findViewById(R.id.imTTD)).getDrawable());
    }

    @Test
    public void refusesUnknownContractsAndAnAgentWithoutPhotoOrSignature() {
        Map_sp1_activity map = tile(7, Map_sp1_activity.class);
        // An empty No.PK is refused before any lookup.
        assertEquals("No.PK tidak boleh kosong", toast(map.findViewById(R.id.btnCARI)));
        ((EditText) map.findViewById(R.id.etNOPK)).setText("0199999999");
        assertEquals("No.PK tidak ditemukan", toast(map.findViewById(R.id.btnCARI)));
        // Saving is refused until a search has found a contract.
        assertEquals("Cari No.PK terlebih dahulu", toast(map.findViewById(R.id.btnSIMPAN)));

        CekAgenActivity cek = tile(10, CekAgenActivity.class);
        ((EditText) cek.findViewById(R.id.txtNopk)).setText("01000");
        cek.findViewById(R.id.ceknopk).performClick();
        // Five digits fail the length check, and the error shows on the TextInputLayout rather
        // than as a toast.
        assertEquals("(nopk harus 9 digit)", ((TextInputLayout) cek.findViewById(R.id.layoutnopk)).getError().toString());
        ((EditText) cek.findViewById(R.id.txtNopk)).setText("0199999999");
        // A ten-digit number gets past the length check and fails at the lookup.
        assertEquals("Nopk tidak ditemukan", toast(cek.findViewById(R.id.ceknopk)));
        assertEquals("GO", text(cek, R.id.ceknopk));

        ListAgenActivity agen = agent(1);
        // An agent with no KTP photo cannot be saved.
        assertEquals("Foto KTP Agen tidak boleh kosong", toast(agen.findViewById(R.id.btnSIMPAN)));
        agen.findViewById(R.id.fab1).performClick();
        MySignatureAgen pad = Robolectric.buildActivity(MySignatureAgen.class, Sessions.nextScreen(agen)).setup().get();
        // A fresh pad with nothing drawn is refused.
        assertEquals("Tanda tangan belum diisi", toast(pad.findViewById(R.id.btnSimpan)));
    }

    /**
     * Encodes a w×h ARGB bitmap as a JPEG at quality 80; its pixels are left as created, since
     * only a decodable image is needed.
     */
    private static byte[] jpeg(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}

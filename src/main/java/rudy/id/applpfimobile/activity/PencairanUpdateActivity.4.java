package rudy.id.applpfimobile.activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple3;

/**
 * Fills code fields from a shared search popup and date fields from date pickers. Each list method
 * puts code/description pairs into lViewCarikode, writes the pick into its EditText as "code -
 * description", then closes alertDialogPopUp.
 */
public class PencairanUpdateActivity extends AppCompatActivity {
    private View popupSearchDialogView = null;
    String[] arrkodeCari;
    String[] svkode, svket;
    String[] arrIDENTITAS, arrKETIDENTITAS;
    String[] arrGELAR, arrKETGELAR, arrKODEGELAR;
    String[] arrCAMAT, arrKETCAMAT,arrKODECAMAT;
    String[] arrKERJA, arrKETKERJA,arrKODEKERJA;
    String[] arrSEKTOR, arrKETSEKTOR,arrKODESEKTOR;
    String[] arrHASIL, arrKETHASIL,arrKODEHASIL;
    AlertDialog alertDialogPopUp;
    ListView lViewCarikode;
    ListAdapter_simple3 lAdapterCariKode3;
    EditText etJENISIDEN,etSTATUSPEND,etDATI,etKERJA,etBIDANGUSAHA,etTGLSTNK,etTGLPSTNK,etTGLLAHIR,etSUMBERHASIL;
    /**
     * Display format for the date fields. The next format is the form kept in cTGLSTNK, cTGLPSTNK
     * and sTGLLAHIR.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    private DatePickerDialog datePickerDialog;
    /**
     * Picked dates in year-month-day form. Each stays null until its picker sets it.
     */
    String cTGLSTNK, cTGLPSTNK, sTGLLAHIR;
    static int length = 720;


    // Identity types are only listed in full; a non-empty query shows nothing new.
    public void listJENISIDEN(String cari) {
        if (cari.equals("") || cari == null) {
            arrkodeCari = new String[arrIDENTITAS.length];
            if (arrIDENTITAS.length > 0) {
                // popupSearchDialogView, lViewCarikode and alertDialogPopUp must be set before any
                // list method runs, since every branch uses them.
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrIDENTITAS, arrKETIDENTITAS);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strIDENTITAS = arrIDENTITAS[i];
                        String strKETIDENTITAS = arrKETIDENTITAS[i];
                        String kk = strIDENTITAS + " - " + strKETIDENTITAS;
                        etJENISIDEN.setText(kk);
                        // Dismissing alertDialogPopUp ends the pick, so the popup holding
                        // lViewCarikode must be that dialog.
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * With a query, lists the arrKODEGELAR entries that contain it. With an empty query, lists
     * arrGELAR with arrKETGELAR in full.
     */
    public void listSTATUSPEND(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                // entries are "code - description"; split them at fixed positions
                for (String str : arrKODEGELAR) {
                    // The match runs over the whole entry, so a query can hit either the code or
                    // the description. Both sides are lowercased, so the match ignores case.
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        // Code is the first 2 characters and the description starts at index 5,
                        // after the 3-character " - ". So "AB - text" gives "AB" and "text". An
                        // entry shorter than 5 characters throws StringIndexOutOfBoundsException.
                        kode.add(str.substring(0, 2));
                        ket.add(str.substring(5));
                    }
                }
                // A query with no matches still installs an empty adapter, which clears the list.
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // svkode and svket are fields read when the item is clicked, so i indexes
                        // whatever the latest filtered search stored. Both are filled in the same
                        // pass and have equal length. The field gets "code - description", the
                        // same shape as the source entries.
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etSTATUSPEND.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrGELAR.length];
            // When the full list is empty nothing is replaced, so the adapter and click listener
            // from an earlier call stay on the view.
            if (arrGELAR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrGELAR, arrKETGELAR);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // arrGELAR and arrKETGELAR are read at the same index, so they must line
                        // up entry for entry and be at least as long as the list shown.
                        String strKODE = arrGELAR[i];
                        String strKET = arrKETGELAR[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETGELAR[i];
                        etSTATUSPEND.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * With a query, filters arrKODECAMAT; otherwise lists arrCAMAT with arrKETCAMAT. The pick goes
     * to etDATI.
     */
    public void listDATI(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                for (String str : arrKODECAMAT) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        // Same split with a 4-character code, so the description starts at index 7
                        // (4 plus 3 for " - ").
                        kode.add(str.substring(0, 4));
                        ket.add(str.substring(7));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etDATI.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrCAMAT.length];
            if (arrCAMAT.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrCAMAT, arrKETCAMAT);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrCAMAT[i];
                        String strKET = arrKETCAMAT[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETCAMAT[i];
                        etDATI.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * With a query, filters arrKODEKERJA; otherwise lists arrKERJA with arrKETKERJA. The pick goes
     * to etKERJA.
     */
    public void listKERJA(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                for (String str : arrKODEKERJA) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        // Same split with a 3-character code, so the description starts at index
                        // 6.
                        kode.add(str.substring(0, 3));
                        ket.add(str.substring(6));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etKERJA.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrKERJA.length];
            if (arrKERJA.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrKERJA, arrKETKERJA);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrKERJA[i];
                        String strKET = arrKETKERJA[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETKERJA[i];
                        etKERJA.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * With a query, filters arrKODESEKTOR; otherwise lists arrSEKTOR with arrKETSEKTOR. The pick
     * goes to etBIDANGUSAHA.
     */
    public void listSEKTOR(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                for (String str : arrKODESEKTOR) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        // Same split with a 6-character code, so the description starts at index
                        // 9.
                        kode.add(str.substring(0, 6));
                        ket.add(str.substring(9));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etBIDANGUSAHA.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrSEKTOR.length];
            if (arrSEKTOR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSEKTOR, arrKETSEKTOR);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrSEKTOR[i];
                        String strKET = arrKETSEKTOR[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETSEKTOR[i];
                        etBIDANGUSAHA.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * With a query, filters arrKODEHASIL; otherwise lists arrHASIL with arrKETHASIL. The pick goes
     * to etSUMBERHASIL.
     */
    public void listHASIL(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                for (String str : arrKODEHASIL) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        // Same split with a 1-character code, so the description starts at index
                        // 4. "1 - text" gives "1" and "text".
                        kode.add(str.substring(0, 1));
                        ket.add(str.substring(4));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etSUMBERHASIL.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrHASIL.length];
            if (arrHASIL.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrHASIL, arrKETHASIL);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrHASIL[i];
                        String strKET = arrKETHASIL[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETHASIL[i];
                        etSUMBERHASIL.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Sets etTGLSTNK for display and cTGLSTNK in year-month-day form.
     */
    private void showDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date. Each call replaces datePickerDialog, so the field only
        // refers to the latest dialog.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months start at 0, like Calendar, so monthOfYear goes in unchanged.
                // The time of day from getInstance stays, but neither format prints it.
                newDate.set(year, monthOfYear, dayOfMonth);
                // The field shows day-month-year, while cTGLSTNK keeps year-month-day.
                etTGLSTNK.setText(dateFormat.format(newDate.getTime()));
                cTGLSTNK = dateFormat_US.format(newDate.getTime());

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Same as showDateDialog, but writes etTGLPSTNK and cTGLPSTNK.
     */
    private void showDateDialog2() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etTGLPSTNK.setText(dateFormat.format(newDate.getTime()));
                cTGLPSTNK = dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Same as showDateDialog, but writes etTGLLAHIR and sTGLLAHIR.
     */
    private void showDateDialog3() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etTGLLAHIR.setText(dateFormat.format(newDate.getTime()));
                sTGLLAHIR = dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }
}

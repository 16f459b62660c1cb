package rudy.id.applpfimobile.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple3;

/**
 * Holds the search popups that fill this form's code fields. Each List method loads lViewCarikode
 * inside alertDialogPopUp and writes the picked row back into its EditText.
 */
public class PencairanUpdateActivity extends AppCompatActivity
{
    ListView lViewCarikode;
    CheckBox cbCEK;
    EditText etSORDER, etTENOR, etJENIS, etADM, etDEALER, etAGEN, etPASANGAN, etKTPPASANGAN, etNOPK2;
    EditText etSTATUS, etSURVEYOR, etTGLLAHIR;

    ImageView ivEKSKONS;

    LinearLayout llnopk2;

    String sNOPK2, sTGLLAHIR, sKODESTATUS;
    //popUp search
    private View popupSearchDialogView = null;
    String[] svkode, svket, arrKODEDEALER, arrKODEAGEN, arrKodeSORDER, arrNamaSORDER, arrTENOR, arrKETTENOR, arrDEALER,
            arrKETDEALER, arrAGEN, arrKETAGEN, arrAO, arrKETAO, arrADM, arrKETADM, arrkodeCari, arrJENIS, arrKETJENIS, arrKODEAO,
            arrKODEJENIS;
    String[] arrSTATUS, arrKETSTATUS, arrSORDER;

    int[] imgSORDER;
    int[] imgAO;

    AlertDialog alertDialogPopUp;
    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple3 lAdapterCariKode3;

    int iCEKLIST = 0;
    static int length = 720;


    /**
     * Fills the search popup with sales-order codes. With empty text it lists arrSORDER and
     * arrNamaSORDER; otherwise it lists the entries of arrKodeSORDER that contain the text. A pick
     * writes "code - description" into etSORDER and closes alertDialogPopUp.
     */
    public void ListSORDER(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();
            if (searchtext != null || !searchtext.trim().equals("")) {
                for (String kode : arrKodeSORDER) {
                    // Matching ignores case and looks anywhere in the full entry, so a search can
                    // hit the code or the description.
                    if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                        // Entries are read as a 3-character code, a 3-character separator, then
                        // the description, e.g. "201 - Name" gives code "201" and description
                        // "Name". Every entry must be at least 6 characters long, or substring
                        // throws.
                        xkode.add(kode.substring(0, 3));
                        xket.add(kode.substring(6));

                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                // The filtered results go into the shared svkode and svket fields, which the click
                // listener reads when an item is tapped. Each search replaces both arrays together
                // with the adapter, so index i in the listener matches the row shown.
                svkode = xkode.toArray(svkode = new String[xkode.size()]);
                svket = xket.toArray(svket = new String[xket.size()]);

                // ListAdapter_simple takes an int[] of icons, so the boxed list is unboxed element
                // by element. Every match gets the same placeholder icon.
                int svkodeimg[] = new int[xicon.size()];
                Integer[] temp2 = xicon.toArray(new Integer[xicon.size()]);
                for (int i = 0; i < xicon.size(); i++) {
                    svkodeimg[i] = temp2[i];
                }

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svket, svkodeimg);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = svkode[i] + " - " + svket[i];
                        String selectedFromList2 = svket[i];

                        etSORDER.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                        // Code "201" shows the llnopk2 block and clears its number. It also resets
                        // iCEKLIST and unchecks and disables cbCEK. Any other code hides the block
                        // and clears the same values, but leaves cbCEK as it was.
                        if(svkode[i].equals("201")){
                            ivEKSKONS.setImageResource(0);
                            llnopk2.setVisibility(View.VISIBLE);
                            etNOPK2.setText("");
                            sNOPK2 = "";
                            iCEKLIST = 0;

                            cbCEK.setChecked(false);
                            cbCEK.setEnabled(false);
                        }else{
                            // The image is cleared for every pick, so an earlier image never stays
                            // with a new code.
                            ivEKSKONS.setImageResource(0);
                            llnopk2.setVisibility(View.GONE);
                            etNOPK2.setText("");
                            sNOPK2 = "";
                            iCEKLIST = 0;

                        }

                    }
                });
            }
        } else {
            arrkodeCari = new String[arrSORDER.length];
            // If arrSORDER is empty, no adapter or listener is set, and the list view keeps its
            // previous content.
            if (arrSORDER.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrSORDER, arrNamaSORDER, imgSORDER);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrSORDER[i] + " - " + arrNamaSORDER[i];
                        String selectedFromList2 = arrNamaSORDER[i];

                        etSORDER.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                        if(arrSORDER[i].equals("201")){
                            llnopk2.setVisibility(View.VISIBLE);
                            ivEKSKONS.setImageResource(0);
                            etNOPK2.setText("");
                            sNOPK2 = "";
                            iCEKLIST = 0;
                            cbCEK.setChecked(false);
                            cbCEK.setEnabled(false);
                        }else{
                            ivEKSKONS.setImageResource(0);
                            llnopk2.setVisibility(View.GONE);
                            etNOPK2.setText("");
                            sNOPK2 = "";
                            iCEKLIST = 0;
                        }

                    }
                });
            }
        }
    }

    public void ListTENOR(String searchtext)
    {
        // Only an empty search fills the tenor list; any other text leaves the list as it was.
        if (searchtext.equals("") || searchtext == null) {
            arrkodeCari = new String[arrTENOR.length];
            if (arrTENOR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrTENOR, arrKETTENOR);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrTENOR[i];
                        etTENOR.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                        // Changing the tenor clears the chosen ADM and calls getKODEADM again, so
                        // an earlier ADM is never kept with a new tenor.
                        etADM.setText("");
                        getKODEADM();
                    }
                });
            }
        }
    }

    /**
     * Fills the search popup with dealers. With empty text it lists arrDEALER; otherwise it
     * filters arrKODEDEALER. A pick writes "code - description" into etDEALER.
     */
    public void ListDEALER(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {

            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();

            xkode.clear();
            xket.clear();

            if (searchtext != null || !searchtext.trim().equals("")) {
                for (String kode: arrKODEDEALER){
                    if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                        // Dealer entries use a 6-character code and a 3-character separator, so
                        // the description starts at index 9. Every entry must be at least 9
                        // characters long.
                        xkode.add(kode.substring(0, 6));
                        xket.add(kode.substring(9));
                    }
                }

                svkode = xkode.toArray(svkode = new String[xkode.size()]);
                svket = xket.toArray(svket = new String[xket.size()]);

                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = svkode[i] + " - " + svket[i];
                        String selectedFromList2 = svket[i];

                        etDEALER.setText(selectedFromList);
                        // getKODEAGEN runs on every dealer pick, before the popup closes.
                        getKODEAGEN();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            arrkodeCari = new String[arrDEALER.length];
            if (arrDEALER.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrDEALER, arrKETDEALER);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrDEALER[i] + " - " + arrKETDEALER[i];
                        String selectedFromList2 = arrKETDEALER[i];

                        etDEALER.setText(selectedFromList);
                        getKODEAGEN();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }
    /**
     * Fills the search popup with agents. With empty text it lists arrAGEN; otherwise it filters
     * arrKODEAGEN. A pick writes "code - description" into etAGEN.
     */
    public void ListAGEN(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();

            xkode.clear();
            xket.clear();
            if (searchtext != null || !searchtext.trim().equals("")) {
                // A typed search also shows nothing while arrAGEN is null.
                if (arrAGEN != null) {
                    for (String kode : arrKODEAGEN) {
                        if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                            // Agent entries use the same layout as dealer entries: a 6-character
                            // code and the description from index 9.
                            xkode.add(kode.substring(0, 6));
                            xket.add(kode.substring(9));
                        }
                    }

                    svkode = xkode.toArray(svkode = new String[xkode.size()]);
                    svket = xket.toArray(svket = new String[xket.size()]);

                    lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                    lViewCarikode.setAdapter(lAdapterCariKode3);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedFromList = svkode[i] + " - " + svket[i];
                            String selectedFromList2 = svket[i];

                            etAGEN.setText(selectedFromList);
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
            }
        } else {
            // While arrAGEN is null, an empty search shows nothing.
            if (arrAGEN != null) {

                arrkodeCari = new String[arrAGEN.length];
                if (arrAGEN.length > 0) {
                    lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrAGEN, arrKETAGEN);
                    lViewCarikode.setAdapter(lAdapterCariKode3);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedFromList = arrAGEN[i] + " - " + arrKETAGEN[i];
                            String selectedFromList2 = arrKETAGEN[i];

                            etAGEN.setText(selectedFromList);
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the search popup with surveyors, using icons like ListSORDER. With empty text it lists
     * arrAO and imgAO; otherwise it filters arrKODEAO. A pick goes into etSURVEYOR.
     */
    public void ListSURVEYOR(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {

            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();
            if (searchtext != null || !searchtext.trim().equals("")) {
                for (String kode : arrKODEAO) {
                    if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                        // Surveyor entries use a 5-character code and a 3-character separator, so
                        // the description starts at index 8.
                        xkode.add(kode.substring(0, 5));
                        xket.add(kode.substring(8));

                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(svkode = new String[xkode.size()]);
                svket = xket.toArray(svket = new String[xket.size()]);

                int svkodeimg[] = new int[xicon.size()];
                Integer[] temp2 = xicon.toArray(new Integer[xicon.size()]);
                for (int i = 0; i < xicon.size(); i++) {
                    svkodeimg[i] = temp2[i];
                }

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svket, svkodeimg);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = svkode[i] + " - " + svket[i];
                        String selectedFromList2 = svket[i];

                        etSURVEYOR.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            arrkodeCari = new String[arrAO.length];
            if (arrAO.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrAO, arrKETAO, imgAO);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrAO[i] + " - " + arrKETAO[i];
                        String selectedFromList2 = arrKETAO[i];

                        etSURVEYOR.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Fills the search popup with jenis codes. With empty text it lists arrJENIS; otherwise it
     * filters arrKODEJENIS. A pick goes into etJENIS.
     */
    public void ListJENIS(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();

            if (searchtext != null || !searchtext.trim().equals("")) {
                for (String kode: arrKODEJENIS){
                    if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                        // Jenis entries use the same layout as dealer entries: a 6-character code
                        // and the description from index 9.
                        xkode.add(kode.substring(0, 6));
                        xket.add(kode.substring(9));
                    }
                }

                svkode = xkode.toArray(svkode = new String[xkode.size()]);
                svket = xket.toArray(svket = new String[xket.size()]);

                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = svkode[i] + " - " + svket[i];
                        String selectedFromList2 = svket[i];

                        etJENIS.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            arrkodeCari = new String[arrJENIS.length];
            if (arrJENIS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrJENIS, arrKETJENIS);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrJENIS[i] + " - " + arrKETJENIS[i];
                        String selectedFromList2 = arrKETJENIS[i];

                        etJENIS.setText(selectedFromList);
                        alertDialogPopUp.dismiss();

                        // Changing the jenis clears the chosen ADM and calls getKODEADM again, in
                        // the same way a tenor change does.
                        etADM.setText("");
                        getKODEADM();
                    }
                });
            }
        }
    }

    /**
     * Fills the search popup with ADM codes, only for an empty search. A pick writes "code -
     * description" into etADM.
     */
    public void ListADM(String searchtext)
    {
        if (searchtext.equals("") || searchtext == null) {
            arrkodeCari = new String[arrADM.length];
            // nothing loaded yet: fetch the ADM codes first
            if (Integer.valueOf(arrADM.length == 0 ? 0 : arrADM.length) == 0)
            {
                getKODEADM();
            }
            // The length is read again after getKODEADM. The list is shown only if arrADM holds
            // entries by now; if it is still empty, nothing is shown on this call.
            if ((Integer.valueOf(arrADM.length > 0 ? arrADM.length : 0)) > 0) {
                if (arrADM.length > 0) {
                    lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrADM, arrKETADM);
                    lViewCarikode.setAdapter(lAdapterCariKode3);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedFromList = arrADM[i] + " - " + arrKETADM[i];

                            etADM.setText(selectedFromList);
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills the search popup with status codes, only for an empty search. A pick also enables or
     * clears the spouse fields.
     */
    public void listSTATUS(String searchtext)
    {
        if (searchtext.equals("") || searchtext == null) {
            arrkodeCari = new String[arrSTATUS.length];
            if (arrSTATUS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSTATUS, arrKETSTATUS);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrSTATUS[i] + " - " + arrKETSTATUS[i];

                        etSTATUS.setText(selectedFromList);
                        // Only the first character of the displayed text is kept. For "1 - Name"
                        // this gives "1", and the spouse fields below depend on it.
                        sKODESTATUS =  etSTATUS.getText().toString().substring(0,1);
                        System.out.println("Kode : " + selectedFromList);
                        System.out.println("Kode : " + sKODESTATUS);

                        // spouse fields are only editable for status code "1"
                        if(sKODESTATUS.equals("1"))
                        {
                            etPASANGAN.setEnabled(true);
                            etKTPPASANGAN.setEnabled(true);
                            etTGLLAHIR.setEnabled(true);

                        }else{
                            // Clearing the spouse fields and sTGLLAHIR before disabling them means
                            // no spouse data stays behind for a status other than "1".
                            etPASANGAN.setText("");
                            etKTPPASANGAN.setText("");
                            etTGLLAHIR.setText("");
                            sTGLLAHIR = "";

                            etPASANGAN.setEnabled(false);
                            etKTPPASANGAN.setEnabled(false);
                            etTGLLAHIR.setEnabled(false);
                        }
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }


}

package rudy.id.applpfimobile.activity;

import rudy.id.applpfimobile.fragment.Fragment_bpkbkeluarpos2;

/**
 * The MySignature pad for the newer BPKB screens: same file PFI_<nopk>T.jpg, reloaded by
 * Activity_bpkbkeluarcab (kode "0") or Fragment_bpkbkeluarpos2 (kode "1").
 */
public class MySignature2 extends MySignature {

    @Override
    void kirimTTD() {
        if (kode.equals("0")) {
            if (Activity_bpkbkeluarcab.ac_akf != null) Activity_bpkbkeluarcab.ac_akf.uploadTTD();
        } else if (kode.equals("1")) {
            if (Fragment_bpkbkeluarpos2.fr_akf != null) Fragment_bpkbkeluarpos2.fr_akf.uploadTTD();
        }
    }
}

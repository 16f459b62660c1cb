package rudy.id.applpfimobile.activity;

/**
 * The MySignature pad for a user's signature (TTD USER): saves <userid>_TTD.jpg, the userid
 * coming in the "nopk" extra, and reloads it in TtdActivity with the "kodeft" it was given.
 */
public class MySignature3 extends MySignature {

    @Override
    String namaFile() {
        return nopk + "_TTD.jpg";
    }

    @Override
    void kirimTTD() {
        if (TtdActivity.ac_akf != null) TtdActivity.ac_akf.uploadTTD(kodeft);
    }
}

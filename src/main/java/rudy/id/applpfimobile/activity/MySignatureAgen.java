package rudy.id.applpfimobile.activity;

/**
 * The MySignature pad for an agent's signature: saves <kodecbg><kodeagen>TTDAGEN.jpg ("kode" and
 * "nopk" extras) and reloads it in the agent screen chosen by "kodeft".
 */
public class MySignatureAgen extends MySignature {

    @Override
    String namaFile() {
        return kode + nopk + "TTDAGEN.jpg";
    }

    @Override
    void kirimTTD() {
        if (kodeft.equals("0")) {
            if (ListAgenActivity.ac_akf != null) ListAgenActivity.ac_akf.uploadTTD();
        } else if (kodeft.equals("1")) {
            if (BayarAgenActivity.ac_akf != null) BayarAgenActivity.ac_akf.uploadTTD();
        } else if (kodeft.equals("2")) {
            if (AddAgenActivity.ac_akf != null) AddAgenActivity.ac_akf.uploadTTD();
        }
    }
}

package rudy.id.applpfimobile.activity;

/**
 * Disbursement entry for a pawn-loan (gadai) survey with an empty ket in ListPencairanGadaiActivity.
 * It gets the same extras as PencairanActivity2 (toolbartitle, kode, noktp, kodecbg) and works the
 * same way: survey read with mp_GETSURVEI mode 'D', saved with savePENCAIRAN. Only the subtitle, the
 * local draft table (pencairangadai) and the list flagged for reload differ.
 */
public class PencairanGadaiActivity extends PencairanActivity2 {

    @Override
    protected String subtitle() {
        return "Pencairan Konsumen Gadai";
    }

    @Override
    protected String tabel() {
        return "pencairangadai";
    }

    @Override
    protected void afterSave() {
        ListPencairanGadaiActivity.bswip = true;
    }
}

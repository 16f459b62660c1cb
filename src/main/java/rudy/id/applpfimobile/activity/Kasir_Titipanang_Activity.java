package rudy.id.applpfimobile.activity;

/** Kasir tile "Titipan Ang": Kasir_Ang_Activity taking a deposit toward a future installment; the due installments are shown, none is paid. */
public class Kasir_Titipanang_Activity extends Kasir_Ang_Activity {

    @Override
    protected String kodetrans() {
        return "T";
    }
}

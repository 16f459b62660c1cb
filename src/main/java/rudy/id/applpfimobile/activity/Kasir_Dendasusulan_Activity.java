package rudy.id.applpfimobile.activity;

/** Kasir tile "Denda Susulan": Kasir_Ang_Activity taking the fines left on installments already paid (late fines charged after the installment). */
public class Kasir_Dendasusulan_Activity extends Kasir_Ang_Activity {

    @Override
    protected String kodetrans() {
        return "D";
    }
}

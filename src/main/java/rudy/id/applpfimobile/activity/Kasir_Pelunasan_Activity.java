package rudy.id.applpfimobile.activity;

/** Kasir tile "Pelunasan": Kasir_Ang_Activity taking every installment still due and every fine left (payoff). */
public class Kasir_Pelunasan_Activity extends Kasir_Ang_Activity {

    @Override
    protected String kodetrans() {
        return "L";
    }
}

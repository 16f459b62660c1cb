package rudy.id.applpfimobile.activity;

/** Kasir tile "Pelunasan by WA": the payoff (as Kasir_Pelunasan_Activity) whose receipt PDF is shared as in Kasir_Angpdf2_Activity. */
public class Kasir_Pelunasan2_Activity extends Kasir_Angpdf2_Activity {

    @Override
    protected String kodetrans() {
        return "L";
    }
}

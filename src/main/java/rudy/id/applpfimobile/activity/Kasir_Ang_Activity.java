package rudy.id.applpfimobile.activity;

/** Kasir tile "Angsuran". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Ang_Activity extends MenuTitleActivity {
}

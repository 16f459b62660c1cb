package rudy.id.applpfimobile.activity;

/** Kasir tile "Angs by WA". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Angpdf2_Activity extends MenuTitleActivity {
}

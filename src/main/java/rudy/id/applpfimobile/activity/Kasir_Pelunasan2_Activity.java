package rudy.id.applpfimobile.activity;

/** Kasir tile "Pelunasan by WA". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Pelunasan2_Activity extends MenuTitleActivity {
}

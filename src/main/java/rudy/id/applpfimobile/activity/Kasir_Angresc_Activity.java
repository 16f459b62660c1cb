package rudy.id.applpfimobile.activity;

/** Kasir tile "Copy Angsuran Resc". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Angresc_Activity extends MenuTitleActivity {
}

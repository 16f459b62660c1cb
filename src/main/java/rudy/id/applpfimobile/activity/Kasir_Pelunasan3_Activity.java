package rudy.id.applpfimobile.activity;

/** Kasir tile "Pelunasan Khusus". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Pelunasan3_Activity extends MenuTitleActivity {
}

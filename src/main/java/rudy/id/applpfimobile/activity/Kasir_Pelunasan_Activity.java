package rudy.id.applpfimobile.activity;

/** Kasir tile "Pelunasan". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Pelunasan_Activity extends MenuTitleActivity {
}

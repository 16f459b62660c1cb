package rudy.id.applpfimobile.activity;

/** Kasir tile "Lap. Kasir". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Laporan_Activity extends MenuTitleActivity {
}

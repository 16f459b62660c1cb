package rudy.id.applpfimobile.activity;

/** Kasir tile "Lap. Ang-1". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Laporan_Ang1_Activity extends MenuTitleActivity {
}

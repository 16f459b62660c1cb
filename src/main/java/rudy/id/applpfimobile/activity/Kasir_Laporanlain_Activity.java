package rudy.id.applpfimobile.activity;

/** Kasir tile "Lap. Byr Cab Lain". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Laporanlain_Activity extends MenuTitleActivity {
}

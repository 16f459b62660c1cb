package rudy.id.applpfimobile.activity;

/** Cs2 tile "Cetak TT Pencairan". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class CetakTTPActivity extends MenuTitleActivity {
}

package rudy.id.applpfimobile.activity;

/** Cs2 tile "List Pengajuan Kredit". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class ListPengajuanPinjamanActivity extends MenuTitleActivity {
}

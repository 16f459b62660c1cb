package rudy.id.applpfimobile.activity;

/** Bpkb tile "List Disc Denda". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class ListDiscDendaActivity extends MenuTitleActivity {
}

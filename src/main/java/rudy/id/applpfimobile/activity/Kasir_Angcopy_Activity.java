package rudy.id.applpfimobile.activity;

/** Kasir tile "Copy Angs". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Angcopy_Activity extends MenuTitleActivity {
}

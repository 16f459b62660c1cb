package rudy.id.applpfimobile.activity;

/** Kasir menu item "Kwit Manual". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Kwit_Manual_Activity extends MenuTitleActivity {
}

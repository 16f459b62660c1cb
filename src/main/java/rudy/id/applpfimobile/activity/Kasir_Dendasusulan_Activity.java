package rudy.id.applpfimobile.activity;

/** Kasir tile "Denda Susulan". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Dendasusulan_Activity extends MenuTitleActivity {
}

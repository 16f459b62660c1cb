package rudy.id.applpfimobile.activity;

/** Kasir tile "Ang Cab. Lain". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Ang_Cbglain_Activity extends MenuTitleActivity {
}

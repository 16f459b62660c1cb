package rudy.id.applpfimobile.activity;

/** Kasir tile "Titipan Ang". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class Kasir_Titipanang_Activity extends MenuTitleActivity {
}

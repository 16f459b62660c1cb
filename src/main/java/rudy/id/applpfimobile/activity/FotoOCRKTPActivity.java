package rudy.id.applpfimobile.activity;

/** Utility tile "t-OCRKTP". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class FotoOCRKTPActivity extends MenuTitleActivity {
}

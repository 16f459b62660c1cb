package rudy.id.applpfimobile.activity;

/** Cs2 tile "Foto Konsumen". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class FotoPencairan2Activity extends MenuTitleActivity {
}

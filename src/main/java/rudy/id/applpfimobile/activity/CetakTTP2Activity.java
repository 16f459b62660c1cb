package rudy.id.applpfimobile.activity;

/** Cs2 second TTP print (dead grid case 14). Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class CetakTTP2Activity extends MenuTitleActivity {
}

package rudy.id.applpfimobile.activity;

/** Utility tile "Data Surveyor Lama". Only the launch is known so far: a plain titled screen (see MenuTitleActivity). */
public class TblSurveyorlamaActivity extends MenuTitleActivity {
}

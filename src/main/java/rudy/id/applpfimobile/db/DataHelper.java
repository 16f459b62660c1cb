/*
 * Defines and evolves the app's on-device SQLite schema. SQLiteOpenHelper calls onCreate once,
 * when the database file does not exist yet, and calls onUpgrade when the version stored in the
 * file is lower than DATABASE_VERSION. onCreate builds all 13 tables of the current schema in one
 * pass. onUpgrade replays numbered steps so that an older install gains the tables and columns
 * added since. Both methods only issue DDL through execSQL and insert no rows.
 */
package rudy.id.applpfimobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Constructing the helper does not open the file; the framework opens it and runs onCreate or
 * onUpgrade on the first getReadableDatabase or getWritableDatabase call.
 */
public class DataHelper extends SQLiteOpenHelper {
	/**
	 * The framework stores this value in the file's user_version. Raising it, for example from 17
	 * to 18, makes existing installs call onUpgrade(db, 17, 18). A new table must therefore be
	 * added both to onCreate and to a new oldVer < 18 block, or fresh and upgraded devices will
	 * end up with different schemas.
	 */
	private static final int DATABASE_VERSION = 17;
	/**
	 * Resolved inside the app's private databases directory. Renaming it makes the app start with
	 * an empty database instead of migrating the existing file.
	 */
	private static final String DATABASE_NAME = "mydata.db";

	public DataHelper(Context context) {
		// A null CursorFactory selects the default cursor implementation for queries on this
		// database.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// nopkke is the only primary key declared anywhere in the schema, so a second row with the
		// same nopkke fails with a constraint error, while every other table accepts duplicate
		// rows. Columns declared num get NUMERIC affinity under SQLite's type rules, so
		// numeric-looking text is stored as a number. Besides nopk, byrkasir is the only not-null
		// column, and its default lets inserts omit it.
		String query = "create table tagihan" + "(" + "nopk text not null, "
				+ "nama text null," + "ke text null, " + "tgljt text null, "
				+ "ang num null, " + "alamat text null," + "nopkke text primary key,"
				+ "lat num null," + "lng num null," + "paid text null,"
				+ "byrdenda num null,"  + "byrtitipan num null,"+ "notlp text null,"
				+ "nohp text null,"+ "kodeao text null,"
				+ "copyke num null," + "titip text null," + "jmldenda num null," + "jmltitipan num null,"
				+ "ar text null,"+ "byrkasir text not null default T,"+ "densul text null" + ");";
		// Logs the exact DDL under a tag named after the table, so the statement that ran can be
		// checked in logcat.
		Log.d("tagihan", "onCreate: " + query);
		// execSQL throws SQLException on a bad statement, and onCreate has no catch. The
		// framework's transaction is then rolled back and no version is recorded, so onCreate runs
		// again on the next open.
		db.execSQL(query);

		// nopk is required but not unique, so one nopk can hold several denda rows, each with its
		// own copyke.
		query = "create table denda" + "(" + "nopk text not null,"
				+ "denda num null," + "byrdenda num null," + "byrdensul num null," + "copyke num null" +  ");";
		Log.d("denda", "onCreate: " + query);
		db.execSQL(query);

		// Like denda, there is no key beyond the non-null nopk, so repeated inserts for the same
		// nopk and ke all remain as separate rows.
		query = "create table titipan" + "(" + "nopk text not null,"
				+ "byrtitipan num null,"+ "copyke num null,"+ "ke text null " + ");";
		Log.d("titipan", "onCreate: " + query);
		db.execSQL(query);

		// This is the fresh-install definition. The oldVer < 9 step creates the same columns but
		// gives bayar a default of 0, so an insert that omits bayar reads back NULL here and 0 on
		// an upgraded device.
		query = "create table resc" + "(" + "nopk text not null,"
				+ "bayar num null," + "copyke num null,"+ "ke text null, " + "itenor num null" + ");";
		Log.d("resc", "onCreate: " + query);
		db.execSQL(query);

		// lat and lng are declared real with default 0.0, so they get REAL affinity, and an insert
		// without coordinates reads back 0.0 rather than NULL. ke and tglprint have no default and
		// must be supplied.
		query = "create table outbox" + "(" + "nopk text not null," + "ke text not null, "
				+ "titipan num null default 0, " +"byrdenda num null default 0,"+ "byrtitipan num null default 0,"
				+ "tglprint text not null,"+ "kodeao text null," + "copyke num null,"+ "kodetrans text null," + "ar text null,"
				+ "lat real not null default 0.0,"+ "lng real not null default 0.0," + "ketcopy text null" + ");";
		Log.d("outbox", "onCreate: " + query);
		db.execSQL(query);

		// Has no key and no constraints, and every column is nullable, so nothing in the schema
		// limits the table to a single row.
		query = "create table parameter" + "(" + "regapp text null,"
				+ "tgllogin text null," + "ipserver text null" + ");";
		Log.d("parameter", "onCreate: " + query);
		db.execSQL(query);

		// tglpstnk has no declared type, which gives it BLOB affinity and no conversion, unlike
		// the text columns around it. Apart from four blob columns and nocust, every column is not
		// null. Only lat, lng, lattakepic, lngtakepic, kodesql and kirim have defaults, so an
		// insert must supply all the rest. The numeric default 0 is stored as the text '0' because
		// these columns have text affinity.
		query = "create table survei2"
		+ "("
		+ "kodecbg text not null,"+ "kodeao text not null,"
		+ "noktp text not null,"+ "nama text not null, "
		+ "alamat text not null, "
		+ "kdorder text not null,"+ "type text not null,"
		+ "jnskendaraan text not null,"
		+ "tahun text not null,"
		+ "tglpstnk not null,"+ "kepemilikan text not null,"
		+ "nilaicair text not null,"
		+ "tenor text not null,"
		+ "ang text not null,"
		+ "ph text not null,"
		+ "keperluan text not null,"
		+ "kodekerja text not null,"
		+ "pekerjaan text not null,"
		+ "lamabekerja text not null,"
		+ "penghasilan text not null,"
		+ "penjamin text not null,"
		+ "hubpenjamin text not null,"
		+ "alamatpenjamin text not null,"
		+ "stsrumah text not null,"
		+ "lamamenempati text not null,"
		+ "daya text not null, "
		+ "ceklingkungan text not null,"
		+ "stskons text not null,"
		+ "nopk2 text not null,"
		+ "denda text not null,"
		+ "spokok text not null,"
		+ "fotokonsumen blob null,"
		+ "fotopln blob null,"
		+ "fotorumah blob null,"
		+ "lat text not null default 0,"
		+ "lng text not null default 0,"
		+ "peta blob null,"
		+ "lattakepic text not null default 0,"
		+ "lngtakepic text not null default 0,"
		+ "kodesql text not null default 0,"
		+ "nocust text null,"
		+ "kirim text not null default T"+ ");";
		Log.d("survei2", "onCreate: " + query);
		db.execSQL(query);

		// Every column is not null, and only tgllunas has a default (the empty string). An insert
		// that omits any other column is rejected.
		query = "create table databpkb"
				+ "("
				+ "nopk text not null, "+ "nama text not null, "+ "tgljual text not null, "+ "tglakhir text not null, "
				+ "tgllunas text not null default '', "+ "supplier text not null, "+ "ketsupplier text not null, "
				+ "nopolisi text not null, "
				+ "nobpkb text not null,"
				+ "norangka text not null, "
				+ "nomesin text not null, "
				+ "warna text not null, "+ "tahun text not null, "
				+ "kbrg text not null, "
				+ "sbpkb text not null, "
				+ "ketstatus text not null, "
				+ "ar text not null"+ ");";
		Log.d("databpkb", "onCreate: " + query);
		db.execSQL(query);

		// All ten columns are not null text with no defaults, so every insert must supply each of
		// them.
		query = "create table bpkbsimpan"
				+ "("
				+ "status text not null, "
				+ "nopk text not null, "
				+ "tgljual text not null, "
				+ "supplier text not null, "
				+ "nopolisi text not null, "
				+ "nobpkb text not null,"
				+ "datesimpan text not null, "
				+ "tglscan text not null, "
				+ "userid text not null, "
				+ "ar text not null"  + ");";
		Log.d("bpkbsimpan", "onCreate: " + query);
		db.execSQL(query);

		// All 18 columns are not null text with no defaults, so amounts are kept as strings and
		// every one must be given. setorku is already part of this definition.
		query = "create table rekon"
				+ "("
				+ "posko text not null, "
				+ "keterangan text not null, "
				+ "jlhkwit text not null, "
				+ "pb text not null, "
				+ "pot text not null, "
				+ "denda text not null, "
				+ "ttpang text not null,"
				+ "ttpkgk text not null, "
				+ "ttpang2 text not null, "
				+ "resc text not null, "
				+ "sales text not null, "
				+ "setorku text not null, "
				+ "lain text not null, "
				+ "setor text not null,"
				+ "acc1 text not null, "
				+ "acc2 text not null, "
				+ "dok text not null, "
				+ "kode text not null"  + ");";
		Log.d("rekon", "onCreate: " + query);
		db.execSQL(query);

		// All 16 columns are not null text with no defaults. Monetary fields such as bayar and
		// nilaicair are therefore stored as strings.
		query = "create table apvcr"
				+ "("
				+ "novoucher text not null, "
				+ "nopk text not null, "
				+ "nama text not null, "
				+ "bayar text not null, "
				+ "pot text not null, "
				+ "dp text not null, "
				+ "ang text not null, "
				+ "adm text not null,"
				+ "adm2 text not null, "
				+ "asur text not null, "
				+ "nilaicair text not null, "
				+ "tgljual text not null, "
				+ "acc1 text not null, "
				+ "acc2 text not null, "
				+ "dok text not null, "
				+ "post text not null"  + ");";
		Log.d("apvcr", "onCreate: " + query);
		db.execSQL(query);

		// agen is the only column with a default (the empty string), and this fresh-install
		// definition already contains it.
		query = "create table pencairan"
				+ "("
				+ "nopk text not null, "
				+ "penerima text not null, "
				+ "nilaicair text not null, "
				+ "ang text not null, "
				+ "tenor text not null, "
				+ "sorder text not null, "
				+ "ao text not null, "
				+ "type text not null,"
				+ "merk text not null, "
				+ "tahun text not null, "
				+ "warna text not null, "
				+ "silinder text not null, "
				+ "otr text not null, "
				+ "otr2 text not null, "
				+ "polisi text not null, "
				+ "bpkb text not null, "
				+ "mesin text not null,"
				+ "rangka text not null, "
				+ "esek text not null, "
				+ "tglstnk text not null, "
				+ "tglpstnk text not null, "
				+ "dealer text not null, "
				+ "agen text not null default '', "
				+ "jenis text not null, "
				+ "subsidi text not null, "
				+ "adm text not null, "
				+ "nilaiadm text not null,"
				+ "nmsurvey text not null, "
				+ "angke text not null, "
				+ "kodestatus text not null, "
				+ "pasangan text not null, "
				+ "ktppasangan text not null, "
				+ "tgllahir text not null, "
				+ "jenisiden text not null, "
				+ "statuspend text not null,"
				+ "dati text not null, "
				+ "kerja text not null, "
				+ "tempatkerja text not null, "
				+ "bidangusaha text not null, "
				+ "alamatkerja text not null, "
				+ "sumberhasil text not null, "
				+ "tanggungan text not null, "
				+ "jeniskredit text not null,"
				+ "kodesql text not null"  + ");";
		Log.d("Pencairan", "onCreate: " + query);
		db.execSQL(query);

		// Shares pencairan's columns, in the same order, up to jeniskredit. It then adds eight
		// columns defaulting to 0 or the empty string, followed by kodesql. A change to the shared
		// columns must be repeated in both tables and in both of their onUpgrade steps.
		query = "create table pencairangadai"
				+ "("
				+ "nopk text not null, "
				+ "penerima text not null, "
				+ "nilaicair text not null, "
				+ "ang text not null, "
				+ "tenor text not null, "
				+ "sorder text not null, "
				+ "ao text not null, "
				+ "type text not null,"
				+ "merk text not null, "
				+ "tahun text not null, "
				+ "warna text not null, "
				+ "silinder text not null, "
				+ "otr text not null, "
				+ "otr2 text not null, "
				+ "polisi text not null, "
				+ "bpkb text not null, "
				+ "mesin text not null,"
				+ "rangka text not null, "
				+ "esek text not null, "
				+ "tglstnk text not null, "
				+ "tglpstnk text not null, "
				+ "dealer text not null, "
				+ "agen text not null default '', "
				+ "jenis text not null, "
				+ "subsidi text not null, "
				+ "adm text not null, "
				+ "nilaiadm text not null,"
				+ "nmsurvey text not null, "
				+ "angke text not null, "
				+ "kodestatus text not null, "
				+ "pasangan text not null, "
				+ "ktppasangan text not null, "
				+ "tgllahir text not null, "
				+ "jenisiden text not null, "
				+ "statuspend text not null,"
				+ "dati text not null, "
				+ "kerja text not null, "
				+ "tempatkerja text not null, "
				+ "bidangusaha text not null, "
				+ "alamatkerja text not null, "
				+ "sumberhasil text not null, "
				+ "tanggungan text not null, "
				+ "jeniskredit text not null,"
				+ "hari text not null default 0, "
				+ "rateadm text not null default 0, "
				+ "rate text not null default 0, "
				+ "admbyr text not null default '', "
				+ "jadang text not null default '', "
				+ "angbyr text not null default '',"
				+ "kdket1 text not null default '', "
				+ "kdket2 text not null default '', "
				+ "kodesql text not null"  + ");";
		Log.d("Pencairangadai", "onCreate: " + query);
		db.execSQL(query);
	}

	/**
	 * The steps are cumulative guards on oldVer rather than a switch, and newVer is never read. A
	 * device on version 12 skips the first four blocks and then runs the blocks for < 13, < 14, <
	 * 15, < 16 and < 17, in that order. Each block catches its own exceptions and prints them, so
	 * onUpgrade returns normally and the framework records version 17 even if a step failed.
	 * Tables not named here (tagihan, denda, titipan, outbox, parameter) are left untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		String query;
		System.out.println("versi : "+oldVer);
		// Runs for any stored version from 1 to 8.
		if (oldVer < 9) {
			try {

				// Apart from bayar defaulting to 0, the columns match onCreate's resc.
				query = "create table resc" + "(" + "nopk text not null,"
						+ "bayar num null default 0," + "copyke num null,"
						+ "ke text null, " + "itenor num null" + ");";
				db.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (oldVer < 10) {
			System.out.println("versi2 : "+oldVer);
			try {
				// The definition matches onCreate's survei2 column for column, so upgraded and
				// fresh installs get the same layout for this table.
				query = "create table survei2" + "("
						+ "kodecbg text not null,"
						+ "kodeao text not null,"
						+ "noktp text not null,"
						+ "nama text not null, "
						+ "alamat text not null, "
						+ "kdorder text not null,"
						+ "type text not null,"
						+ "jnskendaraan text not null,"
						+ "tahun text not null,"
						+ "tglpstnk not null,"
						+ "kepemilikan text not null,"
						+ "nilaicair text not null,"
						+ "tenor text not null,"
						+ "ang text not null,"
						+ "ph text not null,"
						+ "keperluan text not null,"
						+ "kodekerja text not null,"
						+ "pekerjaan text not null,"
						+ "lamabekerja text not null,"
						+ "penghasilan text not null,"
						+ "penjamin text not null,"
						+ "hubpenjamin text not null,"
						+ "alamatpenjamin text not null,"
						+ "stsrumah text not null,"
						+ "lamamenempati text not null,"
						+ "daya text not null, "
						+ "ceklingkungan text not null,"
						+ "stskons text not null,"
						+ "nopk2 text not null,"
						+ "denda text not null,"
						+ "spokok text not null,"
						+ "fotokonsumen blob null,"
						+ "fotopln blob null,"
						+ "fotorumah blob null,"
						+ "lat text not null default 0,"
						+ "lng text not null default 0,"
						+ "peta blob null,"
						+ "lattakepic text not null default 0,"
						+ "lngtakepic text not null default 0,"
						+ "kodesql text not null default 0,"
						+ "nocust text null,"
						+ "kirim text not null default T"+ ");";
				Log.d("survei2", "onCreate: " + query);
				db.execSQL(query);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}
		if (oldVer < 11) {
			System.out.println("versi3 : "+oldVer);
			try{
				// databpkb and bpkbsimpan share one try block. If creating databpkb throws,
				// bpkbsimpan is not attempted in this step and no later step retries it.
				query = "create table databpkb" + "(" + "nopk text not null, "
						+ "nama text not null, "
						+ "tgljual text not null, " + "tglakhir text not null, "
						+ "tgllunas text not null default '', " + "supplier text not null, "
						+ "ketsupplier text not null, "
						+ "nopolisi text not null, "
						+ "nobpkb text not null,"
						+ "norangka text not null, "
						+ "nomesin text not null, "
						+ "warna text not null, "
						+ "tahun text not null, "
						+ "kbrg text not null, "
						+ "sbpkb text not null, "
						+ "ketstatus text not null, "
						+ "ar text not null"+ ");";
				Log.d("databpkb", "onCreate: " + query);
				db.execSQL(query);

				query = "create table bpkbsimpan"
						+ "("
						+ "status text not null, "
						+ "nopk text not null, "
						+ "tgljual text not null, "
						+ "supplier text not null, "
						+ "nopolisi text not null, "
						+ "nobpkb text not null,"
						+ "datesimpan text not null, "
						+ "tglscan text not null, "
						+ "userid text not null, "
						+ "ar text not null"  + ");";
				Log.d("bpkbsimpan", "onCreate: "+query);
				db.execSQL(query);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}
		if (oldVer < 12) {
			System.out.println("versi3 : "+oldVer);
			System.out.println("Rekon : ");
			try{
				// Same columns as onCreate's rekon, including setorku.
				query = "create table rekon"
						+ "("
						+ "posko text not null, "
						+ "keterangan text not null, "
						+ "jlhkwit text not null, "
						+ "pb text not null, "
						+ "pot text not null, "
						+ "denda text not null, "
						+ "ttpang text not null,"
						+ "ttpkgk text not null, "
						+ "ttpang2 text not null, "
						+ "resc text not null, "
						+ "sales text not null, "
						+ "setorku text not null, "
						+ "lain text not null, "
						+ "setor text not null,"
						+ "acc1 text not null, "
						+ "acc2 text not null, "
						+ "dok text not null, "
						+ "kode text not null"  + ");";
				Log.d("rekon", "onCreate: " + query);
				db.execSQL(query);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}

		if (oldVer < 13) {
			System.out.println("versi3 : "+oldVer);
			System.out.println("ApvCR : ");
			try{
				// Matches onCreate's apvcr: 16 not null text columns.
				query = "create table apvcr"
						+ "("
						+ "novoucher text not null, "
						+ "nopk text not null, "
						+ "nama text not null, "
						+ "bayar text not null, "
						+ "pot text not null, "
						+ "dp text not null, "
						+ "ang text not null, "
						+ "adm text not null,"
						+ "adm2 text not null, "
						+ "asur text not null, "
						+ "nilaicair text not null, "
						+ "tgljual text not null, "
						+ "acc1 text not null, "
						+ "acc2 text not null, "
						+ "dok text not null, "
						+ "post text not null"  + ");";
				Log.d("apvcr", "onCreate: " + query);
				db.execSQL(query);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}

		if (oldVer < 14) {
			System.out.println("versi4 : "+oldVer);
			System.out.println("Pencairan : ");
			try{
				// Matches onCreate's pencairan, including agen with its empty-string default.
				query = "create table pencairan"
						+ "("
						+ "nopk text not null, "
						+ "penerima text not null, "
						+ "nilaicair text not null, "
						+ "ang text not null, "
						+ "tenor text not null, "
						+ "sorder text not null, "
						+ "ao text not null, "
						+ "type text not null,"
						+ "merk text not null, "
						+ "tahun text not null, "
						+ "warna text not null, "
						+ "silinder text not null, "
						+ "otr text not null, "
						+ "otr2 text not null, "
						+ "polisi text not null, "
						+ "bpkb text not null, "
						+ "mesin text not null,"
						+ "rangka text not null, "
						+ "esek text not null, "
						+ "tglstnk text not null, "
						+ "tglpstnk text not null, "
						+ "dealer text not null, "
						+ "agen text not null default '', "
						+ "jenis text not null, "
						+ "subsidi text not null, "
						+ "adm text not null, "
						+ "nilaiadm text not null,"
						+ "nmsurvey text not null, "
						+ "angke text not null, "
						+ "kodestatus text not null, "
						+ "pasangan text not null, "
						+ "ktppasangan text not null, "
						+ "tgllahir text not null, "
						+ "jenisiden text not null, "
						+ "statuspend text not null,"
						+ "dati text not null, "
						+ "kerja text not null, "
						+ "tempatkerja text not null, "
						+ "bidangusaha text not null, "
						+ "alamatkerja text not null, "
						+ "sumberhasil text not null, "
						+ "tanggungan text not null, "
						+ "jeniskredit text not null,"
						+ "kodesql text not null"  + ");";

				Log.d("Pencairan", "onCreate: " + query);
				db.execSQL(query);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}

		if (oldVer < 15) {
			System.out.println("versiXX : "+oldVer);
			System.out.println("Rekon UPDATE : ");
			try {
				// Adds setorku as nullable text with no default. If rekon already has setorku,
				// SQLite rejects the statement with a duplicate-column error, which the catch
				// prints before the later steps run.
				query = "ALTER TABLE rekon ADD COLUMN setorku text;";
				db.execSQL(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(oldVer < 16){
			System.out.println("versiXX : "+oldVer);
			System.out.println("PencairanGadai : ");
			try{
				// Identical to onCreate's pencairangadai, so this step brings an upgraded device
				// to the fresh-install layout for this table.
				query = "create table pencairangadai"
						+ "("
						+ "nopk text not null, "
						+ "penerima text not null, "
						+ "nilaicair text not null, "
						+ "ang text not null, "
						+ "tenor text not null, "
						+ "sorder text not null, "
						+ "ao text not null, "
						+ "type text not null,"
						+ "merk text not null, "
						+ "tahun text not null, "
						+ "warna text not null, "
						+ "silinder text not null, "
						+ "otr text not null, "
						+ "otr2 text not null, "
						+ "polisi text not null, "
						+ "bpkb text not null, "
						+ "mesin text not null,"
						+ "rangka text not null, "
						+ "esek text not null, "
						+ "tglstnk text not null, "
						+ "tglpstnk text not null, "
						+ "dealer text not null, "
						+ "agen text not null default '', "
						+ "jenis text not null, "
						+ "subsidi text not null, "
						+ "adm text not null, "
						+ "nilaiadm text not null,"
						+ "nmsurvey text not null, "
						+ "angke text not null, "
						+ "kodestatus text not null, "
						+ "pasangan text not null, "
						+ "ktppasangan text not null, "
						+ "tgllahir text not null, "
						+ "jenisiden text not null, "
						+ "statuspend text not null,"
						+ "dati text not null, "
						+ "kerja text not null, "
						+ "tempatkerja text not null, "
						+ "bidangusaha text not null, "
						+ "alamatkerja text not null, "
						+ "sumberhasil text not null, "
						+ "tanggungan text not null, "
						+ "jeniskredit text not null,"
						+ "hari text not null default 0, "
						+ "rateadm text not null default 0, "
						+ "rate text not null default 0, "
						+ "admbyr text not null default '', "
						+ "jadang text not null default '', "
						+ "angbyr text not null default '',"
						+ "kdket1 text not null default '', "
						+ "kdket2 text not null default '', "
						+ "kodesql text not null"  + ");";
				Log.d("Pencairangadai", "onCreate: " + query);
				db.execSQL(query);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if(oldVer < 17) {
			System.out.println("versiXX : "+oldVer);
			System.out.println("Pencairan UPDATE : ");
			try{
				// SQLite accepts ADD COLUMN with NOT NULL only because a non-null default is
				// given, and existing rows then read agen as the empty string. Both ALTERs share
				// one try block, so if the first throws (for example when pencairan already has
				// agen), the pencairangadai statement is skipped.
				query = "ALTER TABLE pencairan ADD COLUMN agen text not null default '';";
				db.execSQL(query);
				query = "ALTER TABLE pencairangadai ADD COLUMN agen text not null default '';";
				db.execSQL(query);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}

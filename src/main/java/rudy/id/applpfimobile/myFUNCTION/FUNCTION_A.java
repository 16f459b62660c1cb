/*
 * Runs single-value lookups against SQL databases and adds a few string and date helpers. Most
 * lookup methods open a connection through DBSQLConnection: openConnectionCBG for kdcab (and
 * sometimes sAR), or openConnection for the default database. Each builds or prepares one query,
 * reads one column from the first row only, closes everything, and returns that value. When no row
 * comes back it returns a default instead: an empty string, zero, null or true. The mySQL field is
 * overwritten by every query method, and the formatter fields are shared by the methods that
 * format dates. getRIGHT, getLEFT, getRT, getTGL, getTGLVERSI and getNOBLANK run without any
 * database.
 */
package rudy.id.applpfimobile.myFUNCTION;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.db.DBSQLConnection;

public class FUNCTION_A extends Activity {
	/**
	 * Holds the SQL text of the latest query; every query method overwrites it before executing,
	 * so its value after a call reflects only that call and is shared by all methods of the
	 * instance.
	 */
	private String mySQL;
	
	/**
	 * Formats server time as 24-hour HH:mm:ss for getTIMESERVER.
	 */
	DateFormat toTIME = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Day-first format used by getBLACKLIST to render the kettgl date inside its labels.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Year-first format used by getNILADM to strip the time from the server date by formatting and
	 * re-parsing it.
	 */
	SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

	/*PROCEDURE 1 ----------------------------------------------------------------------*/
	public String getFIELDSTR(String TBL, String kondisi, String FLD, String kdcab) 
			throws Exception {
		
		// Stays empty when the WHERE clause matches no row.
		String sFIELD = "";
		// Connection chosen by kdcab with no second argument; getFIELDSTR3 uses the same opener
		// and passes sAR.
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		// TBL, FLD and kondisi are spliced in verbatim, so kondisi must be a complete SQL
		// condition with its own quoting; the expression is aliased SFLD so the reader below does
		// not depend on what FLD contains.
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		// Only the first row is read and further matches are ignored; with no ORDER BY, which row
		// comes first is up to the database.
		if (rs.next()) {
			sFIELD = rs.getString("SFLD");
		}
		
		rs.close();
		st.close();
		// The finally block closes the connection again; JDBC defines close on an already closed
		// Connection as a no-op, and the finally still releases it when the query throws.
		Conn.close();
	
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 2 ----------------------------------------------------------------------*/
	public String getFIELDSTR2(String TBL, String kondisi, String FLD, String kdcab) 
			throws Exception {
		
		String sFIELD = "";
		// Same as getFIELDSTR but opens the default connection, so kdcab is accepted and not used.
		Connection Conn = new DBSQLConnection().openConnection();
		try {
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			sFIELD = rs.getString("SFLD");
		}
	
		rs.close();
		st.close();
		Conn.close();
		
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 3 ----------------------------------------------------------------------*/
	public String getFIELDSTR3(String TBL, String kondisi, String FLD, String kdcab, String sAR) 
			throws Exception {
		
		String sFIELD = "";
		// The only difference from getFIELDSTR is that sAR is passed through to the branch
		// connection opener.
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,sAR);
		try {
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			sFIELD = rs.getString("SFLD");
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 4 ----------------------------------------------------------------------*/
	public Double getFIELDNUM(String TBL, String kondisi, String FLD, String kdcab) 
			throws Exception {
		
		// The primitive 0 is returned, boxed to Double, when no row matches; getDouble also yields
		// 0 for a SQL NULL, so the two cases cannot be told apart.
		double sFIELD = 0;
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			sFIELD = rs.getDouble("SFLD");
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 5 ----------------------------------------------------------------------*/
		public Double getFIELDNUM2(String TBL, String kondisi, String FLD, String kdcab) 
				throws Exception {
			
			double sFIELD = 0;
			// Default connection; kdcab is not used.
			Connection Conn = new DBSQLConnection().openConnection();
			try {
			mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
			Statement st = Conn.createStatement();		
			ResultSet rs = st.executeQuery(mySQL);
			
			if (rs.next()) {
				sFIELD = rs.getDouble("SFLD");
			}
			
			rs.close();
			st.close();
			Conn.close();
			
			return sFIELD;
			} finally {
				Conn.close();
			}
	}
		/*PROCEDURE 6 ----------------------------------------------------------------------*/	
	public Integer getFIELDINT(String TBL, String kondisi, String FLD, String kdcab) 
			throws Exception {
		
		// As with getFIELDNUM, no row and a NULL value both give 0.
		int sFIELD = 0;
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			sFIELD = rs.getInt("SFLD");
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 7 ----------------------------------------------------------------------*/
	public Date getFIELDDATE(String TBL, String kondisi, String FLD, String kdcab) 
			throws Exception {
		
		// Null when no row matches or the column is NULL.
		Date sFIELD = null;
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			// getDate returns a java.sql.Date, which callers receive as a java.util.Date.
			sFIELD = rs.getDate("SFLD");
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 8 ----------------------------------------------------------------------*/
	public Date getFIELDDATE3(String TBL, String kondisi, String FLD, String kdcab, String sAR) 
			throws Exception {
		
		Date sFIELD = null;
		// Same as getFIELDDATE except that sAR goes to the connection opener.
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,sAR);
		try {
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			sFIELD = rs.getDate("SFLD");
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 9 ----------------------------------------------------------------------*/
	public Date getTGLSERVER(String kdcab) throws Exception {
		
		Date dTGL = null;
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		// getdate() is the SQL Server current timestamp, so the value comes from the database
		// server's clock, not the device's.
		mySQL = "SELECT getdate() AS 'TGL'";
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			// Reading through getDate keeps the server's date part; getTIMESERVER reads the same
			// column through getTime for the clock part.
			dTGL = rs.getDate("TGL");
		}
		
		rs.close();
		st.close();
		Conn.close();
	
		return dTGL;
		} finally {
			Conn.close();
		}
		
	}
	/*PROCEDURE 10 ----------------------------------------------------------------------*/	
	public String getTIMESERVER(String kdcab) throws Exception {
		
		String sTIME = "";
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "SELECT getdate() AS 'TGL'";
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			// getTime keeps the time of day, which toTIME renders, e.g. a server time of 14:05:09
			// becomes "14:05:09".
			sTIME = this.toTIME.format(rs.getTime("TGL"));
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sTIME;
		} finally {
			Conn.close();
		}
		
	}
	/*PROCEDURE 11 ----------------------------------------------------------------------*/	
	public String getFIELDSTRCAB(String TBL, String kondisi, String FLD, String kdcab) 
			throws Exception {
		
		String sFIELD = "";
		// Behaves the same as getFIELDSTR.
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			sFIELD = rs.getString("SFLD");
		}
		
		rs.close();
		st.close();
		Conn.close();
	
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 12 ----------------------------------------------------------------------*/
	public InputStream getFIELDIMG(String TBL, String kondisi, String FLD, String kdcab) 
			throws Exception {
		
		InputStream sFIELD = null;
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "SELECT " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi;
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			// The bytes are held in memory, so the returned stream stays readable after the result
			// set and connection are closed; a NULL column or no row gives a null stream.
			byte[] bIMG = rs.getBytes("SFLD");
			if (bIMG != null) {
				sFIELD = new ByteArrayInputStream(bIMG);
			}
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 13 ----------------------------------------------------------------------*/	
	public Integer getFIELDKODE(String TBL, String kondisi, String FLD, String kdcab) 
			throws Exception {
		
		Integer sFIELD = 0;
		// Default connection; kdcab is not used.
		Connection Conn = new DBSQLConnection().openConnection();
		try {
		// TOP 1 with ORDER BY KODE DESC picks the matching row with the largest KODE, so TBL must
		// have a KODE column; FLD is read from that row, and no match gives 0.
		mySQL = "SELECT TOP 1 " + FLD + " AS 'SFLD' FROM " + TBL + " WHERE " + kondisi + " ORDER BY KODE DESC";
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			sFIELD = rs.getInt("SFLD");
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sFIELD;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 13 ----------------------------------------------------------------------*/	
	public String getRIGHT(String ket, int batas) 
			throws Exception {
		
		// Builds the last batas characters of the trimmed text by walking it from the end and
		// prepending each character; e.g. "ABCDE" with batas 3 takes indices 4, 3 and 2 and gives
		// "CDE".
		String sFIELD = "";
		String sCHAR = "";
		String schr = "";
		int j = 0;
		// Trimming first keeps trailing blanks from being counted as the right-hand characters.
		ket = ket.trim();
		int len = ket.length();
		
		for (int i=1; i<=len; i++) {
			j = len - i;	
			
			// Once i passes batas the loop keeps running but adds nothing; a batas of 0 or less
			// gives "", and a batas beyond the length gives the whole trimmed text.
			if (i <= batas) {
				try {
					schr = Character.toString(ket.charAt(j));					
					sCHAR = schr + sFIELD;					
					sFIELD = sCHAR;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
		
		return sFIELD;
	}
	
	/*PROCEDURE 14 ----------------------------------------------------------------------*/	
	public String getLEFT(String ket, int batas) 
			throws Exception {

		// Builds the first batas characters by appending from index 0; e.g. "ABCDE" with batas 3
		// gives "ABC".
		String sFIELD = "";
		String sCHAR = "";
		String schr = "";
		// The bound is the trimmed length while characters are taken from ket as given, so leading
		// blanks are kept in the result.
		int len = ket.trim().length();
		
		for (int i=0; i <= len; i++) {			  
			if (i < batas) {
				try {
					schr = Character.toString(ket.charAt(i));					
					sCHAR = sFIELD + schr;					
					sFIELD = sCHAR;
				} catch (Exception e) {
					// When batas reaches past the text, charAt throws at the index equal to the
					// length, the trace is printed and the loop stops; so "ABC" with batas 5
					// returns "ABC".
					e.printStackTrace();
					break;
				}
			}
		}
		
		return sFIELD;
	}	
	/*PROCEDURE 15 ----------------------------------------------------------------*/
	public String cekSTR(String str, int kode, String kdcab) throws Exception {
		
		String sCHR = "";
		String sSTR;
		
		// A kode of 0 sends the pattern of capital letters and space; any other kode also allows
		// digits and the asterisk.
		if (kode == 0) {
			sSTR = "[A-Z ]";
		}else {
			sSTR = "[A-Z 0-9*]";
		}
		
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		// Both the text and the pattern are bound as parameters to the cekCHAR procedure; only the
		// hasil column of its first row is returned.
		mySQL = "EXEC cekCHAR ?,?";
		PreparedStatement st = Conn.prepareStatement(mySQL);
		st.setString(1, str);
		st.setString(2, sSTR);
		ResultSet rs = st.executeQuery();
		
		if (rs.next()) {
			sCHR = rs.getString("hasil");
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sCHR;		
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 16 ----------------------------------------------------------------*/
	public Boolean getEOF(String TBL, String kondisi, String kdcab) 
			throws Exception {
		
		// Starts true so that no matching row reports true; any matching row turns it false.
		Boolean bEOF = true;
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "SELECT * FROM " + TBL + " WHERE " + kondisi;
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			bEOF = false;
		}
		
		rs.close();
		st.close();
		Conn.close();
	
		return bEOF;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 17 ----------------------------------------------------------------*/
	public String getRT(String srt) 
			throws Exception {
		
		int len;
		String crt = srt.trim();
		
		// Prints the trimmed input to standard output.
		System.out.println(crt);
		len = crt.length();
		
		// Left-pads with zeros to three characters: "7" becomes "007" and "12" becomes "012"; an
		// empty string, or one of three or more characters, comes back unchanged.
		if (len == 1) {
			crt = "00" + crt;
		} else if (len == 2) {
			crt = "0" + crt;
		}
		
		return crt;
		
	}
	/*PROCEDURE 18 ----------------------------------------------------------------*/
	public double getCEKSISAKERTAS(String kdcab, String posko) throws Exception {

		// Each getCEKSISAKERTAS method runs procCEKSISAKERTAS for posko afresh and returns one
		// column of its first row: sisa here, then aktif, aktifcab and sisakertas; no row gives 0
		// or "".
		Double sisa = new Double(0);
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "EXEC procCEKSISAKERTAS ?";
		PreparedStatement st = Conn.prepareStatement(mySQL);
		st.setString(1, posko);
		ResultSet rs = st.executeQuery();

		if (rs.next()) {
			sisa = rs.getDouble("sisa");
		}

		rs.close();
		st.close();
		Conn.close();
		return sisa;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 19 ----------------------------------------------------------------*/
	public String getCEKSISAKERTAS2(String kdcab, String posko) throws Exception {

		// Reads the aktif column of the same procedure result; "" when no row comes back.
		String aktif = "";
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "EXEC procCEKSISAKERTAS ?";
		PreparedStatement st = Conn.prepareStatement(mySQL);
		st.setString(1, posko);
		ResultSet rs = st.executeQuery();

		if (rs.next()) {
			aktif = rs.getString("aktif");
		}

		rs.close();
		st.close();
		Conn.close();
		return aktif;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 20 ----------------------------------------------------------------*/
	public String getCEKSISAKERTAS3(String kdcab, String posko) throws Exception {

		// Reads the aktifcab column; "" when no row comes back.
		String aktifcab = "";
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "EXEC procCEKSISAKERTAS ?";
		PreparedStatement st = Conn.prepareStatement(mySQL);
		st.setString(1, posko);
		ResultSet rs = st.executeQuery();

		if (rs.next()) {
			aktifcab = rs.getString("aktifcab");
		}

		rs.close();
		st.close();
		Conn.close();
		return aktifcab;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 21 ----------------------------------------------------------------*/
	public double getCEKSISAKERTAS4(String kdcab, String posko) throws Exception {

		// Reads the sisakertas column; 0 when no row comes back.
		Double sisakertas = new Double(0);
		Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
		try {
		mySQL = "EXEC procCEKSISAKERTAS ?";
		PreparedStatement st = Conn.prepareStatement(mySQL);
		st.setString(1, posko);
		ResultSet rs = st.executeQuery();

		if (rs.next()) {
			sisakertas = rs.getDouble("sisakertas");
		}

		rs.close();
		st.close();
		Conn.close();
		return sisakertas;
		} finally {
			Conn.close();
		}
	}
	/*PROCEDURE 22 ----------------------------------------------------------------*/	
	public String getBLACKLIST(String noktp, String sTGL) 
			throws Exception {
		
		String sket = "";
		
		// Two connections are opened: the first searches BLACKLIST and the second runs
		// mp_CEKBLACKLIST on the default database; the finally block closes both whether or not
		// the second was used.
		Connection Conn = new DBSQLConnection().openConnectionBLACKLIST();
		Connection Conn2 = new DBSQLConnection().openConnection();
		try {
		// Matches noktp against any of the three columns; ORDER BY tglupdate ascending means the
		// row with the earliest tglupdate is taken.
		mySQL = "SELECT TOP 1 nopk, nama, pasangan, penjamin, keterangan, ket, kettgl, kodecbg, posko, kodests FROM BLACKLIST " +
					"WHERE noktp1 = ? OR noktp2 = ? OR " +
					"noktp3 = ? " +
					"ORDER BY tglupdate";
		PreparedStatement st = Conn.prepareStatement(mySQL);
		st.setString(1, noktp);
		st.setString(2, noktp);
		st.setString(3, noktp);
		ResultSet rs = st.executeQuery();
		
		if (rs.next()) {
			System.out.println("----1-----");
			// kodests chooses the base label: "0" uses keterangan as it is, "1" and "2" prefix a
			// status word and append "/keterangan" only when that is not blank, and any other
			// value gives "3-TOLAK" with no detail.
			if (rs.getString("kodests").equals("0")) {
				sket = rs.getString("keterangan");
			} else if (rs.getString("kodests").equals("1")) {
				sket = "1-PENDING";
				if (!rs.getString("keterangan").trim().equals("")) {
					sket = sket + "/" + rs.getString("keterangan").trim();
				}
			} else if (rs.getString("kodests").equals("2")) {
				sket = "2-BATAL";
				if (!rs.getString("keterangan").trim().equals("")) {
					sket = sket + "/" + rs.getString("keterangan").trim();
				}
			} else {
				sket = "3-TOLAK";
			}
			// The row's kodecbg is appended in parentheses, e.g. "1-PENDING/x (01)" for kodests 1,
			// keterangan "x" and kodecbg "01".
			sket = sket + " (" + rs.getString("kodecbg") + ")";
			
			String cnopk = rs.getString("nopk");
			String ckdcab = rs.getString("kodecbg");
			System.out.println("-----nopk-----" + cnopk);
			System.out.println("-----cab-----" + ckdcab);
			System.out.println("-----tgl-----" + sTGL);
			
			String query;
			// The matched row's branch and nopk are passed with sTGL to mp_CEKBLACKLIST; a first
			// row from it replaces the label built above.
			query = "exec  mp_CEKBLACKLIST ?,?,?";
			PreparedStatement stmt = Conn2.prepareStatement(query);
			stmt.setString(1, ckdcab);
			stmt.setString(2, cnopk);
			stmt.setString(3, sTGL);
			ResultSet rs2 = stmt.executeQuery();
			
			
			if (rs2.next()) {
				System.out.println("-----bbb-----");
				
				// A blank or "A" ket with a tunggak of 3 or more gives a bad-debt label, e.g.
				// tunggak 4, branch "01" and AR "X" give "A-BADDEBT ( TGK : 4/01 - AR : X)". A
				// lower tunggak clears the label to "".
				if (rs2.getString("ket").trim().equals("") || rs2.getString("ket").trim().equals("A")) {
					if (rs2.getInt("tunggak") >= 3) {
						sket = "A-BADDEBT ( TGK : " + String.valueOf(rs2.getInt("tunggak")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
					} else {
						sket = "";
					}
				} else if (rs2.getString("ket").trim().equals("T")) {
					// T, J, S and W each produce their own label with kettgl formatted as
					// dd-MM-yyyy, the branch and AR; any other ket leaves the kodests-based label
					// in place.
					sket = "T-TARIK (" + this.dateFormat.format(rs2.getDate("kettgl")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
				} else if (rs2.getString("ket").trim().equals("J")) {
					sket = "J-TB JUAL (" + this.dateFormat.format(rs2.getDate("kettgl")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
				} else if (rs2.getString("ket").trim().equals("S")) {
					sket = "S-SITA (" + this.dateFormat.format(rs2.getDate("kettgl")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
				} else if (rs2.getString("ket").trim().equals("W")) {
					sket = "W-KLAIM (" + this.dateFormat.format(rs2.getDate("kettgl")) + "/" + ckdcab + " - AR : " + rs2.getString("AR") + ")";
				}
			}
			stmt.close();
			rs2.close();
			Conn2.close();
		} else {
			// No BLACKLIST row matched, so the procedure is skipped and the result stays "".
			Conn2.close();
		}
		
		rs.close();
		st.close();
		Conn.close();
		
		return sket;
		} finally {
			Conn.close();
			Conn2.close();
		}
	}
	/*PROCEDURE 23 ----------------------------------------------------------------*/	
	public int getHARIOFF() 
			throws Exception {
		
		int hari = 0;
		Connection Conn = new DBSQLConnection().openConnection();
		try {
		// The server's weekday name chooses the column, HARI1 on Monday and HARI2 on any other
		// day, read from the first TBLVERSI row; no row gives 0.
		mySQL = "SELECT CASE WHEN datename(dw,GETDATE())='Monday' THEN HARI1 ELSE HARI2 END HARI FROM TBLVERSI";
		Statement st = Conn.createStatement();		
		ResultSet rs = st.executeQuery(mySQL);
		
		if (rs.next()) {
			hari = rs.getInt("hari");
		}
		
		rs.close();
		st.close();
		Conn.close();
		return hari;
		} finally {
			Conn.close();
		}
		
	}
	/*PROCEDURE 24 ----------------------------------------------------------------*/	
		public String getOPENCUTOFF(String kodecbg) 
				throws Exception {
			
			// The default "T" is returned when kodecbg matches no TBLCABANG row.
			String opencutoff = "T";
			Connection Conn = new DBSQLConnection().openConnection();
			try {
			// The result is 'Y' only when the branch has opencutoff 'Y' and M_TGLCUTOFF holds a
			// row whose date equals the server's current date; otherwise it is 'T'.
			mySQL = "SELECT CASE WHEN opencutoff = 'Y' THEN " +
						 "ISNULL((SELECT 'Y' FROM M_TGLCUTOFF WHERE CONVERT(date,tanggal)=CONVERT(date,getdate())),'T') " +
						 "ELSE 'T' END OPENCUTOFF " +
						 "FROM TBLCABANG WHERE kodecab = ?";
			
			PreparedStatement st = Conn.prepareStatement(mySQL);
			st.setString(1, kodecbg);
			ResultSet rs = st.executeQuery();
			
			if (rs.next()) {
				opencutoff = rs.getString("OPENCUTOFF");
			}
			
			rs.close();
			st.close();
			Conn.close();
			return opencutoff;
			} finally {
				Conn.close();
			}
	}
	/*PROCEDURE 25 ----------------------------------------------------------------------*/			
		public String getTGL(Date dtgl) throws Exception{
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(dtgl);
			// Calendar.MONTH counts from 0, hence the +1 below before the switch.
			Integer iDAY = cal.get(Calendar.DATE);
			Integer iMONTH = cal.get(Calendar.MONTH);
			Integer iYEAR = cal.get(Calendar.YEAR);
			iMONTH = iMONTH + 1;
			String sDAY = String.valueOf(iDAY);
			// Single-digit days are padded, so day 5 becomes "05"; the year is not padded.
			if (sDAY.length()<=1){
				sDAY = "0" + sDAY;
			}
			String sYEAR = String.valueOf(iYEAR);
			String sKET = "";
			
			try {				
				// Maps months 1 to 12 to three-letter labels; e.g. the fifth day of the third
				// month yields "05 Mar " followed by the year.
				switch (iMONTH){
					case 1:
						sKET = "Jan";
						break;
					case 2:
						sKET = "Peb";
						break;
					case 3:
						sKET = "Mar";
						break;
					case 4:
						sKET = "Apr";
						break;
					case 5:
						sKET = "Mei";
						break;
					case 6:
						sKET = "Jun";
						break;
					case 7:
						sKET = "Jul";
						break;
					case 8:
						sKET = "Ags";
						break;
					case 9:
						sKET = "Sep";
						break;
					case 10:
						sKET = "Okt";
						break;
					case 11:
						sKET = "Nov";
						break;
					case 12:
						sKET = "Des";
						break;
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			
			}	
			return sDAY + " " + sKET + " " + sYEAR;
            
		}
	/*FUNCTION 26 ----------------------------------------------------------------------*/	
		public Double ROUND(Double nilai, Double isell) 
				throws Exception {
			
			Double dFIELD = new Double(0);
			Connection Conn = new DBSQLConnection().openConnection();
			try {
			// Each Double is written with Double.toString, so 12.345 and 2.0 produce "SELECT Round
			// (12.345,2.0) as nilai", and the database does the rounding.
			mySQL = "SELECT Round ("+ nilai + ","+ isell + ") as nilai";
			Statement st = Conn.createStatement();		
			ResultSet rs = st.executeQuery(mySQL);
			
			if (rs.next()) {
				dFIELD = rs.getDouble("nilai");
			}
			
			rs.close();
			st.close();
			Conn.close();
			
			return dFIELD;
			} finally {
				Conn.close();
			}
			
		}
		/*--------call procedure getROUND-----------*/
		public Double getROUND(Double nilai, Double nr) 
				throws Exception {
			
			Double value = 0.0;
			Connection Conn = new DBSQLConnection().openConnection();
			try {
			// The text is built the same way as in ROUND, but the values go to the getROUND
			// procedure and its hasil column is returned; 0.0 when no row comes back.
			mySQL = "EXEC getROUND "+ nilai + ","+ nr;
			Statement st = Conn.createStatement();		
			ResultSet rs = st.executeQuery(mySQL);
			
			if (rs.next()) {
				value = rs.getDouble("hasil");
			}
			
			rs.close();
			st.close();
			Conn.close();
			
			return value;
			} finally {
				Conn.close();
			}
			
		}
		/*PROCEDURE 27 ----------------------------------------------------------------------*/	
		public int getNILADM(String kdcab, String sJENIS, String sTENOR, int iNILCAIR, String sKDADM) throws Exception {
			
			int niladm = 0;					
			// The server date comes from getTGLSERVER, which opens its own connection. It is
			// formatted as yyyy-MM-dd and parsed back, giving a midnight Date so that equals can
			// match a start date on the same day.
			String sTGLSERVER = this.dateFormat2.format(this.getTGLSERVER(kdcab));
			java.util.Date dTGLSERVER = this.dateFormat2.parse(sTGLSERVER);
			
			Connection Conn = new DBSQLConnection().openConnectionCBG(kdcab,null);
			try {
			// iNILCAIR is concatenated as an integer, while the other criteria are bound as
			// parameters.
			mySQL = "SELECT * FROM TBLADM2 WHERE kdjenis = ? AND lamaang = ?" +
						" AND nilaicair = " + iNILCAIR + " AND kdadm = ?";
			
			PreparedStatement st = Conn.prepareStatement(mySQL);
			st.setString(1, sJENIS);
			st.setString(2, sTENOR);
			st.setString(3, sKDADM);
			ResultSet rs = st.executeQuery();
			
			if (rs.next()) {
				// A null tglmulai keeps adm, a tglmulai on or before today switches to admbaru,
				// and a later tglmulai still uses adm; no row gives 0.
				if (rs.getDate("tglmulai") == null) {
					niladm = rs.getInt("adm");
				} else if (dTGLSERVER.after(rs.getDate("tglmulai")) || dTGLSERVER.equals(rs.getDate("tglmulai"))) {
					niladm = rs.getInt("admbaru");
				} else  {
					niladm = rs.getInt("adm");
				}	
			}						
			
			rs.close();
			st.close();
			Conn.close();
			return niladm;
			} finally {
				Conn.close();
			}
			
		}
		/*PROCEDURE 28 ----------------------------------------------------------------------*/	
		public String getTGLVERSI(String ket) 
				throws Exception {
			
			// Splits the trimmed text on '-' or '/': the first segment becomes the day, the second
			// the month, and whatever follows the last separator the year; the output is ordered
			// year-month-day.
			ket = ket.trim();
			int len = ket.length();
			int k = 1;
			String sCHAR = "";
			String schr = "";
			String sday = "";
			int j = 0;
			String sbln = "";
			String sthn = "";
			
			try {
				for (int i=0; i < len; i++) {
					j = i;
					schr = Character.toString(ket.charAt(j));
					if (schr.equals("-") || schr.equals("/")) {
						// Segments between the second and the last separator are dropped, because
						// only the text after the final separator is kept as the year.
						if (k==1) {
							sday = sCHAR;
						} else if (k==2) {
							sbln = sCHAR;
						}
						k=k+1; 
						sCHAR = "";
					} else {
						sCHAR = sCHAR + schr;
					}
				}
				
				sthn = sCHAR;
				// Out-of-range numbers fall back to "01"; e.g. "5/13/99" gives day "5" and month
				// "13", which is replaced by "01", for the result "99-01-5", with no padding of
				// the kept parts.
				if (Integer.parseInt(sday)>31 || Integer.parseInt(sday)<=0) {
					sday = "01";
				}
				if (Integer.parseInt(sbln)>12 || Integer.parseInt(sbln)<=0) {
					sbln = "01";
				}
				
				System.out.println(sthn + "-" + sbln + "-" + sday);
				sCHAR = sthn + "-" + sbln + "-" + sday; 
				
				System.out.println("---conv---" + sCHAR);
				
			} catch (Exception e) {
				// With fewer than two separators or a non-numeric day or month, parseInt throws,
				// the trace is printed, and sCHAR still holds the last segment; so "abc" comes
				// back as "abc" and "5/13" as "13".
				e.printStackTrace();
			}	
			return sCHAR;
			
		}
		/*PROCEDURE 29 ----------------------------------------------------------------------*/	
		public String getNOBLANK(String ket) 
				throws Exception {				
			
			// Removes only space characters and keeps tabs and other whitespace; e.g. " a b "
			// gives "ab", and an empty string gives "".
			int len = ket.length();
			String sCHAR = "";
			String schr = "";
			int j = 0;
			
			if (len > 0) {
				for (int i=0; i < len; i++) {
					try {
						j = i;
						schr = Character.toString(ket.charAt(j));
						if (!schr.equals(" ")) {
							sCHAR = sCHAR + schr;
						} 
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			
			return sCHAR;			
		}
}

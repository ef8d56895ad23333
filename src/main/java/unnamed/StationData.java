/*
 * Holds ten map lines as two parallel tables, one of offsets and one of station names, where one
 * index selects a line in both. Every offset array holds the same ten values. Most name lists have
 * ten entries.
 */
package unnamed;

public final class StationData {
	
	/**
	 * These values range from -150 to 150 and add up to zero: the running total after the tenth
	 * step is back at 0.
	 */
	private static int []lineOffsets1 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	/**
	 * Each line has its own array even though the values match, so editing one line's offsets
	 * leaves the other lines unchanged.
	 */
	private static int []lineOffsets2 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	private static int []lineOffsets3 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	private static int []lineOffsets4 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	private static int []lineOffsets5 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	private static int []lineOffsets6 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	private static int []lineOffsets7 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	private static int []lineOffsets8 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	private static int []lineOffsets9 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	private static int []lineOffsets10 = {-100,100,50,-100,-150,-50,150,100,100,-100};
	
	private static String []lineStations1 = {"JAMA MASJID","DARYA GANJ","DELHI GATE","ASAF ALI STATUTE","LNJP HOSPITAL","ARYA SAMAJ MANDIR","MAPLE STUDIOS","BARAKHAMBA METRO","SANSAD MARG","PARLIAMENT HOUSE"};
	private static String []lineStations2 = {"JAMA MASJID","URDU PARK","DARYA GANJ","ANSARI MARKET","DELHI GATE","TILAK BRIDGE","TILAK MARG","PATIALA HOUSE","NATIONAL STADIUM","INDIA GATE"};
	private static String []lineStations3 = {"MEENA BAZAR","TILAK RIDGE","PRITHVIRAJ RD","JOR BAGH","SJ AIRPORT","AIMS METRO","GREEN PARK","HAUK KHAS","IIT GATE","QUTUB MINAR"};
	private static String []lineStations4 = {"JAMA MASJID","DELHI GATE","TILAK BRIDGE","SUPREME COURT","PATIALA HOUSE","INDIA GATE","GOLF CULB","DELHI PUBLIC SCHOOL","OBEROI HOTEL","RAILWAY STATION"};
	/**
	 * This line has eleven stations and lineStations6 has nine; a segment's end with no name in
	 * its line is drawn unnamed, and the map ends on the line's last name.
	 */
	private static String []lineStations5 = {"JAMA MASJID","DARYA GANJ","DELHI GATE","CONNAUGHT CIRCLE","DR RML HOSPITAL","TALKATORA GARDEN","SARDAR PATEL MARG","DHAULA KUAN","SUBROTO PARK","DOMESTIC AIRPORT","IGI AIRPORT"};
	private static String []lineStations6 = {"JAMA MASJID","DLHI GATE","EXPRESS BLDG","PRAGATI MAIDAN","SUPEREME COURT","ITPO","NATIONAL STADIUM","ZOO","PURANA QILA"};
	private static String []lineStations7 = {"JAMA MASJID","SUBHASH PARK","DARYA GANJ","DELHI GATE","EXPRESS BLDG","TILAK BRIDGE","PRAGATI MAIDAN METRO","SUPREME COURT","TIMES OF INDIA","PRAGATI MAIDAN GATE NO 5"};
	private static String []lineStations8 = {"DELHI GATE","BARAKHAMBA METRO","CONNAUGHT CIRCLE","TALKATORA GARDEN","DHAULA KUAN","RANGPURI","HEAD POST OFFICE","IFFCO CHOWK","CITIZEN PARK","GURGAON"};
	private static String []lineStations9 = {"MEENA BAZAR","GEETA COLONY","LALITA PARK","AKSHARDHAM TEMPLE","MAYUR VIHAR PHASE 1","MAYUR PLACE","ROSE GARDEN","HCL TECHNOLOGY","SECTOR 108 PARK","NOIDA"};
	private static String []lineStations10 = {"JAMA MASJID","SUBHASH PARK","DELHI GATE","EXPRESS BLDG","TILAK BRIDGE","COLLEGE OF ART","SUPREME COURT","PATIALA HOUSE","NATIONAL STADIUM","HIGH COURT"};
	
	public static int[][] lineOffsetTable = {lineOffsets1, lineOffsets2, lineOffsets3, lineOffsets4, lineOffsets5, lineOffsets6, lineOffsets7, lineOffsets8, lineOffsets9, lineOffsets10};
	/**
	 * Both tables are public and their arrays can be changed, so any write here changes the data
	 * for every later reader.
	 */
	public static String[][] lineStationTable = {lineStations1, lineStations2 , lineStations3 , lineStations4 , lineStations5 , lineStations6 , lineStations7 , lineStations8 , lineStations9 , lineStations10};

}

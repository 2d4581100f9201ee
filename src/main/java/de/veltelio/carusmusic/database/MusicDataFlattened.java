/*
 * Holds one flattened row per tact, combining its position, the akkolade and page it sits on, its
 * audio start time and its mtl and werkteil ids in a single table. assignAkkolade, assignPage and
 * assignTact fill those groups separately, and the setters add the ids and start time, so all of
 * them must run before the row is saved. id is generated by the database on insert.
 */
package de.veltelio.carusmusic.database;

import com.j256.ormlite.field.DatabaseField;

public class MusicDataFlattened {

	/**
	 * These names bind the columns, while NotesDbLookup spells them as literal strings, so
	 * renaming a constant also requires changing those queries.
	 */
	public static final String ACCOLADE_ID_COLUMN = "akkolade_id";
	public static final String MTL_ID_COLUMN = "mtl_id";
	public static final String PAGE_INDEX_COLUMN = "page_index";
	public static final String PAGE_NUMBER_COLUMN = "page_no";
	public static final String START_MS_CONTENT_COLUMN = "sequenz_start_ms";
	public static final String WERKTEIL_ID_COLUMN = "werkteil_id";

	@DatabaseField
	public float akkoladeHeight;
	@DatabaseField(columnName = ACCOLADE_ID_COLUMN)
	public int akkoladeId;
	@DatabaseField
	public float akkoladeWidth;
	@DatabaseField
	public float akkoladeX;
	@DatabaseField
	public float akkoladeY;
	/**
	 * Indexed because lookups filter on a range of this column and sort by it.
	 */
	@DatabaseField(columnName = START_MS_CONTENT_COLUMN, index = true)
	public long audioStartMs;
	@DatabaseField(generatedId = true)
	int id;
	/**
	 * Indexed for the single-row lookup by mtl id.
	 */
	@DatabaseField(columnName = MTL_ID_COLUMN, index = true)
	public long mtlId;
	@DatabaseField
	public float pageHeight;
	@DatabaseField
	String pageImageFile;
	@DatabaseField(columnName = PAGE_INDEX_COLUMN)
	public short pageIndex;
	@DatabaseField(columnName = PAGE_NUMBER_COLUMN)
	public String pageNumber;
	@DatabaseField
	public float pageWidth;
	@DatabaseField
	public float scrollPoint;
	@DatabaseField
	int tactNr;
	@DatabaseField
	public float tactWidth;
	@DatabaseField
	public float tactX;
	/**
	 * Indexed because most lookups filter by werkteil id.
	 */
	@DatabaseField(columnName = WERKTEIL_ID_COLUMN, index = true)
	public long werkteilId;
	
	public void assignAkkolade(String accId, float aX, float aY, float aW, float aH, float scrollPoint) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text before any
		// field is assigned, leaving the row unchanged.
		this.akkoladeId = Integer.valueOf(accId);
		this.akkoladeX = aX;
		this.akkoladeY = aY;
		this.akkoladeWidth = aW;
		this.akkoladeHeight = aH;
		this.scrollPoint = scrollPoint;

	}
	public void assignPage(String pNumber, int pIndex, String pImageFile, float pWidth, float pHeight) {
		this.pageNumber = pNumber;
		// The cast keeps only the low 16 bits, so valid indexes are up to 32767; 40000 would be
		// stored as -25536.
		this.pageIndex = (short) pIndex;
		this.pageImageFile = pImageFile;
		this.pageWidth = pWidth;
		this.pageHeight = pHeight;
	}
	public void assignTact(int tNr, float x, float width) {
		this.tactNr = tNr;
		this.tactX = x;
		this.tactWidth = (short) width;
	}
	public void setAudioStartMs(long audioStartMs) {
		this.audioStartMs = audioStartMs;
	}
	public void setMtlId(long mtlId) {
		this.mtlId = mtlId;
	}

	public void setWerkteilId(long werkteilId) {
		this.werkteilId = werkteilId;
	}
}

package de.veltelio.carusmusic.database;

import java.util.List;

/**
 * For every {@link MusicDataFlattened} you get information about where it is
 * located on the sheet music and what media time it has
 * 
 */
public interface NotesLookup {

	/**
	 * @param mediaId
	 * @param akkoladeId
	 * @return the first notes of the related accolade
	 */
	public MusicDataFlattened getFirstTactForAccolade(long mediaId, int akkoladeId);

	/**
	 * @param mediaId
	 * @param pageNumber
	 * @return the first notes of the related page
	 */
	public MusicDataFlattened getFirstTactForPage(long mediaId, String pageNumber);

	/**
	 * @param mediaId
	 * @param pageIndex
	 * @return the first notes of the related page
	 */
	public MusicDataFlattened getFirstTactForPageIndex(long mediaId, long pageIndex);
	
	/**
	 * @param mediaId
	 * @param akkoladeId
	 * @return the <i>last</i> tacts of the related accolade
	 */
	public List<MusicDataFlattened> getLastTactsForAccolade(long mediaId, String akkoladeId, long count);
	
	/**
	 * @param mediaId
	 * @param pageNumber
	 * @param count number of rows
	 * @return the <i>last</i> tacts of the related page
	 */
	public List<MusicDataFlattened> getLastTactsForPage(long mediaId, String pageNumber, long count);

	/**
	 * Returns the first row whose mtl_id matches, or null if none does or the query fails.
	 */
	public MusicDataFlattened getMusicDataByMtlId(long mtlId);

	/**
	 * @param mediaId
	 * @param pageIndex
	 * @return all page data belonging to a page number
	 */
	public List<MusicDataFlattened> getMusicDataByPage(long mediaId, String pageIndex);

	/**
	 * @param pageNumberAsString
	 * @return all tacts on that page (without limiting to a specific media)
	 */
	public List<MusicDataFlattened> getMusicDataByPageOnly(String pageNumberAsString);

	/**
	 * @param pageIndex
	 * @return all tacts on the page with that index (without limiting to a specific media)
	 */
	public List<MusicDataFlattened> getMusicDataByPageIndex(long pageIndex);

}

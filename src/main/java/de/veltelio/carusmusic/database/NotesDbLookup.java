/*
 * Answers NotesLookup queries against the MusicDataFlattened table through the helper's runtime
 * DAO. Most methods filter by werkteil_id, passed in as mediaId, together with a page, akkolade or
 * time column. Every SQLException is printed and turned into null, or into 0 for the page count.
 * For single-row lookups, null therefore means either no match or a failed query. List queries
 * return an empty list when nothing matches.
 */
package de.veltelio.carusmusic.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotesDbLookup implements NotesLookup {

	private static final Logger LOG = LoggerFactory.getLogger(NotesDbLookup.class);
	private DatabaseHelper mDatabaseHelper;
	
	public NotesDbLookup(DatabaseHelper databaseHelper) {
		this.mDatabaseHelper = databaseHelper;
	}
	
	/**
	 * A fresh builder is taken on every call, because a QueryBuilder keeps its where clause,
	 * ordering and limit, which would carry over into the next query if it were reused.
	 */
	private QueryBuilder<MusicDataFlattened, Integer> getQueryBuilder(){
		return mDatabaseHelper.getMusicDataDaoRt().queryBuilder();
	}

	/* (non-Javadoc)
	 * @see de.veltelio.carusmusic.database.NotesLookup#getFirstTactForAccolade(long, int)
	 */
	@Override
	public MusicDataFlattened getFirstTactForAccolade(long mediaId, int accId) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			// No ORDER BY is set, so the row returned is the first one the database yields for the
			// match. The result is null when no row has this akkolade and werkteil.
			return qb.where().eq("akkolade_id",accId).and().eq("werkteil_id", mediaId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see de.veltelio.carusmusic.database.NotesLookup#getFirstTactForPage(long, java.lang.String)
	 */
	@Override
	public MusicDataFlattened getFirstTactForPage(long mediaId, String pageNo) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			// Page is matched by its text value, so "3" and "03" are different pages.
			return qb.where().eq("page_no", pageNo).and().eq("werkteil_id", mediaId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see de.veltelio.carusmusic.database.NotesLookup#getFirstTactForPageIndex(long, long)
	 */
	@Override
	public MusicDataFlattened getFirstTactForPageIndex(long mediaId, long pageIndex) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			return qb.where().eq("page_index", pageIndex).and().eq("werkteil_id", mediaId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getLastPageNumber(){
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			// page_no is a string column, so it is cast to an integer before MAX to compare
			// page numbers numerically.
			String[] maxString = qb.selectRaw("MAX(CAST(page_no AS INTEGER))").limit(1l).queryRawFirst();
			String maxStr = maxString[0];
			
			// A null MAX on an empty table ends up returning 0.
			return Integer.parseInt(maxStr);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public List<MusicDataFlattened> getLastTactsForAccolade(long mediaId, String accoladeId, long count) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			// Descending order plus limit yields the count rows with the latest start times,
			// newest first. Example: rows at 1000, 2000 and 3000 ms with count 2 give 3000 and
			// then 2000.
			List<MusicDataFlattened> data = qb.orderBy("sequenz_start_ms", false).limit(Long.valueOf(count))
					.where().eq("akkolade_id", accoladeId).and().eq("werkteil_id", mediaId).query();
			return data;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<MusicDataFlattened> getLastTactsForPage(long mediaId, String pageNumber, long count) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			// Same newest-first selection as for an akkolade, but restricted to one page_no.
			List<MusicDataFlattened> data = qb.orderBy("sequenz_start_ms", false).limit(Long.valueOf(count))
					.where().eq("page_no", pageNumber).and().eq("werkteil_id", mediaId).query();
			return data;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see de.veltelio.carusmusic.database.NotesLookup#getMusicDataByMtlId(long)
	 */
	@Override
	public MusicDataFlattened getMusicDataByMtlId(long mtlId) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			Where<MusicDataFlattened,Integer> where = qb.where();
			where.eq("mtl_id", mtlId);
			MusicDataFlattened musicData = where.queryForFirst();

			return musicData;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<MusicDataFlattened> getMusicDataByPage(long mediaId,
			String pageNumberAsString) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			return qb.where().eq("page_no", pageNumberAsString).and().eq("werkteil_id", mediaId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<MusicDataFlattened> getMusicDataByPageIndex(long pageIndex) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			// Not restricted to a medium, so pages with the same index in different werkteile are
			// returned together.
			return qb.where().eq("page_index", pageIndex).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<MusicDataFlattened> getMusicDataByPageOnly(
			String pageNumberAsString) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			// Matched only on page_no text across all media.
			return qb.where().eq("page_no", pageNumberAsString).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public MusicDataFlattened getMusicDataByTimeFrame(long mediaId, long from, long toExclusive) {
		QueryBuilder<MusicDataFlattened, Integer> qb = getQueryBuilder();
		try {
			long start = System.currentTimeMillis();
			// Returns the first row whose start time falls in the range for this werkteil, with no
			// ordering applied, or null if none does.
			MusicDataFlattened mdf = qb.where().between("sequenz_start_ms", from, toExclusive).
					and().eq("werkteil_id", mediaId).
					queryForFirst();
			return mdf;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

}

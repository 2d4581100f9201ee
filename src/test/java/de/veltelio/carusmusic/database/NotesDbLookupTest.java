/*
 * Fills the database behind a DatabaseHelper with five rows before each test and checks
 * NotesDbLookup's queries against them. Part 7 has four tacts over pages "1" and "2" (accolades 1
 * and 2), and part 8 has one tact on page "1". The helper is closed after each test.
 */
package de.veltelio.carusmusic.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotesDbLookupTest {

    private DatabaseHelper helper;
    private NotesDbLookup lookup;

    @Before
    public void setUp() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        lookup = new NotesDbLookup(helper);
        // part 7: page "1" holds tacts 1-2 (accolade 1), page "2" tacts 3-4 (accolade 2); part 8 page "1"
        insert(7, 1, "1", 0, 1, 0L);
        insert(7, 1, "1", 0, 2, 1500L);
        insert(7, 2, "2", 1, 3, 3000L);
        insert(7, 2, "2", 1, 4, 4500L);
        insert(8, 1, "1", 0, 1, 0L);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private void insert(long part, int accolade, String page, int pageIndex, int tact, long startMs) {
        MusicDataFlattened row = new MusicDataFlattened();
        // Only the accolade number changes between rows. The geometry is the same for every row,
        // so none of the queries can depend on it.
        row.assignAkkolade(String.valueOf(accolade), 0f, 0f, 100f, 50f, 0f);
        row.assignPage(page, pageIndex, "page" + page + ".png", 800f, 1200f);
        row.assignTact(tact, 10f * tact, 10f);
        row.setAudioStartMs(startMs);
        // The MtlId is part * 100 + tact, so part 7 tact 4 gives 704 and part 8 tact 1 gives 801.
        // These values stay distinct while tacts stay below 100.
        row.setMtlId(part * 100 + tact);
        row.setWerkteilId(part);
        helper.getMusicDataDaoRt().create(row);
    }

    @Test
    public void findsTactsByPagePartAndTime() {
        assertEquals(3000L, lookup.getFirstTactForPage(7, "2").audioStartMs);
        assertEquals(2, lookup.getMusicDataByPage(7, "1").size());
        // Page "1" across all parts holds part 7 tacts 1 and 2 plus part 8 tact 1, which makes 3
        // rows.
        assertEquals(3, lookup.getMusicDataByPageOnly("1").size());
        // Of part 7's start times 0, 1500, 3000 and 4500, only 1500 lies between 1000 and 2000 ms.
        assertEquals(1500L, lookup.getMusicDataByTimeFrame(7, 1000L, 2000L).audioStartMs);
        assertEquals(704L, lookup.getMusicDataByMtlId(704L).mtlId);
        assertEquals(2, lookup.getLastPageNumber());

        // Accolade "2" of part 7 holds tacts 3 and 4. The single row returned is the later one,
        // tact 4 at 4500 ms.
        List<MusicDataFlattened> last = lookup.getLastTactsForAccolade(7, "2", 1);
        assertEquals(1, last.size());
        assertEquals(4500L, last.get(0).audioStartMs);
        assertNull(lookup.getFirstTactForPage(9, "1"));
    }
}

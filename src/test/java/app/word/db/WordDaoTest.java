/*
 * Exercises WordDao against the app's own WordDataBase on Robolectric: insert and lookup by path,
 * the recent and favourite flags with their ordering, single-row delete, and the two-step rename.
 * Every DAO call goes through off(), which hands it to one worker thread and blocks the test
 * thread on the result. Calls therefore run in the order written, and a DAO exception fails the
 * test that made it. setUp empties the tables before each test, and tearDown stops the worker.
 */
package app.word.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.DocumentItem;
import officedocument.viewer.word.docs.editor.DataBase.WordDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The documents database on real Room and SQLite, got as the app gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WordDaoTest {
    /**
     * A single thread keeps DAO calls strictly in the order the test issues them.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Obtained through the app's companion accessor, so the test works on the same database and
     * schema the app uses.
     */
    private final WordDataBase db = WordDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication());
    private final WordDao dao = db.wordDao();

    /** The database instance outlives a test, so each one starts from an empty table. */
    @Before
    public void setUp() throws Exception {
        off(() -> { db.clearAllTables(); return null; });
    }

    @After
    public void tearDown() {
        io.shutdownNow();
    }

    /** Room refuses the main thread, so every call goes to a worker as in the app. */
    private <T> T off(Callable<T> call) throws Exception {
        // get() waits for the worker and rethrows any failure wrapped in ExecutionException.
        return io.submit(call).get();
    }

    private void add(String path, long viewTime) throws Exception {
        off(() -> {
            // Id 0 lets the database assign the key, since the lookup test expects a positive id
            // back; only the path and the view time differ between rows.
            dao.insertWord(new DocumentItem(0, "name", path, 1L, 2L, 3.5, false, false, viewTime, false));
            return null;
        });
    }

    private static String paths(List<?> items) {
        StringBuilder sb = new StringBuilder();
        // Joins the rows' paths with single spaces so a whole list compares as one string; no rows
        // gives an empty string, as the favourites test expects.
        for (Object o : items) sb.append(((DocumentItem) o).filePath).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void insertThenFindByPath() throws Exception {
        add("/docs/a.docx", 5);
        DocumentItem found = off(() -> dao.findByPath("/docs/a.docx"));
        assertTrue(found.id > 0);
        assertEquals("name", found.fileName);
        assertEquals(3.5, found.fileSize, 0);
        assertEquals(5, found.viewTime);
        // An unknown path yields null rather than throwing.
        assertNull(off(() -> dao.findByPath("/docs/missing.docx")));
    }

    @Test
    public void recentListHoldsFlaggedRowsNewestViewFirst() throws Exception {
        // View times 1, 3 and 2, so the stored times alone would order the rows b, c, a.
        add("/a", 1);
        add("/b", 3);
        add("/c", 2);
        off(() -> {
            dao.setRecent("/a", true);
            dao.setRecent("/b", true);
            // Raising /a from 1 to 9 puts it ahead of /b (3); /c is never flagged and stays out
            // despite its time.
            dao.updateViewTime(9, "/a");
            return null;
        });
        assertEquals("/a /b", paths(off(dao::getRecent)));
        // Clearing the flag removes the row from the recent list without touching the others.
        off(() -> { dao.setRecent("/a", false); return null; });
        assertEquals("/b", paths(off(dao::getRecent)));
    }

    @Test
    public void favouritesFollowTheFlag() throws Exception {
        add("/a", 1);
        add("/b", 1);
        off(() -> { dao.setFavorite("/b", true); return null; });
        assertEquals("/b", paths(off(dao::getFavorites)));
        assertTrue(off(() -> dao.findByPath("/b")).isFav);
        assertFalse(off(() -> dao.findByPath("/a")).isFav);
        off(() -> { dao.setFavorite("/b", false); return null; });
        assertEquals("", paths(off(dao::getFavorites)));
    }

    @Test
    public void deleteWordRemovesOnlyThatRow() throws Exception {
        add("/a", 1);
        add("/b", 1);
        // The stored row, carrying its generated id, is fetched and passed back for deletion.
        off(() -> { dao.deleteWord(dao.findByPath("/a")); return null; });
        assertNull(off(() -> dao.findByPath("/a")));
        assertEquals("/b", off(() -> dao.findByPath("/b")).filePath);
    }

    @Test
    public void renamePairMovesNameAndPath() throws Exception {
        add("/docs/old.docx", 1);
        // The rename code's order: the bare new name first, then the full new path.
        off(() -> {
            dao.updateFileName("/docs/old.docx", "new.docx");
            dao.updateFilePath("/docs/old.docx", "/docs/new.docx");
            return null;
        });
        // After both updates, the old path finds nothing and the new path finds the row under the
        // bare new name.
        assertNull(off(() -> dao.findByPath("/docs/old.docx")));
        DocumentItem renamed = off(() -> dao.findByPath("/docs/new.docx"));
        assertEquals("new.docx", renamed.fileName);
    }
}

package com.valtelor.helper;

import static org.junit.Assert.assertEquals;

import com.valtelor.model.MHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The history rules the editor's undo and redo rest on: entries are numbered 1..count.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperHistoryTest {

    private static MHistory entry(int id, String file) {
        MHistory history = new MHistory();
        history.set_history_id(id);
        history.set_history_file(file);
        return history;
    }

    @Test
    public void historyIsAddedCountedReadDeletedAndReset() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        assertEquals(0, db.getHistoryCount());

        db.addHistory(entry(1, "/sdcard/DCIM/first.jpg"));
        db.addHistory(entry(2, "history_2.png"));
        db.addHistory(entry(3, "history_3.png"));
        assertEquals(3, db.getHistoryCount());
        assertEquals("/sdcard/DCIM/first.jpg", db.getHistory(1).get_history_files());
        assertEquals("history_3.png", db.getHistory(3).get_history_files());
        assertEquals(3, db.getLastHistory().get(0).get_history_id());

        // Undo removes the newest entry, so the one before it becomes the last.
        db.deleteHistory(3);
        assertEquals(2, db.getHistoryCount());
        assertEquals("history_2.png", db.getLastHistory().get(0).get_history_files());

        db.resetHistory();
        assertEquals(0, db.getHistoryCount());
        assertEquals(0, db.getAllHistory().size());
    }

    @Test
    public void anEntryWithAnExistingIdIsNotAddedTwice() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.addHistory(entry(1, "a.jpg"));
        db.addHistory(entry(1, "b.jpg"));
        assertEquals(1, db.getHistoryCount());
        assertEquals("a.jpg", db.getHistory(1).get_history_files());
    }
}

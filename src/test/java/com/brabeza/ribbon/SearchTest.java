package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Search: the ribbon's search field and button search the open project and show the
 * results in the search result view (view 7).
 */
class SearchTest {

    @TempDir
    File dir;

    /** Types the text into the ribbon's search field and presses its button. */
    static void search(String text) throws Exception {
        // Setting the text and dispatching the search run in one event-thread task, so the search
        // sees the new text; settle then lets the view switch finish.
        SwingUtilities.invokeAndWait(() -> {
            RibbonPanel2 ribbon = JFrameRibbonTest.ribbonPanel;
            // Every text field in the ribbon gets the text, and the search field is one of them.
            TestWindow.find(ribbon, JTextField.class).forEach(field -> field.setText(text));
            RibbonPanel2.dispatchSearch(ribbon, new ActionEvent(ribbon, ActionEvent.ACTION_PERFORMED, ""));
        });
        TestWindow.settle();
    }

    @Test
    void searchingForATaskNameShowsThatTaskAndAnEmptyTextShowsNothing() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "search.xml"));
        SwingUtilities.invokeAndWait(() -> MainFrame.openView(0, null));
        // A blank search leaves the task table (a Session) in view rather than opening the
        // results.
        search(" ");
        assertTrue(MainFrame.currentView.getView() instanceof Session);

        search("second");
        // A search with text swaps the results view in.
        assertSame(MainFrame.sourceView, MainFrame.currentView.getView());
        QueryResultPane pane = TestWindow.find(MainFrame.sourceView, QueryResultPane.class).get(0);
        // "second" finds "Second", so the match ignores case.
        assertEquals(1, pane.getRows().size());
        assertEquals("Second", ((DataItem) pane.getRows().get(0).getRecord()).getName());
        String shown = pane.getDocument().getText(0, pane.getDocument().getLength());
        // the task's values, none missing: no "null" printed where the task has no value
        assertTrue(shown.contains("Second") && !shown.contains("First") && !shown.contains("null"), shown);
        // the arrow keys and Enter move between the links: with the tags hidden there are none
        QueryResultPane keys = pane;
        // keys copies pane because pane is reassigned below and the lambda needs an effectively
        // final variable.
        SwingUtilities.invokeAndWait(() -> {
            keys.keyPressed(new KeyEvent(keys, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            keys.keyPressed(new KeyEvent(keys, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertSame(MainFrame.sourceView, MainFrame.currentView.getView());

        // a date (day first with the stored empty format) finds the task that finishes on it;
        // the new search gets a view of its own
        AppConfig.dateFormatSetting().reset();
        // The stored date format was reset just above, so this day-first date parses the same
        // whatever earlier tests stored.
        search("5.3.2024");
        pane = TestWindow.find(MainFrame.sourceView, QueryResultPane.class).get(0);
        shown = pane.getDocument().getText(0, pane.getDocument().getLength());
        assertTrue(shown.contains("First") && !shown.contains("Second"), shown);
    }

    @Test
    void aCustomTextColumnChosenByItsLinkIsShownTenResultsAPage() throws Exception {
        ProjectFile project = new ProjectFile();
        // Twelve tasks are more than one page of ten, so page 2 must hold exactly the last two.
        for (int i = 1; i <= 12; i++) {
            Task task = project.addTask();
            task.setName("Step " + i);
            task.setStart(TestWindow.START);
            task.setFinish(TestWindow.START.withHour(17));
            task.setDuration(Duration.getInstance(1, TimeUnit.DAYS));
            task.setText(30, "step blue");
            // Only the first three tasks have "step red", in a column not opened here, so no page
            // may show it.
            if (i <= 3) {
                task.setText(1, "step red");
            }
        }
        File file = new File(dir, "pages.xml");
        new MSPDIWriter().write(project, file);
        TestWindow.open(file.getPath());
        search("step");
        QueryResultPane pane = TestWindow.find(MainFrame.sourceView, QueryResultPane.class).get(0);
        java.util.Vector rows = pane.getRows();
        String[] pages = new String[3];
        for (int page = 1; page <= 2; page++) {
            // the state the link of the last custom text column (Text30, field 179) opens
            ResultState state = new ResultState(rows, 3, 179, page);
            // The state opens in the same pane, which is why its text is read again afterwards.
            SwingUtilities.invokeAndWait(() -> MainFrame.openView(7, state));
            // The text is trimmed so the endsWith checks see the pager as the last thing shown.
            pages[page] = pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
            assertTrue(!pages[page].contains("red"), pages[page]);
        }
        // A limit of -1 keeps trailing empty parts, so the part count minus one is the number of
        // matches: "x step blue y step blue" splits into 3 parts, which means 2 matches.
        assertEquals(10, pages[1].split("step blue", -1).length - 1);
        assertEquals(2, pages[2].split("step blue", -1).length - 1);
        // the pager (its tags and captions hidden): results 1 to 10 of the column's 12, links to page 2 and the last
        assertTrue(pages[1].endsWith("1" + "10" + "12" + "2" + "2"), pages[1]);
    }

    @Test
    void aDateColumnChosenByItsLinkKeepsItsOwnRowsAndItsPagerLeadsToPageOne() throws Exception {
        ProjectFile project = new ProjectFile();
        java.time.LocalDateTime day = TestWindow.START.plusDays(1);
        // Tasks 1 to 11 are "Done" and task 12 is "Going".
        for (int i = 1; i <= 12; i++) {
            // eleven tasks finished on the day (their baseline three days later), one started on it and still going
            Task task = project.addTask();
            task.setName(i <= 11 ? "Done " + i : "Going");
            task.setStart(i <= 11 ? TestWindow.START : day);
            task.setFinish(day.plusDays(i <= 11 ? 0 : 1).withHour(17));
            task.setDuration(Duration.getInstance(2, TimeUnit.DAYS));
            task.setActualStart(task.getStart());
            // Going has no actual finish, so it only shows up through its other dates.
            task.setActualFinish(i <= 11 ? task.getFinish() : null);
            task.setActualDuration(Duration.getInstance(i <= 11 ? 2 : 1, TimeUnit.DAYS));
            task.setPercentageComplete(i <= 11 ? 100 : 50);
            task.setBaselineFinish(i <= 11 ? day.plusDays(3).withHour(17) : null);
        }
        // Begun has no actual dates, so the actual finish column can never list it.
        Task begun = project.addTask();
        begun.setName("Begun");
        begun.setStart(day);
        begun.setFinish(day.plusDays(1).withHour(17));
        begun.setDuration(Duration.getInstance(2, TimeUnit.DAYS));
        File file = new File(dir, "dates.xml");
        new MSPDIWriter().write(project, file);
        TestWindow.open(file.getPath());
        // The date format is reset so the day-first dates below parse the same whatever earlier
        // tests stored.
        AppConfig.dateFormatSetting().reset();
        // a date that only the baseline finishes (field 22) fall on lists those tasks
        search("8.3.2024");
        QueryResultPane pane = TestWindow.find(MainFrame.sourceView, QueryResultPane.class).get(0);
        String shown = pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
        assertTrue(shown.contains("Done 10") && !shown.contains("Going"), shown);

        search("5.3.2024");
        pane = TestWindow.find(MainFrame.sourceView, QueryResultPane.class).get(0);
        // the state the link of the actual finish column (field 17) opens, on its page 2,
        // while the start column (field 2) has 13 matches
        ResultState state = new ResultState(pane.getRows(), 4, 17, 2);
        // The results pane is reused, so the same pane is read after the state opens.
        SwingUtilities.invokeAndWait(() -> MainFrame.openView(7, state));
        shown = pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
        // Page 2 of the actual finish column holds only its 11th and 12th results.
        assertTrue(shown.contains("Done 11") && shown.contains("Going") && !shown.contains("Begun"), shown);
        // Going's actual duration (1), then the pager: the links to the first page (1) and to the
        // previous one (1), results 11 to 12 of the column's 12
        assertTrue(shown.endsWith("1" + "1" + "1" + "11" + "12" + "12"), shown);
    }
}

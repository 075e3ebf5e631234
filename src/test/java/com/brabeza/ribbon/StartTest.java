package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

/**
 * The start: the window that main builds loads a project file into the first tab's table.
 */
class StartTest {

    @TempDir
    File dir;

    @Test
    void loadedProjectFillsTheFirstTabsTable() throws Exception {
        String path = TestWindow.writeProject(dir, "start.xml");
        TestWindow.open(path);

        Session tab = MainFrame.tabs.get(0);
        JTable table = tab.getJTable();
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            names.add(((DataItem) tab.getTableModel().rowForViewIndex(row)).getName());
        }
        // the outline opens collapsed: the summary row stands for its two subtasks
        assertEquals(List.of("Summary"), names);
        assertEquals(3, tab.getTableModel().getRowTotal());
    }
}

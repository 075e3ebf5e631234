/*
 * Renders a vector of search result rows as HTML in a read-only editor pane, one page of ten
 * matching rows at a time. Ribbon builds get a list layout and other builds get a table layout.
 * Each render first counts rows by their first matched column, which also settles the view mode,
 * group column and page count. It then filters and formats the rows for that mode, adds paging and
 * recent-title links, and rescans the document for jump points. Mouse clicks and arrow or Enter
 * keys share one LinkNavigator and all lead to handleLink, which reopens this view through
 * MainFrame with a new ResultState or opens a record view.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.brabeza.DataItem;
import com.brabeza.NoteItem;
import com.brabeza.ResultRow;

/**
 * Renders search results.
 */
public class QueryResultPane extends JEditorPane implements HyperlinkListener, KeyListener {

    /**
     * The full result set. Every render walks all of it, so paging is done by counting the rows
     * that match the active mode rather than by slicing this vector.
     */
    private Vector<ResultRow> rows = null; // search results in display rows
    /**
     * Built once in initialize from the display settings pattern. It formats every date shown
     * here: the title, the field lists and the column cells.
     */
    private SimpleDateFormat dateFormat = null;
    /**
     * In view mode 3, holds the group id (column 181) of the previously rendered row, so a header
     * is printed only when the group changes. It starts as null and is set to -1 after each
     * render.
     */
    private Integer lastGroup = null;
    /**
     * One selection object created in initialize. handleLink refills it with the clicked item
     * before opening a detail view, so every detail request carries this same instance.
     */
    private DetailSelection selection = null;
    /**
     * Maps each row's first matched column to the number of rows that have it. buildColumnSelector
     * or buildTableHeader rebuilds it from scratch on every render.
     */
    HashMap<Integer, Integer> columnCounts = null;
    /**
     * Active layout, 0 to 4, matching the cases of the render switches. The column-counting step
     * may move it along 0, 1, 2, 3 when the current mode's column has no rows. initialize forces 4
     * when the first row carries a non-String term.
     */
    private int viewMode = -1;
    /**
     * Column whose rows are shown in modes 3 and 4. During counting it is replaced by the first
     * listed column that has rows whenever the current value has none.
     */
    private int groupColumn = -1;
    /**
     * The first row's terms joined by spaces and shown in the header. It is set only in
     * initialize, so applyState keeps the original title.
     */
    private String title = null;
    /**
     * Counts items rendered so far in the table view, so a separator is put in front of every item
     * after the first. It is reset at the start of each render.
     */
    private int itemCount = 0;
    /**
     * One-based page index. Page n covers matching rows (n-1)*10+1 through n*10.
     */
    private int pageNumber = 1;
    /**
     * Row count of the active column, used for the pager. It is set to 0 only in initialize, so a
     * later render whose counting step assigns nothing keeps the value from the earlier render.
     */
    private int pageCount = 0;
    /**
     * Holds the jump points found in the rendered document and which one is current.
     * rebuildNavigator replaces it, and click and key handling both read it.
     */
    private LinkNavigator navigator;
    /**
     * Static, so the flag is shared by all panes. handleLink raises it only while a record view is
     * being opened.
     */
    private static boolean busy = false;

    // Encoded UI strings, decoded once when the class is loaded.
    private static final String[] s;

    static {
        // Each entry passes through decode in order, so s[n] refers to position n of this array.
        // Inserting, removing or reordering entries shifts every s[n] lookup in the class.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        s = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            s[i] = decode(encoded[i]);
        }
    }

    /**
     * Applies a position-dependent XOR to each character and returns the interned result. Because
     * XOR with the same mask is its own inverse, running the function twice restores the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with the character position. Positions 0, 5, 10 and so on use case
            // 0; positions 1, 6, 11 use case 1; position 7 falls in case 2.
            switch (i % 5) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * handleLink writes this flag around opening a record view; other code can read it through
     * isBusy.
     */
    public static void setBusy(boolean busy) {
        QueryResultPane.busy = busy;
    }

    public static boolean isBusy() {
        return busy;
    }

    /**
     * Copies rows, view mode, group column and page number from the state, then renders at once
     * through initialize. A null state is rejected before any field is set.
     */
    protected QueryResultPane(ResultState queryResults) throws IllegalArgumentException {
        super();
        if (queryResults == null) {
            throw new IllegalArgumentException(s[95]);
        }
        rows = queryResults.getRows();
        viewMode = queryResults.getViewMode();
        groupColumn = queryResults.getGroupColumn();
        pageNumber = queryResults.getPageNumber();
        // Must come after the four assignments above, because the render inside initialize reads
        // all of them.
        initialize();
    }

    /**
     * Makes the pane a non-editable, focusable HTML view with key handling and a blue link
     * highlighter, builds the title from the first row's terms, and performs the first render.
     */
    private void initialize() {
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        setFocusable(true);
        // Key events reach handleKey only while the pane has focus, which is why it is made
        // focusable on the line above.
        addKeyListener(this);
        setHighlighter(new LinkHighlighter(Color.blue));
        String dateFormatPattern = AppConfig.getDisplaySettings().getDateFormat();
        dateFormat = new SimpleDateFormat(dateFormatPattern);
        selection = new DetailSelection(null);
        // Starting at 0 lets the mode 4 counting branch tell that no page count has been chosen
        // yet.
        pageCount = 0;

        // Requires at least one row, because Vector.get(0) throws on an empty vector.
        Vector topRow = rows.get(0).getTerms();
        StringBuffer headerBuffer = new StringBuffer();
        Iterator topRowElements = topRow.iterator();
        while (topRowElements.hasNext()) {
            Object value = topRowElements.next();
            // String terms are joined with spaces. Any other term is cast to Date, so it must be a
            // Date, and it also switches the view to mode 4. For example, terms "budget" and a
            // Date give "budget " plus the formatted date, and mode 4.
            if (value instanceof String) {
                headerBuffer.append((String)value);
                headerBuffer.append(" ");
            } else {
                headerBuffer.append(dateFormat.format((Date) value));
                viewMode = 4;
            }
        }
        // trim removes the trailing space left after the last String term.
        title = headerBuffer.toString().trim();

        addHyperlinkListener(this);
        // Ribbon builds use the list layout and others use the table layout. applyState and
        // buildLink make the same check.
        if (MainFrame.isRibbonBuild()) {
            renderListView(viewMode);
        } else {
            renderTableView(viewMode);
        }
    }

    /**
     * Re-renders in place with a new state. Page, group column and rows are replaced, and the
     * state's view mode goes to the renderer, which may still adjust it. Both renderers return
     * true on every path, so this always returns true.
     */
    public boolean applyState(ResultState queryResults)
    {
        pageNumber = queryResults.getPageNumber();
        groupColumn = queryResults.getGroupColumn();
        rows = queryResults.getRows();
        if (MainFrame.isRibbonBuild()) {
            return renderListView(queryResults.getViewMode());
        } else {
            return renderTableView(queryResults.getViewMode());
        }
    }

    /**
     * Builds the complete list-view HTML in order: total row count, title, column selector,
     * recent-title links, up to ten items for the current page, then the pager. The result
     * replaces the pane's text.
     */
    private boolean renderListView(int viewMode) {
        itemCount = 0;
        this.viewMode = viewMode;
        StringBuffer htmlText = new StringBuffer();
        boolean first = true;
        int counter = 0;
        // The page window over the count of matching rows. Page 3 gives from 20 and to 30, so
        // matching rows 21 through 30 are rendered.
        int from = (pageNumber - 1) * 10;
        int to = from + 10;

        htmlText.append(listPrefix());
        htmlText.append(s[54]);
        htmlText.append(s[84]);
        htmlText.append(Messages.getText(s[16]));
        htmlText.append(s[80]);
        // This is the size of the whole result vector, not the number of rows in the active
        // column.
        htmlText.append(rows.size() + "\n");
        htmlText.append(s[24]);
        htmlText.append(s[86]);
        htmlText.append(Messages.getText(s[65])).append(" ");
        htmlText.append(s[85]).append(title).append(s[89]);
        htmlText.append(s[77]);
        // Must run before the row loop below. It rewrites this.viewMode, groupColumn and
        // pageCount, and the loop switches on the updated field.
        htmlText.append(buildColumnSelector());
        StringBuffer buf = new StringBuffer(s[53]);
        buf.append(s[82]);
        buf.append(s[36]);
        buf.append(s[48]);
        buf.append(s[51]);
        // Each non-empty recent title becomes a link whose payload is the full title and whose
        // text is cut to 15 characters; for example, "Meeting agenda items" shows as "Meeting
        // agenda ". The loop's local title hides the field, which stays unchanged.
        LinkedList titles = MainFrame.getSourceHandle().getRecentTitles();
        if (null != titles) {
            Iterator i = titles.iterator();
            while (i.hasNext()) {
                String title = (String) i.next();
                if (null != title && title.length() > 0) {
                    buf.append(s[78]);
                    buf.append(s[73]);
                    buf.append("");
                    buf.append(title);
                    buf.append(s[61]);
                    buf.append(title.substring(0, Math.min(15, title.length())));
                    buf.append(s[76]);
                }
            }
        }
        buf.append(s[79]);
        htmlText.append(buf);
        htmlText.append(s[87]);
        htmlText.append(s[88]);

        // Every row is visited, but counter advances only for rows that pass the active mode's
        // filter. Page boundaries are therefore counted in matching rows, and rows before the
        // window are counted but not rendered.
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            ResultRow row = (ResultRow) it.next();
            Object record = row.getRecord();
            switch (this.viewMode) {
                case 0:
                    if (record instanceof NoteItem) {
                        if (++counter > from && counter <= to) {
                            // The first flag puts the separator between items and never before the
                            // first one.
                            if (!first) {
                                htmlText.append(s[75]);
                            } else {
                                first = false;
                            }
                            htmlText.append(renderListItem(row));
                        }
                    }
                    break;
                case 1:
                    if (record instanceof DataItem) {
                        // Mode 1 keeps data rows whose first matched column is 1. Modes 2, 3 and 4
                        // filter the same way on 184, groupColumn and groupColumn.
                        if (row.getColumns()[0] == 1) {
                            if (++counter > from && counter <= to) {
                                if (!first) {
                                    htmlText.append(s[75]);
                                } else {
                                    first = false;
                                }
                                htmlText.append(renderDetailItem(row));
                            }
                        }
                    }
                    break;
                case 2:
                    if (record instanceof DataItem) {
                        if (row.getColumns()[0] == 184) {
                            if (++counter > from && counter <= to) {
                                if (!first) {
                                    htmlText.append(s[75]);
                                } else {
                                    first = false;
                                }
                                htmlText.append(renderDetailedRow(row));
                            }
                        }
                    }
                    break;
                case 3:
                    if (record instanceof DataItem) {
                        if (row.getColumns()[0] == groupColumn) {
                            // Column 181 must hold an Integer. The header is left out when this id
                            // equals the previous rendered row's id. lastGroup changes only for
                            // rendered rows, and it starts each render as null or -1, so the first
                            // item on a page normally gets its header.
                            Integer id = (Integer) ((DataItem) record).getValue(181);
                            if (++counter > from && counter <= to) {
                                if (!first) {
                                    htmlText.append(s[75]);
                                } else {
                                    first = false;
                                }
                                htmlText.append(renderItemWithHeader(row, Objects.equals(lastGroup, id)));
                                lastGroup = id;
                            }
                        }
                    }
                    break;
                case 4:
                    if (record instanceof DataItem) {
                        if (row.getColumns()[0] == groupColumn) {
                            if (++counter > from && counter <= to) {
                                if (!first) {
                                    htmlText.append(s[75]);
                                } else {
                                    first = false;
                                }
                                htmlText.append(renderTableItem(row));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        htmlText.append(s[81]);
        // Placed after the row loop, but it depends only on pageNumber and on the pageCount that
        // buildColumnSelector settled.
        htmlText.append(buildPager());
        htmlText.append(s[83]);

        // Replacing the text rebuilds the HTML document. The caret then goes to position 0 so each
        // page opens at its top.
        setText(htmlText.toString());
        setCaretPosition(0);
        setVisible(true);
        // Clears the remembered group so the next render starts fresh.
        lastGroup = -1;

        // getText writes the document back out through the HTML editor kit, so it can differ from
        // the generated source. When it differs, the jump points are rescanned. When it matches,
        // the existing navigator is shown again, so one must already exist from an earlier render.
        if (!getText().equals(htmlText.toString())) {
            rebuildNavigator();
            return true;
        }
        navigator.showCurrent(this);
        return true;
    }

    /**
     * Builds the table-view HTML in order: header with counts and column links, title, up to ten
     * matching rows, text paging links, then recent-title links. The result replaces the pane's
     * text.
     */
    private boolean renderTableView(int viewMode) {
        itemCount = 0;
        this.viewMode = viewMode;
        StringBuffer htmlText = new StringBuffer();
        int counter = 0;
        // Same page window as the list view: page 2 renders matching rows 11 through 20.
        int from = (pageNumber - 1) * 10;
        int to = from + 10;

        htmlText.append(tablePrefix());
        // buildTableHeader must run before the loop. It may change this.viewMode, groupColumn and
        // pageCount, and the switch and filters below read them.
        htmlText.append(buildTableHeader());
        htmlText.append(s[72]);
        htmlText.append(s[56]);
        htmlText.append(Messages.getText(s[65])).append(" ").append(s[66]).append(title).append(s[64]);
        htmlText.append(s[53]);

        // Same filtering and counting as the list view. Separators come from itemCount inside the
        // item renderers instead of a first flag.
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            ResultRow row = (ResultRow) it.next();
            Object record = row.getRecord();
            switch (this.viewMode) {
                case 0:
                    if (record instanceof NoteItem) {
                        if (++counter > from && counter <= to) {
                            htmlText.append(renderTableListItem(row));
                        }
                    }
                    break;
                case 1:
                    if (record instanceof DataItem) {
                        if (row.getColumns()[0] == 1) {
                            if (++counter > from && counter <= to) {
                                htmlText.append(renderTableDetail(row));
                            }
                        }
                    }
                    break;
                case 2:
                    if (record instanceof DataItem) {
                        if (row.getColumns()[0] == 184) {
                            if (++counter > from && counter <= to) {
                                htmlText.append(renderTableDetailed(row));
                            }
                        }
                    }
                    break;
                case 3:
                    if (record instanceof DataItem) {
                        if (row.getColumns()[0] == groupColumn) {
                            // Column 181 must hold an Integer. As in the list view, a header is
                            // printed only when the group id differs from the previous rendered
                            // row's.
                            Integer id = (Integer) ((DataItem) record).getValue(181);
                            if (++counter > from && counter <= to) {
                                htmlText.append(renderTableItemWithHeader(row, Objects.equals(lastGroup, id)));
                                lastGroup = id;
                            }
                        }
                    }
                    break;
                case 4:
                    if (record instanceof DataItem) {
                        if (row.getColumns()[0] == groupColumn) {
                            if (++counter > from && counter <= to) {
                                htmlText.append(renderTableRowPair(row));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The footer paging uses the pageCount settled by buildTableHeader.
        htmlText.append(buildFooterLinks());
        htmlText.append(s[74]);
        htmlText.append(s[72]);

        StringBuffer titleHtml = new StringBuffer(s[67]);
        // Recent titles go through buildLink with the same 15-character cut and full-title payload
        // as the list view, one link per line.
        LinkedList titles = MainFrame.getSourceHandle().getRecentTitles();
        if (null != titles) {
            Iterator i = titles.iterator();
            while (i.hasNext()) {
                String title = (String) i.next();
                if (null != title && title.length() > 0) {
                    titleHtml.append(s[71]);
                    titleHtml.append(buildLink(title.substring(0, Math.min(15, title.length()))
                            , s[73], title));
                    titleHtml.append("\n");
                }
            }
        }
        titleHtml.append(s[62]);
        titleHtml.append(s[74]);
        htmlText.append(titleHtml);
        htmlText.append(s[63]);
        htmlText.append(s[70]);

        htmlText.append(s[69]);
        htmlText.append(s[68]);

        setText(htmlText.toString());
        setCaretPosition(0);
        setVisible(true);
        lastGroup = -1;

        // Same check as in renderListView: rescan jump points when the serialized document
        // differs, otherwise reuse the existing navigator.
        if (!getText().equals(htmlText.toString())) {
            rebuildNavigator();
            return true;
        }
        navigator.showCurrent(this);
        return true;
    }

    /**
     * Collects all jump points (quick access links) and builds a navigation object from them.
     */
    private void rebuildNavigator()
    {
        // Selecting index 0 puts keyboard navigation on the first jump point right after a render.
        // When none are found the navigator is created empty and nothing is selected.
        Vector jumpPoints = JumpPointScanner.scan((HTMLDocument) getDocument());
        navigator = new LinkNavigator(jumpPoints);
        if(jumpPoints.size() > 0) {
            navigator.select(this, 0);
        }
    }

    /**
     * Builds four navigation cells around a range label. Each cell opens with enabled or disabled
     * markup depending on whether its link applies to the current page.
     */
    private String buildPager()
    {
        // Rounds pageCount/10 up: 25 rows give 3 pages, 10 give 1, and 11 give 2. Zero rows give 1
        // page, because Java integer division truncates -1/10 to 0.
        int totalPages = (pageCount - 1) / 10 + 1;

        StringBuffer html = new StringBuffer();
        html.append(s[102]);
        html.append(s[54]);
        html.append(s[116]);
        html.append(s[111]);
        html.append(s[110]);
        html.append(s[114]);
        html.append(s[54]);
        html.append(s[115]);

        // -- build navigation cells --

        String firstButton = Messages.getText(s[45]);
        // First and back become links only after page 1; on page 1 they stay plain text.
        if(pageNumber > 1) {
            html.append(s[113]);
            firstButton = buildLink(firstButton, s[46], "1");
        } else {
            html.append(s[106]);
        }
        html.append(firstButton);
        html.append(s[24]);
        html.append(s[115]);
        html.append(s[112]);
        html.append(s[109]);
        html.append(s[105]);
        html.append(s[24]);
        html.append(s[104]);
        html.append(s[103]);
        html.append(s[110]);
        html.append(s[114]);
        html.append(s[54]);
        html.append(s[115]);
        html.append(s[113]);

        String backButton = s[107] + Messages.getText(s[41]);
        if(pageNumber > 1) {
            html.append(s[113]);
            backButton = buildLink(backButton, s[46], String.valueOf(pageNumber - 1));
        } else {
            html.append(s[106]);
        }
        html.append(backButton);
        html.append(s[24]);
        html.append(s[115]);
        html.append(s[112]);
        html.append(s[109]);
        html.append(s[105]);
        html.append(s[24]);
        html.append(s[104]);
        html.append(s[108]);
        html.append(Messages.getText(s[39]));
        html.append(s[25]);
        // Range label: page 3 with 25 rows shows 21, 25 and 25. min stops the upper bound at
        // pageCount on the last page.
        html.append(String.valueOf((pageNumber - 1) * 10 + 1));
        html.append(s[25]);
        html.append(Messages.getText(s[37]));
        html.append(s[25]);
        html.append(String.valueOf(Math.min(pageNumber * 10, pageCount)));
        html.append(s[25]);
        html.append(Messages.getText(s[42]));
        html.append(s[25]);
        html.append(String.valueOf(pageCount));
        html.append(s[25]);
        html.append(s[25]);
        html.append(s[104]);
        html.append(s[103]);
        html.append(s[110]);
        html.append(s[114]);
        html.append(s[54]);
        html.append(s[115]);
        html.append(s[113]);

        String nextButton = Messages.getText(s[44]) + s[101];
        // Next and last become links only while later pages remain; on page 3 of 3 they stay plain
        // text.
        if(pageNumber < totalPages) {
            html.append(s[113]);
            nextButton = buildLink(nextButton, s[46], String.valueOf(pageNumber + 1));
        } else {
            html.append(s[106]);
        }
        html.append(nextButton);
        html.append(s[24]);
        html.append(s[115]);
        html.append(s[112]);
        html.append(s[109]);
        html.append(s[105]);
        html.append(s[24]);
        html.append(s[104]);
        html.append(s[103]);
        html.append(s[110]);
        html.append(s[114]);
        html.append(s[54]);
        html.append(s[115]);

        String lastButton = Messages.getText(s[38]);
        if(pageNumber < totalPages) {
            // The last-page link carries totalPages as its payload, which handleLink parses back
            // into a page number.
            lastButton = buildLink(lastButton, s[46], String.valueOf(totalPages));
            html.append(s[113]);
        } else {
            html.append(s[106]);
        }
        html.append(lastButton);
        html.append(s[24]);
        html.append(s[115]);
        html.append(s[112]);
        html.append(s[109]);
        html.append(s[105]);
        html.append(s[24]);
        html.append(s[116]);
        html.append(s[112]);
        html.append(s[109]);
        return html.toString();
    }


    /**
     * Text pager for the table view: a range sentence, then first, back, next and last. Each
     * becomes a link only under the same page conditions as buildPager, and all share the same
     * page link type.
     */
    private String buildFooterLinks()
    {
        int totalPages = (pageCount - 1) / 10 + 1;
        StringBuffer html = new StringBuffer();
        html.append(s[40]);
        html.append(Messages.getText(s[39]));
        html.append(" ");
        html.append(String.valueOf((pageNumber - 1) * 10 + 1));
        html.append(" ");
        html.append(Messages.getText(s[37]));
        html.append(" ");
        html.append(String.valueOf(Math.min(pageNumber * 10, pageCount)));
        html.append(" ");
        html.append(Messages.getText(s[42]));
        html.append(" ");
        html.append(String.valueOf(pageCount));
        html.append(s[2]);

        String firstButton = Messages.getText(s[45]);
        if(pageNumber > 1) {
            firstButton = buildLink(firstButton, s[46], "1");
        }
        html.append(firstButton);
        html.append(s[47]);

        String backButton = Messages.getText(s[41]);
        if(pageNumber > 1) {
            backButton = buildLink(backButton, s[46], String.valueOf(pageNumber - 1));
        }
        html.append(backButton);
        html.append(s[47]);

        String nextButton = Messages.getText(s[44]);
        if(pageNumber < totalPages) {
            nextButton = buildLink(nextButton, s[46], String.valueOf(pageNumber + 1));
        }
        html.append(nextButton);
        html.append(s[47]);

        String lastButton = Messages.getText(s[38]);
        if(pageNumber < totalPages) {
            lastButton = buildLink(lastButton, s[46], String.valueOf(totalPages));
        }
        html.append(lastButton);
        html.append(s[43]);
        return html.toString();
    }

    /**
     * Opening markup for the list layout.
     */
    private String listPrefix() {
        return s[118];
    }

    /**
     * Opening markup for the table layout.
     */
    private String tablePrefix() {
        return s[117];
    }

    /**
     * Builds the list view's column selector and picks the view mode and page count.
     */
    private String buildColumnSelector()
    {
        // Apart from markup, this method has side effects the caller depends on. It rebuilds
        // columnCounts, may move viewMode along 0, 1, 2, 3, may replace groupColumn, and sets
        // pageCount.
        StringBuffer html = new StringBuffer();

        html.append(s[54]);
        html.append(s[49]);
        html.append(s[56]);
        html.append(s[60]);

        // count result rows per matched column
        columnCounts = new HashMap<Integer, Integer>();
        // Only each row's first matched column is counted: rows with first columns 1, 1 and 160
        // give {1=2, 160=1}.
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            ResultRow row = (ResultRow) it.next();
            Integer column = row.getColumns()[0];
            if(columnCounts.containsKey(column)) {
                Integer count = columnCounts.get(column);
                columnCounts.put(column, count + 1);
            } else {
                columnCounts.put(column, 1);
            }
        }
        html.append(s[53]);
        html.append(s[57]);
        html.append(s[36]);
        html.append(s[48]);
        html.append(s[51]);

        // The table model supplies display names for the ranged columns.
        RecordTableModel model = MainFrame.getFirstTab().getTableModel();
        // Modes 0 to 3 list columns 6, 1, 184 and 150 to 179. Mode 4 lists a separate set of
        // columns and picks groupColumn among them.
        if(4 != viewMode) {
            // A fixed column sets pageCount only when it belongs to the current mode. If it has no
            // rows while it is the current mode, the mode falls through to the next one. Example:
            // mode 0 with {1=5, 160=3} has no column 6, moves to mode 1, and column 1 sets
            // pageCount to 5.
            Integer count6 = columnCounts.get(6);
            if (null != count6 && count6 > 0) {
                if(0 == viewMode) {
                    pageCount = count6;
                }
                html.append(s[50]);
                html.append(String.valueOf(6));
                html.append(s[61]);
                html.append(Messages.getText(s[21]));
                html.append(s[55]);
                html.append(count6);
                html.append(s[58]);
            } else {
                if (viewMode == 0) {
                    viewMode = 1;
                }
            }

            Integer count1 = columnCounts.get(1);
            if (null != count1 && count1 > 0) {
                if(1 == viewMode) {
                    pageCount = count1;
                }
                html.append(s[50]);
                html.append(String.valueOf(1));
                html.append(s[61]);
                html.append(Messages.getText(s[19]));
                html.append(s[55]);
                html.append(count1);
                html.append(s[58]);
            } else {
                if (viewMode == 1) {
                    viewMode = 2;
                }
            }
            Integer count184 = columnCounts.get(184);
            if (null != count184 && count184 > 0) {
                if(2 == viewMode) {
                    pageCount = count184;
                }
                html.append(s[50]);
                html.append(String.valueOf(184));
                html.append(s[61]);
                html.append(Messages.getText(s[0]));
                html.append(s[52]);
                html.append(count184);
                html.append(s[58]);
            } else {
                if (viewMode == 2) {
                    viewMode = 3;
                }
            }
            // In mode 3, each column in 150 to 179 that has rows overwrites pageCount, so the last
            // one wins until the group column is settled below.
            for(int i = 150; i <= 179; i++) {
                Integer count = columnCounts.get(i);
                if (null != count && count > 0) {
                    if(3 == viewMode) {
                        pageCount = count;
                    }
                    html.append(s[14]);
                    html.append(s[17]);
                    html.append(buildLink(
                        model.getColumnName(i),
                        s[11],
                        String.valueOf(i)
                        ));
                    html.append(s[20]);
                    html.append(count);
                    html.append(s[15]);
                }
            }
            // A second pass repeats the fallback chain after all counts are known, ending in mode
            // 3 when 6, 1 and 184 along the chain have no rows.
            if (viewMode == 0) {
                Integer countI = columnCounts.get(6);
                if (countI == null || countI < 1) {
                    viewMode = 1;
                }
            }
            if (viewMode == 1) {
                Integer countI = columnCounts.get(1);
                if (countI == null || countI < 1) {
                    viewMode = 2;
                }
            }
            if (viewMode == 2) {
                Integer countI = columnCounts.get(184);
                if (countI == null || countI < 1) {
                    viewMode = 3;
                }
            }
            // In mode 3 the group column is kept if it has rows; otherwise the first column in 150
            // to 179 with rows is taken, and pageCount follows it. Example: groupColumn -1 with
            // {155=4, 170=2} gives groupColumn 155 and pageCount 4.
            if (viewMode == 3) {
                for(int i = 150; i <= 179 && null == columnCounts.get(groupColumn); i++) {
                    Integer countI = columnCounts.get(i);
                    if (countI != null && countI > 0) {
                        groupColumn = i;
                        break;
                    }
                }
                pageCount = columnCounts.getOrDefault(groupColumn, pageCount);
            }
        } else {
            // Column 2 sets pageCount unconditionally and becomes the group column if the current
            // one has no rows.
            Integer count2 = columnCounts.get(2);
            if (null != count2 && count2 > 0) {
                pageCount = count2;
                if (null == columnCounts.get(groupColumn)) {
                    groupColumn = 2;
                }
                html.append(s[13]);
                html.append(buildLink(
                    Messages.getText(s[12]),
                    s[11],
                    String.valueOf(2)
                    ));
                html.append(s[20]);
                html.append(count2);
                html.append(s[15]);
            }

            // The next columns are checked in order: 17, 22, 131, then 39 to 48, 140 to 149 and 62
            // to 71. The first one with rows replaces a group column that has none, and pageCount
            // is taken from it only while still 0.
            Integer count17 = columnCounts.get(17);
            if (null != count17 && count17 > 0) {
                if (null == columnCounts.get(groupColumn)) {
                    groupColumn = 17;
                }
                if(0 == pageCount) {
                    pageCount = count17;
                }
                html.append(s[13]);
                html.append(buildLink(
                    Messages.getText(s[18]),
                    s[11],
                    String.valueOf(17)
                    ));
                html.append(s[20]);
                html.append(count17);
                html.append(s[15]);
            }
            Integer count22 = columnCounts.get(22);
            if (null != count22 && count22 > 0) {
                if (null == columnCounts.get(groupColumn)) {
                    groupColumn = 22;
                }
                if(0 == pageCount) {
                    pageCount = count22;
                }
                html.append(s[13]);
                html.append(buildLink(
                    Messages.getText(s[27]),
                    s[11],
                    String.valueOf(22)
                ));
                html.append(s[20]);
                html.append(count22);
                html.append(s[15]);
            }
            Integer count131 = columnCounts.get(131);
            if (null != count131 && count131 > 0) {
                if (null == columnCounts.get(groupColumn)) {
                    groupColumn = 131;
                }
                if(0 == pageCount) {
                    pageCount = count131;
                }
                html.append(s[13]);
                html.append(buildLink(
                    Messages.getText(s[22]),
                    s[11],
                    String.valueOf(131)
                    ));
                html.append(s[20]);
                html.append(count131);
                html.append(s[15]);
            }
            for(int i = 39; i <= 48; i++) {
                Integer countN = columnCounts.get(i);
                if (null != countN && countN > 0) {
                    if (null == columnCounts.get(groupColumn)) {
                        groupColumn = i;
                    }
                    if(0 == pageCount) {
                        pageCount = countN;
                    }
                    html.append(s[13]);
                    html.append(buildLink(
                        model.getColumnName(i),
                        s[11],
                        String.valueOf(i)
                        ));
                    html.append(s[20]);
                    html.append(countN);
                    html.append(s[15]);
                }
            }
            for(int i = 140; i <= 149; i++) {
                Integer countN = columnCounts.get(i);
                if (null != countN && countN > 0) {
                    if (null == columnCounts.get(groupColumn)) {
                        groupColumn = i;
                    }
                    if(0 == pageCount) {
                        pageCount = countN;
                    }
                    html.append(s[13]);
                    html.append(buildLink(
                        model.getColumnName(i),
                        s[11],
                        String.valueOf(i)
                    ));
                    html.append(s[20]);
                    html.append(countN);
                    html.append(s[15]);
                }
            }
            for(int i = 62; i <= 71; i++) {
                Integer countN = columnCounts.get(i);
                if (null != countN && countN > 0) {
                    if (null == columnCounts.get(groupColumn)) {
                        groupColumn = i;
                    }
                    if(0 == pageCount) {
                        pageCount = countN;
                    }
                    html.append(s[13]);
                    html.append(buildLink(
                        model.getColumnName(i),
                        s[11],
                        String.valueOf(i)
                    ));
                    html.append(s[20]);
                    html.append(countN);
                    html.append(s[15]);
                }
            }
            // The final pageCount is the group column's own count when it has rows. Example:
            // groupColumn 17 with {2=5, 17=3}: column 2 first sets 5, then this line sets 3.
            pageCount = columnCounts.getOrDefault(groupColumn, pageCount);
            if (viewMode == 0) {
                Integer count6again = columnCounts.get(6);
                if (count6again == null || count6again < 1) {
                    viewMode = 1;
                }
            }
        }
        html.append(s[59]);
        return html.toString();
    }

    /**
     * Builds the table view header with the result count and the column links,
     * and picks the view mode and page count.
     */
    private String buildTableHeader()
    {
        // Same counting and mode selection as buildColumnSelector, with every column entry built
        // through buildLink. For the same reasons it must run before the table view's row loop.
        StringBuffer html = new StringBuffer();
        html.append(s[23]);
        html.append(s[28]);
        html.append(Messages.getText(s[16]));
        html.append(s[25]);
        // The heading reports every row in the result, before any column filtering.
        html.append(rows.size());
        html.append(s[10]);

        // count result rows per matched column
        columnCounts = new HashMap<Integer, Integer>();
        // Counts rows by their first matched column, exactly as the list view does.
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            ResultRow row = (ResultRow) it.next();
            Integer column = row.getColumns()[0];
            if(columnCounts.containsKey(column)) {
                Integer count = columnCounts.get(column);
                columnCounts.put(column, count + 1);
            } else {
                columnCounts.put(column, 1);
            }
        }
        html.append(s[26]);

        RecordTableModel model = MainFrame.getFirstTab().getTableModel();
        // The mode and group-column rules below match buildColumnSelector step for step, so a
        // change to one belongs in both to keep the two layouts paging alike.
        if(4 != viewMode) {
            Integer count6 = columnCounts.get(6);
            if (null != count6 && count6 > 0) {
                if(0 == viewMode) {
                    pageCount = count6;
                }
                html.append(s[13]);
                html.append(buildLink(
                    Messages.getText(s[21]),
                    s[11],
                    String.valueOf(6)
                    ));
                html.append(s[20]);
                html.append(count6);
                html.append(s[15]);
            } else {
                if (viewMode == 0) {
                    viewMode = 1;
                }
            }

            Integer count1 = columnCounts.get(1);
            if (null != count1 && count1 > 0) {
                if(1 == viewMode) {
                    pageCount = count1;
                }
                html.append(s[13]);
                html.append(buildLink(
                    Messages.getText(s[19]),
                    s[11],
                    String.valueOf(1)
                    ));
                html.append(s[20]);
                html.append(count1);
                html.append(s[15]);
            } else {
                if (viewMode == 1) {
                    viewMode = 2;
                }
            }
            Integer count184 = columnCounts.get(184);
            if (null != count184 && count184 > 0) {
                if(2 == viewMode) {
                    pageCount = count184;
                }
                html.append(s[13]);
                html.append(buildLink(
                        Messages.getText(s[0]),
                        s[11],
                        String.valueOf(184)
                ));
                html.append(s[20]);
                html.append(count184);
                html.append(s[15]);
            } else {
                if (viewMode == 2) {
                    viewMode = 3;
                }
            }
            for(int i = 150; i <= 179; i++) {
                Integer count = columnCounts.get(i);
                if (null != count && count > 0) {
                    if(3 == viewMode) {
                        pageCount = count;
                    }
                    html.append(s[14]);
                    html.append(s[17]);
                    html.append(buildLink(
                        model.getColumnName(i),
                        s[11],
                        String.valueOf(i)
                        ));
                    html.append(s[20]);
                    html.append(count);
                    html.append(s[15]);
                }
            }
            if (viewMode == 0) {
                Integer countI = columnCounts.get(6);
                if (countI == null || countI < 1) {
                    viewMode = 1;
                }
            }
            if (viewMode == 1) {
                Integer countI = columnCounts.get(1);
                if (countI == null || countI < 1) {
                    viewMode = 2;
                }
            }
            if (viewMode == 2) {
                Integer countI = columnCounts.get(184);
                if (countI == null || countI < 1) {
                    viewMode = 3;
                }
            }
            if (viewMode == 3) {
                // The group column is kept if it has rows; otherwise the first column in 150 to
                // 179 with rows is taken, and pageCount then follows it.
                for(int i = 150; i <= 179 && null == columnCounts.get(groupColumn); i++) {
                    Integer countI = columnCounts.get(i);
                    if (countI != null && countI > 0) {
                        groupColumn = i;
                        break;
                    }
                }
                pageCount = columnCounts.getOrDefault(groupColumn, pageCount);
            }
        } else {
            Integer count2 = columnCounts.get(2);
            if (null != count2 && count2 > 0) {
                pageCount = count2;
                if (null == columnCounts.get(groupColumn)) {
                    groupColumn = 2;
                }
                html.append(s[13]);
                html.append(buildLink(
                        Messages.getText(s[12]),
                        s[11],
                        String.valueOf(2)
                ));
                html.append(s[20]);
                html.append(count2);
                html.append(s[15]);
            }

            Integer count17 = columnCounts.get(17);
            if (null != count17 && count17 > 0) {
                if (null == columnCounts.get(groupColumn)) {
                    groupColumn = 17;
                }
                if(0 == pageCount) {
                    pageCount = count17;
                }
                html.append(s[13]);
                html.append(buildLink(
                    Messages.getText(s[18]),
                    s[11],
                    String.valueOf(17)
                    ));
                html.append(s[20]);
                html.append(count17);
                html.append(s[15]);
            }
            Integer count22 = columnCounts.get(22);
            if (null != count22 && count22 > 0) {
                if (null == columnCounts.get(groupColumn)) {
                    groupColumn = 22;
                }
                if(0 == pageCount) {
                    pageCount = count22;
                }
                html.append(s[13]);
                html.append(buildLink(
                        Messages.getText(s[27]),
                    s[11],
                    String.valueOf(22)
                ));
                html.append(s[20]);
                html.append(count22);
                html.append(s[15]);
            }
            Integer count131 = columnCounts.get(131);
            if (null != count131 && count131 > 0) {
                if (null == columnCounts.get(groupColumn)) {
                    groupColumn = 131;
                }
                if(0 == pageCount) {
                    pageCount = count131;
                }
                html.append(s[13]);
                html.append(buildLink(
                    Messages.getText(s[22]),
                    s[11],
                    String.valueOf(131)
                    ));
                html.append(s[20]);
                html.append(count131);
                html.append(s[15]);
            }
            for(int i = 39; i <= 48; i++) {
                Integer countN = columnCounts.get(i);
                if (null != countN && countN > 0) {
                    if (null == columnCounts.get(groupColumn)) {
                        groupColumn = i;
                    }
                    if(0 == pageCount) {
                        pageCount = countN;
                    }
                    html.append(s[13]);
                    html.append(buildLink(
                        model.getColumnName(i),
                        s[11],
                        String.valueOf(i)
                        ));
                    html.append(s[20]);
                    html.append(countN);
                    html.append(s[15]);
                }
            }
            for(int i = 140; i <= 149; i++) {
                Integer countN = columnCounts.get(i);
                if (null != countN && countN > 0) {
                    if (null == columnCounts.get(groupColumn)) {
                        groupColumn = i;
                    }
                    if(0 == pageCount) {
                        pageCount = countN;
                    }
                    html.append(s[13]);
                    html.append(buildLink(
                        model.getColumnName(i),
                        s[11],
                        String.valueOf(i)
                    ));
                    html.append(s[20]);
                    html.append(countN);
                    html.append(s[15]);
                }
            }
            for(int i = 62; i <= 71; i++) {
                Integer countN = columnCounts.get(i);
                if (null != countN && countN > 0) {
                    if (null == columnCounts.get(groupColumn)) {
                        groupColumn = i;
                    }
                    if(0 == pageCount) {
                        pageCount = countN;
                    }
                    html.append(s[13]);
                    html.append(buildLink(
                        model.getColumnName(i),
                        s[11],
                        String.valueOf(i)
                    ));
                    html.append(s[20]);
                    html.append(countN);
                    html.append(s[15]);
                }
            }
            // pageCount ends as the group column's count when that column has rows, otherwise it
            // keeps the value chosen above.
            pageCount = columnCounts.getOrDefault(groupColumn, pageCount);
            if (viewMode == 0) {
                Integer count6again = columnCounts.get(6);
                if (count6again == null || count6again < 1) {
                    viewMode = 1;
                }
            }
        }
        html.append(s[24]);

        return html.toString();
    }

    /**
     * List entry for a note row: a link carrying the note id, whose text is the trimmed topic with
     * terms marked, followed by the plain topic and the note's detail count between two message
     * texts.
     */
    private String renderListItem(ResultRow row)
    {
        StringBuffer html = new StringBuffer();
        NoteItem note = (NoteItem) row.getRecord();
        String topic = note.getTopic().trim();
        String highlighted = highlightListTerms(topic, row.getTerms());
        html.append(s[35]);
        html.append(s[8]);
        html.append(s[91]);
        html.append("");
        // The id is the payload that handleLink turns back into an Integer to open the note.
        html.append(note.getId().toString());
        html.append(s[6]);
        html.append(highlighted);
        html.append(s[5]);
        html.append(topic);
        html.append(" ");
        html.append(Messages.getText(s[93]));
        html.append(" ");
        html.append(Integer.toString(note.getDetailCount()));
        html.append(" ");
        html.append(Messages.getText(s[94]));
        html.append("");
        html.append(s[36]);
        return html.toString();
    }

    /**
     * Mode 1 list entry: a linked header, the four standard fields and an open-record link,
     * wrapped in the same item markup as note entries.
     */
    private String renderDetailItem(ResultRow row)
    {
        StringBuffer html = new StringBuffer();
        DataItem item = (DataItem) row.getRecord();

        String header = renderItemHeader(row, item);

        String body = renderNoteDetails(item);

        String footer = renderItemFooter(item);

        html.append(s[35]);
        html.append(header);
        html.append(body);
        html.append(footer);
        html.append(s[36]);

        return html.toString();
    }

    /**
     * Prints summary line for a note detail line.
     * @param row ResultRow Displayed row
     * @param item DataItem main data item to extract values from
     * @return html code
     */
    private String renderItemHeader(ResultRow row, DataItem item)
    {
        // Column 1 must hold a non-null String, since it is cast and trimmed. Column 10 is the
        // link payload that handleLink later looks up with findByName.
        StringBuffer html = new StringBuffer();
        String header = ((String) item.getValue(1)).trim();
        header = highlightListTerms(header, row.getTerms());
        html.append(s[8]);
        html.append(s[7]);
        html.append("");
        html.append((String) item.getValue(10));
        html.append(s[6]);
        html.append(header);
        html.append(s[5]);
        return html.toString();
    }

    /**
     * Prints the link that opens the item's record.
     * @param item DataItem main data item to extract values from
     * @return html code
     */
    private String renderItemFooter(DataItem item)
    {
        // Links to column 10 with the link type that handleLink answers by opening the record
        // view.
        StringBuffer html = new StringBuffer();
        html.append(s[8]);
        html.append(s[90]);
        html.append("");
        html.append((String) item.getValue(10));
        html.append(s[61]);
        html.append(s[119]);
        html.append(s[5]);
        return html.toString();
    }

    /**
     * Renders the standard fields of an item.
     * @param item DataItem
     * @return HTML code
     */
    private String renderNoteDetails(DataItem item)
    {
        // Columns 2 and 3 must hold Dates, column 4 a non-null value and column 6 a String. A null
        // or empty column 6 is replaced by a message text.
        StringBuffer html = new StringBuffer();
        html.append(wrapText(Messages.getText(s[100])));
        html.append(s[1]);
        Date date = (Date) item.getValue(2);
        html.append(dateFormat.format(date));
        html.append(s[47]);

        html.append(wrapText(Messages.getText(s[97])));
        html.append(s[1]);
        Date enddate = (Date) item.getValue(3);
        html.append(dateFormat.format(enddate));
        html.append(s[47]);

        html.append(wrapText(Messages.getText(s[96])));
        html.append(s[1]);
        html.append(item.getValue(4).toString());
        html.append(s[2]);

        html.append(wrapText(Messages.getText(s[21])));
        html.append(s[1]);
        String author = (String) item.getValue(6);
        if(null == author || author.length() < 1) {
            author = Messages.getText(s[99]);
        }
        html.append(author);

        return html.toString() + s[98];
    }
    
    /**
     * Mode 2 list entry: header, the table-style standard fields, then the label for column 184
     * and its String value with list-style marking. A null value shows as empty text.
     */
    private String renderDetailedRow(ResultRow row)
    {
        StringBuffer html = new StringBuffer();
        DataItem item = (DataItem) row.getRecord();

        String header = renderItemHeader(row, item);

        StringBuffer detailsHTML = new StringBuffer(renderTableDetails(item));
        detailsHTML.append(s[2]);
        detailsHTML.append(wrapText(Messages.getText(s[0])));
        detailsHTML.append(s[1]);
        String note = (String) item.getValue(184);
        detailsHTML.append(highlightListTerms(note, row.getTerms()));

        html.append(header);
        html.append(detailsHTML);

        return html.toString();
    }

    private String renderItemWithHeader(ResultRow row, boolean sameGroup)
    {
        // With sameGroup true only the column cell is returned, so consecutive rows of one group
        // appear under a single header.
        DataItem item = (DataItem) row.getRecord();
        String header = null;

        // the header is printed only for the first row of a group
        if (!sameGroup) {
            header = renderItemHeader(row, item);
        }

        String body = renderColumnCell(row, item);

        return (null != header ? header : "") + body;
    }

    /**
     * @param row ResultRow
     * @param item DataItem to render
     * @return String html text
     */
    private String renderColumnCell(ResultRow row, DataItem item)
    {
        // The label is the table model's name for the row's first matched column. The value is
        // that column's String with plain marking; a null value becomes empty.
        StringBuffer html = new StringBuffer();

        int selectedColumn = row.getColumns()[0];
        RecordTableModel model = MainFrame.getFirstTab().getTableModel();
        String columnName = model.getColumnName(selectedColumn);

        html.append(wrapText(columnName));
        html.append(s[1]);
        String data = (String) item.getValue(selectedColumn);
        html.append(highlightTerms(data, row.getTerms()));

        return html.toString();
    }

    private String renderTableItem(ResultRow row)
    {
        // Mode 4 list entry: header followed by the date pairs from renderTableCells.
        DataItem item = (DataItem) row.getRecord();

        String header = renderItemHeader(row, item);
        String body = renderTableCells(row, item);

        return header + body;
    }

    private String renderTableCells(ResultRow row, DataItem item)
    {
        // Picks up to three name/value pairs by the row's first matched column. Column 2 uses 2, 3
        // and 4; 17 uses 17, 14 and 13; 22 uses 22, 21 and 20; 131 uses 131 and 130; the ranged
        // columns show only themselves. Any other column yields an empty string.
        String columnName1 = "";
        String columnName2 = "";
        String columnName3 = "";
        String columnText1 = "";
        String columnText2 = "";
        String columnText3 = "";
        RecordTableModel model = MainFrame.getFirstTab().getTableModel();

        switch(row.getColumns()[0]) {

            case 2:
                columnName1 = model.getColumnName(2);
                columnName2 = model.getColumnName(3);
                columnName3 = model.getColumnName(4);
                // In case 2 both dates and the CellValue are required. In cases 17, 22 and 131 a
                // missing date or value becomes empty text instead.
                columnText1 = dateFormat.format(item.getValue(2));
                columnText2 = dateFormat.format(item.getValue(3));
                columnText3 = ((CellValue) item.getValue(4)).toString();
                break;
            case 17:
                columnName1 = model.getColumnName(17);
                columnName2 = model.getColumnName(14);
                columnName3 = model.getColumnName(13);
                columnText1 = null == item.getValue(17) ? "" : dateFormat.format(item.getValue(17));
                columnText2 = null == item.getValue(14) ? "" : dateFormat.format(item.getValue(14));
                columnText3 = Objects.toString(item.getValue(13), "");
                break;
            case 22:
                columnName1 = model.getColumnName(22);
                columnName2 = model.getColumnName(21);
                columnName3 = model.getColumnName(20);
                columnText1 = null == item.getValue(22) ? "" : dateFormat.format(item.getValue(22));
                columnText2 = null == item.getValue(21) ? "" : dateFormat.format(item.getValue(21));
                columnText3 = Objects.toString(item.getValue(20), "");
                break;
            case 131:
                columnName1 = model.getColumnName(131);
                columnName2 = model.getColumnName(130);
                columnText1 = null == item.getValue(131) ? "" : dateFormat.format(item.getValue(131));
                columnText2 = null == item.getValue(130) ? "" : dateFormat.format(item.getValue(130));
                break;
            case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48:
            case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
            case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147: case 148: case 149:
                columnName1 = model.getColumnName(row.getColumns()[0]);
                columnText1 = dateFormat.format(item.getValue(row.getColumns()[0]));
                break;
            default:
                return "";
        }
        StringBuffer html = new StringBuffer();
        html.append(wrapText(columnName1));
        html.append(s[1]);
        html.append(columnText1);
        // The second and third pairs are written only when their text is non-empty. Example:
        // column 17 with a date in 17, none in 14 and text in 13 gives pairs for 17 and 13.
        if (!columnText2.equals("")) {
            html.append(s[47]);
            html.append(wrapText(columnName2));
            html.append(s[1]);
            html.append(columnText2);
        }
        if (!columnText3.equals("")) {
            html.append(s[47]);
            html.append(wrapText(columnName3));
            html.append(s[1]);
            html.append(columnText3);
        }

        return html.toString();
    }

    private String renderTableListItem(ResultRow row)
    {
        // Table entry for a note row: a linked, marked topic, then an indented summary with the
        // plain topic and its detail count.
        StringBuffer html = new StringBuffer();
        NoteItem note = (NoteItem) row.getRecord();
        String topic = note.getTopic().trim();
        String noteText = highlightTerms(topic, row.getTerms());
        String link = buildLink(noteText, s[91],
                            note.getId().toString());
        StringBuffer summary = new StringBuffer();
        summary.append(buildIndexTag(4));
        summary.append(topic);
        summary.append(" ");
        summary.append(Messages.getText(s[93]));
        summary.append(" ");
        summary.append(Integer.toString(note.getDetailCount()));
        summary.append(" ");
        summary.append(Messages.getText(s[94]));
        summary.append("");
        summary.append(s[34]);
        // Post-increment means the first item of a render sees 0 and gets no separator, while
        // every later item gets one in front.
        if(itemCount++ > 0) {
            html.append(s[14]);
        }
        html.append(link);
        html.append(s[2]);
        html.append(summary);
        return html.toString();
    }

    private String renderTableDetail(ResultRow row)
    {
        // Mode 1 table entry: header cell, standard fields and open-record link, separated by line
        // markup.
        StringBuffer html = new StringBuffer();
        DataItem item = (DataItem) row.getRecord();
        String header = renderTableHeaderCell(row, item);
        String details = renderTableDetails(item);
        String footer = renderTableFooter(item);
        html.append(header);
        html.append(s[2]);
        html.append(details);
        html.append(s[2]);
        html.append(footer);
        return html.toString();
    }
    
    /**
     * @param row ResultRow
     * @return String html text
     */
    private String renderTableHeaderCell(ResultRow row, DataItem item)
    {
        // Column 1 must be a non-null String. This method also advances itemCount, which it shares
        // with renderTableListItem, and inserts the separator at the front of every item after the
        // first in this render.
        StringBuffer html = new StringBuffer();
        String header = ((String) item.getValue(1)).trim();
        header = highlightTerms(header, row.getTerms());
        html.append(buildIndexTag(5));
        html.append(buildLink(header,
            s[7],
            (String) item.getValue(10)
        ));
        html.append(s[34]);
        if (itemCount++ > 0) {
            html.insert(0, s[14]);
        }
        return html.toString();
    }

    private String renderTableFooter(DataItem item)
    {
        // Indented open-record link keyed by column 10, the same payload the header uses.
        StringBuffer html = new StringBuffer();
        html.append(buildIndexTag(4));
        html.append(buildLink(
            s[119],
            s[90],
            (String) item.getValue(10)
            ));
        html.append(s[34]);

        return html.toString();
    }

    /**
     * Renders the standard fields of an item.
     * @param item DataItem
     * @return HTML code
     */
    private String renderTableDetails(DataItem item)
    {
        // Same field rules as renderNoteDetails: Dates in 2 and 3, a non-null 4, and a fallback
        // text for an empty 6, with an indent tag in front.
        StringBuffer html = new StringBuffer();
        html.append(buildIndexTag(4));
        html.append(wrapText(Messages.getText(s[100])));
        html.append(s[1]);
        Date date = (Date) item.getValue(2);
        html.append(dateFormat.format(date));
        html.append(s[47]);

        html.append(wrapText(Messages.getText(s[97])));
        html.append(s[1]);
        Date enddate = (Date) item.getValue(3);
        html.append(dateFormat.format(enddate));
        html.append(s[47]);

        html.append(wrapText(Messages.getText(s[96])));
        html.append(s[1]);
        html.append(item.getValue(4).toString());
        html.append(s[2]);

        html.append(wrapText(Messages.getText(s[21])));
        html.append(s[1]);
        String author = (String) item.getValue(6);
        if(null == author || author.length() < 1) {
            author = Messages.getText(s[99]);
        }
        html.append(author);
        html.append(s[34]);
        
        return html.toString();
    }

    private String renderTableDetailed(ResultRow row)
    {
        // Mode 2 table entry: header cell, standard fields, then column 184 as a String with plain
        // marking on its own indented line.
        StringBuffer html = new StringBuffer();
        DataItem item = (DataItem) row.getRecord();
        String header = renderTableHeaderCell(row, item);

        StringBuffer detailsHTML = new StringBuffer(renderTableDetails(item));
        detailsHTML.append(s[2]);
        detailsHTML.append(buildIndexTag(4));
        detailsHTML.append(wrapText(Messages.getText(s[0])));
        detailsHTML.append(s[1]);
        String note = highlightTerms((String) item.getValue(184), row.getTerms());
        detailsHTML.append(note);
        detailsHTML.append(s[34]);

        html.append(header);
        html.append(s[2]);
        html.append(detailsHTML);

        return html.toString();
    }

    private String renderTableItemWithHeader(ResultRow row, boolean sameGroup)
    {
        // When sameGroup is true the header cell is skipped, so itemCount does not advance and no
        // separator is added for that row.
        DataItem item = (DataItem) row.getRecord();
        String header = null;

        // the header is printed only for the first row of a group
        if (!sameGroup) {
            header = renderTableHeaderCell(row, item);
        }

        String body = renderTableCellSimple(row, item);

        return (null != header ? header : "") + body;
    }

    private String renderTableRowPair(ResultRow row)
    {
        // Mode 4 table entry: header cell, a line break, then the date pairs for the row's first
        // matched column.
        StringBuffer html = new StringBuffer();
        DataItem item = (DataItem) row.getRecord();
        String header = renderTableHeaderCell(row, item);
        String details = renderTableCellsSecond(row, item);
        html.append(header);
        html.append(s[2]);
        html.append(details);
        return html.toString();
    }

    private String renderTableCellsSecond(ResultRow row, DataItem item)
    {
        // Same column-to-pairs mapping as renderTableCells, used by the table view's mode 4. Both
        // must change together so the two layouts show the same fields.
        String columnName1 = "";
        String columnName2 = "";
        String columnName3 = "";
        String columnText1 = "";
        String columnText2 = "";
        String columnText3 = "";
        RecordTableModel model = MainFrame.getFirstTab().getTableModel();

        switch(row.getColumns()[0]) {
            case 2:
                columnName1 = model.getColumnName(2);
                columnName2 = model.getColumnName(3);
                columnName3 = model.getColumnName(4);
                columnText1 = dateFormat.format(item.getValue(2));
                columnText2 = dateFormat.format(item.getValue(3));
                columnText3 = ((CellValue) item.getValue(4)).toString();
                break;
            case 17:
                columnName1 = model.getColumnName(17);
                columnName2 = model.getColumnName(14);
                columnName3 = model.getColumnName(13);
                columnText1 = null == item.getValue(17) ? "" : dateFormat.format(item.getValue(17));
                columnText2 = null == item.getValue(14) ? "" : dateFormat.format(item.getValue(14));
                columnText3 = Objects.toString(item.getValue(13), "");
                break;
            case 22:
                columnName1 = model.getColumnName(22);
                columnName2 = model.getColumnName(21);
                columnName3 = model.getColumnName(20);
                columnText1 = null == item.getValue(22) ? "" : dateFormat.format(item.getValue(22));
                columnText2 = null == item.getValue(21) ? "" : dateFormat.format(item.getValue(21));
                columnText3 = Objects.toString(item.getValue(20), "");
                break;
            case 131:
                columnName1 = model.getColumnName(131);
                columnName2 = model.getColumnName(130);
                columnText1 = null == item.getValue(131) ? "" : dateFormat.format(item.getValue(131));
                columnText2 = null == item.getValue(130) ? "" : dateFormat.format(item.getValue(130));
                break;
            case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48:
            case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
            case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147: case 148: case 149:
                columnName1 = model.getColumnName(row.getColumns()[0]);
                columnText1 = dateFormat.format(item.getValue(row.getColumns()[0]));
                break;
            default:
                return "";
        }
        StringBuffer html = new StringBuffer();
        html.append(wrapText(columnName1));
        html.append(s[1]);
        html.append(columnText1);
        if (!columnText2.equals("")) {
            html.append(s[47]);
            html.append(wrapText(columnName2));
            html.append(s[1]);
            html.append(columnText2);
        }
        if (!columnText3.equals("")) {
            html.append(s[47]);
            html.append(wrapText(columnName3));
            html.append(s[1]);
            html.append(columnText3);
        }
        return html.toString();
    }

    /**
     * @param row ResultRow
     * @return String html text
     */
    private String renderTableCellSimple(ResultRow row, DataItem item)
    {
        // Indented label and marked String value of the row's first matched column, preceded by a
        // line break so it sits under any group header.
        StringBuffer html = new StringBuffer();

        html.append(buildIndexTag(4));

        int selectedColumn = row.getColumns()[0];
        RecordTableModel model = MainFrame.getFirstTab().getTableModel();
        String columnName = model.getColumnName(selectedColumn);

        html.append(wrapText(columnName));
        html.append(s[1]);
        String data = (String) item.getValue(selectedColumn);
        html.append(highlightTerms(data, row.getTerms()));
        html.append(s[34]);

        return s[2] + html.toString();
    }

    /**
     * Highlights search terms in strings before HTML rendering.
     * @param sourceString input string to highlight
     * @param terms Vector of search terms to highlight
     * @return string with inserted highlight tags
     */
    private String highlightTerms(String sourceString, Vector terms)
    {
        // Applies each String term in turn, so later terms are searched in text that already holds
        // tags from earlier ones. Non-String terms such as dates are skipped.
        Iterator i = terms.iterator();
        while(i.hasNext()) {
            Object term = i.next();
            if(term instanceof String) {
                sourceString = highlightTerm(sourceString, (String) term);
            }
        }
        return sourceString;
    }

    /**
     * Marks search terms with the list view's tags.
     */
    private String highlightListTerms(String sourceString, Vector terms)
    {
        // Same loop as highlightTerms, but it calls highlightListTerm, which uses the list view's
        // marking.
        Iterator i = terms.iterator();
        while(i.hasNext()) {
            Object term = i.next();
            if(term instanceof String) {
                sourceString = highlightListTerm(sourceString, (String) term);
            }
        }
        return sourceString;
    }

    private String highlightTerm(String sourceString, String term)
    {
        // A null source becomes empty text, so callers can pass optional column values straight
        // in.
        if(sourceString == null) {
            return "";
        }
        String lowercase = sourceString.toLowerCase();
        String searchTerm = term.toLowerCase();
        int index = 0;
        int offset = 0;
        StringBuffer sb = new StringBuffer(sourceString);
        String openTag = s[4];
        String closeTag = s[3];
        // Matching ignores case but keeps the original casing. For "Foo and foo" with term "foo",
        // the match at 0 is wrapped, offset jumps past both tags and the term, and lowercase is
        // rebuilt from the tagged text so the next index lines up with sb.
        while((index = lowercase.indexOf(searchTerm, offset)) >= 0) {
            // -- Insert tags --
            sb.insert(index + term.length(), closeTag);
            sb.insert(index, openTag);
            // -- Calculate offset --
            offset = index + openTag.length() + term.length() + closeTag.length();
            lowercase = sb.toString().toLowerCase();
        }
        return sb.toString();
    }

    private String highlightListTerm(String sourceString, String term)
    {
        if(sourceString == null) {
            return "";
        }
        String lowercase = sourceString.toLowerCase();
        String searchTerm = term.toLowerCase();
        int index = 0;
        int offset = 0;
        StringBuffer sb = new StringBuffer(sourceString);
        String openTag = s[33];
        String closeTag = s[32];
        // Same case-insensitive insertion as highlightTerm, using the list view's pair of tags.
        while((index = lowercase.indexOf(searchTerm, offset)) >= 0) {
            // -- Insert tags --
            sb.insert(index + term.length(), closeTag);
            sb.insert(index, openTag);
            // -- Calculate offset --
            offset = index + openTag.length() + term.length() + closeTag.length();
            lowercase = sb.toString().toLowerCase();
        }
        return sb.toString();
    }

    private String buildIndexTag(int indentLevel)
    {
        // Prefix markup followed by the level number. The table renderers use level 5 for headers
        // and 4 for detail lines.
        StringBuffer sb = new StringBuffer();
        sb.append(s[9]);
        sb.append(Integer.toString(indentLevel));
        sb.append("");
        return sb.toString();
    }

    /**
     * Generates a link in HTML
     * @param linkText text shown for link
     * @param linkType link type prefix
     * @param linkData variable information attached to link
     * @return HTML link
     */
    private String buildLink(String linkText, String linkType, String linkData)
    {
        // The link type and data written here are what handleLink later tests with startsWith and
        // parses. Ribbon builds add one more piece before the visible text.
        StringBuffer sb = new StringBuffer();
        sb.append(s[31]);
        sb.append("");
        sb.append(linkType);
        sb.append("");
        sb.append(linkData);
        sb.append("");
        if(MainFrame.isRibbonBuild()) {
            sb.append(s[29]);
        }
        sb.append("");
        sb.append(linkText);
        sb.append(s[30]);
        return sb.toString();
    }

    private String wrapText(String text)
    {
        // Surrounds a label with the fixed pair of markup pieces used before every field value.
        StringBuffer sb = new StringBuffer(text);
        sb.insert(0, s[120]);
        sb.append(s[121]);
        return sb.toString();
    }

    /**
     * Gets list of loaded rows that provide data for displayed results.
     * @return rows
     */
    public Vector<ResultRow> getRows() {
        // Returns the field itself, so changes made by a caller affect the next render.
        return rows;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only activation is handled. The navigator is moved to the clicked link first, so
        // keyboard navigation continues from that link.
        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // a user has clicked on the link
            Element link = e.getSourceElement();
            navigator.select(this, link.getStartOffset());
            handleLink(e.getDescription());
        }
    }

    private void handleLink(String sLink) {
        // index is one past the position indexOf reports, and content is the description from
        // there on. The branches run only when indexOf reported a position. The first prefix that
        // matches decides the action, and every branch returns or ends the method.
        int index = sLink.indexOf("") + 1;
        String content = sLink.substring(index, sLink.length());
        if (index > 0) {
            // Note links: content is parsed as an Integer id and opened in view 2 with a
            // one-element selection.
            if (sLink.startsWith(s[91])) {
                Vector selection = new Vector(1);
                selection.add(Integer.valueOf(content));
                MainFrame.openView(2, selection);
                return;
            }
            // Header links: content is a record name looked up in the first tab's model, and the
            // shared selection is refilled before the detail view opens.
            if (sLink.startsWith(s[7])) {
                RecordTableModel model = MainFrame.getFirstTab().getTableModel();
                DataItem item = model.findByName(content);
                selection.setItem(item);
                MainFrame.openView(5, new DetailRequest
                        (selection, selection.getContext()));
                return;
            }
            // Column-selector links build a fresh state over the same rows. Columns 1, 6 and 184
            // map to modes 1, 0 and 2 and clear the column to -1. Date-style columns map to mode 4
            // and 150 to 179 to mode 3, keeping the column as the group; for example, 17 gives
            // mode 4 with group 17.
            if (sLink.startsWith(s[11])) {
                // Select column to display as items
                int column = Integer.parseInt(content);
                int view = 0;
                switch (column) {
                    case 1:
                        column = -1;
                        view = 1;
                        break;
                    case 2: case 3: case 14: case 17: case 21: case 22:
                    case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48:
                    case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
                    case 130: case 131:
                    case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147: case 148: case 149:
                        view = 4;
                        break;
                    case 6:
                        column = -1;
                        view = 0;
                        break;
                    case 150: case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159:
                    case 160: case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169:
                    case 170: case 171: case 172: case 173: case 174: case 175: case 176: case 177: case 178: case 179:
                        view = 3;
                        break;
                    case 184:
                        column = -1;
                        view = 2;
                        break;
                    // Any other column keeps mode 0 and its own number as the group column.
                    default:
                        break;
                }
                MainFrame.openView(7,
                        new ResultState(rows, view, column));
                return;
            }
            // Recent-title links: content is searched again using the date order from the search
            // settings. A non-empty result opens on page 1 in mode 0 with no group column; an
            // empty one shows a message instead.
            if (sLink.startsWith(s[73])) {
                String dateFormatPattern = AppConfig.getSearchSettings().getDateFormat();
                Vector results = MainFrame.getSourceHandle().search(content, 0,
                        DateFormatter.dateOrderFor(dateFormatPattern), MainFrame.getDocument());
                if(results.size() != 0) {
                    MainFrame.openView(7,
                            new ResultState(results, 0, -1, 1));
                } else {
                    MessageBox.showMessage(s[92]);
                }
                return;
            }
            // Pager links change only the page. Rows, mode and group column carry over, so the new
            // page uses the same filter and count.
            if (sLink.startsWith(s[46])) {
                // Show the requested page
                int newPage = Integer.parseInt(content);
                MainFrame.openView(7,
                    new ResultState(rows, viewMode, groupColumn, newPage));
                return;
            }
            // Record links: busy is true only while openView(0, ...) runs and is cleared right
            // after it returns.
            if(sLink.startsWith(s[90])) {
                RecordTableModel model = MainFrame.getFirstTab().getTableModel();
                DataItem item = model.findByName(content);
                busy = true;
                MainFrame.openView(0, item);
                busy = false;
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Only key presses drive navigation.
        handleKey(event);
    }

    /**
     * Releases are ignored; navigation reacts to presses only.
     */
    @Override
    public void keyReleased(KeyEvent event) {
    }

    /**
     * Typed characters are ignored.
     */
    @Override
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Moves between links with the arrow keys and opens the current link with Enter.
     * @param e KeyEvent
     */
    private void handleKey(KeyEvent e) {
        // Up or left and right or down move through the navigator's jump points. Enter replays the
        // current jump point's description through handleLink, the same path a mouse click takes,
        // but only when a jump point is selected (index 0 or more). Other keys are ignored.
        switch(e.getKeyCode()) {
            case KeyEvent.VK_UP:
            case KeyEvent.VK_LEFT:
                navigator.previous(this); // go to prev link
            break;
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                navigator.next(this); // go to next link
            break;
            case KeyEvent.VK_ENTER:
                if (navigator.getIndex() >= 0) {
                    handleLink(((JumpPoint)
                        navigator.getLinks().elementAt(navigator.getIndex())).getDescription());
                }
            break;
        }
    }
}

package com.brabeza.ribbon;

/**
 * What the search result view (view 7, SourcePanel) shows; handed on by MainFrame.openView(7, ...).
 */
public interface SourceData {
}

package com.brabeza.ribbon;

/**
 * A view that shows its records in a GridTable.
 */
public interface ViewController {
    GridTable getTableView();
}

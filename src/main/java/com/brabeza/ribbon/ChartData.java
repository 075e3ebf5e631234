package com.brabeza.ribbon;

/**
 * What the details view (view 5, ChartPanel) is opened with: a request naming the item to show
 * (ItemRefreshTask and its kinds).
 */
public abstract class ChartData {
}

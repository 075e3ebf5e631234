package com.brabeza.ribbon;

/**
 * A cell value shown through its toString() (durations: com.brabeza.Measure).
 */
public interface CellValue {
}

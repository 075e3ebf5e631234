package com.brabeza.ribbon;

//The tables of the Activity Detail Panel
public enum TableKind
{
  /**
   * Each constant names one table; ViewMode pairs two of them.
   */
  TABLE_RESOURCES,
  TABLE_PREDECESSORS,
  TABLE_CRITICAL_PREDECESSORS,
  TABLE_SUCCESSORS
}

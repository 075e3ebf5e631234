package com.brabeza.ribbon;

//Which two tables the Activity Detail Panel shows side by side
public enum ViewMode
{
  /**
   * Each constant pairs two TableKind tables; TABLE_SUCCESSORS is in no pair.
   */
  RESOURCE_PREDECESSOR,
  RESOURCE_CRITICAL_PREDECESSOR,
  PREDECESSOR_CRITICAL_PREDECESSOR
}

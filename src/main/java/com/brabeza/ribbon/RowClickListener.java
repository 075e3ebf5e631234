package com.brabeza.ribbon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//Hands a row press in one of the Activity Detail Panel tables to the panel
public class RowClickListener extends MouseAdapter
{
  private final TableKind kind;

  public RowClickListener(TableKind kind)
  {
    this.kind = kind;
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    // A press, not a click, so a press that ends in a drag still reaches the panel; a null kind
    // throws.
    switch(kind)
    {
      case TABLE_RESOURCES :
        ActivityDetailPanel.onResourceRowPress(e);
        break;
      case TABLE_CRITICAL_PREDECESSORS :
        ActivityDetailPanel.onCriticalRowPress(e);
        break;
      case TABLE_SUCCESSORS :
        ActivityDetailPanel.onSuccessorRowPress(e);
        break;
      // Any kind not listed above goes to the predecessor handler.
      default :
        ActivityDetailPanel.onPredecessorRowPress(e);
        break;
    }
  }
}

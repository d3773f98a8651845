/*
 * Keeps one shared history stack of TabTarget entries. pushUnique and remove search it from the
 * top using TabTarget.equals and cut it back to just below the first match.
 */
package com.brabetix.streaming.util.orientation;

import java.util.Stack;

public final class OrientationStack
{

  private static OrientationStack instance;
  public Stack<TabTarget> history = new Stack<TabTarget>();

  private OrientationStack()
  {
  }

  public static OrientationStack getInstance()
  {
    if (instance == null)
    {
      instance = new OrientationStack();
    }
    return instance;
  }

  public final TabTarget peek()
  {
    return history.isEmpty() ? null : history.peek();
  }

  public final TabTarget pop()
  {
    return history.isEmpty() ? null : history.pop();
  }

  // Unwinds the history down to below removeTab if it is present, otherwise pushes newTab.
  public final TabTarget pushUnique(TabTarget newTab, TabTarget removeTab)
  {
    // Searching a shallow clone leaves history untouched when nothing matches. With history A,B,C
    // and removeTab B, C and then B are popped, history becomes A, and B is returned without
    // pushing newTab; with no match, newTab goes onto the original stack.
    Stack tempHistory = (Stack) history.clone();
    int size = tempHistory.size();
    TabTarget item;
    for (int searchSpend = 0; searchSpend < size; searchSpend++)
    {
      item = (TabTarget) tempHistory.pop();
      if (item.equals(removeTab))
      {
        history = tempHistory;
        return removeTab;
      }
    }

    return history.push(newTab);
  }

  public final void remove(TabTarget removeTab)
  {
    Stack tempHistory = (Stack) history.clone();
    int size = tempHistory.size();
    TabTarget item;
    for (int searchSpend = 0; searchSpend < size; searchSpend++)
    {
      item = (TabTarget) tempHistory.pop();
      if (item.equals(removeTab))
      {
        // Same cut as pushUnique, but when nothing matches, history is left as it was and nothing
        // is pushed.
        history = tempHistory;
        break;
      }
    }

  }
}

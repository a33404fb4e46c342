/*
 * Holds the kind, the marker style and the running number of one list. init resets these to an
 * unordered disc list starting at 1. newBoxListItem passes the current number to each new item and
 * then advances it.
 */
package oracle.bali.ice;

// The ListInfo class.  It's just a simple tool for nicely
// passing around info on lists.

final class ListInfo {
  private int type = -1;
  private int sub_type = 0;
  private int count = 1;

  static public final int UNORDERED = 0;
  static public final int ORDERED = 1;
  static public final int MENU = 2;
  static public final int DIRECTORY = 3;

  // UL stuff
  static public final int UL_DISC = 0;
  static public final int UL_CIRCLE = 1;
  static public final int UL_SQUARE = 2;

  // OL stuff
  static public final int OL_NUM = 0;
  static public final int OL_A = 1;
  static public final int OL_a = 2;
  static public final int OL_I = 3;
  static public final int OL_i = 4;

  public int getType()
  {return type;
  }

  public void init()
  {type = UNORDERED;
   sub_type = UL_DISC;
   count = 1;
 }

 public BoxListItem newBoxListItem(DocContainer parent,int max_width)
 {BoxListItem item = new BoxListItem(parent,max_width,type,sub_type,count);
  // The number advances after each item; after setCount(5), the next two items get 5 and 6.
  count++;
  return item;
}

public void setCount(int count)
{this.count = count;
}

public void setSubType(int sub_type)
{this.sub_type = sub_type;
}

public void setType(int type)
{this.type = type;
}
}

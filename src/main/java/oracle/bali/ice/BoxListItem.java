package oracle.bali.ice;

// The box of one list item's bullet or number.  It keeps the list type and
// subtype (ListInfo constants) and the item's count, as they were when the
// item was made.

class BoxListItem {
  private DocContainer parent;
  private int max_width;
  private int type;
  private int sub_type;
  private int count;

  BoxListItem(DocContainer parent,int max_width,int type,int sub_type,int count)
  {this.parent = parent;
   this.max_width = max_width;
   this.type = type;
   this.sub_type = sub_type;
   this.count = count;
  }

  int getCount()
  {return count;
  }

  int getSubType()
  {return sub_type;
  }

  int getType()
  {return type;
  }
}

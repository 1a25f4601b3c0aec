/*
 * Groups a friend list by firstword. After a name sort, the first item seen for each distinct
 * firstword becomes a group header. Each header then gets a child list of all items sharing that
 * firstword. arItem_group and arItem_child are parallel, so index i of one matches index i of the
 * other.
 */
package activity.importdata;

import java.util.ArrayList;
import java.util.Collections;

import lib.item.item_friends;

public class lib_separate{
  public ArrayList<item_friends> arItem_group;
  public ArrayList<ArrayList<item_friends>> arItem_child;
  private ArrayList<item_friends> arItem_original;

  {
	arItem_group = new ArrayList<item_friends>();
	arItem_child = new ArrayList<ArrayList<item_friends>>();
  }
  
  public lib_separate(ArrayList<item_friends> arItem) {
    // The caller's list is kept by reference and sorted in place.
    this.arItem_original = arItem;
    init();
  }

  void init(){
    Collections.sort(arItem_original, new item_friends.NameComparator());
    init_item_group();
    init_item_child();
  }

  private void init_item_group() {
    for(item_friends Item : arItem_original){
      boolean result = f_check_group(Item);
      // Example: sorted items with firstwords A, A, B give two groups, the first A item and the B
      // item.
      if(result == false){
        arItem_group.add(Item);
      }
    }

    Collections.sort(arItem_group, new item_friends.NameComparator());
  }

  private boolean f_check_group(item_friends Item){
    boolean flag = false;
    for(item_friends arItem : arItem_group){
      if(arItem.firstword.equals(Item.firstword)){
        flag = true;
        break;
      }
    }

    return flag;
  }

  private void init_item_child(){
    for(item_friends Item_group : arItem_group){
      ArrayList<item_friends> arItem_New = new ArrayList<item_friends>();
      for(item_friends Item : arItem_original){
        // Children keep the name order of the sorted original list.
        if(Item_group.firstword.equals(Item.firstword)){
          arItem_New.add(Item);
        }
      }
      arItem_child.add(arItem_New);
    }
  }
}

/*
 * Plain holder for an item id and its expiry date as text.
 */
package avatar.item;

public class Item {
    public int id;
    public String date_expired;
}

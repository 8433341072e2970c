/*
 * Holds one item's data in private fields. Lombok generates getters, a builder and an all-fields
 * constructor, and no setters, so the fields keep the values they were built with.
 */
package avatar.item;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor
public class Part {
    private int id;
    private String name;
    private int coin;
    private int gold;
    private short icon;
    private short type;

    private byte zOrder;
    private byte sell;
    private byte level;
    private byte gender;
    private int expiredDay;
    private short[] imgID;
    private byte[] dx;
    private byte[] dy;
}

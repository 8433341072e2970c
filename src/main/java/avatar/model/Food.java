/*
 * Plain data record: Lombok generates getters, a builder and an all-arguments constructor for its
 * seven fields.
 */
package avatar.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor
public class Food {
    private int id;
    private String name;
    private String description;
    private int shop;
    private int icon;
    private int price;
    private int percentHelth;
}

/*
 * Plain data record of seven int fields, exposed through Lombok-generated getters, builder and
 * all-arguments constructor.
 */
package avatar.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor
public class ImageInfo {

    private int id;
    private int itemID;
    private int bigImageID;
    private int x;
    private int y;
    private int w;
    private int h;

}

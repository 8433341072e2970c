/*
 * Map with a byte id and type that owns a fixed array of areas, each built in the constructor with
 * its index and the map's id.
 */
package avatar.play;

public class Map {
    public byte id;
    public byte type;
    public String name;
    public final MapManager[] entrys;

    public Map(int id, int type, int countArea) {
        this.id = (byte)id;
        this.type = (byte) type;
        this.entrys = new MapManager[countArea];
        for (int i = 0; i < countArea; i++) {
            this.entrys[i] = new MapManager(this, i, this.id);
        }
    }
}

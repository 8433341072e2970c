/*
 * Static registry of NPC players; getNPCInMap returns a new list of those whose area belongs to
 * the given map id.
 */
package avatar.play;

import java.util.ArrayList;

public class Npc {

    public static ArrayList<Player> entrys;

    public static ArrayList<Player> getNPCInMap(byte map){
        ArrayList<Player> list = new ArrayList<>();
        for(Player npc : entrys)
            if(npc.parent.map == map)
                list.add(npc);
        return list;
    }
}

/*
 * Handles park messages for a logged-in session once the base handler has seen them. Joining an
 * area is decoded here and routed through the ServerManager map table to the chosen area entry.
 * Movement, chat, feelings and actions are passed whole to the user's pl object. Null messages,
 * sessions without a user and unmatched commands produce no action.
 */
package avatar.message;

import avatar.server.ServerManager;
import avatar.service.ParkService;

import network.Cmd;
import network.Message;
import network.Session;

public class ParkMsgHandler extends MessageHandler {
    private ParkService service;

    public ParkMsgHandler(Session client) {
        super(client);
        service = new ParkService(client);
    }

    @Override
    public void onMessage(Message mss) {
        super.onMessage(mss);
        if(mss==null){
            return;
        }
        if(client.user==null){
            return;
        }
       try{
           System.out.println("ParkMsgHandler: "+mss.getCommand());
           switch (mss.getCommand()){
               case Cmd.AVATAR_JOIN_PARK: { // Vào khu vực
                   // The reads go map index, area index, x, then y, and they consume the payload
                   // in that order. Map and area index the maps and entrys arrays directly, so a
                   // negative or too-large byte throws here.
                   byte map = mss.reader().readByte();
                   byte area = mss.reader().readByte();
                   short x = mss.reader().readShort();
                   short y = mss.reader().readShort();
                   ServerManager.maps[map].entrys[area].enterMapOver(client.user, x, y);
                   break;
               }
               case Cmd.MOVE_PARK:
                   client.user.pl.move(mss);
                   break;
               case Cmd.CHAT_PARK:
                   client.user.pl.chatInArea(mss);
                   break;
               case Cmd.AVATAR_FEEL:
                   client.user.pl.doAvatarFeel(mss);
                   break;
               case Cmd.ACTION:
                   client.user.pl.doAction(mss);
                   break;
           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }
}

/*
 * Dispatches house messages for a logged-in session to a HomeService built with the same session
 * in the constructor. After the base handler runs, null messages and sessions with no user are
 * ignored. Each of the six handled commands passes the full message on for the service to read,
 * and any other command is skipped silently.
 */
package avatar.message;

import avatar.service.HomeService;

import java.io.IOException;

import network.Cmd;
import network.Message;
import network.Session;

public class HomeMsgHandler extends MessageHandler {

    private HomeService service;

    public HomeMsgHandler(Session client) {
        super(client);
        service = new HomeService(client);
    }

    @Override
    public void onMessage(Message mss) {
        super.onMessage(mss);
        if (mss == null) {
            return;
        }
        if (client.user == null) {
            return;
        }
        try {
            System.out.println("HomeMsgHandler: " + mss.getCommand());
            switch (mss.getCommand()) {
                case Cmd.GET_IMG_OBJ_INFO:
                    service.getImgObjInfo(mss);
                    break;
                case Cmd.CREATE_HOME:
                    service.createHome(mss);
                    break;
                case Cmd.GET_TYPE_HOUSE:
                    service.getTypeHouse(mss);
                    break;

                case Cmd.DEL_ITEM_HOUSE:
                    service.delItemHouse(mss);
                    break;
                case Cmd.SORT_ITEM_HOUSE: // Sắp xếp lại đồ
                    service.sortItemHouse(mss);
                    break;
                case Cmd.BUY_ITEM_HOUSE:
                    service.buyItemHouse(mss);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

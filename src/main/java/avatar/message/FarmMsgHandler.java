/*
 * Dispatches farm messages for a logged-in session to a FarmService that the constructor builds
 * with the same session. The base handler sees each message first. Null messages and sessions
 * without a user are then ignored. Each known command hands the whole message to the matching
 * service method, which reads its own fields. Unknown commands match no case and do nothing.
 */
package avatar.message;

import avatar.service.FarmService;

import java.io.IOException;

import network.Cmd;
import network.Message;
import network.Session;

public class FarmMsgHandler extends MessageHandler {

    private FarmService service;

    public FarmMsgHandler(Session client) {
        super(client);
        service = new FarmService(client);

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
            System.out.println("FarmMsgHandler: " + mss.getCommand());
            switch (mss.getCommand()) {
                case Cmd.JOIN:
                    service.joinFarm(mss);
                    break;
                case Cmd.SET_BIG_FARM:
                    service.setBigFarm(mss);
                    break;
                case Cmd.GET_BIG_FARM:
                    service.getBigFarm(mss);
                    break;
                case Cmd.GET_IMAGE_FARM:
                    service.getImageFarm(mss);
                    break;
                case Cmd.GET_TREE_INFO:
                    service.getTreeInfo(mss);
                    break;
                case Cmd.INVENTORY:
                    service.getInventory(mss);
                    break;
                case Cmd.GET_IMG_FARM:
                    service.getImgFarm(mss);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package avatar.message;

import avatar.service.FarmService;

import java.io.IOException;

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
                case 61:
                    service.joinFarm(mss);
                    break;
                case 51:
                    service.setBigFarm(mss);
                    break;
                case 54:
                    service.getBigFarm(mss);
                    break;
                case 55:
                    service.getImageFarm(mss);
                    break;
                case 56:
                    service.getTreeInfo(mss);
                    break;
                case 60:
                    service.getInventory(mss);
                    break;
                case 82:
                    service.getImgFarm(mss);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

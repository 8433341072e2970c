package avatar.message;

import avatar.service.HomeService;

import java.io.IOException;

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
                case -43:
                    service.getImgObjInfo(mss);
                    break;
                case -46:
                    service.createHome(mss);
                    break;
                case -67:
                    service.getTypeHouse(mss);
                    break;

                case -66:
                    service.delItemHouse(mss);
                    break;
                case -71: // Sắp xếp lại đồ
                    service.sortItemHouse(mss);
                    break;
                case -74:
                    service.buyItemHouse(mss);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

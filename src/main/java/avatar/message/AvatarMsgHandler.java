package avatar.message;

import network.Message;
import network.Session;

public class AvatarMsgHandler extends MessageHandler {


    public AvatarMsgHandler(Session client) {
        super(client);
    }

    @Override
    public void onMessage(Message mss) {
        super.onMessage(mss);
        if (mss == null) {
            return;
        }
        if(client.user==null){
            return;
        }
        try {
            System.out.println("AvatarMsgHandler: "+mss.getCommand());
            switch (mss.getCommand()) {

                case -70 : // Thông tin pet chọn
                    client.user.service.doRequestExpicePet(mss);
                    break;


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

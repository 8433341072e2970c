/*
 * Routes avatar messages for a logged-in session. After the base handler sees the message, null
 * messages and sessions with no user are dropped, and the one known command is passed to the
 * user's service.
 */
package avatar.message;

import network.Cmd;
import network.Message;
import network.Session;

public class AvatarMsgHandler extends MessageHandler {


    public AvatarMsgHandler(Session client) {
        super(client);
    }

    @Override
    public void onMessage(Message mss) {
        // The base handler runs before the null check, so it also receives null messages.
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

                case Cmd.REQUEST_EXPICE_PET: // Thông tin pet chọn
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

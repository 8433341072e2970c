/*
 * Default handler for a session. It reads each client command, runs login and handler switching
 * for any session, and passes player commands on only once a user is attached. GET_HANDLER
 * installs a new handler chosen by an index and echoes the index back. On disconnect it stops the
 * player's countdown, closes the user and removes the session from the server list.
 */
package avatar.message;

import avatar.play.Player;
import avatar.server.ServerManager;
import avatar.server.User;

import java.io.DataOutputStream;
import java.io.IOException;

import network.Cmd;
import network.IMessageHandler;
import network.Message;
import network.Session;

public class MessageHandler implements IMessageHandler {

    protected final Session client;

    public MessageHandler(Session client) {
        this.client = client;
    }

    @Override
    public void onMessage(Message mss) {
        if (mss == null) {
            return;
        }
        try {
            // This runs before either switch, so every message, login included, calls updateAction
            // for a player who is already logged in.
            if (client.user != null) {
                client.user.pl.updateAction();
            }
            switch (mss.getCommand()) {
                case Cmd.LOGIN: {
                    String username = mss.reader().readUTF();
                    String password = mss.reader().readUTF();
                    User us = User.login(client, username, password);
                    if (us != null) {
                        us.service = client.getService();
                        // The user gets a player with no map at 0,0 before the session is given
                        // the user, so the user already holds pl when later commands read it.
                        us.pl = new Player(null, (short) 0, (short) 0, us);
                        client.user = us;
                    }
                    break;
                }
                case Cmd.GET_HANDLER: {
                    byte index = mss.reader().readByte();
                    // Indexes 8 to 11 select the specialised handlers, and any other value
                    // installs a new plain MessageHandler.
                    client.setHandler(index == 8 ? new AvatarMsgHandler(client)
                            : index == 9 ? new ParkMsgHandler(client)
                            : index == 10 ? new FarmMsgHandler(client)
                            : index == 11 ? new HomeMsgHandler(client)
                            : new MessageHandler(client));
                    Message ms = new Message(Cmd.GET_HANDLER);
                    DataOutputStream ds = ms.writer();
                    ds.writeByte(index);
                    ds.flush();
                    client.sendMessage(ms);
                    break;
                }
            }
            // The second switch works on the logged-in player, so before login those commands are
            // dropped without any reply.
            if (client.user == null) {
                return;
            }
            switch (mss.getCommand()) {
                case Cmd.REQUEST_YOUR_INFO:
                    client.user.pl.requestYourInfo(mss);
                    break;
                case Cmd.CONTAINER:
                    client.user.pl.viewChest(mss);
                    break;
                case Cmd.USING_PART:
                    client.user.pl.usingItem(mss);
                    break;
                case Cmd.REMOVE_ITEM:
                    client.user.pl.doRemoveItem(mss);
                    break;
            }
        } catch (Exception e) {
            // Any failure is printed, including a payload that is too short to read, and the
            // session stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFail() {
    }

    @Override
    public void onDisconnected() {
        try {
            if (client.user != null) {
                client.user.pl.countdown.stopCount();
                client.user.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs even when no user ever logged in, so sessions that never authenticated are
        // removed as well.
        ServerManager.sessions.remove(client);
    }

    @Override
    public void onConnectOK() {
    }
}

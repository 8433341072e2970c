/*
 * Callback contract for a connection: incoming messages plus connect, failure and disconnect
 * events.
 */
package network;

public interface IMessageHandler {
    void onMessage(Message message);
    void onConnectionFail();
    void onDisconnected();
    void onConnectOK();
}

/*
 * Connection contract to check state, attach a handler, send messages and close.
 */
package network;

public interface ISession {
    boolean isConnected();

    void setHandler(IMessageHandler handler);
    void sendMessage(Message message);
    void close();
}

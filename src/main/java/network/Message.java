/*
 * Carries one command byte and a payload. Outgoing messages build their payload lazily through
 * writer, and incoming ones read a received byte array through reader. getData returns the bytes
 * written so far, or an empty array if writer was never called.
 */
package network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Message {
    private final byte command;
    private ByteArrayOutputStream os;
    private DataOutputStream dos;
    private DataInputStream dis;

    public Message(int command) {
        // Only the low eight bits of the int are kept; for example, 300 becomes 44.
        this.command = (byte) command;
    }

    public Message(byte command, byte[] data) {
        this.command = command;
        this.dis = new DataInputStream(new ByteArrayInputStream(data));
    }

    public byte getCommand() {
        return command;
    }

    public DataOutputStream writer() {
        if (dos == null) {
            os = new ByteArrayOutputStream();
            dos = new DataOutputStream(os);
        }
        return dos;
    }

    public DataInputStream reader() {
        return dis;
    }

    public byte[] getData() {
        return os == null ? new byte[0] : os.toByteArray();
    }
}

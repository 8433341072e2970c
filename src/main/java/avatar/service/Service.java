/*
 * Base for services tied to one Session: it keeps the session, forwards outgoing messages to it,
 * and gives subclasses two helpers that turn image rows from a ResultSet into ImageInfo objects
 * and write them to a stream.
 */
package avatar.service;

import avatar.model.ImageInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import network.Message;
import network.Session;

import org.apache.log4j.Logger;

public class Service {
    private static final Logger logger = Logger.getLogger(Service.class);
    protected Session session;

    /**
     * Package-private, so only classes in avatar.service, such as ParkService, can call it.
     */
    Service(Session session) {
        this.session = session;
    }

    public void sendMessage(Message ms) {
        session.sendMessage(ms);
    }

    /**
     * Reads every remaining row from the cursor's current position and then closes the ResultSet,
     * so the caller cannot use it again.
     */
    protected ArrayList<ImageInfo> getImageInfos(ResultSet res) throws SQLException {
        ArrayList<ImageInfo> infos = new ArrayList<>();
        while (res.next()) {
            infos.add(ImageInfo.builder().id(res.getInt("id")).itemID(res.getInt("item_id")).bigImageID(res.getInt("big_image_id"))
                    .x(res.getInt("x")).y(res.getInt("y")).w(res.getInt("w")).h(res.getInt("h")).build());
        }
        res.close();
        return infos;
    }

    /**
     * Writes 8 bytes per entry and no count before them; writeShort keeps the low 16 bits and
     * writeByte the low 8, so x = 300 goes out as 44.
     */
    protected void writeImageInfos(DataOutputStream ds, ArrayList<ImageInfo> infos) throws IOException {
        for (ImageInfo info : infos) {
            ds.writeShort(info.getId());
            ds.writeShort(info.getBigImageID());
            ds.writeByte(info.getX());
            ds.writeByte(info.getY());
            ds.writeByte(info.getW());
            ds.writeByte(info.getH());
        }
    }
}

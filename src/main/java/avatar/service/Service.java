package avatar.service;

import network.Message;
import network.Session;

import org.apache.log4j.Logger;

public class Service {
    private static final Logger logger = Logger.getLogger(Service.class);
    protected Session session;

    Service(Session session) {
        this.session = session;
    }

    public void sendMessage(Message ms) {
        session.sendMessage(ms);
    }
}

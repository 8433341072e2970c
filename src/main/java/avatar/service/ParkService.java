/*
 * Service subclass for a session that inherits all behaviour and adds none.
 */
package avatar.service;

import network.Session;

public class ParkService extends Service{
    public ParkService(Session session) {
        super(session);
    }
}

package avatar.message;

import avatar.service.ParkService;

import network.Message;
import network.Session;

public class ParkMsgHandler extends MessageHandler {
    private ParkService service;

    public ParkMsgHandler(Session client) {
        super(client);
        service = new ParkService(client);
    }

    @Override
    public void onMessage(Message mss) {
        super.onMessage(mss);
        if(mss==null){
            return;
        }
        if(client.user==null){
            return;
        }
       try{
           System.out.println("ParkMsgHandler: "+mss.getCommand());
           switch (mss.getCommand()){

           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }
}

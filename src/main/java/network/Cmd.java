/*
 * Defines the one-byte command codes that label protocol messages, as public static final byte
 * constants with no methods. Codes from -107 to -1 sit in one flat block. Codes from 0 up to 122
 * are split into commented groups for betting, pet race, board rooms, shared game values, park,
 * admin, fishing, farm and steal history. Many values repeat, mostly across groups and in a few
 * cases inside one group, so a value alone does not always name a single command.
 */
package network;

/**
 * A changed value here reaches other classes only after they are recompiled, since the compiler
 * copies each constant into the code that reads it.
 */
public class Cmd {
    /**
     * Negative codes run from -107 up to -1 but are not listed in numeric order (-87, -88 and -90
     * come before -106). A new code must be a byte literal between -128 and 127, or the
     * declaration will not compile without a cast.
     */
    public static final byte TRANS_ICON_WEDDING = -103;
    public static final byte CHANS_MONEY_XENG  = -102;
    public static final byte ADD_MENU  = -101;
    public static final byte CUSTOM_CHEST  = -87;
    public static final byte PASS_CHEST  = -88;
    public static final byte UPGRADE_CHEST  = -90;
    public static final byte CREATE_CHAR_INFO  = -106;
    public static final byte SHOP_HOUSE  = -107;
    /**
     * This has the same value as CREATE_CHAR_INFO, -106, so the number cannot tell the two apart,
     * and a switch may list only one of them as a case label.
     */
    public static final byte SELECTED_FLOWER_LOVE  = -106;
    public static final byte FLOWER_LOVE  = -105;
    public static final byte JOIN_HOUSE_4  = -104;
    public static final byte JOIN_OFFLINE_MAP  = -99;
    public static final byte REQUEST_IMAGE_PART  = -98;
    public static final byte REQUEST_DYNAMIC_PART  = -97;
    public static final byte JOIN_ONGAME_MINI  = -96;
    public static final byte REQUEST_JOIN_ANY  = -95;
    public static final byte REQUEST_TILE_MAP  = -94;
    public static final byte SELECTED_MINI_MAP  = -93;
    public static final byte REQUEST_CITY_MAP  = -92;
    public static final byte REQUEST_MONEY_LOAD  = -91;
    public static final byte TRANS_PART_CHEST  = -89;
    public static final byte EMOTION_LIST  = -85;
    public static final byte EFFECT_OBJ  = -84;
    public static final byte MENU_ROTATE  = -83;
    public static final byte CHANGE_CLAN  = -82;
    public static final byte CUSTOM_LIST  = -81;
    public static final byte GET_IMG_ICON  = -80;
    public static final byte SET_AGENT  = -79;
    public static final byte BOSS_SHOP  = -78;
    public static final byte CUSTOM_POPUP  = -77;
    public static final byte SMS_SERVER_LOAD  = -76;
    public static final byte SET_PASS_MY_HOUSE  = -75;
    public static final byte BUY_ITEM_HOUSE  = -74;
    public static final byte GET_TILE_MAP  = -73;
    public static final byte SERVER_KICK  = -72;
    public static final byte SORT_ITEM_HOUSE  = -71;
    public static final byte REQUEST_EXPICE_PET  = -70;
    public static final byte KICK_OUT_HOME = -69;
    public static final byte INVITE_TO_MY_HOME = -68;
    public static final byte GET_TYPE_HOUSE = -67;
    public static final byte DEL_ITEM_HOUSE = -66;
    public static final byte JOIN_HOUSE = -65;
    public static final byte DIAL_LUCKY = -64;
    public static final byte WEATHER = -63;
    public static final byte CHANGE_PASS = -62;
    public static final byte COMMUNICATE = -61;
    public static final byte TEXT_BOX = -60;
    public static final byte MENU_OPTION = -59;
    public static final byte CUSTOM_TAB = -58;
    public static final byte LOAD_CARD = -56;
    public static final byte REQUEST_SERVICE = -55;
    public static final byte SMS = -54;
    public static final byte UPDATE_CONTAINER = -53;
    public static final byte NUMBER_SUPPORT = -52;
    public static final byte SOUND_DATA = -51;
    public static final byte REQUEST_SOUND = -50;

    public static final byte OPEN_SHOP = -49;
    public static final byte USING_PART = -48;
    public static final byte CONTAINER = -47;
    public static final byte CREATE_HOME = -46;
    public static final byte BUY_HOME = -45;

    public static final byte GET_IMG_OBJ_INFO = -43;
    public static final byte MAP_AD = -42;
    public static final byte MAP_ITEM = -41;
    public static final byte MAP_ITEM_TYPE = -40;

    public static final byte PARK_BUY_ITEM = -38;
    public static final byte GET_ITEM_INFO = -37;
    public static final byte REMOVE_ITEM = -36;
    public static final byte CRE_CHARACTER = -35;
    public static final byte UPDATE_MONEY = -33;
    public static final byte REQUEST_REGISTER = -30;
    public static final byte UPDATE_USERDATA = -29;
    public static final byte USER_DATA = -28;
    public static final byte REGISTER_BY_EMAIL = -25;
    public static final byte AVATAR_BUY_ITEM = -24;
    public static final byte REQUEST_CHARGE_MONEY_INFO = -23;
    public static final byte REQUEST_YOUR_INFO = -22;
    public static final byte AVATAR_REQUEST_ADD_FRIEND = -21;
    public static final byte REMOVE_FRIEND = -20;
    public static final byte ADD_FRIEND = -19;
    public static final byte REQUEST_FRIENDLIST = -18;
    public static final byte SET_PROVIDER = -17;
    public static final byte GET_AVATAR_PART = -16;
    public static final byte GET_IMAGE = -15;
    public static final byte GET_BIG = -14;
    public static final byte LOGIN_NEW_GAME = -12;
    public static final byte SET_BIG = -11;
    public static final byte SET_MONEY_ERROR = -10;
    public static final byte SERVER_MESSAGE = -9;      // thong bao tu sever toi client
    public static final byte SERVER_INFO = -8;      // tu sever toi client ve gui ip va port
    public static final byte VERSION = -7;    // kiem tra phien ban cua client
    public static final byte CHAT_TO = -6;  //chat transport
    public static final byte LOGIN_FAIL = -5;   //Dang nhap k thanh cong
    public static final byte LOGIN_SUCESS = -4;   //thanh cong
    public static final byte LOGIN = -2;  //Loging
    /**
     * GET_HANDLER, at -1, is the highest negative code; from here on values start at 0 and are
     * reused from one group to the next.
     */
    public static final byte GET_HANDLER = -1;


    // danh cho trang thai dat cuoc
    public static final byte DAT_CUOC = 5;  //Dat cuoc

    //danh cho control pet race
    public static final byte JOIN_ROOM_RACE = 1;      //tham gia pet_race
    /**
     * PET_INFO belongs with JOIN_ROOM_RACE above; the pet race codes are 1, 2 and 8.
     */
    public static final byte PET_INFO = 2;
    /**
     * 8 is also JOIN_BOARD in the board room group, so pet race history and joining a board share
     * one value.
     */
    public static final byte HISTORY_PET_RACE = 8; // lay lich su pet_race

    // danh cho boardRoom
    public static final byte JOIN_BOARD = 8;      // tham gia vao board
    /**
     * Board room codes are 0, 6 through 12, and 14; ROOM_NAME below takes 0.
     */
    public static final byte CHAT_TO_BOARD = 9;
    public static final byte WINER_INFO = 10;       //thong bao thang cuoc
    public static final byte ROOM_NAME = 0;      //thong tin cho room
    public static final byte REQUEST_ROOMLIST = 6;
    public static final byte REQUEST_BOARDLIST = 7;  //Goi yeu cau load boardlist
    public static final byte KICK = 11;
    public static final byte SOMEONE_JOINBOARD = 12;     //Co nguoi vao board
    public static final byte SOMEONE_LEAVEBOARD = 14;      //ai do roi board

    //gia tri dang dung chung
    public static final byte LEAVE_BOARD = 15; //co nguoi thoat
    /**
     * Codes in this shared block run from 15 to 70, and their upper part overlaps the park and
     * farm groups.
     */
    public static final byte READY = 16;
    public static final byte SET_PASS = 18; //thiet lap pass cho room
    public static final byte SET_MONEY = 19;
    public static final byte START = 20;
    public static final byte MOVE_CARO = 21;
    /**
     * MOVE_CARO, MOVE_TIENLEN and TO_XONG are three names for 21, and a switch may list only one
     * of them as a case label.
     */
    public static final byte MOVE_TIENLEN = 21;
    public static final byte TO_XONG = 21;
    public static final byte MOVE_AND_WIN_CARO = 22;
    public static final byte FORCE_LOSE = 23;
    public static final byte DRAW = 25;
    public static final byte JOIN_ANY_BOARD = 28;    //Goi yeu cau tham gia room bat ki

    public static final byte STRONGEST_LIST = 30;    //Danh sach top khong tiec
    public static final byte RICHEST_lIST = 31;    //Danh sach tu dai gia
    public static final byte REQUEST_DETAIL = 34; // xem chi tiet dai gia hoac khong tiec
    public static final byte SEARCH = 36; // search dai gia v khong tiec
    public static final byte GAME_RESULT = 37;
    public static final byte REQUEST_AVATAR = 38; // Xem Avatar
    public static final byte REQUEST_AVATARLIST = 39;
    /**
     * 50 to 54 here match park codes one for one except 52: STOP_GAME is AVATAR_JOIN_PARK, FINISH
     * is PLAYER_JOIN_PARK, FORCE_FINISH is PLAYER_LEAVE_PARK and MOVE_ERROR is MOVE_PARK.
     */
    public static final byte STOP_GAME = 50;
    public static final byte FINISH = 51;
    public static final byte BONUS_MONEY = 52;
    public static final byte FORCE_FINISH = 53;
    public static final byte MOVE_ERROR = 54;
    public static final byte SET_MAX_PLAYER = 56;    //Set so nguoi choi toi da trong phong
    public static final byte SEND_SMS_FINISH = 57;
    /**
     * Declared after 57 though its value is 49; UP_BO below is also 49.
     */
    public static final byte SKIP_TIENLEN = 49;    //Bo luot
    public static final byte UP_BO = 49;
    public static final byte CHIA_BAI = 59;// Chia bai
    public static final byte WIN = 60;
    /**
     * PLAYING (62) is declared before SET_GAME_TYPE (61); declaration order has no effect on the
     * values.
     */
    public static final byte PLAYING = 62;
    public static final byte SET_GAME_TYPE = 61;
    public static final byte GET_CARD = 63;
    public static final byte EAT_CARD = 64;
    public static final byte HA_PHOM = 65;
    public static final byte ADD_CARD = 67;
    public static final byte RESET_PHOM_EAT = 68;
    public static final byte DEN_BAI = 69;
    public static final byte ONCE_WIN = 70;
    //Danh rieng cho park
    public static final byte AVATAR_JOIN_PARK = 50;
    /**
     * Park codes 50 to 60 reuse the board values above. 51, for example, is at once FINISH,
     * PLAYER_JOIN_PARK and SET_BIG_FARM, so the number 51 alone cannot say which of the three is
     * meant.
     */
    public static final byte PLAYER_JOIN_PARK = 51;
    public static final byte PLAYER_LEAVE_PARK = 53;
    public static final byte MOVE_PARK = 54;
    public static final byte CHAT_PARK = 55;
    public static final byte AVATAR_CHAT_PRIVATE = 56;
    public static final byte AVATAR_FEEL = 57;
    public static final byte AVATAR_GIFT_GIVING = 58;
    public static final byte ACTION = 59;
    public static final byte PARK_BOARD_LIST = 60;
    /**
     * 78 is also INFO_CELL in the farm group, and KICH below shares 67 with ADD_CARD.
     */
    public static final byte PARK_KICK = 78;
    public static final byte KICH = 67;
    public static final byte DATA_DIAMOND = 71;
    //admin
    public static final byte ADMIN_COMMAND = 75;
    /**
     * DROP_FISH (79) equals INFO_ANIMAL in the farm group, and ADMIN_COMMAND (75) equals
     * TRANSFER_MONEY.
     */
    public static final byte DROP_FISH = 79;

    //danh cho cau ca
    public static final byte BITE_FISH = 80;
    /**
     * Fishing codes run from 80 to 88 without gaps. 80 to 87 collide one for one with farm
     * constants: 84, for example, is both CAU_THANH_CONG and UPDATE_STARFRUIL.
     */
    public static final byte FINISH_FISH = 81;
    public static final byte QUANG_CAU = 82;
    public static final byte CA_CAN_CAU = 83;
    public static final byte CAU_THANH_CONG = 84;
    public static final byte CAU_CA_XONG = 85;
    public static final byte START_CAU_CA = 86;
    public static final byte STATUS_FISH = 87;
    public static final byte INFO_FISH = 88;

    //cmd TRANG TRAI
    public static final byte SET_BIG_FARM = 51;
    /**
     * Farm codes use 51 to 100, plus 24 for OUT_PATH, and they overlap the board, park and fishing
     * groups.
     */
    public static final byte GET_BIG_FARM = 54;
    public static final byte GET_IMAGE_FARM = 55;
    public static final byte GET_TREE_INFO = 56;
    public static final byte INVENTORY = 60;
    public static final byte JOIN = 61;
    public static final byte BUY_ITEM = 62;
    public static final byte SELL_ITEM = 63;
    public static final byte PLANT_SEED = 64;
    public static final byte USING_ITEM = 65;
    public static final byte TREE_HARVEST = 66;
    public static final byte REQUEST_SLOT = 69;
    public static final byte OPEN_LAND = 70;
    public static final byte BUY_ANIMAL = 71;
    public static final byte PRICE_ANIMAL = 72;
    public static final byte SELL_ANIMAL = 73;
    public static final byte HARVEST_ANIMAL = 74;
    public static final byte TRANSFER_MONEY = 75;
    public static final byte MOVE_FARM = 76;
    public static final byte CHAT_FARM = 77;
    public static final byte INFO_CELL = 78;
    public static final byte INFO_ANIMAL = 79;
    public static final byte DROP_PART = 89;
    /**
     * 91 is also COOKING further down, so CAN_CAU and COOKING share a value even within the farm
     * group.
     */
    public static final byte CAN_CAU = 91;
    public static final byte SET_TURN = 100;
    /**
     * OUT_PATH is the only farm code below 51.
     */
    public static final byte OUT_PATH = 24;
    public static final byte UPDATE_FARM_CATTLE = 80;
    public static final byte UPDATE_FARM_FISH = 81;
    public static final byte GET_IMG_FARM = 82;
    public static final byte UPDATE_STARFRUIL = 84;
    public static final byte HARVEST_STARFRUIT = 85;
    public static final byte UPDATE_STARTFRUIT_BYMONEY = 86;
    public static final byte UPDATE_LAND = 90;
    public static final byte COOKING = 91;
    /**
     * FLY and HARVEST_COOK are both 92, and NAU_NHANH and WEDDING_BIGIN are both 93.
     */
    public static final byte FLY = 92;
    public static final byte NAU_NHANH = 93;
    public static final byte HARVEST_COOK = 92;
    public static final byte FINISH_STARFRUIT = 83;
    public static final byte UPDATE_STORE = 94;
    public static final byte GET_INFO_STARFRUIT = 87;
    public static final byte WEDDING_BIGIN  = 93;

    //LICH SU BI TROM
    public static final byte STEAL_INFO = 95;
    /**
     * Steal codes run from 95 to 98 and appear nowhere else in this class.
     */
    public static final byte STEAL = 96;
    public static final byte STEAL_STORE = 97;
    public static final byte LICH_SU_BI_TROM = 98;
    /**
     * 122 is the largest code; new positive codes can go up to 127 before a byte literal stops
     * compiling.
     */
    public static final byte DICH_CHUYEN = 122;
}

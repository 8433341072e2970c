/*
 * Returns the fixed user-facing texts for login outcomes. userLoginLock appends the given minutes,
 * and userLoginActive returns text with a %d placeholder, which stays literal unless the caller
 * formats it.
 */
package avatar.server;

public class GameString {

    public static String userLoginLockForever() {
        return "Tài khoản của bạn đã bị khóa vĩnh viễn.";
    }

    public static String userLoginLock(int minutes) {
        return "Tài khoản của bạn đang bị khóa. Vui lòng quay lại sau " + minutes + " phút.";
    }

    public static String userLoginActive() {
        return "Tài khoản %d chưa được kích hoạt.";
    }

    public static String userLoginMany() {
        return "Tài khoản này đang được đăng nhập ở nơi khác.";
    }

    public static String loginErr1() {
        return "Đã ngắt kết nối phiên cũ. Vui lòng đăng nhập lại.";
    }

    public static String loginPassFail() {
        return "Tên đăng nhập hoặc mật khẩu không đúng.";
    }
}

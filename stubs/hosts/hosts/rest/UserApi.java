package hosts.rest;

import hosts.rest.RestServer.ApiError;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account server's api/v2/user endpoints (UserService): accounts, verification codes and
 * sessions, kept in memory.
 */
public class UserApi {

    /** An account, sent to the app as its AuthBean. */
    public static class Account {
        public final String userId;
        public final String userName;
        String password;
        String nickName;
        String areaCode;
        String phone;
        String email;
        String token;

        Account(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        Map<String, Object> authBean() {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("UserToken", token);
            bean.put("UserId", userId);
            bean.put("UserName", userName);
            // unset fields go out empty: the app calls isEmpty() on them
            bean.put("NickName", nickName == null ? "" : nickName);
            bean.put("AreaCode", areaCode == null ? "" : areaCode);
            bean.put("Phone", phone == null ? "" : phone);
            bean.put("Email", email == null ? "" : email);
            return bean;
        }
    }

    /**
     * The area codes the registration screen offers: a country or region in English and in
     * Chinese (sent for a "zh" lang parameter), and its dialling code.
     */
    private static final String[][] AREA_CODES = {
        {"Australia", "澳大利亚", "+61"}, {"Brazil", "巴西", "+55"}, {"Canada", "加拿大", "+1"},
        {"China", "中国", "+86"}, {"France", "法国", "+33"}, {"Germany", "德国", "+49"},
        {"India", "印度", "+91"}, {"Italy", "意大利", "+39"}, {"Japan", "日本", "+81"},
        {"Mexico", "墨西哥", "+52"}, {"Spain", "西班牙", "+34"}, {"United Kingdom", "英国", "+44"},
        {"United States", "美国", "+1"},
    };

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    UserApi(RestServer server) {
        server.route("user/checkregistered", this::checkRegistered);
        server.route("user/getcode", this::getCode);
        server.route("user/register", this::register);
        server.route("user/login", this::login);
        server.route("user/tokenlogin", r -> r.user().authBean());
        server.route("user/forgotpassword", this::forgotPassword);
        server.route("user/changenick", r -> {
            Account account = r.user();
            account.nickName = r.require("NickName");
            return account.authBean();
        });
        server.route("user/changepassword", this::changePassword);
        server.route("user/logout", r -> {
            r.user().token = null;
            return null;
        });
        server.route("user/BindingPhone", this::bindPhone);
        server.route("user/BindingEmail", this::bindEmail);
        server.route("user/DeleteUser", this::deleteUser);
        server.route("user/getareacode", r -> {
            boolean chinese = String.valueOf(r.get("lang")).startsWith("zh");
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] area : AREA_CODES) {
                Map<String, String> bean = new LinkedHashMap<>();
                bean.put("Name", area[chinese ? 1 : 0]);
                bean.put("Code", area[2]);
                list.add(bean);
            }
            return list;
        });
    }

    Account byToken(String token) {
        if (token == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    public Account account(String userName) {
        return accounts.get(userName);
    }

    /**
     * Registers an account with its password (sent, as the app does, as the upper-case MD5 hex of
     * the text) and opens its session, as register and login would.
     */
    public synchronized Account addAccount(String userName, String password) {
        Account account = new Account(String.valueOf(nextUserId++), userName);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(password.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            account.password = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        account.nickName = userName.contains("@") ? userName.substring(0, userName.indexOf('@')) : userName;
        if (userName.contains("@")) {
            account.email = userName;
        } else {
            account.phone = userName;
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        accounts.put(userName, account);
        return account;
    }

    /** The account's AuthBean as the server sends it. */
    public Map<String, Object> authBean(Account account) {
        return account.authBean();
    }

    /** The last verification code sent to an account name, phone number or e-mail address. */
    public String code(String target) {
        return codes.get(target);
    }

    /** Ends an account's session, as the server does when a login expires. */
    public void expire(String userName) {
        accounts.get(userName).token = null;
    }

    /** ret 1: registered; a new e-mail address: success (ACCOUNT_TYPE 1); a new number: ret 2. */
    private Object checkRegistered(RestServer.Request r) throws ApiError {
        String name = r.require("UserName");
        if (accounts.containsKey(name)) {
            throw new ApiError(1, "The account is registered");
        }
        if (!name.contains("@")) {
            throw new ApiError(2, "The number is not registered");
        }
        return null;
    }

    /** Makes a six-digit code for the account name, number or address, keeps it and logs it. */
    private Object getCode(RestServer.Request r) throws ApiError {
        String target = r.require("UserName");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(target, code);
        System.out.println("[account server] verification code for " + target + ": " + code);
        return null;
    }

    private void checkCode(String target, String code) throws ApiError {
        if (code == null || !code.equals(codes.get(target))) {
            throw new ApiError(1, "The verification code is wrong");
        }
        codes.remove(target);
    }

    private synchronized Object register(RestServer.Request r) throws ApiError {
        String name = r.require("UserName");
        String password = r.require("Password");
        if (accounts.containsKey(name)) {
            throw new ApiError(1, "The account is registered");
        }
        checkCode(name, r.get("Code"));
        Account account = new Account(String.valueOf(nextUserId++), name);
        account.password = password;
        account.nickName = name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
        if (name.contains("@")) {
            account.email = name;
        } else {
            account.phone = name;
            account.areaCode = r.get("AreaCode");
        }
        accounts.put(name, account);
        return null;
    }

    private Object login(RestServer.Request r) throws ApiError {
        Account account = accounts.get(r.require("UserName"));
        if (account == null) {
            throw new ApiError(2, "The account is not registered");
        }
        if (!account.password.equals(r.get("Password"))) {
            throw new ApiError(1, "Wrong password");
        }
        if (account.token == null) {
            account.token = UUID.randomUUID().toString().replace("-", "");
        }
        return account.authBean();
    }

    private Object forgotPassword(RestServer.Request r) throws ApiError {
        Account account = accounts.get(r.require("UserName"));
        if (account == null) {
            throw new ApiError(2, "The account is not registered");
        }
        String password = r.require("Password");
        checkCode(account.userName, r.get("Code"));
        account.password = password;
        account.token = null;
        return null;
    }

    /** The old password must match; the session stays open. */
    private Object changePassword(RestServer.Request r) throws ApiError {
        Account account = r.user();
        if (!account.password.equals(r.get("OldPassword"))) {
            throw new ApiError(1, "The old password is wrong");
        }
        account.password = r.require("NewPassword");
        return account.authBean();
    }

    /** A phone number, with the code sent to it, that no other account uses. */
    private Object bindPhone(RestServer.Request r) throws ApiError {
        Account account = r.user();
        String phone = r.require("Phone");
        checkUnused(phone);
        checkCode(phone, r.get("Code"));
        account.phone = phone;
        account.areaCode = r.get("AreaCode");
        return account.authBean();
    }

    /** An e-mail address, with the code sent to it, that no other account uses. */
    private Object bindEmail(RestServer.Request r) throws ApiError {
        Account account = r.user();
        String email = r.require("Email");
        checkUnused(email);
        checkCode(email, r.get("Code"));
        account.email = email;
        return account.authBean();
    }

    private void checkUnused(String phoneOrEmail) throws ApiError {
        boolean used = accounts.containsKey(phoneOrEmail);
        for (Account other : accounts.values()) {
            used |= phoneOrEmail.equals(other.phone) || phoneOrEmail.equals(other.email);
        }
        if (used) {
            throw new ApiError(1, "The number or address is bound to another account");
        }
    }

    /** Deletes the signed-in account with the code sent to its name; its session ends with it. */
    private Object deleteUser(RestServer.Request r) throws ApiError {
        Account account = r.user();
        checkCode(account.userName, r.get("Code"));
        accounts.remove(account.userName);
        account.token = null;
        return null;
    }
}

package hosts.rest;

import hosts.rest.RestServer.ApiError;
import hosts.rest.UserApi.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The account server's api/v2/message endpoints (MessageService): each user's system (type 0),
 * alarm (1) and operation (2) messages, kept in memory. Messages arise from what the server sees
 * (a share request, a bind or unbind): the other endpoints call post.
 */
public class MessageApi {

    /** A message, sent as MessageBean (the fields keep its JSON names). */
    public static class Message {
        public long id;
        public String title;
        public String msg;
        public String url;
        public long timeStamp;
        public String timestr;
        public int opentype;
        public int uread;
        public int sound;
        public int dialog;
        public Map<String, Object> parameter;
        transient int type;
    }

    private final AtomicLong nextId = new AtomicLong(1);
    final Map<String, List<Message>> messages = new ConcurrentHashMap<>();

    MessageApi(RestServer server) {
        server.route("message/sysmsg", r -> list(r.user(), 0));
        server.route("message/alarmmsg", r -> list(r.user(), 1));
        server.route("message/opmsg", r -> list(r.user(), 2));
        server.route("message/readmsg", r -> read(r.user(), r.require("id")));
        server.route("message/delmsg", r -> delete(r.user(), r.require("id")));
        server.route("message/delallmsg", r -> deleteAll(r.user(), Integer.parseInt(r.require("msgtype"))));
        server.route("message/getunmsgcount", r -> unreadCount(r.user()));
    }

    private List<Message> of(Account user) {
        return messages.computeIfAbsent(user.userId, id -> new ArrayList<>());
    }

    /** A user's messages of a type, newest first. */
    private synchronized List<Message> list(Account user, int type) {
        List<Message> list = new ArrayList<>();
        for (Message message : of(user)) {
            if (message.type == type) {
                list.add(message);
            }
        }
        return list;
    }

    private synchronized Message find(Account user, String id) throws ApiError {
        for (Message message : of(user)) {
            if (String.valueOf(message.id).equals(id)) {
                return message;
            }
        }
        throw new ApiError(1, "The message does not exist");
    }

    private synchronized Object read(Account user, String id) throws ApiError {
        find(user, id).uread = 0;
        return null;
    }

    private synchronized Object delete(Account user, String id) throws ApiError {
        of(user).remove(find(user, id));
        return null;
    }

    private synchronized Object deleteAll(Account user, int type) {
        of(user).removeIf(message -> message.type == type);
        return null;
    }

    /** message/getunmsgcount: the unread messages of each type and in all (UnReadMessageBeam). */
    private synchronized Map<String, Integer> unreadCount(Account user) {
        int[] counts = new int[3];
        for (Message message : of(user)) {
            counts[message.type] += message.uread;
        }
        Map<String, Integer> bean = new LinkedHashMap<>();
        bean.put("total", counts[0] + counts[1] + counts[2]);
        bean.put("sysmsg", counts[0]);
        bean.put("alarmsg", counts[1]);
        bean.put("opmsg", counts[2]);
        return bean;
    }

    /** Adds an unread message of a type (0 system, 1 alarm, 2 operation) for a user. */
    public synchronized Message post(String userId, int type, String title, String text, int openType, Map<String, Object> parameter) {
        Message message = new Message();
        message.id = nextId.getAndIncrement();
        message.type = type;
        message.title = title;
        message.msg = text;
        message.opentype = openType;
        message.parameter = parameter;
        message.uread = 1;
        message.timeStamp = System.currentTimeMillis() / 1000;
        message.timestr = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        messages.computeIfAbsent(userId, id -> new ArrayList<>()).add(0, message);
        return message;
    }
}

package hosts.rest;

import java.util.ArrayList;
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
    }

    /** Adds an unread message of a type (0 system, 1 alarm, 2 operation) for a user. */
    public Message post(String userId, int type, String title, String text, int openType, Map<String, Object> parameter) {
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

package hosts.rest;

import hosts.rest.RestServer.ApiError;
import hosts.rest.UserApi.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account server's api/v2/device endpoints (DeviceService) and the user's rooms: the device
 * types it knows, devices and sensors, their owners, members and pending shares, and each user's
 * rooms, kept in memory. A share asks the other user through a message (MessageApi), and a bind
 * or unbind tells the owner through an operation message.
 */
public class DeviceApi {

    /** A bound device or sensor, sent to the app as its DeviceInfoBean (the fields keep its JSON names). */
    public static class Device implements Cloneable {
        public String DevName;
        public String UID;
        public int DevType;
        public String Model;
        public int NetType;
        public int Authority;
        public int Online;
        public int Interface;
        public String InterfaceUrl;
        public String DevPassword;
        public String WifiSSID;
        public String WifiPassword;
        public String Ver;
        public String Manual;
        /** A sensor's gateway. */
        public String DevUID;
        public String SimNumber;
        public int ArmStatus;
        public int RoomSn;
        public String RoomName;
        public int isPassword;
        public int isNumber;
        public int isSensor;
        public int TimeZone;
        public int isRecord;
        public int isVideo;
        public int Vbat;
        public int Delay;
        public int Mode;
        public int Siren;
        public int Chime;
        public int Ready;
        public int Lowbat;
        public int Status;
        /** The owner's user id and the members' (user id to authority); not sent. */
        transient String owner;
        transient final Map<String, Integer> members = new LinkedHashMap<>();
        /** Shares the owner offered (user id to authority) and users who asked by the device's code. */
        transient final Map<String, Integer> invites = new LinkedHashMap<>();
        transient final Set<String> requests = new LinkedHashSet<>();

        /** The device as one user sees it. */
        Device as(int authority) {
            try {
                Device copy = (Device) super.clone();
                copy.Authority = authority;
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A room, sent as DeviceRoomBean. */
    public static class Room {
        public int sn;
        public String name;

        Room(int sn, String name) {
            this.sn = sn;
            this.name = name;
        }
    }

    /** A device type of the catalogue, sent as DeviceTypeBean. */
    public static class Type {
        public int DevType;
        public String Name;
        public String Icon;
        public int NetType;
        public String Instructions;
        public String WifiConfigType;
        public String isPassword;
        public String isNumber;

        Type(int devType, String name, int netType, String wifiConfigType, boolean password, boolean number, String instructions) {
            DevType = devType;
            Name = name;
            NetType = netType;
            WifiConfigType = wifiConfigType;
            isPassword = password ? "1" : "0";
            isNumber = number ? "1" : "0";
            Instructions = instructions;
        }
    }

    /** Authorities (DeviceMemberBean): an operator, the owner, an administrator. */
    static final int OPERATOR = 0, MASTER = 1, ADMINISTRATOR = 2;

    /** The types the server knows: devices by their set-up (net) type, sensors (50 and up) by their printed code. */
    private static final List<Type> TYPES = new ArrayList<>();

    static {
        String reset = "Hold the reset key for five seconds, until the light flashes quickly.";
        TYPES.add(new Type(1, "Alarm hub", 5, "110001", true, true, null));
        TYPES.add(new Type(2, "Camera", 1, "110010", false, false, reset));
        TYPES.add(new Type(3, "Pet feeder with camera", 4, "100010", false, false, reset));
        TYPES.add(new Type(4, "Pet feeder", 0, "110000", false, false, reset));
        TYPES.add(new Type(5, "Pet camera", 5, "000001", true, false, null));
        String[][] sensors = {{"50", "Door sensor"}, {"51", "Motion sensor"}, {"52", "Glass-break sensor"},
            {"53", "Water sensor"}, {"54", "Panic button"}, {"55", "Smoke detector"}, {"56", "Gas detector"},
            {"57", "CO detector"}, {"58", "Vibration sensor"}, {"59", "Temperature sensor"}, {"60", "Doorbell"},
            {"61", "Remote control"}, {"62", "Wireless siren"}, {"70", "Other sensor"}};
        for (String[] sensor : sensors) {
            TYPES.add(new Type(Integer.parseInt(sensor[0]), sensor[1], 5, "000001", false, false, null));
        }
    }

    private final RestServer server;
    final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, List<Room>> rooms = new ConcurrentHashMap<>();
    /** The accounts that own, share or ask for a device, by user id. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    DeviceApi(RestServer server) {
        this.server = server;
        server.route("device/DevList", r -> devList(r.user()));
        server.route("device/roomlist", r -> rooms(r.user()));
        server.route("device/devicetypelist", r -> {
            r.user();
            return TYPES;
        });
        server.route("device/bindingdev", this::bindDevice);
        server.route("device/qrbinding", this::qrBinding);
        server.route("device/unbinding", this::unbind);
        server.route("device/editdevice", this::editDevice);
        server.route("device/getdevmember", r -> members(visible(r.user(), r.require("UID"))));
        server.route("device/devshare", this::share);
        server.route("device/agreeshare", this::agreeShare);
        server.route("device/deldevshare", this::cancelShare);
        server.route("device/DevListSensor", r -> gateways(r.user()));
        server.route("device/SensorList", r -> sensors(visible(r.user(), r.require("DevUID"))));
        server.route("device/bindingsensor", this::bindSensor);
        server.route("device/SetSensor", this::setSensor);
        server.route("device/unbindSensor", this::unbindSensor);
        server.route("device/DelallSensor", this::deleteAllSensors);
        // The user's own rooms are served under user/ (UserService).
        server.route("user/userroomlist", r -> rooms(r.user()));
        server.route("user/editroom", this::editRoom);
        server.route("user/delroom", this::deleteRoom);
    }

    /** A user's rooms; each account starts with a few. */
    public synchronized List<Room> rooms(Account user) {
        return rooms.computeIfAbsent(user.userId, id -> {
            List<Room> list = new ArrayList<>();
            list.add(new Room(1, "Living room"));
            list.add(new Room(2, "Bedroom"));
            list.add(new Room(3, "Kitchen"));
            return list;
        });
    }

    public Device device(String uid) {
        return devices.get(uid);
    }

    /** Binds a device to its owner (the way device/bindingdev does). */
    public synchronized Device add(Account owner, String uid, int devType, String name, int roomSn) {
        Device device = new Device();
        device.UID = uid;
        device.DevType = devType;
        device.DevName = name;
        device.owner = owner.userId;
        accounts.put(owner.userId, owner);
        device.RoomSn = roomSn;
        for (Room room : rooms(owner)) {
            if (room.sn == roomSn) {
                device.RoomName = room.name;
            }
        }
        Type type = type(devType);
        if (type != null) {
            device.NetType = type.NetType;
            device.isPassword = "1".equals(type.isPassword) ? 1 : 0;
            device.isNumber = "1".equals(type.isNumber) ? 1 : 0;
        }
        device.isSensor = devType == 1 ? 1 : 0;
        device.Manual = server.url() + "web/Manual" + devType;
        devices.put(uid, device);
        return device;
    }

    /** Shares a device with a user at an authority, as an agreed share does. */
    public synchronized void share(String uid, Account member, int authority) {
        accounts.put(member.userId, member);
        devices.get(uid).members.put(member.userId, authority);
    }

    /** For tests: a device's members, or the shares its owner offered, by user name and authority. */
    public synchronized Map<String, Integer> members(String uid, boolean offered) {
        Map<String, Integer> names = new LinkedHashMap<>();
        Device device = devices.get(uid);
        for (Map.Entry<String, Integer> member : (offered ? device.invites : device.members).entrySet()) {
            names.put(accounts.get(member.getKey()).userName, member.getValue());
        }
        return names;
    }

    /** For tests: the users who asked a device's owner for it by its code. */
    public synchronized List<String> requests(String uid) {
        List<String> names = new ArrayList<>();
        for (String userId : devices.get(uid).requests) {
            names.add(accounts.get(userId).userName);
        }
        return names;
    }

    private static Type type(int devType) {
        for (Type type : TYPES) {
            if (type.DevType == devType) {
                return type;
            }
        }
        return null;
    }

    /** The user's authority on a device (a sensor: on its gateway), or null when the user does not see it. */
    private Integer authority(Account user, Device device) {
        if (device.DevUID != null) {
            Device gateway = devices.get(device.DevUID);
            return gateway == null ? null : authority(user, gateway);
        }
        return user.userId.equals(device.owner) ? Integer.valueOf(MASTER) : device.members.get(user.userId);
    }

    /** The devices the user owns or shares, as the user sees them (the owner is the master; sensors carry none). */
    private List<Device> visible(Account user) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            Integer authority = authority(user, device);
            if (authority != null) {
                list.add(device.as(device.DevUID != null ? OPERATOR : authority));
            }
        }
        return list;
    }

    private Device visible(Account user, String uid) throws ApiError {
        Device device = devices.get(uid);
        if (device == null || authority(user, device) == null) {
            throw new ApiError(1, "The device does not exist");
        }
        return device;
    }

    /** A device the user may change: its owner or an administrator. */
    private Device managed(Account user, String uid) throws ApiError {
        Device device = visible(user, uid);
        if (authority(user, device) == OPERATOR) {
            throw new ApiError(1, "You have no permission for this device");
        }
        return device;
    }

    /** A device only its owner may change. */
    private Device owned(Account user, String uid) throws ApiError {
        Device device = visible(user, uid);
        if (authority(user, device) != MASTER) {
            throw new ApiError(1, "Only the owner may do this");
        }
        return device;
    }

    /** device/DevList: main devices in "data", sensors in "sensor" (AllDeviceBean). */
    private synchronized RestServer.Body devList(Account user) {
        List<Device> main = new ArrayList<>();
        List<Device> sensors = new ArrayList<>();
        for (Device device : visible(user)) {
            (device.DevUID != null ? sensors : main).add(device);
        }
        return new RestServer.Body(main).with("sensor", sensors);
    }

    private Room room(Account user, int sn) throws ApiError {
        for (Room room : rooms(user)) {
            if (room.sn == sn) {
                return room;
            }
        }
        throw new ApiError(1, "The room does not exist");
    }

    private void notBound(String uid) throws ApiError {
        if (devices.containsKey(uid)) {
            throw new ApiError(1, "The device " + uid + " is already bound");
        }
    }

    /** Tells the owner of a bind or unbind (an operation message that refreshes the device list). */
    private void operation(Device device, String title, String text) {
        Map<String, Object> parameter = new LinkedHashMap<>();
        parameter.put("UID", device.UID);
        server.messages.post(device.owner, 2, title, text + ": " + device.DevName + " (" + device.UID + ")", 7, parameter);
    }

    /** device/bindingdev: binds a device of a known type into one of the user's rooms. */
    private synchronized Object bindDevice(RestServer.Request r) throws ApiError {
        Account user = r.user();
        String uid = r.require("UID");
        Type type = type(r.getInt("DevType", 0));
        if (type == null || type.DevType > 49) {
            throw new ApiError(1, "Unknown device type");
        }
        String name = r.require("DevName");
        Room room = room(user, r.getInt("RoomSn", 0));
        notBound(uid);
        Device device = add(user, uid, type.DevType, name, room.sn);
        device.SimNumber = r.get("SimNumber");
        device.DevPassword = r.get("DevPassword");
        operation(device, "Device bound", "Bound to your account");
        return null;
    }

    /**
     * device/qrbinding: a device's own code (shown on its share screen) scanned by another user
     * asks its owner to share it; the owner answers through device/agreeshare.
     */
    private synchronized Object qrBinding(RestServer.Request r) throws ApiError {
        Account user = r.user();
        String uid = r.require("UID");
        Device device = devices.get(uid);
        if (device == null || device.DevUID != null) {
            throw new ApiError(1, "The device " + uid + " is not bound yet: add it by its type");
        }
        if (authority(user, device) != null) {
            throw new ApiError(1, "The device " + uid + " is already in your list");
        }
        accounts.put(user.userId, user);
        device.requests.add(user.userId);
        server.messages.post(device.owner, 0, "Share request",
                user.userName + " asks you to share " + device.DevName, 6, shareParameter(device, user, OPERATOR));
        return null;
    }

    private Map<String, Object> shareParameter(Device device, Account other, int authority) {
        Map<String, Object> parameter = new LinkedHashMap<>();
        parameter.put("UID", device.UID);
        parameter.put("ToUser", other.userName);
        parameter.put("Authority", authority);
        return parameter;
    }

    /** device/unbinding: the owner unbinds the device and its sensors; a member leaves it. */
    private synchronized Object unbind(RestServer.Request r) throws ApiError {
        Account user = r.user();
        Device device = visible(user, r.require("UID"));
        if (device.DevUID != null) {
            throw new ApiError(1, "A sensor is unbound from its gateway");
        }
        if (authority(user, device) == MASTER) {
            devices.remove(device.UID);
            devices.values().removeIf(sensor -> device.UID.equals(sensor.DevUID));
            operation(device, "Device unbound", "Unbound from your account");
        } else {
            device.members.remove(user.userId);
        }
        return null;
    }

    /** device/editdevice: name, SIM number, password, room and standby Wi-Fi of a device. */
    private synchronized Object editDevice(RestServer.Request r) throws ApiError {
        Account user = r.user();
        Device device = managed(user, r.require("UID"));
        String name = r.require("DevName");
        Room room = room(user, r.getInt("RoomSn", 0));
        device.DevName = name;
        device.RoomSn = room.sn;
        device.RoomName = room.name;
        device.SimNumber = r.get("SimNumber");
        device.DevPassword = r.get("DevPassword");
        device.WifiSSID = r.get("WifiSSID");
        device.WifiPassword = r.get("WifiPassword");
        return null;
    }

    /** device/getdevmember: the owner (master) and the members (DeviceMemberBean). */
    private synchronized List<Map<String, Object>> members(Device device) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(member(accounts.get(device.owner), MASTER));
        for (Map.Entry<String, Integer> member : device.members.entrySet()) {
            list.add(member(accounts.get(member.getKey()), member.getValue()));
        }
        return list;
    }

    private static Map<String, Object> member(Account account, int authority) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("UserName", account.userName);
        bean.put("NickName", account.nickName);
        bean.put("Authority", authority);
        return bean;
    }

    private Account account(String userName) throws ApiError {
        Account account = server.users.account(userName);
        if (account == null) {
            throw new ApiError(1, "The user " + userName + " does not exist");
        }
        accounts.put(account.userId, account);
        return account;
    }

    /** device/devshare: the owner offers a user the device at an authority (0 operator, 2 administrator). */
    private synchronized Object share(RestServer.Request r) throws ApiError {
        Account user = r.user();
        Device device = owned(user, r.require("UID"));
        Account to = account(r.require("ToUser"));
        int authority = r.getInt("Authority", OPERATOR);
        if (authority != OPERATOR && authority != ADMINISTRATOR) {
            throw new ApiError(1, "Unknown authority");
        }
        if (to == user || device.members.containsKey(to.userId)) {
            throw new ApiError(1, "The device is already shared with " + to.userName);
        }
        device.invites.put(to.userId, authority);
        server.messages.post(to.userId, 0, "Share request",
                user.userName + " shares " + device.DevName + " with you", 6, shareParameter(device, user, authority));
        return null;
    }

    /**
     * device/agreeshare (Type 1 agrees, 0 refuses): the owner answers a request from ToUser at the
     * authority chosen; a user answers the owner's offer at the authority offered.
     */
    private synchronized Object agreeShare(RestServer.Request r) throws ApiError {
        Account user = r.user();
        String uid = r.require("UID");
        Device device = devices.get(uid);
        if (device == null) {
            throw new ApiError(1, "The device does not exist");
        }
        boolean agree = r.getInt("Type", 0) == 1;
        String member;
        int authority;
        if (user.userId.equals(device.owner)) {
            member = account(r.require("ToUser")).userId;
            if (!device.requests.remove(member)) {
                throw new ApiError(1, "The request was already answered");
            }
            authority = r.getInt("Authority", OPERATOR) == ADMINISTRATOR ? ADMINISTRATOR : OPERATOR;
        } else {
            member = user.userId;
            Integer offered = device.invites.remove(member);
            if (offered == null) {
                throw new ApiError(1, "The share was already answered");
            }
            authority = offered;
        }
        if (agree) {
            device.members.put(member, authority);
        }
        return null;
    }

    /** device/deldevshare: the owner takes the device back from a member. */
    private synchronized Object cancelShare(RestServer.Request r) throws ApiError {
        Device device = owned(r.user(), r.require("UID"));
        if (device.members.remove(account(r.require("ToUser")).userId) == null) {
            throw new ApiError(1, "The device is not shared with " + r.get("ToUser"));
        }
        return null;
    }

    /** device/DevListSensor: the user's devices that take sensors. */
    private synchronized List<Device> gateways(Account user) {
        List<Device> list = new ArrayList<>();
        for (Device device : visible(user)) {
            if (device.isSensor == 1 && device.DevUID == null) {
                list.add(device);
            }
        }
        return list;
    }

    /** device/SensorList: a gateway's sensors. */
    private synchronized List<Device> sensors(Device gateway) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (gateway.UID.equals(device.DevUID)) {
                list.add(device.as(OPERATOR));
            }
        }
        return list;
    }

    /** device/bindingsensor: a sensor of a known type bound to a gateway that takes sensors. */
    private synchronized Object bindSensor(RestServer.Request r) throws ApiError {
        Account user = r.user();
        Device gateway = managed(user, r.require("DevUID"));
        if (gateway.isSensor != 1) {
            throw new ApiError(1, gateway.DevName + " takes no sensors");
        }
        String uid = r.require("UID");
        Type type = type(r.getInt("DevType", 0));
        if (type == null || type.DevType < 50) {
            throw new ApiError(1, "Unknown sensor type");
        }
        String name = r.require("DevName");
        Room room = room(user, r.getInt("RoomSn", 0));
        notBound(uid);
        Device sensor = add(accounts.get(gateway.owner), uid, type.DevType, name, room.sn);
        sensor.RoomName = room.name;
        sensor.DevUID = gateway.UID;
        sensor.Vbat = 100;
        sensor.Siren = 1;
        sensor.Lowbat = 1;
        operation(sensor, "Sensor bound", "Bound to " + gateway.DevName);
        return null;
    }

    private Device sensor(Device gateway, String uid) throws ApiError {
        Device sensor = devices.get(uid);
        if (sensor == null || !gateway.UID.equals(sensor.DevUID)) {
            throw new ApiError(1, "The sensor does not exist");
        }
        return sensor;
    }

    /** device/SetSensor: a sensor's name, room and settings. */
    private synchronized Object setSensor(RestServer.Request r) throws ApiError {
        Account user = r.user();
        Device sensor = sensor(managed(user, r.require("DevUID")), r.require("UID"));
        String name = r.require("DevName");
        Room room = room(user, r.getInt("RoomSn", 0));
        sensor.DevName = name;
        sensor.RoomSn = room.sn;
        sensor.RoomName = room.name;
        sensor.Mode = r.getInt("Mode", sensor.Mode);
        sensor.Siren = r.getInt("Siren", sensor.Siren);
        sensor.Chime = r.getInt("Chime", sensor.Chime);
        sensor.Delay = r.getInt("Delay", sensor.Delay);
        sensor.Ready = r.getInt("Ready", sensor.Ready);
        sensor.Lowbat = r.getInt("Lowbat", sensor.Lowbat);
        return null;
    }

    /** device/unbindSensor: one sensor unbound; the gateway's remaining sensors. */
    private synchronized Object unbindSensor(RestServer.Request r) throws ApiError {
        Device gateway = owned(r.user(), r.require("DevUID"));
        Device sensor = sensor(gateway, r.require("UID"));
        devices.remove(sensor.UID);
        operation(sensor, "Sensor unbound", "Unbound from " + gateway.DevName);
        return sensors(gateway);
    }

    /** device/DelallSensor: all of a gateway's sensors unbound. */
    private synchronized Object deleteAllSensors(RestServer.Request r) throws ApiError {
        Device gateway = owned(r.user(), r.require("DevUID"));
        for (Device sensor : sensors(gateway)) {
            devices.remove(sensor.UID);
        }
        operation(gateway, "Sensors unbound", "All sensors unbound");
        return sensors(gateway);
    }

    /** user/editroom: without sn a new room, with it the room renamed; the user's rooms. */
    private synchronized Object editRoom(RestServer.Request r) throws ApiError {
        Account user = r.user();
        String name = r.require("name");
        List<Room> list = rooms(user);
        if (r.get("sn") == null) {
            int sn = 1;
            for (Room room : list) {
                sn = Math.max(sn, room.sn + 1);
            }
            list.add(new Room(sn, name));
        } else {
            Room room = room(user, r.getInt("sn", 0));
            room.name = name;
            for (Device device : devices.values()) {
                if (user.userId.equals(device.owner) && device.RoomSn == room.sn) {
                    device.RoomName = name;
                }
            }
        }
        return list;
    }

    /** user/delroom: an empty room deleted; the user's rooms. */
    private synchronized Object deleteRoom(RestServer.Request r) throws ApiError {
        Account user = r.user();
        Room room = room(user, r.getInt("sn", 0));
        for (Device device : devices.values()) {
            if (user.userId.equals(device.owner) && device.RoomSn == room.sn) {
                throw new ApiError(1, "Move the devices out of " + room.name + " first");
            }
        }
        rooms(user).remove(room);
        return rooms(user);
    }
}

package hosts.rest;

import hosts.rest.UserApi.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account server's api/v2/device endpoints (DeviceService) and the user's rooms: devices,
 * their owners and members, and each user's rooms, kept in memory.
 */
public class DeviceApi {

    /** A bound device or sensor, sent to the app as its DeviceInfoBean (the fields keep its JSON names). */
    public static class Device {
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
        /** The owner's user id and the members' (user id to authority); not sent. */
        transient String owner;
        transient final Map<String, Integer> members = new LinkedHashMap<>();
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

    private final RestServer server;
    final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, List<Room>> rooms = new ConcurrentHashMap<>();

    DeviceApi(RestServer server) {
        this.server = server;
        server.route("device/DevList", r -> devList(r.user()));
        server.route("device/roomlist", r -> rooms(r.user()));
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
        device.RoomSn = roomSn;
        for (Room room : rooms(owner)) {
            if (room.sn == roomSn) {
                device.RoomName = room.name;
            }
        }
        devices.put(uid, device);
        return device;
    }

    /** The devices the user owns or shares, as the user sees them (Authority 0 for the owner). */
    private List<Device> visible(Account user) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            Integer authority = user.userId.equals(device.owner) ? Integer.valueOf(0) : device.members.get(user.userId);
            if (authority != null) {
                device.Authority = authority;
                list.add(device);
            }
        }
        return list;
    }

    /** device/DevList: main devices in "data", sensors in "sensor" (AllDeviceBean). */
    private RestServer.Body devList(Account user) {
        List<Device> main = new ArrayList<>();
        List<Device> sensors = new ArrayList<>();
        for (Device device : visible(user)) {
            (device.DevUID != null ? sensors : main).add(device);
        }
        return new RestServer.Body(main).with("sensor", sensors);
    }
}

package hosts.device;

import com.google.gson.JsonObject;

/**
 * Stand-in for the alarm hub (DevType 1). Command 1 answers its status (DeviceStatus: NetType,
 * Signal, Battery, Status, Siren); command 2 sets the arm state from "Status" (0 disarmed, 1 armed,
 * 2 home, 3 SOS, which sounds the siren) and answers the new status. A new arm state is also
 * reported as Cmd 13 {DevUID, SensorUID "0", ArmStatus}, which the home screen's cards follow.
 */
public class AlarmHub extends Device {

    public volatile int netType = 1;
    public volatile int signal = 80;
    public volatile int battery = 100;
    public volatile int status;
    public volatile int siren;

    public AlarmHub(String uid) {
        super(uid);
        on(1, request -> status());
        on(2, request -> {
            status = request.get("Status").getAsInt();
            siren = status == 3 ? 1 : 0;
            JsonObject armed = new JsonObject();
            armed.addProperty("Cmd", 13);
            armed.addProperty("DevUID", uid);
            armed.addProperty("SensorUID", "0");
            armed.addProperty("ArmStatus", status);
            report(armed);
            return status();
        });
    }

    private JsonObject status() {
        JsonObject status = new JsonObject();
        status.addProperty("NetType", netType);
        status.addProperty("Signal", signal);
        status.addProperty("Battery", battery);
        status.addProperty("Status", this.status);
        status.addProperty("Siren", siren);
        return status;
    }
}

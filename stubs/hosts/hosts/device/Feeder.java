package hosts.device;

/**
 * Stand-in for the pet feeder (DevType 3 and 4) on the MQTT broker: it comes online and goes
 * offline; its commands are added here with on() as its screens need them.
 */
public class Feeder extends Device {

    public Feeder(String uid) {
        super(uid);
    }
}

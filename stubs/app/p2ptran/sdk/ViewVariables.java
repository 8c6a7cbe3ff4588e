// Stand-in for the view ranges that the camera vendor's native P2P SDK (p2ptran.sdk, not served)
// fills in getvariables for a 3D fisheye view: the yaw and pitch limits, in degrees.
package p2ptran.sdk;

public class ViewVariables {
    public float minYaw;
    public float maxYaw;
    public float minPitch;
    public float maxPitch;
}

// Stand-in for the frame description that the camera vendor's native P2P SDK (p2ptran.sdk, not
// served) takes in updateimage. The app hands it over empty, so it has no members.
package p2ptran.sdk;

public class ImageInfo {
}

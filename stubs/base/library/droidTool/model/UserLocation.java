// Stand-in for the in-house library base.library.droidTool: a device position.
package base.library.droidTool.model;

public class UserLocation {
    public double Latitude;
    public double Longitude;

    public UserLocation(double latitude, double longitude) {
        Latitude = latitude;
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}

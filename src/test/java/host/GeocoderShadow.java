package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform's geocoder (android.location.Geocoder: reverse geocoding is a network
 * service of the phone, which Robolectric's own shadow answers with nothing): the address of a
 * position, from a small table of places, each answering within a tenth of a degree; a position
 * near none has no address. Registered in robolectric.properties.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

    /** Latitude, longitude, country, province, city, district, address line. */
    private static final String[][] PLACES = {
        {"22.54", "113.94", "China", "Guangdong", "Shenzhen", "Nanshan", "Keyuan Road 1, Nanshan, Shenzhen"},
        {"39.91", "116.40", "China", "Beijing", "Beijing", "Dongcheng", "Chang'an Avenue 1, Dongcheng, Beijing"},
    };

    /**
     * Robolectric creates the shadow through this public no-argument constructor.
     */
    public GeocoderShadow() {
    }

    @Implementation
    protected static boolean isPresent() {
        // Reports the geocoder as present, so callers that check first go on to use it.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (String[] place : PLACES) {
            // A place matches within 0.1 degree in both latitude and longitude; for example,
            // 22.60, 113.90 matches Shenzhen. No more than maxResults addresses are returned, so 0
            // gives an empty list.
            if (found.size() < maxResults && Math.abs(latitude - Double.parseDouble(place[0])) <= 0.1
                    && Math.abs(longitude - Double.parseDouble(place[1])) <= 0.1) {
                Address address = new Address(Locale.CHINA);
                // The address carries the queried position, not the table's.
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                address.setCountryName(place[2]);
                address.setAdminArea(place[3]);
                address.setLocality(place[4]);
                address.setSubAdminArea(place[5]);
                address.setAddressLine(0, place[6]);
                found.add(address);
            }
        }
        // Returns an empty list, never null, when no place is near.
        return found;
    }
}

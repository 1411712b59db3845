package ctrip.business.citymapping;

/** Stand-in for the city-mapping service's location: its type ("base" is the chosen city). */
public class CityMappingLocation {

    private final String type;

    public CityMappingLocation(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

package ctrip.business.citymapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the city-mapping service: the city each business page has chosen. No mapping
 * server is asked; the locations are kept in memory per page as they are chosen.
 */
public class CTCityMappingUtils {

    private static final Map<String, List<CityMappingLocation>> CURRENT = new HashMap<>();

    public static synchronized List<CityMappingLocation> getCurrentCityMappingLocations(String bizType) {
        List<CityMappingLocation> list = CURRENT.get(bizType);
        return list == null ? null : new ArrayList<>(list);
    }

    /** The service's side: the page bizType has chosen these locations. */
    public static synchronized void setCurrentCityMappingLocations(String bizType, List<CityMappingLocation> locations) {
        CURRENT.put(bizType, locations == null ? null : new ArrayList<>(locations));
    }
}

package ctrip.android.location;

import java.util.List;

/** Stand-in for the location library's cache. No device location here: nothing is cached. */
public class CTLocationUtil {

    public static class CityEntity {
        public String CityName;
    }

    public static class CTCtripCity {
        public List<CityEntity> CityEntities;
        public String CountryName;
    }

    public static CTCtripCity getCachedCtripCity() {
        return null;
    }
}

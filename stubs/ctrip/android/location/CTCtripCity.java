package ctrip.android.location;

import java.util.ArrayList;

/** Stand-in for the location SDK's city answer: the cities the position lies in and its country. */
public class CTCtripCity {
    public ArrayList<CityEntity> CityEntities = new ArrayList<>();
    public String CountryName;
    public String DestinationID;

    public static class CityEntity {
        public String CityID;
        public String CityName;
    }
}

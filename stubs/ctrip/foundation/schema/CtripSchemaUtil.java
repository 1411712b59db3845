package ctrip.foundation.schema;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's URL-schema dispatcher: keeps the handlers the app adds. */
public class CtripSchemaUtil {

    private static final List<CtripSchemaHandler> HANDLERS = new ArrayList<>();

    public static void addSchemaHandler(CtripSchemaHandler handler) {
        HANDLERS.add(handler);
    }
}

package ctrip.foundation.schema;

/** Stand-in for the platform's URL-schema handler type. */
public interface CtripSchemaHandler {
}

package ctrip.android.common;

import ctrip.foundation.schema.CtripSchemaHandler;

/** The app's handler of its own URL schemas, registered with the platform at start. */
public class CommonSchemaHandler implements CtripSchemaHandler {
}

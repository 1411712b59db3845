package ctrip.android.basebusiness.env;

/**
 * Stand-in for the base-business environment switch (production, UAT, FAT). This build is the
 * released app, so it is the production environment; hosts are pointed elsewhere by the HTTP
 * clients' own setting.
 */
public class Env {

    public static boolean isProductEnv() {
        return true;
    }
}

package standin;

/*
 * Stand-in for the backend's update side. The forced update's APK and the hot fix's dex zip are
 * served by StandInServer's core from StandInServer.files under /files/<name>; index/hot_update is
 * answered by SdkRoutes from StandInServer.settings "hot_update" ({url, fix_version, max_version}).
 */
class UpdateRoutes {

    static void register() {
    }

    static void reset() {
    }
}

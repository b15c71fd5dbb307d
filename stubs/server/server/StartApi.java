package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * Login and the version check, both signed with the security code (before login), and the
 * current release's package, served below {@link #APK_PATH}.
 */
final class StartApi extends Api {
    /** Where the packages are served, below the server's base URL. */
    static final String APK_PATH = "download/";
    /** Size of a package made for a release. */
    private static final int APK_SIZE = 48 * 1024;

    /** The current release's package: random bytes made for the run. */
    private byte[] apk;

    /** seed.base_url must be set: the package addresses are made on it. */
    StartApi(Seed seed) {
        super(seed);
        Seed.AppVersion seeded = seed.app_version;
        release(seeded.app_version_new, seeded.force, seeded.app_update_description);
    }

    /**
     * Makes version the current release, with a new package whose md5 and URL the version check
     * names. The package of the previous release is no longer served.
     */
    synchronized void release(String version, boolean force, String description) {
        Seed.AppVersion release = new Seed.AppVersion();
        release.app_version_new = version;
        release.force = force;
        release.app_update_description = description;
        apk = new byte[APK_SIZE];
        new Random().nextBytes(apk);
        release.md5 = md5(apk);
        release.app_network_url = seed.base_url + APK_PATH + version + ".apk";
        seed.app_version = release;
    }

    /** The package at the path below the base URL, if it is the current release's; else null. */
    synchronized byte[] apk(String path) {
        return seed.app_version.app_network_url.equals(seed.base_url + path) ? apk : null;
    }

    /**
     * Purchase/Employee/Login.ashx: username, password = md5(password),
     * port_password = md5(securityCode + username). Any role logs in; the app itself turns away
     * employees whose role is not 1.
     */
    Answer login(Map<String, String> form) {
        String username = param(form, "username");
        if (!signedBeforeLogin(form, username)) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        Seed.Employee employee = seed.employeeByUsername(username);
        if (employee == null || !employee.password.equals(param(form, "password"))) {
            return Answer.fail(Answer.WRONG_LOGIN, "用户名或密码错误");
        }
        if (!employee.enabled) {
            return Answer.fail(Answer.ACCOUNT_DISABLED, "该账号已被停用，请联系管理员");
        }
        Seed.User user = seed.user(employee.user_id);
        JsonObject backinfo = new JsonObject();
        backinfo.addProperty("employee_id", employee.employee_id);
        backinfo.addProperty("employee_role", employee.employee_role);
        backinfo.addProperty("user_id", user.user_id);
        backinfo.addProperty("user_type", user.user_type);
        backinfo.addProperty("security_key", employee.security_key);
        backinfo.addProperty("is_receive_message", employee.is_receive_message);
        backinfo.addProperty("JPush_Alias", employee.JPush_Alias);
        backinfo.add("JPush_Tags", new Gson().toJsonTree(employee.JPush_Tags));
        return Answer.ok(backinfo);
    }

    /**
     * Common/APPUpdate.ashx: app_type, version (the app's version name), employee_id,
     * app_language, port_password = md5(securityCode + app_type + version).
     */
    synchronized Answer appUpdate(Map<String, String> form) {
        String version = param(form, "version");
        if (!signedBeforeLogin(form, param(form, "app_type") + version)) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        Seed.AppVersion current = seed.app_version;
        JsonObject backinfo = new JsonObject();
        backinfo.addProperty("app_version_new", current.app_version_new);
        backinfo.addProperty("app_is_update", current.app_version_new != null && isNewer(current.app_version_new, version) ? 1 : 0);
        backinfo.addProperty("force", current.force);
        backinfo.addProperty("md5", current.md5);
        backinfo.addProperty("app_network_url", current.app_network_url);
        backinfo.addProperty("app_update_description", current.app_update_description);
        return Answer.ok(backinfo);
    }

    /** Compares dotted versions number by number; a malformed part counts as 0. */
    static boolean isNewer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i], 0) : 0;
            int y = i < b.length ? number(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}

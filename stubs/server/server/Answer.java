package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * One answer in the envelope the app parses:
 * {"status":{"code":…,"name":…,"message":…,"request_time":…},"backinfo":…}.
 * Code 200 is success; any other code carries a message that the app shows.
 */
final class Answer {
    static final int OK                  = 200;
    static final int WRONG_PORT_PASSWORD = 101;
    static final int WRONG_LOGIN         = 102;
    static final int NOT_ALLOWED         = 103;
    static final int ACCOUNT_DISABLED    = 108;
    static final int UNKNOWN_PATH        = 404;
    static final int SERVER_ERROR        = 500;

    private final int         code;
    private final String      message;
    private final JsonElement backinfo;

    private Answer(int code, String message, JsonElement backinfo) {
        this.code = code;
        this.message = message;
        this.backinfo = backinfo;
    }

    static Answer ok(JsonElement backinfo) {
        return new Answer(OK, "成功", backinfo);
    }

    static Answer fail(int code, String message) {
        return new Answer(code, message, null);
    }

    /** A failure that still carries a backinfo (none if null), for callers that read it on failure too. */
    static Answer fail(int code, String message, JsonElement backinfo) {
        return new Answer(code, message, backinfo);
    }

    /** The whole reply; the status name is the path that was asked. */
    JsonObject toJson(String path) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("name", path);
        status.addProperty("message", message);
        status.addProperty("request_time", Api.now());
        JsonObject json = new JsonObject();
        json.add("status", status);
        if (backinfo != null) {
            json.add("backinfo", backinfo);
        }
        return json;
    }
}

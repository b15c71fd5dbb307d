package server;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/** The restaurant (user) an employee works for. */
final class UserApi extends Api {

    UserApi(Seed seed) {
        super(seed);
    }

    /**
     * Purchase/User/userInfo.ashx: user_id, employee_id, h_userid,
     * port_password = md5(security_key + user_id). Only an employee of that user may ask.
     */
    Answer userInfo(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuse(form, userId, null);
        if (refused != null) {
            return refused;
        }
        Seed.User user = seed.user(userId);
        JsonObject backinfo = new JsonObject();
        backinfo.addProperty("user_id", user.user_id);
        backinfo.addProperty("name", user.name);
        backinfo.addProperty("user_type", user.user_type);
        backinfo.addProperty("money", String.format(Locale.ROOT, "%.2f", user.money));
        backinfo.addProperty("is_nocheck_paypassword", user.is_nocheck_paypassword);
        backinfo.addProperty("sex", user.sex);
        backinfo.addProperty("constacts_name", user.constacts_name);
        backinfo.addProperty("mobile_phone", user.mobile_phone);
        backinfo.addProperty("qq", user.qq);
        backinfo.addProperty("wx", user.wx);
        return Answer.ok(backinfo);
    }
}

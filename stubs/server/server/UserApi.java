package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * The restaurant (user) an employee works for: its profile, passwords, messages and transactions.
 * Apart from userInfo these requests carry no employee_id: they are signed with
 * port_password = md5(security_key + data) by the key of one of the user's enabled employees.
 */
final class UserApi extends Api {
    /** Where the uploaded heads are served, below the server's base URL. */
    static final String HEAD_PATH = "upload/head/";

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
        backinfo.addProperty("head_image_orig", user.head_image_orig);
        backinfo.addProperty("head_image_thum", user.head_image_thum);
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/User/changeUserInfo.ashx: user_id, port_password = md5(security_key + user_id), and
     * any of name, sex (1 男, 0 女), qq, wx, constacts_name; only the fields sent change. The name
     * may not be blank.
     */
    Answer changeUserInfo(Map<String, String> form) {
        Seed.Employee employee = userSigner(form, param(form, "user_id"));
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        String sex = form.get("sex");
        if (sex != null && !sex.equals("1") && !sex.equals("0")) {
            return Answer.fail(BAD_VALUE, "性别有误");
        }
        if (form.containsKey("name") && form.get("name").trim().isEmpty()) {
            return Answer.fail(BAD_VALUE, "店铺名称不能为空");
        }
        Seed.User user = seed.user(employee.user_id);
        if (sex != null) {
            user.sex = sex.equals("1") ? "男" : "女";
        }
        user.name = form.getOrDefault("name", user.name);
        user.qq = form.getOrDefault("qq", user.qq);
        user.wx = form.getOrDefault("wx", user.wx);
        user.constacts_name = form.getOrDefault("constacts_name", user.constacts_name);
        return Answer.ok(null);
    }

    /**
     * Common/UploadHeadImage.ashx (the app ends the URL with "?"): user_id, head_image = the
     * picture in Base64, port_password = md5(security_key + user_id). The picture is recorded as
     * the user's head, served under a name made from the md5 of its text; backinfo returns its
     * address.
     */
    Answer uploadHeadImage(Map<String, String> form) {
        Seed.Employee employee = userSigner(form, param(form, "user_id"));
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        String picture = param(form, "head_image");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(picture);
        } catch (IllegalArgumentException e) {
            return Answer.fail(BAD_VALUE, "头像图片格式有误");
        }
        if (bytes.length == 0) {
            return Answer.fail(BAD_VALUE, "头像图片不能为空");
        }
        Seed.User user = seed.user(employee.user_id);
        user.head_image_orig = seed.putPicture(HEAD_PATH + user.user_id + "_" + md5(picture) + ".jpg", bytes);
        user.head_image_thum = user.head_image_orig;
        JsonObject backinfo = new JsonObject();
        backinfo.addProperty("head_image", user.head_image_orig);
        backinfo.addProperty("head_image_thum", user.head_image_thum);
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/user/changePassword.ashx: user_id, old_password and new_password (md5 each),
     * port_password = md5(security_key + user_id). Changes the login password of the employee
     * whose key signed the request.
     */
    Answer changePassword(Map<String, String> form) {
        Seed.Employee employee = userSigner(form, param(form, "user_id"));
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        if (!employee.password.equals(param(form, "old_password"))) {
            return Answer.fail(Answer.WRONG_LOGIN, "原密码错误");
        }
        if (param(form, "new_password").isEmpty()) {
            return Answer.fail(BAD_VALUE, "新密码不能为空");
        }
        employee.password = param(form, "new_password");
        return Answer.ok(null);
    }

    /**
     * Purchase/user/changePayPassword.ashx: user_id, old_password and new_password (md5 each),
     * port_password = md5(security_key + user_id). Changes the user's pay password.
     */
    Answer changePayPassword(Map<String, String> form) {
        Seed.Employee employee = userSigner(form, param(form, "user_id"));
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        Seed.User user = seed.user(employee.user_id);
        if (!user.pay_password.equals(param(form, "old_password"))) {
            return Answer.fail(Answer.WRONG_LOGIN, "原支付密码错误");
        }
        if (param(form, "new_password").isEmpty()) {
            return Answer.fail(BAD_VALUE, "新支付密码不能为空");
        }
        user.pay_password = param(form, "new_password");
        return Answer.ok(null);
    }

    /**
     * Purchase/User/resetPayPassWord.ashx: user_id, new_pay_password (md5),
     * port_password = md5(security_key + user_id). Sets the pay password without the old one.
     */
    Answer resetPayPassword(Map<String, String> form) {
        Seed.Employee employee = userSigner(form, param(form, "user_id"));
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        if (param(form, "new_pay_password").isEmpty()) {
            return Answer.fail(BAD_VALUE, "新支付密码不能为空");
        }
        seed.user(employee.user_id).pay_password = param(form, "new_pay_password");
        return Answer.ok(null);
    }

    /**
     * Purchase/user/CheckPayPassword.ashx: user_id, pay_password (md5),
     * port_password = md5(security_key + user_id + pay_password). Succeeds for the right one.
     */
    Answer checkPayPassword(Map<String, String> form) {
        String payPassword = param(form, "pay_password");
        Seed.Employee employee = userSigner(form, param(form, "user_id") + payPassword);
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        if (!seed.user(employee.user_id).pay_password.equals(payPassword)) {
            return Answer.fail(Answer.WRONG_LOGIN, "支付密码错误");
        }
        return Answer.ok(null);
    }

    /**
     * Common/MessageCenter.ashx: user_id, page (from 1), pagination,
     * port_password = md5(security_key + user_id). One page of the user's messages, newest first.
     */
    Answer messageCenter(Map<String, String> form) {
        Seed.Employee employee = userSigner(form, param(form, "user_id"));
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        List<Seed.Message> messages = new ArrayList<>();
        for (Seed.Message message : seed.messages) {
            if (message.user_id.equals(employee.user_id)) {
                messages.add(message);
            }
        }
        messages.sort(Comparator.comparing((Seed.Message message) -> message.add_date).reversed());
        List<Seed.Message> shown = page(messages, form);
        if (shown == null) {
            return Answer.fail(BAD_VALUE, "分页参数有误");
        }
        JsonArray backinfo = new JsonArray();
        for (Seed.Message message : shown) {
            JsonObject row = new JsonObject();
            row.addProperty("message_id", message.message_id);
            row.addProperty("is_see", message.is_see);
            row.addProperty("message_type", message.message_type);
            row.addProperty("add_date", message.add_date);
            row.addProperty("message_content", message.message_content);
            backinfo.add(row);
        }
        return Answer.ok(backinfo);
    }

    /**
     * Common/SeeMessage.ashx: user_id, message_id_array = a JSON array of message ids,
     * port_password = md5(security_key + user_id). Marks those messages of the user read; nothing
     * changes when one of them is not the user's.
     */
    Answer seeMessage(Map<String, String> form) {
        Seed.Employee employee = userSigner(form, param(form, "user_id"));
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        List<Seed.Message> seen = new ArrayList<>();
        try {
            for (JsonElement id : JsonParser.parseString(param(form, "message_id_array")).getAsJsonArray()) {
                Seed.Message message = message(employee.user_id, id.getAsString());
                if (message == null) {
                    return Answer.fail(BAD_VALUE, "消息不存在");
                }
                seen.add(message);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            return Answer.fail(BAD_VALUE, "消息编号有误");
        }
        for (Seed.Message message : seen) {
            message.is_see = 1;
        }
        return Answer.ok(null);
    }

    /**
     * Purchase/Money/MyTransaction.ashx: user_id, trade_type (1 every balance movement, 3
     * withdrawals), page (from 1), pagination, port_password = md5(security_key + user_id). One
     * page of the user's transactions, newest first.
     */
    Answer myTransaction(Map<String, String> form) {
        Seed.Employee employee = userSigner(form, param(form, "user_id"));
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
        }
        String tradeType = param(form, "trade_type");
        if (!tradeType.equals("1") && !tradeType.equals("3")) {
            return Answer.fail(BAD_VALUE, "交易类型有误");
        }
        List<Seed.Transaction> transactions = new ArrayList<>();
        for (Seed.Transaction transaction : seed.transactions) {
            if (transaction.user_id.equals(employee.user_id)
                    && (tradeType.equals("1") || transaction.trade_type.equals("提现"))) {
                transactions.add(transaction);
            }
        }
        transactions.sort(Comparator.comparing((Seed.Transaction transaction) -> transaction.trade_date).reversed());
        List<Seed.Transaction> shown = page(transactions, form);
        if (shown == null) {
            return Answer.fail(BAD_VALUE, "分页参数有误");
        }
        JsonArray backinfo = new JsonArray();
        for (Seed.Transaction transaction : shown) {
            JsonObject row = new JsonObject();
            row.addProperty("trade_type", transaction.trade_type);
            row.addProperty("pay_type", transaction.pay_type);
            row.addProperty("trade_date", transaction.trade_date);
            row.addProperty("money", String.format(Locale.ROOT, "%.2f", transaction.money));
            backinfo.add(row);
        }
        return Answer.ok(backinfo);
    }

    private Seed.Message message(String userId, String messageId) {
        for (Seed.Message message : seed.messages) {
            if (message.user_id.equals(userId) && message.message_id.equals(messageId)) {
                return message;
            }
        }
        return null;
    }
}

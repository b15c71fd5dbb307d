package server;

import com.calmeria.employee.base.BasePresenter;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Base of the path handlers: form access and the port_password check. The app signs a request as
 * md5(key + data), where data is the fields its presenter concatenates and key is the employee's
 * security_key after login, or BasePresenter.securityCode before it.
 */
abstract class Api {
    protected final Seed seed;

    Api(Seed seed) {
        this.seed = seed;
    }

    /** A form field, or "" when it was not sent. */
    static String param(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    /** Whether a request made before login carries port_password = md5(securityCode + data). */
    static boolean signedBeforeLogin(Map<String, String> form, String data) {
        return md5(BasePresenter.securityCode + data).equals(param(form, "port_password"));
    }

    /**
     * The enabled employee named by the form's employee_id whose security_key signs the request as
     * port_password = md5(security_key + data), or null.
     */
    private Seed.Employee signer(Map<String, String> form, String data) {
        Seed.Employee employee = seed.employee(param(form, "employee_id"));
        if (employee == null || !employee.enabled
                || !md5(employee.security_key + data).equals(param(form, "port_password"))) {
            return null;
        }
        return employee;
    }

    /**
     * The failure, carrying the given backinfo (none if null), for a request that no employee of
     * its user_id signed with md5(security_key + data); null for a signed request.
     */
    Answer refuse(Map<String, String> form, String data, JsonElement backinfo) {
        Seed.Employee employee = signer(form, data);
        if (employee == null) {
            return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误", backinfo);
        }
        if (!employee.user_id.equals(param(form, "user_id"))) {
            return Answer.fail(Answer.NOT_ALLOWED, "无权访问该用户的数据", backinfo);
        }
        return null;
    }

    /** 32 lowercase hex digits of the md5 of the UTF-8 text. */
    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** 32 lowercase hex digits of the md5 of the bytes. */
    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * The backend's data, read from seed.json and then changed in memory only. The JSON keys are the
 * field names below; the seed may hold more keys than these classes read.
 */
final class Seed {
    /** Where seed.json is found when it is not on the class path (relative to the project). */
    private static final String SEED_FILE = "stubs/server/seed.json";

    AppVersion           app_version;
    List<User>           users;
    List<Employee>       employees;
    List<Supplier>       suppliers;
    List<FirstCategory>  categories;
    List<Goods>          goods;
    /** The category the app lists the flash sales under; its children are not read. */
    FirstCategory        flash_sale_category;
    List<Favourite>      favourites;
    List<Message>        messages;
    List<Transaction>    transactions;
    /** The delivery times an order may choose, the first being the default. */
    List<SendTime>       send_times;
    /** What a paper invoice may be issued for. */
    List<String>         invoice_contents;
    /** Every order, the seed's and those placed since. */
    List<Order>          orders;
    /** The server's address, ending with "/"; set when the server starts. */
    transient String     base_url;
    /** The pictures the server serves, by their path below base_url. */
    transient Map<String, byte[]> pictures = new HashMap<>();

    /** The current release of the app; the server makes its package and sets md5 and app_network_url. */
    static final class AppVersion {
        String  app_version_new;
        boolean force;
        String  md5;
        String  app_network_url;
        String  app_update_description;
    }

    /** A restaurant; user_type is its grade 0-3, which picks the price tier. */
    static final class User {
        String user_id;
        String name;
        int    user_type;
        double money;
        int    is_nocheck_paypassword;
        String sex;
        String constacts_name;
        String mobile_phone;
        String qq;
        String wx;
        /** md5 of the pay password. */
        String pay_password;
        /** Address of the uploaded head picture on the server; none until one is uploaded. */
        String head_image_orig;
        String head_image_thum;
        /** Where orders are delivered. */
        String address;
    }

    static final class SendTime {
        String send_time_id;
        String send_time_name;
    }

    /** A staff account of a user; password is the md5 of the password, employee_role 1 a buyer. */
    static final class Employee {
        String       employee_id;
        String       user_id;
        String       username;
        String       password;
        int          employee_role;
        boolean      enabled;
        String       security_key;
        int          is_receive_message;
        String       JPush_Alias;
        List<String> JPush_Tags;
    }

    static final class Supplier {
        String supplier_id;
        String supplier_name;
        double supplier_mini_buy_money;
    }

    static final class FirstCategory {
        String               first_category_id;
        String               first_category_caption;
        int                  first_category_orders;
        List<SecondCategory> first_category_childrens;
    }

    static final class SecondCategory {
        String second_category_id;
        String second_category_caption;
        int    second_category_orders;
    }

    /** A goods item of a second category; each attribute is one buyable row with its own prices. */
    static final class Goods {
        String     goods_id;
        String     goods_name;
        String     goods_sn;
        String     goods_sort_id;
        String     supplier_id;
        String     goods_unit_buy;
        String     goods_unit_sale;
        String     goods_synopsis;
        int        is_defect;
        int        is_weighing;
        double     min_weight;
        double     max_weight;
        double     goods_change_rate;
        List<Attr> attrs;
        /** Its picture's address on the server; set when the server starts. */
        String     goods_image;

        /** The attribute with that id, or null. */
        Attr attr(String attrId) {
            for (Attr attr : attrs) {
                if (attr.goods_attr_id.equals(attrId)) {
                    return attr;
                }
            }
            return null;
        }
    }

    /** prices holds one price per user grade: ordinary, vip, gold, svip. */
    static final class Attr {
        String    goods_attr_id;
        String    goods_attr;
        double[]  prices;
        /** The attribute's flash sale, or null. */
        FlashSale flash_sale;
    }

    /** An attribute on sale at one price for every grade, at most limits_count per cart. */
    static final class FlashSale {
        String TFlashSaleID;
        double price;
        int    limits_count;

        /** The prices of the four grades: the sale's price for each. */
        double[] prices() {
            return new double[]{price, price, price, price};
        }
    }

    /** A message to a user; is_see is 1 once read, add_date "yyyy-MM-dd HH:mm:ss". */
    static final class Message {
        String message_id;
        String user_id;
        String message_type;
        String message_content;
        String add_date;
        int    is_see;
    }

    /** A movement of a user's balance; trade_type is its text, such as 购买消费 or 提现. */
    static final class Transaction {
        String user_id;
        String trade_type;
        String pay_type;
        String trade_date;
        double money;
    }

    /** One goods attribute that a user (restaurant) keeps among its favourites. */
    static final class Favourite {
        String user_id;
        String goods_id;
        String goods_attr_id;
    }

    /** One buyable row of the catalogue: a goods attribute with the categories it is listed in. */
    static final class Listing {
        final FirstCategory  first;
        final SecondCategory second;
        final Goods          goods;
        final Attr           attr;

        Listing(FirstCategory first, SecondCategory second, Goods goods, Attr attr) {
            this.first = first;
            this.second = second;
            this.goods = goods;
            this.attr = attr;
        }
    }

    /** Reads seed.json from the class path, or else from {@link #SEED_FILE}. */
    static Seed load() throws IOException {
        InputStream in = Seed.class.getResourceAsStream("/seed.json");
        if (in == null) {
            Path file = Paths.get(SEED_FILE);
            if (!Files.exists(file)) {
                throw new IOException("seed.json is neither on the class path nor at " + file.toAbsolutePath());
            }
            in = Files.newInputStream(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        }
    }

    /** Keeps picture at path below base_url and returns its address. */
    String putPicture(String path, byte[] picture) {
        pictures.put(path, picture);
        return base_url + path;
    }

    Employee employeeByUsername(String username) {
        for (Employee employee : employees) {
            if (employee.username.equals(username)) {
                return employee;
            }
        }
        return null;
    }

    Employee employee(String employeeId) {
        for (Employee employee : employees) {
            if (employee.employee_id.equals(employeeId)) {
                return employee;
            }
        }
        return null;
    }

    User user(String userId) {
        for (User user : users) {
            if (user.user_id.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    Supplier supplier(String supplierId) {
        for (Supplier supplier : suppliers) {
            if (supplier.supplier_id.equals(supplierId)) {
                return supplier;
            }
        }
        return null;
    }

    Goods goods(String goodsId) {
        for (Goods goods : this.goods) {
            if (goods.goods_id.equals(goodsId)) {
                return goods;
            }
        }
        return null;
    }

    /** The catalogue's attribute attrId of goods goodsId, or null. */
    Attr attr(String goodsId, String attrId) {
        Goods goods = goods(goodsId);
        return goods == null ? null : goods.attr(attrId);
    }

    /** Whether the user keeps that goods attribute among its favourites. */
    boolean isFavourite(String userId, String goodsId, String attrId) {
        for (Favourite favourite : favourites) {
            if (favourite.user_id.equals(userId) && favourite.goods_id.equals(goodsId) && favourite.goods_attr_id.equals(attrId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every goods attribute in catalogue order: by first category, then second category, then the
     * order of the seed's goods.
     */
    List<Listing> listings() {
        List<Listing> listings = new ArrayList<>();
        for (FirstCategory first : categories) {
            for (SecondCategory second : first.first_category_childrens) {
                for (Goods goods : this.goods) {
                    if (goods.goods_sort_id.equals(second.second_category_id)) {
                        for (Attr attr : goods.attrs) {
                            listings.add(new Listing(first, second, goods, attr));
                        }
                    }
                }
            }
        }
        return listings;
    }
}

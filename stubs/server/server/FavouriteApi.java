package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each user's favourites (常购): goods attributes kept per user_id in seed.favourites, listed in
 * catalogue order.
 */
final class FavouriteApi extends Api {
    private static final int BAD_VALUE = 104;

    FavouriteApi(Seed seed) {
        super(seed);
    }

    /**
     * Goods/Collect/OftenBuyRefresh.ashx: TUserID, employee_id, operate_type, goods_array,
     * port_password = md5(security_key + TUserID). operate_type 0 adds an employee's favourites,
     * goods_array = [{goods_id, goods_category_id, goods_property_id}], to the user's (goods not in
     * the catalogue are left out); 1 only reads them. Answers the user's favourites and the
     * categories that hold them.
     */
    Answer oftenBuyRefresh(Map<String, String> form) {
        String userId = param(form, "TUserID");
        Answer refused = refuse(withUserId(form, userId), userId, null);
        if (refused != null) {
            return refused;
        }
        String operateType = param(form, "operate_type");
        if (operateType.equals("0")) {
            List<String[]> uploaded = new ArrayList<>();
            try {
                for (JsonElement element : JsonParser.parseString(param(form, "goods_array")).getAsJsonArray()) {
                    JsonObject goods = element.getAsJsonObject();
                    uploaded.add(new String[]{goods.get("goods_id").getAsString(), goods.get("goods_property_id").getAsString()});
                }
            } catch (RuntimeException e) {
                return Answer.fail(BAD_VALUE, "商品列表格式有误");
            }
            for (String[] goods : uploaded) {
                if (attr(goods[0], goods[1]) != null && !isFavourite(userId, goods[0], goods[1])) {
                    add(userId, goods[0], goods[1]);
                }
            }
        } else if (!operateType.equals("1")) {
            return Answer.fail(BAD_VALUE, "更新类型有误");
        }
        JsonObject backinfo = new JsonObject();
        backinfo.add("goods_categories", categories(userId));
        backinfo.add("goods", goodsRows(userId, ""));
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/Goods/AddOftenBuy.ashx: sp_userid, employee_id, goods_id, goods_property_id (the
     * attribute), goods_sort_id, goods_parent_sort_id, port_password = md5(security_key +
     * sp_userid). Adding a favourite the user already has changes nothing.
     */
    Answer addOftenBuy(Map<String, String> form) {
        String userId = param(form, "sp_userid");
        Answer refused = refuse(withUserId(form, userId), userId, null);
        if (refused != null) {
            return refused;
        }
        String goodsId = param(form, "goods_id");
        String attrId = param(form, "goods_property_id");
        if (attr(goodsId, attrId) == null) {
            return Answer.fail(BAD_VALUE, "商品不存在");
        }
        if (!isFavourite(userId, goodsId, attrId)) {
            add(userId, goodsId, attrId);
        }
        return Answer.ok(null);
    }

    /**
     * Purchase/Goods/OftenBuyCancel.ashx: user_id, employee_id, goods_id, goods_attr_id,
     * port_password = md5(security_key + user_id + goods_id + goods_attr_id).
     */
    Answer oftenBuyCancel(Map<String, String> form) {
        String userId = param(form, "user_id");
        String goodsId = param(form, "goods_id");
        String attrId = param(form, "goods_attr_id");
        Answer refused = refuse(form, userId + goodsId + attrId, null);
        if (refused != null) {
            return refused;
        }
        Iterator<Seed.Favourite> iterator = seed.favourites.iterator();
        while (iterator.hasNext()) {
            Seed.Favourite favourite = iterator.next();
            if (favourite.user_id.equals(userId) && favourite.goods_id.equals(goodsId) && favourite.goods_attr_id.equals(attrId)) {
                iterator.remove();
                return Answer.ok(null);
            }
        }
        return Answer.fail(BAD_VALUE, "该商品未收藏");
    }

    /**
     * Purchase/Goods/OftenBuyGoodslist.ashx: user_id, employee_id, sort_id (a first category; empty
     * for all), port_password = md5(security_key + user_id). The user's favourites as goods rows.
     */
    Answer oftenBuyGoodsList(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuse(form, userId, null);
        if (refused != null) {
            return refused;
        }
        return Answer.ok(goodsRows(userId, param(form, "sort_id")));
    }

    /**
     * Purchase/Goods/OftenBuyGoodsCategoryList.ashx: user_id, employee_id,
     * port_password = md5(security_key + user_id). The first categories holding the user's
     * favourites, each with only the second categories that hold them; always arrays, as in
     * goodsSortList.
     */
    Answer oftenBuyGoodsCategoryList(Map<String, String> form) {
        String userId = param(form, "user_id");
        Answer refused = refuse(form, userId, new JsonArray());
        if (refused != null) {
            return refused;
        }
        return Answer.ok(categories(userId));
    }

    /** The form with user_id set to the user a request names under another field. */
    private static Map<String, String> withUserId(Map<String, String> form, String userId) {
        Map<String, String> named = new HashMap<>(form);
        named.put("user_id", userId);
        return named;
    }

    private boolean isFavourite(String userId, String goodsId, String attrId) {
        for (Seed.Favourite favourite : seed.favourites) {
            if (favourite.user_id.equals(userId) && favourite.goods_id.equals(goodsId) && favourite.goods_attr_id.equals(attrId)) {
                return true;
            }
        }
        return false;
    }

    private void add(String userId, String goodsId, String attrId) {
        Seed.Favourite favourite = new Seed.Favourite();
        favourite.user_id = userId;
        favourite.goods_id = goodsId;
        favourite.goods_attr_id = attrId;
        seed.favourites.add(favourite);
    }

    /** The catalogue's attribute goods_attr_id of goods goods_id, or null. */
    private Seed.Attr attr(String goodsId, String attrId) {
        for (Seed.Goods goods : seed.goods) {
            if (goods.goods_id.equals(goodsId)) {
                for (Seed.Attr attr : goods.attrs) {
                    if (attr.goods_attr_id.equals(attrId)) {
                        return attr;
                    }
                }
            }
        }
        return null;
    }

    /** The user's favourites under the first category (all when empty), in catalogue order. */
    private JsonArray goodsRows(String userId, String firstCategoryId) {
        JsonArray rows = new JsonArray();
        for (Seed.FirstCategory first : seed.categories) {
            if (firstCategoryId.isEmpty() || firstCategoryId.equals(first.first_category_id)) {
                for (Seed.SecondCategory second : first.first_category_childrens) {
                    for (Seed.Goods goods : seed.goods) {
                        if (goods.goods_sort_id.equals(second.second_category_id)) {
                            for (Seed.Attr attr : goods.attrs) {
                                if (isFavourite(userId, goods.goods_id, attr.goods_attr_id)) {
                                    rows.add(row(first, second, goods, attr));
                                }
                            }
                        }
                    }
                }
            }
        }
        return rows;
    }

    /** The categories of goodsRows(userId, ""), in the goodsSortList shape. */
    private JsonArray categories(String userId) {
        JsonArray categories = new JsonArray();
        for (Seed.FirstCategory first : seed.categories) {
            JsonArray children = new JsonArray();
            for (Seed.SecondCategory second : first.first_category_childrens) {
                if (holdsFavourite(userId, second)) {
                    JsonObject child = new JsonObject();
                    child.addProperty("second_category_id", second.second_category_id);
                    child.addProperty("second_category_caption", second.second_category_caption);
                    child.addProperty("second_category_orders", second.second_category_orders);
                    children.add(child);
                }
            }
            if (children.size() > 0) {
                JsonObject category = new JsonObject();
                category.addProperty("first_category_id", first.first_category_id);
                category.addProperty("first_category_caption", first.first_category_caption);
                category.addProperty("first_category_orders", first.first_category_orders);
                category.add("first_category_childrens", children);
                categories.add(category);
            }
        }
        return categories;
    }

    private boolean holdsFavourite(String userId, Seed.SecondCategory second) {
        for (Seed.Favourite favourite : seed.favourites) {
            if (favourite.user_id.equals(userId)) {
                for (Seed.Goods goods : seed.goods) {
                    if (goods.goods_id.equals(favourite.goods_id) && goods.goods_sort_id.equals(second.second_category_id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * One favourite as a goods row (the GoodsList and OftenBuyRefresh shapes); prices are ordinary,
     * vip, gold, svip.
     */
    private JsonObject row(Seed.FirstCategory first, Seed.SecondCategory second, Seed.Goods goods, Seed.Attr attr) {
        Seed.Supplier supplier = seed.supplier(goods.supplier_id);
        JsonObject row = new JsonObject();
        row.addProperty("goods_sort_id_parent", first.first_category_id);
        row.addProperty("goods_sort_name_parent", first.first_category_caption);
        row.addProperty("goods_sort_id", second.second_category_id);
        row.addProperty("goods_sort_name", second.second_category_caption);
        row.addProperty("goods_id", goods.goods_id);
        row.addProperty("goods_name", goods.goods_name);
        row.addProperty("goods_sn", goods.goods_sn);
        row.addProperty("goods_synopsis", goods.goods_synopsis);
        row.addProperty("goods_unit_buy", goods.goods_unit_buy);
        row.addProperty("goods_unit_sale", goods.goods_unit_sale);
        row.addProperty("goods_attr_id", attr.goods_attr_id);
        row.addProperty("goods_attr", attr.goods_attr);
        row.addProperty("goods_price", attr.prices[0]);
        row.addProperty("goods_vip", attr.prices[1]);
        row.addProperty("goods_gold", attr.prices[2]);
        row.addProperty("goods_svip", attr.prices[3]);
        row.addProperty("is_defect", goods.is_defect);
        row.addProperty("is_weighing", goods.is_weighing);
        row.addProperty("min_weight", goods.min_weight);
        row.addProperty("max_weight", goods.max_weight);
        row.addProperty("goods_change_rate", goods.goods_change_rate);
        row.addProperty("is_collect", 1);
        row.addProperty("supplier_id", supplier.supplier_id);
        row.addProperty("supplier_name", supplier.supplier_name);
        row.addProperty("supplier_mini_buy_money", supplier.supplier_mini_buy_money);
        return row;
    }
}

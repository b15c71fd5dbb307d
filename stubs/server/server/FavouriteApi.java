package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * Each user's favourites (常购): goods attributes kept per user_id in seed.favourites, listed in
 * catalogue order.
 */
final class FavouriteApi extends Api {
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
                if (seed.attr(goods[0], goods[1]) != null && !seed.isFavourite(userId, goods[0], goods[1])) {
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
        if (seed.attr(goodsId, attrId) == null) {
            return Answer.fail(BAD_VALUE, "商品不存在");
        }
        if (!seed.isFavourite(userId, goodsId, attrId)) {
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

    private void add(String userId, String goodsId, String attrId) {
        Seed.Favourite favourite = new Seed.Favourite();
        favourite.user_id = userId;
        favourite.goods_id = goodsId;
        favourite.goods_attr_id = attrId;
        seed.favourites.add(favourite);
    }

    /**
     * The user's favourites under the first category (all when empty), in catalogue order, as goods
     * rows (the GoodsList and OftenBuyRefresh shapes).
     */
    private JsonArray goodsRows(String userId, String firstCategoryId) {
        JsonArray rows = new JsonArray();
        for (Seed.Listing listing : seed.listings()) {
            if ((firstCategoryId.isEmpty() || firstCategoryId.equals(listing.first.first_category_id))
                    && seed.isFavourite(userId, listing.goods.goods_id, listing.attr.goods_attr_id)) {
                JsonObject row = goodsRow(listing);
                row.addProperty("goods_sort_name_parent", listing.first.first_category_caption);
                row.addProperty("is_collect", 1);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The categories of goodsRows(userId, ""), in the goodsSortList shape. */
    private JsonArray categories(String userId) {
        JsonArray categories = new JsonArray();
        for (Seed.FirstCategory first : seed.categories) {
            List<Seed.SecondCategory> children = new ArrayList<>();
            for (Seed.SecondCategory second : first.first_category_childrens) {
                if (holdsFavourite(userId, second)) {
                    children.add(second);
                }
            }
            if (!children.isEmpty()) {
                categories.add(category(first, children));
            }
        }
        return categories;
    }

    private boolean holdsFavourite(String userId, Seed.SecondCategory second) {
        for (Seed.Favourite favourite : seed.favourites) {
            Seed.Goods goods = seed.goods(favourite.goods_id);
            if (favourite.user_id.equals(userId) && goods != null && goods.goods_sort_id.equals(second.second_category_id)) {
                return true;
            }
        }
        return false;
    }
}

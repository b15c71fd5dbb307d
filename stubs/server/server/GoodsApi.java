package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods catalogue: categories, the goods of a category or a name, the flash sales, and the
 * details of one goods or flash sale.
 */
final class GoodsApi extends Api {
    /** The answer's code when the goods or flash sale asked for is not in the catalogue. */
    private static final int NO_SUCH_GOODS = 110;

    GoodsApi(Seed seed) {
        super(seed);
    }

    /** One buyable row of the catalogue: a goods attribute with the categories it is listed in. */
    private static final class Listing {
        final Seed.FirstCategory  first;
        final Seed.SecondCategory second;
        final Seed.Goods          goods;
        final Seed.Attr           attr;

        Listing(Seed.FirstCategory first, Seed.SecondCategory second, Seed.Goods goods, Seed.Attr attr) {
            this.first = first;
            this.second = second;
            this.goods = goods;
            this.attr = attr;
        }
    }

    /**
     * Purchase/Goods/goodsSortList.ashx: user_id, employee_id,
     * port_password = md5(security_key + user_id). The app caches this answer even on failure and
     * iterates backinfo and every first_category_childrens unchecked, so both are always arrays.
     * While any goods is on flash sale, the seed's flash_sale_category comes after the catalogue's
     * categories, its children being the second categories of the goods on sale.
     */
    Answer goodsSortList(Map<String, String> form) {
        Answer refused = refuse(form, param(form, "user_id"), new JsonArray());
        if (refused != null) {
            return refused;
        }
        JsonArray backinfo = new JsonArray();
        for (Seed.FirstCategory first : seed.categories) {
            backinfo.add(category(first, first.first_category_childrens));
        }
        List<Seed.SecondCategory> onSale = new ArrayList<>();
        for (Listing listing : listings()) {
            if (listing.attr.flash_sale != null && !onSale.contains(listing.second)) {
                onSale.add(listing.second);
            }
        }
        if (!onSale.isEmpty()) {
            backinfo.add(category(seed.flash_sale_category, onSale));
        }
        return Answer.ok(backinfo);
    }

    private static JsonObject category(Seed.FirstCategory first, List<Seed.SecondCategory> seconds) {
        JsonArray children = new JsonArray();
        for (Seed.SecondCategory second : seconds) {
            JsonObject child = new JsonObject();
            child.addProperty("second_category_id", second.second_category_id);
            child.addProperty("second_category_caption", second.second_category_caption);
            child.addProperty("second_category_orders", second.second_category_orders);
            children.add(child);
        }
        JsonObject category = new JsonObject();
        category.addProperty("first_category_id", first.first_category_id);
        category.addProperty("first_category_caption", first.first_category_caption);
        category.addProperty("first_category_orders", first.first_category_orders);
        category.add("first_category_childrens", children);
        return category;
    }

    /**
     * Purchase/Goods/goodslist.ashx: user_id, employee_id, first_category_id, goods_name,
     * port_password = md5(security_key + user_id); the search adds pagination and page (from 1).
     * One row per goods attribute in catalogue order; an empty first_category_id or goods_name does
     * not filter, and without pagination every row is one page.
     */
    Answer goodsList(Map<String, String> form) {
        Answer refused = refuse(form, param(form, "user_id"), null);
        if (refused != null) {
            return refused;
        }
        String firstCategoryId = param(form, "first_category_id");
        String name = param(form, "goods_name");
        List<JsonObject> rows = new ArrayList<>();
        for (Listing listing : listings()) {
            if ((firstCategoryId.isEmpty() || firstCategoryId.equals(listing.first.first_category_id))
                    && listing.goods.goods_name.contains(name)) {
                rows.add(row(listing));
            }
        }
        int pagination = number(form, "pagination");
        if (pagination > 0) {
            int from = Math.min((Math.max(number(form, "page"), 1) - 1) * pagination, rows.size());
            rows = rows.subList(from, Math.min(from + pagination, rows.size()));
        }
        JsonArray backinfo = new JsonArray();
        for (JsonObject row : rows) {
            backinfo.add(row);
        }
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/Goods/FlashSaleList.ashx: user_id, goods_name, port_password = md5(security_key +
     * user_id). The app sends no employee_id here, so any enabled employee of the user may have
     * signed. One row per flash sale whose goods name holds goods_name.
     */
    Answer flashSaleList(Map<String, String> form) {
        Answer refused = refuseUnnamed(form, param(form, "user_id"));
        if (refused != null) {
            return refused;
        }
        String name = param(form, "goods_name");
        JsonArray backinfo = new JsonArray();
        for (Listing listing : listings()) {
            if (listing.attr.flash_sale != null && listing.goods.goods_name.contains(name)) {
                JsonObject row = row(listing);
                onSale(row, listing.attr.flash_sale);
                row.addProperty("goods_price", listing.attr.flash_sale.price);
                row.addProperty("goods_vip", listing.attr.flash_sale.price);
                row.addProperty("goods_gold", listing.attr.flash_sale.price);
                row.addProperty("goods_svip", listing.attr.flash_sale.price);
                backinfo.add(row);
            }
        }
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/Goods/goodsInfo.ashx: goods_id, employee_id, sp_userid (the user),
     * port_password = md5(security_key + goods_id). The details of the goods' first attribute.
     */
    Answer goodsInfo(Map<String, String> form) {
        String goodsId = param(form, "goods_id");
        Answer refused = refuseSpUser(form, goodsId);
        if (refused != null) {
            return refused;
        }
        for (Listing listing : listings()) {
            if (listing.goods.goods_id.equals(goodsId)) {
                return Answer.ok(detail(listing, param(form, "sp_userid")));
            }
        }
        return Answer.fail(NO_SUCH_GOODS, "商品不存在");
    }

    /**
     * Purchase/Goods/FlashSaleInfo.ashx: TFlashSaleID, employee_id, sp_userid (the user),
     * port_password = md5(security_key + sp_userid + TFlashSaleID). The details of the goods on
     * that flash sale, at its price and limit.
     */
    Answer flashSaleInfo(Map<String, String> form) {
        String flashSaleId = param(form, "TFlashSaleID");
        Answer refused = refuseSpUser(form, param(form, "sp_userid") + flashSaleId);
        if (refused != null) {
            return refused;
        }
        for (Listing listing : listings()) {
            Seed.FlashSale sale = listing.attr.flash_sale;
            if (sale != null && sale.TFlashSaleID.equals(flashSaleId)) {
                JsonObject detail = detail(listing, param(form, "sp_userid"));
                onSale(detail, sale);
                detail.addProperty("goods_sort_name_parent", seed.flash_sale_category.first_category_caption);
                detail.addProperty("goods_price", sale.price);
                detail.addProperty("goods_price_vip", sale.price);
                detail.addProperty("goods_price_gold", sale.price);
                detail.addProperty("goods_price_platinum", sale.price);
                return Answer.ok(detail);
            }
        }
        return Answer.fail(NO_SUCH_GOODS, "抢购商品不存在");
    }

    /**
     * Every goods attribute in catalogue order: by first category, then second category, then the
     * order of the seed's goods.
     */
    private List<Listing> listings() {
        List<Listing> listings = new ArrayList<>();
        for (Seed.FirstCategory first : seed.categories) {
            for (Seed.SecondCategory second : first.first_category_childrens) {
                for (Seed.Goods goods : seed.goods) {
                    if (goods.goods_sort_id.equals(second.second_category_id)) {
                        for (Seed.Attr attr : goods.attrs) {
                            listings.add(new Listing(first, second, goods, attr));
                        }
                    }
                }
            }
        }
        return listings;
    }

    /**
     * Marks a row or detail as the flash sale's: its id and limit, listed under the flash-sale
     * category (the second category stays the goods' own).
     */
    private void onSale(JsonObject json, Seed.FlashSale sale) {
        json.addProperty("TFlashSaleID", sale.TFlashSaleID);
        json.addProperty("limits_count", sale.limits_count);
        json.addProperty("goods_sort_id_parent", seed.flash_sale_category.first_category_id);
    }

    /** One goods attribute as a GoodsList.BackinfoBean; prices are ordinary, vip, gold, svip. */
    private JsonObject row(Listing listing) {
        Seed.Goods goods = listing.goods;
        Seed.Supplier supplier = seed.supplier(goods.supplier_id);
        JsonObject row = new JsonObject();
        row.addProperty("goods_sort_id_parent", listing.first.first_category_id);
        row.addProperty("goods_sort_id", listing.second.second_category_id);
        row.addProperty("goods_sort_name", listing.second.second_category_caption);
        row.addProperty("goods_id", goods.goods_id);
        row.addProperty("goods_name", goods.goods_name);
        row.addProperty("goods_sn", goods.goods_sn);
        row.addProperty("goods_synopsis", goods.goods_synopsis);
        row.addProperty("goods_unit_buy", goods.goods_unit_buy);
        row.addProperty("goods_unit_sale", goods.goods_unit_sale);
        row.addProperty("goods_attr_id", listing.attr.goods_attr_id);
        row.addProperty("goods_attr", listing.attr.goods_attr);
        row.addProperty("goods_price", listing.attr.prices[0]);
        row.addProperty("goods_vip", listing.attr.prices[1]);
        row.addProperty("goods_gold", listing.attr.prices[2]);
        row.addProperty("goods_svip", listing.attr.prices[3]);
        row.addProperty("is_defect", goods.is_defect);
        row.addProperty("is_weighing", goods.is_weighing);
        row.addProperty("min_weight", goods.min_weight);
        row.addProperty("max_weight", goods.max_weight);
        row.addProperty("goods_change_rate", goods.goods_change_rate);
        row.addProperty("supplier_id", supplier.supplier_id);
        row.addProperty("supplier_name", supplier.supplier_name);
        row.addProperty("supplier_mini_buy_money", supplier.supplier_mini_buy_money);
        return row;
    }

    /**
     * One goods attribute as a GoodsEntity.BackinfoBean for the user; goods_content is the HTML the
     * detail screen shows, made from the synopsis, and is_collect 1 if the attribute is among the
     * user's favourites.
     */
    private JsonObject detail(Listing listing, String userId) {
        Seed.Goods goods = listing.goods;
        Seed.Supplier supplier = seed.supplier(goods.supplier_id);
        JsonObject detail = new JsonObject();
        detail.addProperty("goods_id", goods.goods_id);
        detail.addProperty("goods_name", goods.goods_name);
        detail.addProperty("goods_sn", goods.goods_sn);
        detail.addProperty("goods_attr_id", listing.attr.goods_attr_id);
        detail.addProperty("goods_attr", listing.attr.goods_attr);
        detail.addProperty("goods_sort_id_parent", listing.first.first_category_id);
        detail.addProperty("goods_sort_name_parent", listing.first.first_category_caption);
        detail.addProperty("goods_sort_id", listing.second.second_category_id);
        detail.addProperty("goods_sort_name", listing.second.second_category_caption);
        detail.addProperty("goods_unit_buy", goods.goods_unit_buy);
        detail.addProperty("goods_unit_sale", goods.goods_unit_sale);
        detail.addProperty("goods_price", listing.attr.prices[0]);
        detail.addProperty("goods_price_vip", listing.attr.prices[1]);
        detail.addProperty("goods_price_gold", listing.attr.prices[2]);
        detail.addProperty("goods_price_platinum", listing.attr.prices[3]);
        detail.addProperty("is_defect", goods.is_defect);
        detail.addProperty("is_weighing", goods.is_weighing);
        detail.addProperty("min_weight", goods.min_weight);
        detail.addProperty("max_weight", goods.max_weight);
        detail.addProperty("goods_change_rate", goods.goods_change_rate);
        detail.addProperty("goods_synopsis", goods.goods_synopsis);
        detail.addProperty("goods_content", "<p>" + goods.goods_synopsis + "</p>");
        detail.addProperty("is_collect", 0);
        for (Seed.Favourite favourite : seed.favourites) {
            if (favourite.user_id.equals(userId) && favourite.goods_id.equals(goods.goods_id)
                    && favourite.goods_attr_id.equals(listing.attr.goods_attr_id)) {
                detail.addProperty("is_collect", 1);
            }
        }
        detail.addProperty("supplier_id", supplier.supplier_id);
        detail.addProperty("supplier_name", supplier.supplier_name);
        detail.addProperty("supplier_mini_buy_money", supplier.supplier_mini_buy_money);
        return detail;
    }

    /** refuse() for a request that names its user in sp_userid instead of user_id. */
    private Answer refuseSpUser(Map<String, String> form, String data) {
        Map<String, String> named = new HashMap<>(form);
        named.put("user_id", param(form, "sp_userid"));
        return refuse(named, data, null);
    }

    /**
     * The failure for a request without employee_id that no enabled employee of its user_id signed
     * with md5(security_key + data); null if one did.
     */
    private Answer refuseUnnamed(Map<String, String> form, String data) {
        for (Seed.Employee employee : seed.employees) {
            if (employee.enabled && employee.user_id.equals(param(form, "user_id"))
                    && md5(employee.security_key + data).equals(param(form, "port_password"))) {
                return null;
            }
        }
        return Answer.fail(Answer.WRONG_PORT_PASSWORD, "接口口令错误");
    }

    /** A whole-number form field, or 0 when it is absent or not a number. */
    private static int number(Map<String, String> form, String name) {
        try {
            return Integer.parseInt(param(form, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

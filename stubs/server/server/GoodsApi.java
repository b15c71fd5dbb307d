package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** The goods catalogue: categories and the goods of a category. */
final class GoodsApi extends Api {

    GoodsApi(Seed seed) {
        super(seed);
    }

    /**
     * Purchase/Goods/goodsSortList.ashx: user_id, employee_id,
     * port_password = md5(security_key + user_id). The app caches this answer even on failure and
     * iterates backinfo and every first_category_childrens unchecked, so both are always arrays.
     */
    Answer goodsSortList(Map<String, String> form) {
        Answer refused = refuse(form, param(form, "user_id"), new JsonArray());
        if (refused != null) {
            return refused;
        }
        JsonArray backinfo = new JsonArray();
        for (Seed.FirstCategory first : seed.categories) {
            JsonArray children = new JsonArray();
            for (Seed.SecondCategory second : first.first_category_childrens) {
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
            backinfo.add(category);
        }
        return Answer.ok(backinfo);
    }

    /**
     * Purchase/Goods/goodslist.ashx: user_id, employee_id, first_category_id, goods_name,
     * port_password = md5(security_key + user_id). One row per goods attribute, grouped by second
     * category in catalogue order; an empty first_category_id or goods_name does not filter.
     */
    Answer goodsList(Map<String, String> form) {
        Answer refused = refuse(form, param(form, "user_id"), null);
        if (refused != null) {
            return refused;
        }
        String firstCategoryId = param(form, "first_category_id");
        String name = param(form, "goods_name");
        JsonArray backinfo = new JsonArray();
        for (Seed.FirstCategory first : seed.categories) {
            if (!firstCategoryId.isEmpty() && !firstCategoryId.equals(first.first_category_id)) {
                continue;
            }
            for (Seed.SecondCategory second : first.first_category_childrens) {
                for (Seed.Goods goods : seed.goods) {
                    if (goods.goods_sort_id.equals(second.second_category_id) && goods.goods_name.contains(name)) {
                        for (Seed.Attr attr : goods.attrs) {
                            backinfo.add(row(first, second, goods, attr));
                        }
                    }
                }
            }
        }
        return Answer.ok(backinfo);
    }

    /** One goods attribute as a GoodsList.BackinfoBean; prices are ordinary, vip, gold, svip. */
    private JsonObject row(Seed.FirstCategory first, Seed.SecondCategory second, Seed.Goods goods, Seed.Attr attr) {
        Seed.Supplier supplier = seed.supplier(goods.supplier_id);
        JsonObject row = new JsonObject();
        row.addProperty("goods_sort_id_parent", first.first_category_id);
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
        row.addProperty("supplier_id", supplier.supplier_id);
        row.addProperty("supplier_name", supplier.supplier_name);
        row.addProperty("supplier_mini_buy_money", supplier.supplier_mini_buy_money);
        return row;
    }
}

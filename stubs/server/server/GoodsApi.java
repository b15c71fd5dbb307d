package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (stubs/server) for the app's HTTP backend, which can't be had.
 * The goods catalogue: categories, the goods of a category or a name, the flash sales, and the
 * details of one goods or flash sale.
 */
final class GoodsApi extends Api {
    /** The answer's code when the goods or flash sale asked for is not in the catalogue. */
    private static final int NO_SUCH_GOODS = 110;

    GoodsApi(Seed seed) {
        super(seed);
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
        for (Seed.Listing listing : seed.listings()) {
            if (listing.attr.flash_sale != null && !onSale.contains(listing.second)) {
                onSale.add(listing.second);
            }
        }
        if (!onSale.isEmpty()) {
            backinfo.add(category(seed.flash_sale_category, onSale));
        }
        return Answer.ok(backinfo);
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
        for (Seed.Listing listing : seed.listings()) {
            if ((firstCategoryId.isEmpty() || firstCategoryId.equals(listing.first.first_category_id))
                    && listing.goods.goods_name.contains(name)) {
                rows.add(goodsRow(listing));
            }
        }
        int pagination = number(param(form, "pagination"), 0);
        if (pagination > 0) {
            rows = page(rows, Math.max(number(param(form, "page"), 0), 1), pagination);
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
        for (Seed.Listing listing : seed.listings()) {
            if (listing.attr.flash_sale != null && listing.goods.goods_name.contains(name)) {
                JsonObject row = goodsRow(listing);
                onSale(row, listing.attr.flash_sale);
                addPrices(row, listing.attr.flash_sale.prices(), ROW_PRICES);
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
        String userId = param(form, "sp_userid");
        Answer refused = refuse(withUserId(form, userId), goodsId, null);
        if (refused != null) {
            return refused;
        }
        for (Seed.Listing listing : seed.listings()) {
            if (listing.goods.goods_id.equals(goodsId)) {
                return Answer.ok(detail(listing, userId));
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
        String userId = param(form, "sp_userid");
        Answer refused = refuse(withUserId(form, userId), userId + flashSaleId, null);
        if (refused != null) {
            return refused;
        }
        for (Seed.Listing listing : seed.listings()) {
            Seed.FlashSale sale = listing.attr.flash_sale;
            if (sale != null && sale.TFlashSaleID.equals(flashSaleId)) {
                JsonObject detail = detail(listing, userId);
                onSale(detail, sale);
                detail.addProperty("goods_sort_name_parent", seed.flash_sale_category.first_category_caption);
                addPrices(detail, sale.prices(), DETAIL_PRICES);
                return Answer.ok(detail);
            }
        }
        return Answer.fail(NO_SUCH_GOODS, "抢购商品不存在");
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

    /**
     * One goods attribute as a GoodsEntity.BackinfoBean for the user; goods_content is the HTML the
     * detail screen shows, made from the synopsis, and is_collect 1 if the attribute is among the
     * user's favourites.
     */
    private JsonObject detail(Seed.Listing listing, String userId) {
        Seed.Goods goods = listing.goods;
        Seed.Supplier supplier = seed.supplier(goods.supplier_id);
        JsonObject detail = new JsonObject();
        detail.addProperty("goods_id", goods.goods_id);
        detail.addProperty("goods_name", goods.goods_name);
        detail.addProperty("goods_image", goods.goods_image);
        detail.addProperty("goods_sn", goods.goods_sn);
        detail.addProperty("goods_attr_id", listing.attr.goods_attr_id);
        detail.addProperty("goods_attr", listing.attr.goods_attr);
        detail.addProperty("goods_sort_id_parent", listing.first.first_category_id);
        detail.addProperty("goods_sort_name_parent", listing.first.first_category_caption);
        detail.addProperty("goods_sort_id", listing.second.second_category_id);
        detail.addProperty("goods_sort_name", listing.second.second_category_caption);
        detail.addProperty("goods_unit_buy", goods.goods_unit_buy);
        detail.addProperty("goods_unit_sale", goods.goods_unit_sale);
        addPrices(detail, listing.attr.prices, DETAIL_PRICES);
        detail.addProperty("is_defect", goods.is_defect);
        detail.addProperty("is_weighing", goods.is_weighing);
        detail.addProperty("min_weight", goods.min_weight);
        detail.addProperty("max_weight", goods.max_weight);
        detail.addProperty("goods_change_rate", goods.goods_change_rate);
        detail.addProperty("goods_synopsis", goods.goods_synopsis);
        detail.addProperty("goods_content", "<p>" + goods.goods_synopsis + "</p>");
        detail.addProperty("is_collect", seed.isFavourite(userId, goods.goods_id, listing.attr.goods_attr_id) ? 1 : 0);
        detail.addProperty("supplier_id", supplier.supplier_id);
        detail.addProperty("supplier_name", supplier.supplier_name);
        detail.addProperty("supplier_mini_buy_money", supplier.supplier_mini_buy_money);
        return detail;
    }
}

/*
 * Keeps the app's local state in two stores: key-value preferences reached through a
 * SharePreferenceUtil, and LitePal tables. The preferences hold login and user JSON, location,
 * search keywords, ids and flags. The tables hold the shopping cart, collected goods and search
 * history. One lazily created instance serves all callers, and init must run before any preference
 * method because preferenceUtil stays null until then. Login details are parsed from Gson JSON,
 * and the user id, employee id and security key are cached in fields that notifyChangeUserId
 * refills and the clear methods blank. Cart writes skip header and bottom rows, and most queries
 * count a cart row as present only while its goods_num is above zero.
 */
package com.calmeria.employee.uitls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.SharePreferenceUtil;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.search.model.domain.KeyWord;
import com.calmeria.employee.start.model.domain.LoginEntity;
import com.calmeria.employee.user.model.domain.UserInfo;
import com.calmeria.employee.user.presenter.MyAccountPresenterImpl;
import com.calmeria.employee.user.view.IMyAccountView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * @Description: 内部缓存类
 */
public class LocalCacheUtils {
    private final String LOGIN_INFO_KEY = "u";  //登录信息KEY
    private final String USER_INFO_KEY = "u1"; //用户信息key
    private final String USER_INFO_COLLECTED = "ic"; //收藏信息key
    private final String LOCATION_KEY = "l"; //定位信息key
    /**
     * Not final: getUserId and notifyChangeUserId overwrite it with the current user id, so once
     * either has run, getSearchKeyword and addSearchKeyword read and write the keyword list under
     * that user's id.
     */
    private String KEYWORD_KEY = "k"; //搜索关键词
    private String VERIFIED = "vee"; //验证
    private String VERIFY = "vds"; //专题验证
    private String DO_GET_GOODS_SORT = "sort"; //分类id
    private String FLASH_ID = "fasht"; //闪购id
    private String COLLECTED_SORT = "colle"; //收藏id

    private String TMP_RECHARGE_KEY = "t"; //变更余额key
    private String HISTORY_TAB_KEY = "h"; //历史菜单记录key
    private String COLLECTED_TAB_KEY = "colect_tab"; //收藏数据标记key
    private String LAST_USER_ID="lastUserId";//上个登录的用户id
    private String IS_LOGIN="is_login";//是否登录
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static LocalCacheUtils INSTANCE;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Cached copy of a login field. While it is empty, each getter call parses the stored login
     * info again until a value is found.
     */
    private String userId = "";
    private String securityKey = "";
    private String employee_id = "";

    private LocalCacheUtils() {

    }

    /**
     * Must run once before any preference-backed method. It hands the application context to the
     * util rather than the context it was given.
     */
    public void init(Context context) {
        preferenceUtil = SharePreferenceUtil.getInstance(context.getApplicationContext());
    }

    /**
     * Creates the instance on first call only; the new instance has no preference store until init
     * is called on it.
     */
    public static LocalCacheUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalCacheUtils();
        }
        return INSTANCE;
    }

    /**
     * 是否首次登录
     *
     * @return true是首次登录
     */
    public boolean isFirstLogin() {
        return preferenceUtil.getBooleanValue("IF");
    }

    /**
     * 设置首次登录
     */
    public void setFirstLogin(boolean isFirstLogin) {
        preferenceUtil.setBooleanValue("IF", isFirstLogin);
    }

    /**
     * 是否上线
     *
     * @return true是上线
     */
    public boolean isOnLive() {
        return preferenceUtil.getBooleanValue("IFs");
    }

    /**
     * 设置是否上线
     */
    public void setOnLive(boolean isOnLive) {
        preferenceUtil.setBooleanValue("IFs", isOnLive);
    }

    /**
     * Fills the cached id from stored login info only when it is empty, then points KEYWORD_KEY at
     * it on every successful call. A thrown exception, such as a JSON parse failure, is printed
     * and yields an empty string, and KEYWORD_KEY is not changed. getLoginInfo may be called up to
     * three times, each parsing the JSON again.
     */
    public String getUserId() {
        try {
            if (TextUtils.isEmpty(userId) && getLoginInfo() != null && getLoginInfo().getBackinfo() != null) {
                userId = getLoginInfo().getBackinfo().getUser_id();
            }
            KEYWORD_KEY = userId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return userId;
    }

    /**
     * Same lazy fill as getUserId, but KEYWORD_KEY is left alone.
     */
    public String getEmployee_id() {
        try {
            if (TextUtils.isEmpty(employee_id) && getLoginInfo() != null && getLoginInfo().getBackinfo() != null) {
                employee_id = getLoginInfo().getBackinfo().getEmployee_id();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return employee_id;
    }

    /**
     * This getter does not null-check the login entity or its backinfo. When either is missing,
     * the exception is caught inside the try, the method returns an empty string, and the field
     * stays empty for the next attempt.
     */
    public String getSecurityKey() {
        try {
            if (TextUtils.isEmpty(securityKey)) {
                securityKey = getLoginInfo().getBackinfo().getSecurity_key();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return securityKey;
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(IMyAccountView iMyAccountView) {
        // The id comes through getUserId, which may refresh the cache and KEYWORD_KEY. A new
        // presenter is made on each call and reports back to the given view. Errors are only
        // printed.
        try {
            String mUserId = LocalCacheUtils.getInstance().getUserId();
            MyAccountPresenterImpl presenter = new MyAccountPresenterImpl(iMyAccountView);
            presenter.doQueryUserInfo(mUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换用户，通知更新内存里面的用户id
     */
    public void notifyChangeUserId() {
        // Unlike the lazy getters, this overwrites all three cached fields whenever login info and
        // backinfo are present, so it belongs after saveLoginInfo when the user changes. With no
        // login info, the fields keep their previous values.
        try {
            if (getLoginInfo() != null && getLoginInfo().getBackinfo() != null) {
                userId = getLoginInfo().getBackinfo().getUser_id();
                KEYWORD_KEY = userId;
                employee_id = getLoginInfo().getBackinfo().getEmployee_id();
                securityKey = getLoginInfo().getBackinfo().getSecurity_key();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 逻辑删除用户信息
     *
     */
    public void clearUserInfo() {
        // Both stored JSON strings are blanked before the fields. The final notifyChangeUserId
        // therefore reads the blanked entry, and it reloads the fields only if that entry still
        // parses to an entity with backinfo.
        preferenceUtil.setStringValue(USER_INFO_KEY, "");
        preferenceUtil.setStringValue(LOGIN_INFO_KEY, "");
        userId = "";
        employee_id = "";
        securityKey = "";
        notifyChangeUserId();
    }

    /**
     * 清除定位信息
     */
    public void clearLocationInfo() {
        preferenceUtil.setStringValue(LOCATION_KEY, "");
    }

    /**
     * 保存登录信息
     *
     * @param info
     */
    public void saveLoginInfo(String info) {
        // Stores the string as given; getLoginInfo later parses it as LoginEntity JSON.
        preferenceUtil.setStringValue(LOGIN_INFO_KEY, info);
    }
    /**
     * 保存登录信息
     *
     * @param loginInfo
     */
    public void saveLoginInfo(LoginEntity loginInfo) {
        String json = new Gson().toJson(loginInfo);
        preferenceUtil.setStringValue(LOGIN_INFO_KEY, json);
    }
    /**
     * 获取登录信息
     *
     * @return
     */
    public LoginEntity getLoginInfo() {
        // Parses the stored JSON with a new Gson on every call. Callers null-check the result and
        // its backinfo before use.
        String userInfo = preferenceUtil.getStringValue(LOGIN_INFO_KEY);
        return new Gson().fromJson(userInfo, LoginEntity.class);
    }
    /**
     * 保存用户信息
     *
     * @param info
     */
    public void saveUserInfo(UserInfo info) {
        String json = new Gson().toJson(info);
        preferenceUtil.setStringValue(USER_INFO_KEY, json);
    }

    /**
     * 保存数据
     *
     * @param collectedInfo
     */
    public void setCollectedInfo(String collectedInfo) {
        preferenceUtil.setStringValue(USER_INFO_COLLECTED, collectedInfo);
    }

    public String getCollectedInfo(String collectedInfo) {
        return preferenceUtil.getStringValue(USER_INFO_COLLECTED);
    }

    /**
     * 清除所有sharepreference数据
     *
     */
    public void clearAllSPData() {
        // The cached login fields are cleared first, so the lazy getters reload them only if login
        // info is saved again.
        userId = "";
        securityKey = "";
        employee_id = "";

        // The key set is taken from the whole preference map. This covers keys with caller-chosen
        // names from setSortList and setCollectedList, and null is written through setStringValue
        // for each one.
        Map<String, ?> result = preferenceUtil.preferences.getAll();
        Set<String> resultSet = result.keySet();
        for (String key : resultSet) {
            preferenceUtil.setStringValue(key,null);
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfo getUserInfo() {
        // Parsed fresh on each call, like getLoginInfo.
        String userInfo = preferenceUtil.getStringValue(USER_INFO_KEY);
        return new Gson().fromJson(userInfo, UserInfo.class);
    }

    public int getUserGrade() {
        // Prefers user_type from the saved UserInfo and falls back to the login entity. Nothing
        // here catches a missing login entity, so with neither one saved the call throws to its
        // caller.
        return getUserInfo() != null && getUserInfo().getBackinfo() != null ? getUserInfo().getBackinfo().getUser_type() : getLoginInfo().getBackinfo().getUser_type();
    }

    /**
     * 更新本地余额
     *
     * @param str
     */
    public void updateTmpRechargeMoney(String str, boolean isAdd) {
        try {
            // Both the amount and the saved balance are parsed as doubles. A bad number, missing
            // user info or missing backinfo is caught and printed, and the saved info is left
            // unchanged.
            double amount = Double.parseDouble(str);
            UserInfo userInfo = getUserInfo();
            double oldBalance = Double.parseDouble(userInfo.getBackinfo().getMoney());
            String result = "";
            // For addition, the amount is added to the old balance. For reduction, the old balance
            // is passed to ArithUtils.sub first and the amount second.
            if (isAdd) {
                //充值
                result = String.valueOf(ArithUtils.add(amount, oldBalance));
            } else {
                //减少余额
                result = String.valueOf(ArithUtils.sub(oldBalance, amount));
            }
            userInfo.getBackinfo().setMoney(result);
            // The new balance is written back into the whole UserInfo JSON, so any other field
            // edited on this object is saved with it.
            saveUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTmpRechargeMoney(boolean isAdd) {
        try {
            // Reads the pending amount stored under TMP_RECHARGE_KEY before anything else. A
            // missing value makes the string overload fail to parse, which it catches, so the
            // balance is left as it was.
            String str = preferenceUtil.getStringValue(TMP_RECHARGE_KEY);
            clearTmpRechargeMoney();
            updateTmpRechargeMoney(str, isAdd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTmpRechargeMoney() {
    }

    /**
     * 保存定位信息
     */
    public void saveLocationData(Location loaction) {
        // Gson serializes the Location object by reflection, and getLocationData rebuilds it the
        // same way.
        String jsonLocation = new Gson().toJson(loaction);
        preferenceUtil.setStringValue(LOCATION_KEY, jsonLocation);
    }

    /**
     * 获取本地定位信息
     */
    public Location getLocationData() {
        String location = preferenceUtil.getStringValue(LOCATION_KEY);
        return new Gson().fromJson(location, Location.class);
    }

    /**
     * 查找所有历史搜索关键词，最多5个
     */
    public List<KeyWord> findAllKey() {
        // Keeps the first five rows in the order LitePal returns them. subList is a view backed by
        // the fetched list.
        List<KeyWord> keyWords = DataSupport.findAll(KeyWord.class);
        if (keyWords.size() > 5) {
            return keyWords.subList(0, 5);
        }
        return keyWords;
    }

    /**
     * 保存搜索关键词
     */
    public void saveKeyWord(String keyWord) {
        // An exact match on keyWord prevents duplicate rows. A word that is already stored is not
        // moved or saved again.
        List<KeyWord> keys = DataSupport.where("keyWord=?", keyWord).find(KeyWord.class);
        if (keys == null || keys.size() == 0) {
            KeyWord word = new KeyWord();
            word.setKeyWord(keyWord);
            word.save();
        }
    }

    /**
     * 保存用户搜索条件关键词
     *
     * @param result
     */
    public void addSearchKeyword(String result) {
        // Appends the new keyword at the end with no duplicate check, so repeated searches repeat
        // in the list.
        ArrayList<String> list = getSearchKeyword();
        list.add(result);
        // The keywords are stored joined by commas, "tea,rice", as reading back splits them. A
        // keyword that contains a comma becomes two entries.
        String jsonList = TextUtils.join(",", list);
        if (!jsonList.isEmpty()) {
            preferenceUtil.setStringValue(KEYWORD_KEY, jsonList);
        }
    }

    /**
     * 保存分类id
     *
     * @param result
     */
    public void setSorId(String result) {
        preferenceUtil.setStringValue(DO_GET_GOODS_SORT, result);
    }

    /**
     * 返回分类id
     */
    public String getSorId() {
        // Returns null when nothing is stored under the key.
        return preferenceUtil.getStringValue(DO_GET_GOODS_SORT, null);
    }

    /**
     * 保存分类列表数据
     *
     * @param result
     */
    public void setSortList(String key, String result) {
        // The caller's key is used unchanged, so it shares one preference namespace with the fixed
        // keys above. clearAllSPData clears it too.
        preferenceUtil.setStringValue(key, result);
    }

    /**
     * 返回分类列表
     */
    public String getSortList(String key) {
        return preferenceUtil.getStringValue(key, null);
    }

    /**
     * 保存闪购id
     *
     * @param result
     */
    public void setFlashId(String result) {
        preferenceUtil.setStringValue(FLASH_ID, result);
    }

    /**
     * 返回闪购id
     */
    public String getFlashId() {
        return preferenceUtil.getStringValue(FLASH_ID, null);
    }

    /**
     * 保存收藏父分类id
     *
     * @param result
     */
    public void setCollectedSortId(String result) {
        preferenceUtil.setStringValue(COLLECTED_SORT, result);
    }

    /**
     * 返回收藏父分类id
     */
    public String getCollectedSortId() {
        return preferenceUtil.getStringValue(COLLECTED_SORT, null);
    }

    /**
     * 保存收藏列表
     *
     * @param result
     */
    public void setCollectedList(String key, String result) {
        // Appends the literal suffix collect to the caller's key, so key 12 is stored as
        // 12collect. getCollectedList must be given the same unsuffixed key.
        preferenceUtil.setStringValue(key + "collect", result);
    }

    /**
     * 获取收藏列表
     *
     * @param key
     * @return
     */
    public String getCollectedList(String key) {
        return preferenceUtil.getStringValue(key + "collect", null);
    }

    /**
     * 保存验证
     *
     * @param result
     */
    public void setVerify(String result) {
        preferenceUtil.setStringValue(VERIFY, result);
    }

    /**
     * 获取验证
     *
     * @return
     */
    public String getVerify() {
        return preferenceUtil.getStringValue(VERIFY, null);
    }

    /**
     * 保存验证
     *
     * @param result
     */
    public void setVerified(String result) {
        preferenceUtil.setStringValue(VERIFIED, result);
    }

    /**
     * 获取验证
     *
     * @return
     */
    public String getVerified() {
        return preferenceUtil.getStringValue(VERIFIED, null);
    }


    /**
     * 获取用户搜索条件关键词
     *
     * @return
     */
    public ArrayList<String> getSearchKeyword() {
        // Reads the comma-joined string under the current KEYWORD_KEY and splits it. String.split
        // drops trailing empty entries, so tea,rice, gives tea and rice. When nothing is stored,
        // it returns an empty mutable list that addSearchKeyword can append to.
        String jsonResult = preferenceUtil.getStringValue(KEYWORD_KEY);
        ArrayList<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(jsonResult)) {
            String[] result = jsonResult.split(",");
            list.addAll(Arrays.asList(result));
        }
        return list;
    }

    /**
     * 清除历史数据
     */
    public void clearSearchKeyword() {
        // Deletes the table rows used by saveKeyWord and findAllKey. The comma-joined preference
        // list from addSearchKeyword is not touched.
        DataSupport.deleteAll(KeyWord.class);
    }

    /**
     * 清除表数据
     */
    public void clearTableData() {
        // Deletes every cart row, whatever its user_id or count.
        DataSupport.deleteAll(ShopCartTable.class);
    }

    public void clearCollectedData() {
        DataSupport.deleteAll(ShopCollectedTable.class);
    }


    /**
     * 保存表数据
     *
     */
    public void insertOrReplaceShopCart(ShopCartTable tmpTable, double number) {
        try {
            // Header and bottom rows return at once, with no database read or write.
            if (tmpTable.isHeader() || tmpTable.isBottom()) return;

            // Only rows with goods_num above zero count as existing, so a row left at zero is
            // ignored and a fresh row may be saved beside it.
            List<ShopCartTable> tmp = queryGoods(tmpTable);
            tmpTable.setGoods_num(number);
            if (tmp != null && !tmp.isEmpty()) {

                //数据库存在相同数据，若多条则累加后更新第一条，并删除其余的
                double sumCount = tmpTable.getGoods_num();
                // With one matching row the count is replaced, not added: stored 3 and number 5
                // give 5. With several rows, number and every row's count are summed into the
                // first row, and the others are deleted: rows of 2 and 3 with number 5 give 10.
                if (tmp.size() > 1) {
                    for (int i = 0; i < tmp.size(); i++) {
                        sumCount += tmp.get(i).getGoods_num();
                        if (i > 0) {
                            DataSupport.delete(ShopCartTable.class, tmp.get(i).getId());
                        }
                    }
                }
                tmpTable.setGoods_num(sumCount);
                // The check state is copied from the first stored row, so setting a new quantity
                // keeps whether the item was selected.
                tmpTable.setCheck(tmp.get(0).isCheck());

                // A positive number updates the first row by its id through updateAllShopCart.
                // Zero or less deletes that row, and any other matching rows were already removed
                // by the loop.
                if (number > 0) {
                    //数据可能被删除了，更新后数据库为无数据
                    tmpTable.setId(tmp.get(0).getId());
                    updateAllShopCart(tmpTable);
                } else {
                    DataSupport.delete(ShopCartTable.class, tmp.get(0).getId());
                }
            } else {
                // A new row takes the cached userId field as it stands; getUserId is not called to
                // fill it. Nothing is saved when number is zero or less.
                tmpTable.setUser_id(userId);
                if (number > 0) {
                    tmpTable.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存表数据
     *
     */
    public void insertOrReplaceCollectedCart(ShopCollectedTable tmpTable, int isCollect) {
        try {
            if (tmpTable.isHeader() || tmpTable.isBottom()) return;
            // A value of 1 adds the goods once, and any other value removes only the first
            // collected row with that goods_id.
            if (isCollect == 1) {
                // Matches by goods_id alone with no count filter, so an already-collected item is
                // not inserted twice.
                List<ShopCollectedTable> tmp = queryCollectedGoods(tmpTable);
                if (tmp == null || tmp.isEmpty()) {
                    tmpTable.setUser_id(userId);
                    tmpTable.setIs_collect(1);
                    tmpTable.setIsCheck(false);
                    tmpTable.save();
                }
            } else {
                List<ShopCollectedTable> tmp = queryCollectedGoods(tmpTable);
                if (tmp != null && !tmp.isEmpty()) {
                    DataSupport.delete(ShopCollectedTable.class, tmp.get(0).getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏直接修改选中状态
     *
     * @param tmpTable
     */
    public void insertOrReplaceCollectedCart(ShopCollectedTable tmpTable, boolean isSelected) {
        try {
            if (tmpTable.isHeader() || tmpTable.isBottom()) return;
            // Only the passed object changes; nothing is written to the database.
            tmpTable.setCheck(isSelected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存添加表数据，搜索页面直接增加数量
     *
     */
    public void insertOrReplaceAddShopCart(ShopCartTable tmpTable, double number) {
        try {
            if (tmpTable.isHeader() || tmpTable.isBottom()) return;
            // When a row with a positive count already exists, it is left as it is. In that case
            // number only changes the in-memory object and is never added or written.
            List<ShopCartTable> tmp = queryGoods(tmpTable);
            tmpTable.setGoods_num(number);
            if (tmp == null || tmp.isEmpty()) {
                tmpTable.setUser_id(userId);
                if (number > 0) {
                    tmpTable.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询指定大分类记录的数量
     *
     */
    public int queryFirstCategoryCount(String first_category_id) {
        // Counts rows, not quantities, in the parent category that have a positive goods_num. The
        // limit is bound as the string 0.
        return DataSupport.where("goods_parent_sort_id = ?  and  goods_num > ?", first_category_id, "0").count(ShopCartTable.class);
    }

    public List<ShopCartTable> queryListByCategory(String first_category_id) {
        return DataSupport.where("goods_parent_sort_id = ? and  goods_num > ? ", first_category_id, "0").find(ShopCartTable.class);
    }

    /**
     * 查询闪购商品大分类记录的数量
     *
     */
    public int queryFlashFirstCategoryCount() {
        // Counts rows that carry a flash sale id among those from queryAllShopCart, so rows with
        // zero count are excluded.
        List<ShopCartTable> list = queryAllShopCart();
        int number = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getTFlashSaleID())) {
                number++;
            }
        }
        return number;
    }

    /**
     * 查询指定子分类记录的数量
     *
     */
    public int querySecondCategoryCount(String second_category_id) {
        // Sums goods_num as an int over the sub-category, unlike queryFirstCategoryCount, which
        // counts rows.
        return DataSupport.where("goods_sort_id = ?  and  goods_num > ?", second_category_id, "0")
                .sum(ShopCartTable.class, "goods_num", int.class);
    }

    /**
     * 查询总数(每种商品累计为1)
     *
     */
    public int queryTotalCount() {
        // Each goods row with a positive count adds one, whatever its quantity, so rows of 3 and 7
        // give 2.
        return DataSupport.where(" goods_num > ?", "0").count(ShopCartTable.class);
    }

    /**
     * 判断商品记录是否存在
     *
     */
    public List<ShopCartTable> queryGoods(ShopCartTable shopCartTable) {
        // The count filter means this returns rows the cart still shows. The insert methods use
        // its result to decide between update and insert.
        return DataSupport.where("goods_id = ? and  goods_num > ?", shopCartTable.getGoods_id(), "0").find(ShopCartTable.class);
    }

    /**
     * 查询指定产品的数量
     *
     * @param goodId
     * @return
     */
    public double queryGoodsNum(String goodId) {
        double num = 0;
        // Returns the quantity of the first matching row only, or 0 when no row has a positive
        // count.
        List<ShopCartTable> goods = DataSupport.where("goods_id = ? and  goods_num > ?", goodId, "0").find(ShopCartTable.class);
        if (goods != null && goods.size() > 0) {
            num = goods.get(0).getGoods_num();
        }
        return num;
    }

    public List<ShopCollectedTable> queryCollectedGoods(ShopCollectedTable shopCartTable) {
        // Matches any collected row with that goods_id, with no count or user filter.
        return DataSupport.where("goods_id = ? ", shopCartTable.getGoods_id()).find(ShopCollectedTable.class);
    }

    public boolean isExistInCollected(String goodId) {
        // Uses the sum of the matching ids as the existence test. The result is true only when
        // matching rows exist and their ids add up to more than zero.
        return DataSupport
                .where("goods_id = ? ", goodId).sum(ShopCollectedTable.class, "id", int.class) > 0;
    }

    public boolean existGoods(String goodsid) {
        List<ShopCartTable> list = DataSupport
                .where("goods_id = ? and  goods_num > ?", goodsid, "0").find(ShopCartTable.class);
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 查询指定商品数量
     *
     */
    public int queryGoodsCount(ShopCartTable shopCartTable) {
        // Sums goods_num as an int across all positive rows of the goods, so duplicate rows of 2
        // and 3 give 5.
        return DataSupport.where("goods_id = ? and  goods_num > ?", shopCartTable.getGoods_id(), "0").sum(ShopCartTable.class, "goods_num", int.class);
    }

    /**
     * 查询表是否有数据
     *
     */
    public boolean queryHasData() {
        // Counts every row, including rows whose goods_num is zero.
        return DataSupport.count(ShopCartTable.class) > 0;
    }

    /**
     * 查询所有商品项
     *
     */
    public List<ShopCartTable> queryAllShopCart() {
        // Ordered by supplier_id so the rows of one supplier sit next to each other.
        // queryOtherAllShopCart and queryFlashAllShopCart keep this order.
        return DataSupport.where(" goods_num > ? ", "0").order("supplier_id").find(ShopCartTable.class);
    }

    public List<ShopCollectedTable> queryAllCollectedCart() {
        return  DataSupport.findAll(ShopCollectedTable.class);
    }

    /**
     * 查询是否 收藏
     *
     * @param goodId
     * @return
     */
    public int queryAllCollectedCart(String goodId) {
        int isCollect = 0;
        // Returns 1 when any collected row has this goods_id, else 0, matching the int flag that
        // insertOrReplaceCollectedCart takes.
        List<ShopCollectedTable> rows = DataSupport.where("goods_id = ? ", goodId).find(ShopCollectedTable.class);
        if (rows != null && rows.size() > 0) {
            isCollect = 1;
        }
        return isCollect;
    }

    /**
     * 直接在购物车通知数据库
     *
     * @param goodId
     * @param isColected
     */
    public void queryAllCollectedState(String goodId, int isColected) {
        // Finds cart rows by goods_id with no count filter and updates is_collect on the first row
        // only. Negative ids and header or bottom rows are skipped.
        List<ShopCartTable> rows = DataSupport.where("goods_id = ? ", goodId).find(ShopCartTable.class);
        if (rows != null && rows.size() > 0) {
            ShopCartTable tmp = rows.get(0);
            try {
                if (tmp.getId() < 0 || tmp.isHeader() || tmp.isBottom()) return;
                ContentValues values = new ContentValues();
                values.put("is_collect", isColected);
                DataSupport.update(ShopCartTable.class, values, tmp.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 查询所有收藏父分类id
     *
     * @return
     */
    public List<ShopCollectedTable> queryAllCollectedCartSort() {
        // Selects distinct name and id pairs, so a parent id stored under two names yields two
        // entries. Each returned object carries only these two fields.
        String QUERY_SQL = "select distinct   goods_parent_sort_name ,goods_parent_sort_id from shopCollectedTable ";
        Cursor cursor = DataSupport.findBySQL(QUERY_SQL);
        List<ShopCollectedTable> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String goods_parent_sort_id = cursor.getString(cursor.getColumnIndex("goods_parent_sort_id"));
                String goods_parent_sort_name = cursor.getString(cursor.getColumnIndex("goods_parent_sort_name"));
                ShopCollectedTable table = new ShopCollectedTable();
                table.setGoods_parent_sort_id(goods_parent_sort_id);
                table.setGoods_parent_sort_name(goods_parent_sort_name);
                list.add(table);
            } while (cursor.moveToNext());
        }
        // The cursor is closed on the empty path as well as after reading.
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * 查询所有收藏子分类id
     *
     * @param parentId
     * @return
     */
    public List<ShopCollectedTable> queryAllCollectedChildren(String parentId) {
        String QUERY_SQL = "select distinct  goods_sort_name ,goods_sort_id  from shopCollectedTable where goods_parent_sort_id = ?";
        // parentId is bound as an argument, not pasted into the SQL text.
        Cursor cursor = DataSupport.findBySQL(QUERY_SQL, String.valueOf(parentId));
        List<ShopCollectedTable> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String goods_sort_id = cursor.getString(cursor.getColumnIndex("goods_sort_id"));
                String goods_sort_name = cursor.getString(cursor.getColumnIndex("goods_sort_name"));
                ShopCollectedTable table = new ShopCollectedTable();
                table.setGoods_sort_id(goods_sort_id);
                table.setGoods_sort_name(goods_sort_name);
                list.add(table);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * 查询收藏列表
     *
     * @param parentId
     * @param goodsSortName
     * @return
     */
    public List<ShopCollectedTable> queryAllCollectedList(String parentId, String goodsSortName) {

        // Filters on the child sort name, not its id, together with the parent id.
        return DataSupport.where("goods_parent_sort_id = ? and  goods_sort_name = ?", parentId, goodsSortName).find(ShopCollectedTable.class);
    }


    public List<ShopCartTable> queryOtherAllShopCart() {
        List<ShopCartTable> result = new ArrayList<>();

        try {
            List<ShopCartTable> list = queryAllShopCart();
            //判断是否闪购
            for (int i = 0; i < list.size(); i++) {
                // Keeps rows with no flash sale id, in supplier order. On an exception, the rows
                // gathered so far are returned.
                if (TextUtils.isEmpty(list.get(i).getTFlashSaleID())) {
                    result.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<ShopCartTable> queryFlashAllShopCart() {
        List<ShopCartTable> result = new ArrayList<>();

        try {
            List<ShopCartTable> list = queryAllShopCart();
            //判断是否闪购
            for (int i = 0; i < list.size(); i++) {
                // Keeps only rows with a flash sale id; together with queryOtherAllShopCart this
                // splits queryAllShopCart in two.
                if (!TextUtils.isEmpty(list.get(i).getTFlashSaleID())) {
                    result.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<ShopCartTable> queryAllShopCartChecked() {
        // Returns selected goods rows with a positive count, excluding header and bottom rows,
        // ordered by supplier_id. The flags are compared as the 1 and 0 that the update methods
        // write.
        return DataSupport.where(" ischeck = ? and isheader = ? and isbottom = ? and  goods_num > ?", String.valueOf(1), String.valueOf(0), String.valueOf(0), "0").order("supplier_id").find(ShopCartTable.class);
    }

    /**
     * 更新供应商备注
     *
     * @param supplierId
     * @param memo
     */
    public void updateShopCartMemo(String supplierId, String memo) {
        ContentValues values = new ContentValues();
        values.put("supplier_memo", memo);
        // Writes the memo to every cart row of that supplier, whatever its count.
        DataSupport.updateAll(ShopCartTable.class, values, " supplier_id = ? ", supplierId);
    }

    /**
     * 缓存商品上一次执行命令的数量
     *
     * @param tmp
     */
    public void saveShopCartLastNumber(ShopCartTable tmp) {
        // Sets last_goods_number and goods_num both to the object's current quantity in the row
        // with its id. It then mirrors last_goods_number in memory so the object matches the row.
        ContentValues values = new ContentValues();
        values.put("last_goods_number", tmp.getGoods_num());
        values.put("goods_num", tmp.getGoods_num());
        DataSupport.update(ShopCartTable.class, values, tmp.getId());

        tmp.setLast_goods_number(tmp.getGoods_num());
    }

    /**
     * 更新单品
     *
     */
    public void updateAllShopCart(ShopCartTable tmp) {
        try {
            // Rows with a negative id, and header or bottom rows, are not written. Only the
            // defect, weighing, quantity and check columns change.
            if (tmp.getId() < 0 || tmp.isHeader() || tmp.isBottom()) return;
            ContentValues values = new ContentValues();
            values.put("is_defect", tmp.getIs_defect());
            values.put("is_weighing", tmp.getIs_weighing());
            values.put("goods_num", tmp.getGoods_num());
            values.put("ischeck", tmp.isCheck() ? 1 : 0);
            DataSupport.update(ShopCartTable.class, values, tmp.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新所有
     *
     */
    public void updateAllShopCart(List<ShopCartTable> list) {

        // Writes only rows with a positive id that are not header or bottom, and only their check
        // column, through updateCheckShopCartTable.
        for (int i = 0; i < list.size(); i++) {
            ShopCartTable tmp = list.get(i);
            if (tmp.getId() > 0 && !tmp.isHeader() && !tmp.isBottom()) {
                updateCheckShopCartTable(tmp);
            }
        }
    }

    /**
     * 更新所有选中项
     *
     */
    public void updateAllCheckShopCart(List<ShopCartTable> list) {

        for (int i = 0; i < list.size(); i++) {
            ShopCartTable tmp = list.get(i);
            // Writes every listed column from each object to the row with its id. The goods can
            // therefore be moved to another category, supplier or user, not just selected.
            if (tmp.getId() > 0 && !tmp.isHeader() && !tmp.isBottom()) {
                ContentValues values = new ContentValues();
                values.put("goods_attr", tmp.getGoods_attr());
                values.put("goods_sort_id", tmp.getGoods_sort_id());
                values.put("goods_parent_sort_id", tmp.getGoods_parent_sort_id());
                values.put("tflashsaleid", tmp.getTFlashSaleID());
                values.put("goods_id", tmp.getGoods_id());
                values.put("goods_name", tmp.getGoods_name());
                values.put("goods_attr_id", tmp.getGoods_attr_id());
                values.put("goods_sort_name", tmp.getGoods_sort_name());
                values.put("goods_image", tmp.getGoods_image());
                values.put("goods_thumb", tmp.getGoods_thumb());
                values.put("goods_unit_sale", tmp.getGoods_unit_sale());
                values.put("goods_unit_buy", tmp.getGoods_unit_buy());
                values.put("goods_price", tmp.getGoods_price());
                values.put("is_defect", tmp.getIs_defect());
                values.put("is_weighing", tmp.getIs_weighing());
                values.put("supplier_id", tmp.getSupplier_id());
                values.put("supplier_name", tmp.getSupplier_name());
                values.put("goods_num", tmp.getGoods_num());
                values.put("ischeck", tmp.isCheck() ? 1 : 0);
                values.put("user_id", tmp.getUser_id());
                DataSupport.update(ShopCartTable.class, values, tmp.getId());
            }
        }
    }

    /**
     * 只更新选中项
     *
     */
    public void updateCheckShopCartTable(ShopCartTable tmp) {
        try {
            ContentValues values = new ContentValues();
            values.put("ischeck", tmp.isCheck() ? 1 : 0);
            // This method has no id or header check of its own; the list overload filters before
            // calling it.
            DataSupport.update(ShopCartTable.class, values, tmp.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有或选中
     *
     */
    public void deleteShopCart(List<ShopCartTable> list) {
        try {
            // Deletes by id each entry with a positive id. An exception stops the loop and leaves
            // the later entries in place.
            for (int i = 0; i < list.size(); i++) {
                ShopCartTable tmp = list.get(i);
                if (tmp.getId() > 0) {
                    DataSupport.delete(ShopCartTable.class, tmp.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取历史菜单记录
     *
     * @return
     */
    public String getTabCategory() {
        String firstCategory = preferenceUtil.getStringValue(HISTORY_TAB_KEY);
        return firstCategory;
    }

    /**
     * 保存历史菜单记录
     *
     * @param firstCategory
     */
    public void setTabCategory(String firstCategory) {
        preferenceUtil.setStringValue(HISTORY_TAB_KEY, firstCategory);
    }

    /**
     * 保存收藏标记
     *
     * @param tableCategory
     */
    public void setCollectedTable(String tableCategory) {
        preferenceUtil.setStringValue(COLLECTED_TAB_KEY, tableCategory);
    }

    /**
     * 获取收藏标记
     *
     * @return
     */
    public String getCollectedTable() {
        return preferenceUtil.getStringValue(COLLECTED_TAB_KEY);
    }

    /**
     * 设置是否已经登录
     * @param isLogin
     */
    public void setIsLogin(boolean isLogin){
        // employee_id and securityKey keep their cached values on logout; only clearUserInfo or
        // clearAllSPData blanks them.
        if(!isLogin){
            //注销的时候，userID置为空
            userId="";
        }
        // The flag is stored on its own, apart from the login JSON, so it can be true while
        // getLoginInfo returns nothing.
        preferenceUtil.setBooleanValue(IS_LOGIN,isLogin);
    }

    public boolean isLogin(){
        return preferenceUtil.getBooleanValue(IS_LOGIN);
    }
}

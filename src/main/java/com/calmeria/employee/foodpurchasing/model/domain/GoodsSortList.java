/*
 * Models a two-level category tree with a status object and an empty total object. Each
 * first-level entry holds an id, a caption, an order value and a list of second-level entries. A
 * second-level entry adds screen state to its data: a goods count, a selected flag, a position and
 * an opaque holder. It can be passed through an Android Parcel. Its writeToParcel and Parcel
 * constructor must handle the same fields in the same order.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmeria.employee.base.StatusEntity;

import java.io.Serializable;
import java.util.List;

public class GoodsSortList {

    private StatusEntity status;
    private TotalEntity total;
    private List<BackinfoEntity> backinfo;

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public void setBackinfo(List<BackinfoEntity> backinfo) {
        this.backinfo = backinfo;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    /**
     * Has no fields, so it carries nothing except whether it is present or null.
     */
    public static class TotalEntity {
    }

    /**
     * A first-level category. It only stores values; its order value and child list are returned
     * as set, and no sorting is done here.
     */
    public static class BackinfoEntity {

        private String first_category_id;
        private String first_category_caption;
        private int first_category_orders;
        private List<FirstCategoryChildrensEntity> first_category_childrens;


        public void setFirst_category_id(String first_category_id) {
            this.first_category_id = first_category_id;
        }

        public void setFirst_category_caption(String first_category_caption) {
            this.first_category_caption = first_category_caption;
        }

        public void setFirst_category_orders(int first_category_orders) {
            this.first_category_orders = first_category_orders;
        }

        public void setFirst_category_childrens(List<FirstCategoryChildrensEntity> first_category_childrens) {
            this.first_category_childrens = first_category_childrens;
        }

        public String getFirst_category_id() {
            return first_category_id;
        }

        public String getFirst_category_caption() {
            return first_category_caption;
        }

        public int getFirst_category_orders() {
            return first_category_orders;
        }

        public List<FirstCategoryChildrensEntity> getFirst_category_childrens() {
            return first_category_childrens;
        }

        /**
         * A second-level category. It implements both Parcelable and Serializable, so it can
         * travel in a Bundle or Intent either way. Only the Parcelable path is written out by hand
         * below.
         */
        public static class FirstCategoryChildrensEntity implements Parcelable,Serializable {

            private String second_category_id;
            private String second_category_caption;
            private int second_category_orders;

            /**
             * 统计商品的数量
             */
            private int countNumber;

            public int getCountNumber() {
                return countNumber;
            }

            public void setCountNumber(int countNumber) {
                this.countNumber = countNumber;
            }

            private boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            private int position;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }
            public void setSecond_category_id(String second_category_id) {
                this.second_category_id = second_category_id;
            }

            public void setSecond_category_caption(String second_category_caption) {
                this.second_category_caption = second_category_caption;
            }

            public void setSecond_category_orders(int second_category_orders) {
                this.second_category_orders = second_category_orders;
            }

            public String getSecond_category_id() {
                return second_category_id;
            }

            public String getSecond_category_caption() {
                return second_category_caption;
            }

            public int getSecond_category_orders() {
                return second_category_orders;
            }

            /**
             * The holder is not written to the Parcel, so an entry rebuilt through CREATOR always
             * has a null holder.
             */
            private Object holder;

            public Object getHolder() {
                return holder;
            }

            public void setHolder(Object holder) {
                this.holder = holder;
            }


            /**
             * Public no-argument constructor that leaves every field at its Java default. It is
             * kept alongside the Parcel constructor so callers can still build an entry with plain
             * new.
             */
            public FirstCategoryChildrensEntity() {

            }

            @Override
            public int describeContents() {
                // Returns 0 because the written fields are plain strings, ints and a byte, with no
                // file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is second_category_id, caption, orders, countNumber, position,
                // then isSelect. The Parcel constructor reads in exactly this order; any field
                // added or moved must change both places, or the values land in the wrong fields.
                dest.writeString(this.second_category_id);
                dest.writeString(this.second_category_caption);
                dest.writeInt(this.second_category_orders);
                dest.writeInt(this.countNumber);
                dest.writeInt(this.position);
                // A Parcel is given no boolean here, so isSelect goes out as one byte, 1 or 0. The
                // reader treats any nonzero byte as true.
                dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
            }

            protected FirstCategoryChildrensEntity(Parcel in) {
                this.second_category_id = in.readString();
                this.second_category_caption = in.readString();
                this.second_category_orders = in.readInt();
                this.countNumber = in.readInt();
                this.position = in.readInt();
                this.isSelect = in.readByte() != 0;
            }

            /**
             * Android uses this static CREATOR field to rebuild entries from a Parcel.
             * createFromParcel calls the Parcel constructor, and newArray only allocates an array
             * of nulls of the requested size.
             */
            public static final Creator<FirstCategoryChildrensEntity> CREATOR = new Creator<FirstCategoryChildrensEntity>() {
                @Override
                public FirstCategoryChildrensEntity createFromParcel(Parcel source) {
                    return new FirstCategoryChildrensEntity(source);
                }

                @Override
                public FirstCategoryChildrensEntity[] newArray(int size) {
                    return new FirstCategoryChildrensEntity[size];
                }
            };
        }
    }
}

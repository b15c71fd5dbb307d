// Stand-in for the SuperSLiM library's GridSLM: a small working replacement written from this app's calls.
package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Grid section settings carried by each item's layout params. They are plain RecyclerView
 * layout params, so any RecyclerView layout manager accepts them; the section settings are kept
 * with the item but no section layout reads them.
 */
public class GridSLM {
    public static final int ID = 2;

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private static final int HEADER_INLINE = 0x01;
        private static final int HEADER_STICKY = 0x08;

        public boolean headerStartMarginIsAuto;
        public boolean headerEndMarginIsAuto;
        private int headerDisplay = HEADER_INLINE | HEADER_STICKY;
        private int sectionManager = ID;
        private int numColumns = -1;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** Params carrying other's size and margins, and its section settings when it has them. */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            }
            LayoutParams params = other instanceof ViewGroup.MarginLayoutParams
                    ? new LayoutParams((ViewGroup.MarginLayoutParams) other)
                    : new LayoutParams(other);
            if (other instanceof LayoutParams) {
                LayoutParams source = (LayoutParams) other;
                params.headerStartMarginIsAuto = source.headerStartMarginIsAuto;
                params.headerEndMarginIsAuto = source.headerEndMarginIsAuto;
                params.headerDisplay = source.headerDisplay;
                params.sectionManager = source.sectionManager;
                params.numColumns = source.numColumns;
                params.firstPosition = source.firstPosition;
            }
            return params;
        }

        public boolean isHeaderInline() {
            return (headerDisplay & HEADER_INLINE) != 0;
        }

        public void setSlm(int sectionManager) {
            this.sectionManager = sectionManager;
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
